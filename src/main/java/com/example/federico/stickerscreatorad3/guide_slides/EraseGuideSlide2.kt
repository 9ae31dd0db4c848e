/*
 * Shows one slide of the erase guide: an animation played from a raw resource, above a caption
 * read from string resources.
 */
package com.example.federico.stickerscreatorad3.guide_slides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R

class EraseGuideSlide2 : Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.erase_guide_slide, container, false)

        val gifImageView = view.findViewById<ImageView>(R.id.eraseTutorialImageView)
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the slide
        // goes away. DiskCacheStrategy.NONE keeps the result out of the disk cache, so each new
        // view decodes the raw resource again.
        Glide.with(this)
            .load(R.raw.erase_guide_offset)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .into(gifImageView)
 
        val textView = view.findViewById<TextView>(R.id.eraseTutorialTextView)

        textView.text = getString(R.string.erase_guide_offset)

        return view
    }



}
