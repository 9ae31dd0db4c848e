/*
 * Shows a horizontal row of sticker images, each loaded by Glide from a local file path, and
 * reports which one the user taps. The owning list supplies an untyped list of ImageItem objects.
 * Each item's title doubles as its file path: it is turned into a file Uri for loading. On tap,
 * the same path goes to AnimatedStickerActivity.chooseStickerFrame. Holders are created once per
 * recycled view, and binding reloads the image every time.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.AnimatedStickerActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/**
 * Every element of data must be an ImageItem, and context must be an AnimatedStickerActivity, or
 * the casts in binding and clicks throw.
 */
class AnimatedRecycleViewStickerAdapter(context: Context, layoutResourceId: Int, data: ArrayList<*>) :
    RecyclerView.Adapter<AnimatedRecycleViewStickerAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater
    private val data: ArrayList<*>
    private val layoutResourceId: Int
    private val context: Context

    init{
        this.data=data
        this.layoutResourceId=layoutResourceId
        this.mInflater=LayoutInflater.from(context)
        this.context=context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimatedRecycleViewStickerAdapter.ViewHolder {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        val view: View = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: AnimatedRecycleViewStickerAdapter.ViewHolder, position: Int){
        // The click lambda below reads data again using this bind-time position, so it sends the
        // title of the item at that index when tapped.
        val app = data[position] as ImageItem

        // the time-based signature makes Glide reload the file instead of using a cached copy
        Glide.with(holder.stickerDrawee.context).load((Uri.fromFile(File(app.title )) ))
            .apply( RequestOptions()
            .signature(ObjectKey(System.currentTimeMillis())).priority(Priority.HIGH))
            .into(holder.stickerDrawee)

        //set click
        holder.stickerDrawee.clickWithHaptic{
            (context as AnimatedStickerActivity).chooseStickerFrame((data[position] as ImageItem).title)
        }
    }

    /**
     * data is the same list object passed to the constructor, so the count reflects its current
     * size.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View ) : RecyclerView.ViewHolder(itemView){
        /**
         * The layout passed as layoutResourceId must contain this id; the lookup runs once per
         * holder, not per bind.
         */
        var stickerDrawee: SimpleDraweeView = itemView.findViewById(R.id.nestedStickerPackImageDrawee)
    }

}
