/*
 * Shows sticker image files in a grid and reports a tapped sticker to the hosting MainActivity.
 * Each ImageItem's title is treated as a local file path. Glide loads that file into the row's
 * view, and a tap passes the same path to choosedStickerToAddToPack.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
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
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File

/**
 * data is untyped, so every element must be an ImageItem or the cast in onBindViewHolder throws
 * ClassCastException. mContext must be a MainActivity for the tap handler's cast to succeed.
 */
class RecycleViewStickersAdapter(private val mContext: Context,private val data: ArrayList<*>) : RecyclerView.Adapter<RecycleViewStickersAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.nested_stickerpack_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position] as ImageItem
        Glide.with(holder.stickerDrawee.context)
            .load(Uri.fromFile(File(item.title)))
            .apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis())).priority(Priority.HIGH))
            .into(holder.stickerDrawee as ImageView)

        UiUtility.clickWithHaptic(holder.stickerDrawee) {
            (mContext as MainActivity).choosedStickerToAddToPack((data[position] as ImageItem).title)
        }
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stickerDrawee: SimpleDraweeView = itemView.findViewById(R.id.nestedStickerPackImageDrawee)
    }

}
