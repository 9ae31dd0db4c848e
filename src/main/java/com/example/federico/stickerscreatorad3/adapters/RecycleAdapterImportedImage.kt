/*
 * Displays imported images in a grid for SettingsActivity, loading each ImageItem's title through
 * Glide. Tapping an image opens the activity's removal dialog with that item's title, the backing
 * list and its position, so the activity can act on the list this adapter reads.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.SettingsActivity
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility

class RecycleAdapterImportedImage(private val mContext: Context, val item: ArrayList<*>) : RecyclerView.Adapter<RecycleAdapterImportedImage.ViewHolder>() {
    private val mInflater: LayoutInflater

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stickerImageView: ImageView

        init {
            stickerImageView = itemView.findViewById(R.id.nestedStickerImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.nested_grid_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: ImageItem = item.get(position) as ImageItem
        // A new signature on each bind forces a fresh load instead of a cached image, and the load
        // runs at low priority.
        val options = RequestOptions().signature(ObjectKey(System.currentTimeMillis())).priority(Priority.LOW)
        // The title is the load source here, not display text. The image fades in over 300 ms.
        Glide.with(mContext).load(data.title).apply(options).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.stickerImageView)
        // The context is cast to SettingsActivity on each tap, so the adapter works only when
        // hosted there. The position passed is the one captured at bind time.
        UiUtility.clickWithHaptic(holder.stickerImageView) {
            val activity: SettingsActivity = mContext as SettingsActivity
            activity.launchRemoveDialog((item.get(position) as ImageItem).title,item,position
            )

        }
    }

    override fun getItemCount(): Int {
        return item.size
    }

    init {
        mInflater = LayoutInflater.from(mContext)
    }
}
