/*
 * Shows a grid of emoji images from a list of URL strings, with Glide loading each cell's image
 * and crossfading it in after a thumbnail at 0.49 of full size. A new cell keeps its ImageView in
 * the view's tag and a recycled cell reads it back, so findViewById runs once per inflated view.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.elrezo.federico.stickerscreatorad3.R

class GridViewAdapterEmojis(private val mContext: Context, private val layoutResourceId: Int, private val data: ArrayList<*>) : ArrayAdapter<Any>(mContext, layoutResourceId, data as List<Any>) {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): String {
        return data[position] as String
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, cView: View?, parent: ViewGroup): View {
        val holder: ImageView

        // Only freshly inflated views get the tag, so a recycled view must come from this method
        // or the cast on its tag fails.
        val view = if (cView == null) {
            val inflater = (mContext as Activity).layoutInflater
            val newView = inflater.inflate(layoutResourceId, parent, false)
            holder = newView.findViewById<View>(R.id.image_emoji) as ImageView
            newView.tag = holder
            newView
        } else {
            holder = cView.tag as ImageView
            cView
        }

        // Get the image URL for the current position.
        val url = data[position]!!.toString()

        // Load the image with Glide.
        Glide.with(mContext)
                .load(url)
                .thumbnail(0.49f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder)

        return view

    }

}
