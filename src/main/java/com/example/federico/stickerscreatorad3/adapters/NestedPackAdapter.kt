/*
 * Lists WhatsApp packs, and each row shows the pack name and a horizontal strip of its stickers.
 * Rows are reused through a ViewHolder stored in the view's tag. Each bind builds a fresh nested
 * sticker adapter from data fetched by the pack's title.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import com.example.federico.stickerscreatorad3.utility.DataGetter

class NestedPackAdapter(private val mContext: Context, val data: ArrayList<*>) : ArrayAdapter<Any?>(mContext, R.layout.pack_nested_item, data as List<Any?>) {
    inner class ViewHolder {
        var packTitle: TextView? = null
        var stickersGrid: RecyclerView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        // A new row is inflated only when none is passed in. On reuse, the holder kept in its tag
        // avoids repeating the view lookups.
        if (convertView == null) {
            val inflater: LayoutInflater = (mContext as Activity).layoutInflater
            view = inflater.inflate(R.layout.pack_nested_item, parent, false)
            holder = ViewHolder()
            holder.packTitle = view.findViewById<View>(R.id.nestedPackNameTextView) as TextView
            holder.stickersGrid = view.findViewById(R.id.nestedPackStickersRecycleView)
            view.tag = holder
        } else holder = convertView.tag as ViewHolder
        val item: PackItemWhatsApp = data.get(position) as PackItemWhatsApp
        // The title holds a path, and only the text after the last slash is shown: "packs/Cats"
        // gives "Cats". With no slash, lastIndexOf returns -1 and the whole title is shown.
        holder.packTitle!!.setText(item.title.substring(item.title.lastIndexOf("/") + 1))
        // A new layout manager and adapter are set on every bind, so a reused row shows only the
        // current pack's stickers.
        holder.stickersGrid!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        holder.stickersGrid!!.setAdapter(RecycleViewStickersAdapter(mContext, DataGetter.getPreviewStickersData(item.title, ".webp")))
        return view!!
    }
}
