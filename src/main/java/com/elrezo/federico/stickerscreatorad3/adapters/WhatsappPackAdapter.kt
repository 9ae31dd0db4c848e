/*
 * Shows a list of sticker packs, one row per PackItemWhatsApp, with the pack name, full path, an
 * animated badge and a preview image. getView builds a row once, stores its child views in a
 * ViewHolder kept in the row's tag, and fills them again each time the row is reused. Tapping a
 * row's ripple hands the pack to MainActivity's pack menu. addAll swaps the whole list and asks
 * the list to redraw.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.andexert.library.RippleView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R

@Suppress("UNCHECKED_CAST")
class WhatsappPackAdapter(private val mContext: Context, private val layoutResourceId: Int, val data: ArrayList<PackItemWhatsApp>) : ArrayAdapter<Any>(mContext, layoutResourceId, data as List<Any>) {
    
    
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder : ViewHolder
        var v : View? = convertView
        // A new row is inflated and its views are looked up once; the holder goes into the tag so
        // recycled rows skip findViewById.
        if(v == null){
            val inflater : LayoutInflater = (mContext as Activity).layoutInflater
            v = inflater.inflate(layoutResourceId, parent, false)
            holder = ViewHolder()
            holder.packTitle = v.findViewById<View>(R.id.stickerPackNametextView) as TextView
            holder.fullpath = v.findViewById<View>(R.id.fullPathToPackTextView) as TextView
            holder.previewPackimageView = v.findViewById<View>(R.id.previewStickerPackimageView) as ImageView
            holder.menuPack = v.findViewById(R.id.ripplePackItem)
            holder.stickerIsAnimated = v.findViewById(R.id.stickerIsAnimated)
            v.tag = holder
        }else{
            holder = convertView!!.tag as ViewHolder
        }
        val item = data[position]
        
        holder.fullpath!!.text = item.title
        // Shows only the part after the last "/", so "/x/packs/cats" becomes "cats"; with no
        // slash, lastIndexOf gives -1 and the whole title is shown.
        holder.packTitle!!.text = item.title!!.substring(item.title!!.lastIndexOf("/") + 1)
        val menuPack : RippleView = holder.menuPack!!
        
        // The listener is set again on every bind so it captures this row's item and position, not
        // those of an earlier use of the view.
        menuPack.setOnRippleCompleteListener {
            (mContext as MainActivity).showStickerPackMenu(item.title, data, position , convertView)
        }
        
        val stickerIsAnimated : View = holder.stickerIsAnimated!!
        
        if(!item.animated){
            stickerIsAnimated.visibility = View.GONE
        }else{
            stickerIsAnimated.visibility = View.VISIBLE
        }
        
        // The half-size thumbnail shows first, and DiskCacheStrategy.NONE keeps this image out of
        // Glide's disk cache.
        val builder : RequestBuilder<Drawable> = Glide.with(mContext)
            .load(item.image)
            .thumbnail(0.5f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply (RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        
        
        builder.into(v!!.findViewById<View>(R.id.previewStickerPackimageView) as ImageView)
    
        


        return v
    }
    
    /**
     * The incoming collection must really be an ArrayList<PackItemWhatsApp>, or the cast throws;
     * old items are cleared first, so this replaces the list rather than appending.
     */
    override fun addAll(collection: Collection<Any>) {
        data.clear()
        data.addAll(collection as ArrayList<PackItemWhatsApp>)
        notifyDataSetChanged()
    }
    
    
    
    class ViewHolder {
        var packTitle: TextView? = null
        var fullpath: TextView? = null
        var previewPackimageView: ImageView? = null
        var menuPack : RippleView? = null
        var stickerIsAnimated : View? = null
    }
}
