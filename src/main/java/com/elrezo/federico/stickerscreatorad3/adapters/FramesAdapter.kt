/*
 * Lists the frames of an animated sticker as numbered thumbnails loaded from file paths.
 * onCreateViewHolder inflates a cell holding a drawee and a number label. onBindViewHolder loads
 * that frame's file through Fresco, labels the cell with its 1-based frame number, and wires a tap
 * to AnimatedStickerActivity.editFrame. The context must be an AnimatedStickerActivity for the
 * click cast to succeed.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.elrezo.federico.stickerscreatorad3.AnimatedStickerActivity
import com.elrezo.federico.stickerscreatorad3.R
import java.io.File

class FramesAdapter(private val mContext: Context, private val layoutResourceId: Int, private val data: ArrayList<String>): RecyclerView.Adapter<FramesAdapter.ViewHolder>(){

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)


    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        var stickerDrawee: SimpleDraweeView
        var frameNumberTextView: TextView

        init {
            stickerDrawee = itemView.findViewById(R.id.animatedStickerGridItem)
            frameNumberTextView = itemView.findViewById(R.id.frameNumberTextView)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {

        }

    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the image view in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry is the absolute path of one frame's image file.
        val imagePath: String = data[position]
        // Thumbnails are decoded at 125x125 rather than at the frame's full size.
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.fromFile(File(imagePath)))
            .setResizeOptions(ResizeOptions(125, 125))
            .build()
        // Reusing the old controller avoids creating a fresh one every time a holder is recycled.
        val draweeController = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.stickerDrawee.controller)
            .setImageRequest(imageRequest)
            .build()
        holder.stickerDrawee.controller = draweeController

        // The listener captures this bind's path and a 1-based number, so position 0 opens frame
        // 1.
        holder.stickerDrawee.setOnClickListener {
            (mContext as AnimatedStickerActivity).editFrame(imagePath, (position+1))
        }

        // The label uses the same 1-based numbering that is passed to editFrame, so the number on
        // screen matches the frame being edited.
        holder.frameNumberTextView.text = (position+1).toString()

    }



    // total number of rows
    override fun getItemCount(): Int {
        // One cell per frame path.
        return data.size
    }


}
