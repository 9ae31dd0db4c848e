/*
 * Lists sticker packs, each row showing the pack name and a horizontal RecyclerView of that pack's
 * stickers. Row views are kept in a ViewHolder stored in the view tag. On every bind the
 * RecyclerView gets a new layout manager and a new RecycleViewStickersAdapter built from
 * DataGetter for that pack.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrezo.federico.stickerscreatorad3.R
import com.elrezo.federico.stickerscreatorad3.utility.DataGetter

class NestedPackAdapter(private val mContext: Context, private val layoutResourceId: Int, private val data: ArrayList<*>, private val dataGetter: DataGetter) : ArrayAdapter<Any>(mContext, layoutResourceId, data as List<Any>) {

    /**
     * Returns the same list object the adapter displays.
     */
    fun getData(): ArrayList<*> {
        return data
    }

    override fun getView(position: Int, cView: View?, parent: ViewGroup): View {
        val holder: ViewHolder

        val view: View
        if (cView == null) {
            val inflater = (mContext as Activity).layoutInflater
            val newView = inflater.inflate(layoutResourceId, parent, false)
            holder = ViewHolder()
            holder.packTitle = newView.findViewById<View>(R.id.nestedPackNameTextView) as TextView
            holder.stickersGrid = newView.findViewById(R.id.nestedPackStickersRecycleView) as RecyclerView?
            newView.tag = holder
            view = newView
        } else {
            holder = cView.tag as ViewHolder
            view = cView
        }

        val pack = data[position] as PackItemWhatsApp
        // Keeps only the text after the last slash, so a title of packs/cats shows cats; with no
        // slash, lastIndexOf gives -1 and the whole title is kept.
        val text = pack.title.substring(pack.title.lastIndexOf("/") + 1)
        holder.packTitle!!.text = text

        holder.stickersGrid!!.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // A fresh adapter is built on every bind, recycled rows included, from the preview data
        // that DataGetter returns for this pack's title and the .webp extension.
        val adapter = RecycleViewStickersAdapter(mContext, R.layout.nested_stickerpack_item, DataGetter.getPreviewStickersData(pack.title, ".webp"))
        holder.stickersGrid!!.adapter = adapter
        return view
    }

    inner class ViewHolder {
        var packTitle: TextView? = null
        var stickersGrid: RecyclerView? = null
    }

}
