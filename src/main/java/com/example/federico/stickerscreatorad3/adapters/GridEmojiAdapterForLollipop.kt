/*
 * Array adapter that loads each element's string form through Glide into an emoji grid cell. New
 * cells are inflated with the activity's layout inflater, so the context must be an Activity.
 * Reused cells are taken to be the ImageView itself.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.federico.stickerscreatorad3.R

class GridEmojiAdapterForLollipop(private val mContext: Context, data: ArrayList<*>) : ArrayAdapter<Any>(mContext, R.layout.grid_emoji_item, data as List<Any>) {
    private val data: ArrayList<*>

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val imageView: ImageView
        if (convertView == null) {
            val inflater: LayoutInflater = (mContext as Activity).layoutInflater
            val row: View = inflater.inflate(R.layout.grid_emoji_item, parent, false)
            imageView = row.findViewById<View>(R.id.image_emoji) as ImageView
        } else {
            imageView = convertView as ImageView
        }
        val emoji: String = data.get(position).toString()
        // A thumbnail at 49% of the full size loads first, then the full image cross-fades in.
        Glide.with(mContext).load(emoji).thumbnail(0.49F).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
        return imageView
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Unlike getView, this casts the element to String, so any element that is not a String fails
     * here.
     */
    override fun getItem(position: Int): String {
        return data.get(position) as String
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    init {
        this.data = data
    }
}
