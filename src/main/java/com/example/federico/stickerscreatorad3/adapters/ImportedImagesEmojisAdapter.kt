/*
 * Adapter that shows one image cell per entry of a list of image sources and loads each entry into
 * its cell with Glide.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.federico.stickerscreatorad3.R

class ImportedImagesEmojisAdapter(private val mContext: Context, private val layoutResourceId: Int, private val data: ArrayList<*>) : ArrayAdapter<Any>(mContext, layoutResourceId, data) {

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Each element must be a String, or this cast throws; getView instead uses toString, so it
     * accepts any element.
     */
    override fun getItem(position: Int): String {
        return data[position] as String
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val viewHolder: ImageView

        // A new row is inflated only when there is no recycled view; a recycled view is reused as
        // the image view itself.
        if (view == null) {
            val inflater = (mContext as Activity).layoutInflater
            view = inflater.inflate(layoutResourceId, parent, false)
            viewHolder = view.findViewById(R.id.image_meme)
        } else {
            viewHolder = view as ImageView
        }

       val item = data[position].toString()
       // Use Glide to efficiently load the image
        Glide.with(mContext)
            .load(item)
            .thumbnail(0.49f)
            .transition(DrawableTransitionOptions.withCrossFade())  // Add transition
            .into(viewHolder)

        return viewHolder
    }
}
