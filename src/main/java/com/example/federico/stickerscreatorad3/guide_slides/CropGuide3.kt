/*
 * Builds the guide's third slide by inflating crop_slide2, loading the raw bg_selection animation
 * with Glide into bgTutorialimageView, and setting the background-selection title.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.CropSlide2Binding

/**
 * Slide 3 of the CropGuide: a GIF with a short description of how to select the background
 * (crop_slide2).
 */
class CropGuide3: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the returned root is attached to container by the fragment
        // manager.
        val binding = CropSlide2Binding.inflate(inflater, container, false)

        // The request is bound to this fragment's lifecycle, and DiskCacheStrategy.NONE keeps the
        // raw animation out of the disk cache.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .load(R.raw.bg_selection)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))

        requestBuilder
            .into(binding.bgTutorialimageView)

        // This layout's title view is slideTitleTextView2, not slideTitleTextView as in the other
        // two slides.
        binding.slideTitleTextView2.text = getString(R.string.bg_selection_smartcut)

        return binding.root
    }

}
