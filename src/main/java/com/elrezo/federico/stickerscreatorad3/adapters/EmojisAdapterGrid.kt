/*
 * Grid adapter that shows each data entry as text in a TextView. A recycled TextView is reused as
 * it is, and otherwise the TextView with id emojiTextViewItem is inflated and returned.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.elrezo.federico.stickerscreatorad3.R

class EmojisAdapterGrid(private val mContext: Context, private val layoutResourceId: Int, val data: ArrayList<*>): ArrayAdapter<Any>(mContext,layoutResourceId, data){

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder = convertView as TextView?

        if (holder == null){
            val inflater = (mContext as Activity).layoutInflater
            // The cell returned is the TextView found inside the inflated layout, not the layout's
            // root view.
            holder = inflater.inflate(layoutResourceId, parent, false).findViewById<View>(R.id.emojiTextViewItem) as TextView
        }

        val postItem = data[position]
        // toString lets entries of any type be shown.
        holder.text = postItem.toString()

        return holder
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Callers receive the entry cast to String, and a non-String entry throws ClassCastException.
     */
    override fun getItem(position: Int): String {
        val item = data[position]
        return item as String
    }

    /**
     * The id is simply the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
