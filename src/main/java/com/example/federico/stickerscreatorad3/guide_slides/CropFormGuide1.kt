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

/**

This is used by the CropFormGuide Class, which has two slides:
1) An explanation of how to move the shape (this one).
2) An explanation of how to resize the shape.

They share a layout with a ImageView, used for the gif display, and a TextView used for the description of the slide.

 */

class CropFormGuide1: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same erase_guide_slide layout as the other described slides. Only the GIF and
        // the text change.
        val v: View = inflater.inflate(R.layout.erase_guide_slide,
            container, false)

        // Glide.with(this) ties the load to this fragment's lifecycle. DiskCacheStrategy.NONE
        // keeps the resource out of Glide's disk cache.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .load(R.raw.move_shape)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))

        val imageView: ImageView = v.findViewById<View>(R.id.eraseTutorialImageView) as ImageView

        requestBuilder
            .into(imageView)


        val textView = v.findViewById<TextView>(R.id.eraseTutorialTextView)
        // Text is read from resources, so it follows the device locale.
        textView.text = getString(R.string.cropshape_guide_move)

        return v
    }

}
