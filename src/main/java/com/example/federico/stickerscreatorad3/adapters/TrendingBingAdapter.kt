/*
 * Displays trending image thumbnails from remote URLs in a grid. Each TrendingInnerItem's thumbUrl
 * is loaded with a cross-fade. A tap logs the item's originalUrl and then hands the item to
 * onClick.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.TrendingInnerItem
import com.example.federico.stickerscreatorad3.utility.UiUtility

/**
 * data can be reassigned, but assigning it does not notify the RecyclerView, so the code that
 * assigns it must call a notify method afterwards.
 */
class TrendingBingAdapter(mContext: Context, var data: List<TrendingInnerItem>, val onClick: (item: TrendingInnerItem) -> Unit) : RecyclerView.Adapter<TrendingBingAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.cloud_image_grid_item, parent, false)
        return ViewHolder(view)
    }

// binds the thumbnail image to each item
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        // No cache signature is set here, unlike the local-file adapters, so Glide may serve a
        // thumbnail from its cache.
        val req: RequestBuilder<Drawable> = Glide.with(holder.stickerDrawee.context)
            .load(item.thumbUrl)
            .transition(DrawableTransitionOptions.withCrossFade())

        // The view found under cloudImageGridItem must be an ImageView, otherwise this cast throws
        // ClassCastException.
        req.into(holder.stickerDrawee as ImageView)

        UiUtility.clickWithHaptic(holder.stickerDrawee) {
            Log.d("Displaying original:", item.originalUrl)
            onClick(item)
        }
    }

    // total number of rows
    override fun getItemCount(): Int = data.size

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stickerDrawee: View = itemView.findViewById(R.id.cloudImageGridItem)
    }

}
