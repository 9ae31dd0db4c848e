/*
 * Builds the guide's first slide by inflating crop_slide, loading the raw fg_selection animation
 * into its image view with Glide, and setting the title text.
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
import com.example.federico.stickerscreatorad3.databinding.CropSlideBinding

/**
 * Slide 1 of the CropGuide: a GIF with a short description of how to select the subject
 * (crop_slide).
 */
class CropGuide1: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here: the fragment manager adds the returned root to container itself.
        val binding = CropSlideBinding.inflate(inflater, container, false)

        // Glide.with(this) ties the load to this fragment's lifecycle, and DiskCacheStrategy.NONE
        // keeps the raw animation out of Glide's disk cache, so it is decoded from the resource
        // each time.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .load(R.raw.fg_selection)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))

        requestBuilder
            .into(binding.fgTutorialimageView)

        binding.slideTitleTextView.text = getString(R.string.fg_selection_smartcut)

        return binding.root
    }

}
