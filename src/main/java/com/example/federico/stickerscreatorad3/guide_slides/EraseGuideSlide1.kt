package com.example.federico.stickerscreatorad3.guide_slides

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R

class EraseGuideSlide1: Fragment() {
    /**

    This is the first Erase Guide Slide, it displays a GIF with a short description of the long press.

    It shares the layout used by the EmojiGuideSlide1 Class, which features an ImageView and a TextView.

     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.erase_guide_slide, container, false)

        // Glide.with(this) ties the load to this fragment's lifecycle. DiskCacheStrategy.NONE
        // keeps the resource out of Glide's disk cache.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .load(R.raw.erase_guide_long_press)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))

    // The cast to ImageView fails if the layout's view with this id is of another type.
    val imageView: ImageView = v.findViewById<View>(R.id.eraseTutorialImageView) as ImageView

        requestBuilder
            .into(imageView)

        val textView = v.findViewById<TextView>(R.id.eraseTutorialTextView)
        // Text is read from resources, so it follows the device locale.
        textView.text = getString(R.string.erase_guide_long_press)


        return v
    }

}
