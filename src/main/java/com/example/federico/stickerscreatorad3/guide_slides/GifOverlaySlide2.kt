/*
 * Inflates the second overlay tutorial slide and shows its animation, loaded by Glide from a raw
 * resource.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R

class GifOverlaySlide2 : Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.gifoverlay_slide2, container, false)

        val gifImageView = view.findViewById<ImageView>(R.id.gifOverlay2TutorialimageView)
        // Glide stops this load with the fragment's lifecycle. Because DiskCacheStrategy.NONE
        // stores nothing on disk, recreating the view reads the raw resource again.
        Glide.with(this)
                .load(R.raw.gif_overlay2)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(gifImageView)

        return view
    }


}
