package com.elrezo.federico.stickerscreatorad3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.andexert.library.RippleView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R

/**
 * context must be a MainActivity, because taps cast it to call showStickersMenu.
 */
class StickersMainScreenAdapter(private val context: Context, private val layoutResourceId: Int, val data: ArrayList<ImageItem>) : RecyclerView.Adapter<StickersMainScreenAdapter.ViewHolder>() {
    
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * A name is added on every bind, not once per item. Scrolling back over a row adds its name
     * again, so this list can hold duplicates and grow larger than data.
     */
    val fileNames : ArrayList<String> = ArrayList()
    
    /**
     * The [RecyclerView] calls this method whenever it needs to create a new [ViewHolder]
     * to display an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }
    
    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // lastIndexOf gives -1 when the title has no "/", so the whole title is shown. For
        // example, "/a/b/cat.png" shows "cat.png".
        holder.imagePath.text = item.title.substring(item.title.lastIndexOf("/") + 1)
    
        val fileName = item.title.substring(item.title.lastIndexOf("/") + 1)
        fileNames.add(fileName)
    
        // A time-based signature makes Glide skip its cached copy on every bind
        val requestOptions = RequestOptions()
            .signature(ObjectKey(System.currentTimeMillis()))
            .priority(Priority.NORMAL)
    
    
        // The 0.4 thumbnail shows a version at 40% size while the full image loads, then
        // crossfades over 350 ms.
        Glide.with(context).load(item.title).apply(requestOptions).thumbnail(0.4f).transition(DrawableTransitionOptions.withCrossFade(350))
            .into(holder.image)
    
        // The title, list and position are fixed at this bind. The listener is replaced each time
        // the holder is bound again.
        holder.imageRipple.setOnClickListener{
            (context as MainActivity).showStickersMenu(item.title , data, position)
        }
    
    }
    
    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }
    
    
    
    /**
     * Clearing the view and its Glide request stops a load started for the old item from finishing
     * into a view that now shows another item.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.image.setImageDrawable(null)
        Glide.with(context).clear(holder.image)
    }
    
    /**
     * View lookups run once here. The root's onClick is empty, so taps act only through
     * imageRipple.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        
        lateinit var imagePath: TextView
        lateinit var image : ImageView
        lateinit var imageRipple : RippleView
        override fun onClick(view: View) {
        
        }
        
        init {
            this.imagePath = itemView.findViewById(R.id.textViewStickerPath)
            this.image = itemView.findViewById(R.id.image)
            this.imageRipple = itemView.findViewById(R.id.rippleImageGridView)
            itemView.setOnClickListener(this)
        }
    }
    
}
