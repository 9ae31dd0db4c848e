/*
 * ListView adapter in which each row is a sticker pack: a title plus a horizontal RecyclerView of
 * the pack's previews. getView reuses a recycled row through the ViewHolder kept in its tag, then
 * rebinds the title and the nested list for the new position. Entries must be PackItemWhatsApp
 * items whose title is a folder path, and the context must be an Activity.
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

class AnimatedStickerNestedPackAdapter(private val mContext: Context, private val layoutResourceId: Int, val data: ArrayList<*>): ArrayAdapter<Any>(mContext,layoutResourceId,data){

    inner class ViewHolder{
        var packTitle: TextView? = null
        var stickersGrid: RecyclerView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row: View
        val holder: ViewHolder

        if (convertView == null){
            val inflater = (mContext as Activity).layoutInflater
            row = inflater.inflate(layoutResourceId, parent, false)
            holder = ViewHolder()
            holder.packTitle = row.findViewById<View>(R.id.nestedPackNameTextView) as TextView
            holder.stickersGrid = row.findViewById(R.id.nestedPackStickersRecycleView)
            // Storing the holder in the tag lets later calls skip the findViewById lookups.
            row.tag = holder
        }
        else{
            holder = convertView.tag as ViewHolder
            row = convertView
        }

        val postItem = data[position] as PackItemWhatsApp
        // Shows only the last path segment, so "/stickers/cats" becomes "cats"; with no slash,
        // lastIndexOf gives -1, so the whole title is kept.
        holder.packTitle!!.text = postItem.title.substring((postItem.title.lastIndexOf("/")+1))
        holder.stickersGrid!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // A new nested adapter is built on every getView call, using the preview data that
        // DataGetter returns for this pack path with the ".webp" suffix.
        holder.stickersGrid!!.adapter = AnimatedRecycleViewStickerAdapter(mContext, R.layout.nested_stickerpack_item, DataGetter.getPreviewStickersData(postItem.title, ".webp"))


        return row
    }
}
