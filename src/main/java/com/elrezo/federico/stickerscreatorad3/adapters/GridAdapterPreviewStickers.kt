/*
 * Grid of sticker previews for MainActivity, with each sticker's assigned emojis shown beneath it.
 * data holds ImageItem entries whose titles are file paths. emojis is a parallel list indexed by
 * the same position, and it may be null or shorter than data. Each bind loads the sticker with
 * animation autoplay and sends taps to activity.setUpPreviewStickersOnClick with the cell's
 * position.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R
import com.vanniktech.emoji.EmojiTextView
import java.io.File

class GridAdapterPreviewStickers(private val activity: MainActivity, private val layoutResourceId: Int, private val data: ArrayList<*>, emojis:ArrayList<*>?):RecyclerView.Adapter<GridAdapterPreviewStickers.ViewHolder>(){

    private val mInflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * The cast is unchecked, so the element type is only checked when an element is read.
     */
    private val emojis: ArrayList<String>? = emojis as ArrayList<String>?

    fun getItem(position: Int): String {
        val item = data[position]
        return (item as ImageItem).title
    }

    /**
     * Returns an empty string when the emoji list is empty, otherwise the emoji at the same
     * position as the sticker.
     */
    fun getStickerEmoji(position: Int): String{
        return if (emojis!!.isEmpty()) "" else emojis[position]
    }


    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        var stickerEmojis : EmojiTextView
        var draweeView: SimpleDraweeView
        init {
            stickerEmojis = itemView.findViewById(R.id.stickerAssignedEmojis)
            draweeView = itemView.findViewById(R.id.stickerPreviewDrawee)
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


            // using drawee
            holder.draweeView.controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(getItem(position))))
                .setAutoPlayAnimations(true)
                .build()


        // The position captured here is the one this cell had when it was bound.
        holder.draweeView.setOnClickListener {
            activity.setUpPreviewStickersOnClick(position)
        }

        // Always setting the text keeps a recycled cell from showing the previous sticker's
        // emojis. For example, with 3 emojis and position 3, 2 >= 3 is false, so the text is
        // cleared.
        if (emojis != null){
            if (emojis.size-1 >= position){
                holder.stickerEmojis.text = emojis[position]
            }else{
                holder.stickerEmojis.text = ""
            }
        }else{
            holder.stickerEmojis.text = ""
        }

    }

    // total number of rows
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The id is simply the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



}
