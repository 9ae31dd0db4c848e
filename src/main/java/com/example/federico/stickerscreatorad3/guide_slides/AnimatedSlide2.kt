/*
 * Second animated-sticker guide page: inflates its own layout, has Glide stream a bundled raw
 * animation into the image view and returns the view unattached.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R

class AnimatedSlide2: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot false the container only supplies layout parameters; the fragment adds
        // the returned view itself, and attaching it here as well would give the view two parents.
        val v: View = inflater.inflate(R.layout.animated_slide2,container, false)
        // The request follows this fragment's lifecycle and writes nothing to Glide's disk cache.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .load(R.raw.animated_guide_2)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        val imageView: ImageView = v.findViewById<View>(R.id.animatedSticker1TutorialimageView2) as ImageView
        requestBuilder.into(imageView)

        return v
    }

}
