/*
 * Shows the frames of an animated sticker as thumbnails, each loaded by Fresco from a file path
 * and labeled with its 1-based frame number. Tapping a frame asks the hosting
 * AnimatedStickerActivity to edit it, passing the path and that same number.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.AnimatedStickerActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

/**
 * layoutResourceId must contain the animatedStickerGridItem and frameNumberTextView views that
 * ViewHolder looks up.
 */
class FramesAdapter(private val mContext: Context, private val layoutResourceId: Int, private val data: ArrayList<String>): RecyclerView.Adapter<FramesAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(layoutResourceId, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val frame = data[position]
        // Decoding is downsampled toward 125 by 125, so thumbnails of large frames stay small in
        // memory.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(frame)))
                .setResizeOptions(ResizeOptions(125, 125)).build()
        // Passing the holder's previous controller lets Fresco reuse it when the row is recycled.
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.stickerDrawee.controller)
                .setImageRequest(imageRequest)
                .build()
        holder.stickerDrawee.controller = controller
        // The context is cast only on click, so an adapter built with any other context throws
        // ClassCastException on tap; position 0 is reported as frame 1.
        holder.stickerDrawee.clickWithHaptic {
            (mContext as AnimatedStickerActivity).editFrame(frame,position + 1)
        }
        holder.frameNumberTextView.text = (position+1).toString()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var stickerDrawee: SimpleDraweeView = itemView.findViewById(R.id.animatedStickerGridItem)
        var frameNumberTextView: TextView = itemView.findViewById(R.id.frameNumberTextView)
    }

}
