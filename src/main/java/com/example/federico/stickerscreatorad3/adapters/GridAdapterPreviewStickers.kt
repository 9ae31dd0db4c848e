/*
 * Binds a list of sticker image files to grid cells, each showing the image and the emoji string
 * assigned to it. Each ImageItem's title is used as a file path, and the optional emoji list is
 * matched to the items by index. Tapping a cell hands its position back to the callback, which
 * decides what happens next.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.facebook.drawee.view.SimpleDraweeView
import com.vanniktech.emoji.EmojiTextView
import java.io.File

class GridAdapterPreviewStickers(private val activity: Activity, private val data: ArrayList<*>, private val emojis: ArrayList<String>?, private val setUpPreviewStickersClick: (Int) -> Unit) : RecyclerView.Adapter<GridAdapterPreviewStickers.ViewHolder>() {
    private val mInflater: LayoutInflater
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stickerEmojis: EmojiTextView = itemView.findViewById(R.id.stickerAssignedEmojis)
        var draweeView: SimpleDraweeView = itemView.findViewById(R.id.stickerPreviewDrawee)


    }
    /**
     * Only ImageItem elements are expected here, and any other type fails the cast. The title is
     * returned unchanged and is then used as a file path.
     */
    private fun getItem(position: Int): String {
        val item: ImageItem = data[position] as ImageItem
        return item.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.stickers_item_preview, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The timestamp signature gives each bind a new cache key, so Glide reads the file again
        // instead of reusing an earlier image of the same path.
        Glide.with(holder.draweeView.context).load(Uri.fromFile(File(getItem(position)))).apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis())).priority(Priority.HIGH)).into(holder.draweeView as ImageView)
        UiUtility.clickWithHaptic(holder.draweeView) {

           setUpPreviewStickersClick(position)
            
            
            
        }


        // The emoji list may be shorter than the data: with 3 emojis and 5 stickers, positions 3
        // and 4 get empty text. Setting empty text also clears any text left in a reused holder.
        if (emojis != null) {
            if (emojis.size-1 >= position){
                holder.stickerEmojis.setText(emojis.get(position))
            }else{
                holder.stickerEmojis.setText("")
            }

        }else{
            holder.stickerEmojis.setText("")
        }

    }



    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    init {
        mInflater = LayoutInflater.from(activity)
    }
}
