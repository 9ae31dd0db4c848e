/*
 * Fragment for the second page of the animated-sticker guide, built like the first. onCreateView
 * inflates animated_slide2 and hands the raw animated_guide_2 resource to Glide. Glide then shows
 * it in animatedSticker1TutorialimageView2, with the load tied to this fragment.
 */
package com.elrezo.federico.stickerscreatorad.guide_slides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elrezo.federico.stickerscreatorad3.R

class AnimatedSlide2 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is not attached here; returning it from onCreateView lets the fragment host
        // place it in the container.
        val view: View = inflater.inflate(R.layout.animated_slide2, container, false)
        // Load the animated guide without disk caching
        Glide.with(this)
                .load(R.raw.animated_guide_2)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(view.findViewById<View>(R.id.animatedSticker1TutorialimageView2) as ImageView)
        return view
    }
}
