/*
 * Shows a horizontal strip of sticker previews and hands a tapped sticker's file path to
 * AnimatedStickerActivity.chooseStickerFrame. RecyclerView first calls onCreateViewHolder to
 * inflate the given layout, then onBindViewHolder to give each holder a Fresco controller for its
 * position. Each data entry must be an ImageItem whose title is a file path, and the context must
 * be an AnimatedStickerActivity, or the casts in onBindViewHolder throw.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.elrezo.federico.stickerscreatorad3.AnimatedStickerActivity
import com.elrezo.federico.stickerscreatorad3.R
import java.io.File

class AnimatedRecycleViewStickerAdapter(private val context: Context, private val layoutResourceId: Int, private val data: ArrayList<*>): RecyclerView.Adapter<AnimatedRecycleViewStickerAdapter.ViewHolder>(){

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        var stickerDrawee: SimpleDraweeView

        init {
            stickerDrawee = itemView.findViewById(R.id.nestedStickerPackImageDrawee)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {

        }

    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimatedRecycleViewStickerAdapter.ViewHolder {
        val view: View = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the image view in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The title is read as a file path, not as a display name.
        val postImagePath: ImageItem = data[position] as ImageItem
        // Decoding at 90x90 keeps large sticker files from being loaded at full size into these
        // small cells.
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.fromFile(File(postImagePath.title)))
            .setResizeOptions(ResizeOptions(90, 90))
            .build()
        // Passing the holder's old controller lets Fresco reuse it when a recycled holder is
        // rebound.
        val draweeController = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.stickerDrawee.controller)
            .setImageRequest(imageRequest)
            .build()
        holder.stickerDrawee.controller = draweeController

        // Taps are handled by this listener on the drawee, not by the holder's empty onClick; the
        // context is cast to AnimatedStickerActivity only when a tap happens.
        holder.stickerDrawee.setOnClickListener {
            (context as AnimatedStickerActivity).chooseStickerFrame((data[position] as ImageItem).title)
        }

    }

    // total number of rows
    override fun getItemCount(): Int {
        return data.size
    }


}
