/*
 * Builds each row of a list of sticker packs: a title plus a horizontal strip of that pack's
 * preview stickers. Rows follow the view holder pattern, caching lookups in the view's tag. The
 * strip is filled by a fresh AnimatedRecycleViewStickerAdapter. Its data comes from
 * DataGetter.getPreviewStickersData, which receives the pack path and the ".webp" extension.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import com.example.federico.stickerscreatorad3.utility.DataGetter

/**
 * data is cast unchecked so ArrayAdapter can share it; each element must be a PackItemWhatsApp and
 * mContext must be an Activity.
 */
class AnimatedStickerNestedPackAdapter(
    mContext: Context,
    layoutResourceId: Int,
    val data: ArrayList<*>
)
    : ArrayAdapter<Any?>(mContext, layoutResourceId,  data as List<Any?>)
{
    private var layoutResourceId : Int=0
    private var mContext : Context


    init{
        this.layoutResourceId=layoutResourceId
        this.mContext=mContext
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView=convertView
        val holder: ViewHolder

        // A new row is inflated and its child views looked up once, then stored in the tag;
        // recycled rows reuse that holder instead of searching again.
        if(convertView==null){

            val inflater = (mContext as Activity).layoutInflater
            convertView = inflater.inflate(layoutResourceId, parent, false)
            holder=ViewHolder()
            holder.packTitle= convertView.findViewById<View>(R.id.nestedPackNameTextView) as TextView
            holder.stickersGrid = convertView.findViewById<RecyclerView>(R.id.nestedPackStickersRecycleView)
            convertView.tag = holder

        }
        else{
            holder= convertView.tag as ViewHolder
        }

        // A title like "/packs/Cats" yields "Cats"; with no slash, lastIndexOf gives -1, so
        // substring(0) keeps the whole title.
        val item = data[position] as PackItemWhatsApp
        // the pack name is the last segment of the pack path
        holder.packTitle!!.text = item.title.substring(item.title.lastIndexOf("/") + 1)
        // A new layout manager and nested adapter are set on every call, recycled rows included,
        // replacing whatever pack the row showed before.
        holder.stickersGrid!!.layoutManager=LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
        holder.stickersGrid!!.adapter=AnimatedRecycleViewStickerAdapter(mContext, R.layout.nested_stickerpack_item, DataGetter.getPreviewStickersData(item.title,".webp"))

        return convertView!!
    }

    inner class ViewHolder{
        var packTitle: TextView? = null
        var stickersGrid: RecyclerView? = null

    }
}
