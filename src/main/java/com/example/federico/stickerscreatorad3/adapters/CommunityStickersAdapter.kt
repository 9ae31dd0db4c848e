/*
 * Shows sticker previews for a community pack from a list of items whose titles are local file
 * paths. Glide loads each path into the row's drawee view. An optional emoji list, matched by
 * index, fills the text under each preview. A tap reports the row position to
 * setUpPreviewStickersClick. The adapter keeps no state beyond the lists it was given.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.facebook.drawee.view.SimpleDraweeView
import com.vanniktech.emoji.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class CommunityStickersAdapter(
    private val activity: Activity,
    private val data: ArrayList<*>,
    private val emojis: ArrayList<String>?,
    private val setUpPreviewStickersClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<CommunityStickersAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Every entry must be an ImageItem, or the cast throws ClassCastException; the title is used
     * as a file path.
     */
    private fun getItem(position: Int): String {
        val sticker = data[position] as ImageItem
        return sticker.title
    }

    // Stores and recycles views
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the layout lacks either view id.
         */
        var draweeView = itemView.findViewById<SimpleDraweeView>(R.id.stickerPreviewDrawee)!!
        var stickerEmojis = itemView.findViewById<EmojiTextView>(R.id.stickerAssignedEmojis)!!
    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.community_sticker_item_preview, parent, false)
        return ViewHolder(view)
    }

    // Bind View To Data
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Using the current time as the signature gives each bind a new cache key, so the file is
        // read again and changes at the same path show up.
        Glide.with(holder.draweeView.context)
            .load(Uri.fromFile(File(getItem(position)))).apply(RequestOptions().signature(
                ObjectKey(System.currentTimeMillis())
            ).priority(Priority.HIGH)).into(holder.draweeView)
        UiUtility.clickWithHaptic(holder.draweeView) {
            setUpPreviewStickersClick(position)
        }
        // Emojis line up with stickers by index; with 3 emojis and 5 stickers, positions 3 and 4
        // get empty text, which also clears text left from a recycled row.
        if (emojis != null) {
            if ((emojis.size - 1) >= position) { holder.stickerEmojis.text = emojis[position] }
            else { holder.stickerEmojis.text = "" }
        } else {
            holder.stickerEmojis.text = ""
        }
    }

    // Total number of rows
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The item id is just the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
