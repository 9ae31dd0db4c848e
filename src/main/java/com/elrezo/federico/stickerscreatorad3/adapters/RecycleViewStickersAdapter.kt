package com.elrezo.federico.stickerscreatorad3.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R
import java.io.File

/**
 * Every element of data must be an ImageItem whose title is a file path, and context must be a
 * MainActivity. Both are cast without checks when binding and when a sticker is tapped.
 */
class RecycleViewStickersAdapter(private val context: Context, private val layoutResourceId: Int, private val data: ArrayList<*>) : RecyclerView.Adapter<RecycleViewStickersAdapter.ViewHolder>() {
    
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    
    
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
        // The title is used as a local file path and is wrapped in a file Uri below.
        val stickerPathWholeObject = data[position] as ImageItem
        val path : String = stickerPathWholeObject.title
        // The resize options make Fresco decode the file down toward 90x90 pixels, so each small
        // cell does not hold a large sticker at full size.
        val RESIZE_WIDTH = 90
        val RESIZE_HEIGHT = 90
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
            .setResizeOptions(ResizeOptions(RESIZE_WIDTH, RESIZE_HEIGHT)).build()
        // Passing the holder's current controller lets Fresco reuse it when a view is recycled,
        // instead of building a new one on each bind.
        val controller: DraweeController = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.stickerDrawee.controller)
            .setImageRequest(imageRequest)
            .build()
        holder.stickerDrawee.controller = controller
        
        // The tap reads data[position] when it fires, not the path read above. It reports whatever
        // item sits at that index at that moment.
        holder.stickerDrawee.setOnClickListener {
            (context as MainActivity).choosedStickerToAddToPack((data[position] as ImageItem).title)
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
     * Clicks on the root item go to the empty onClick, so only taps on the drawee reach
     * MainActivity.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        
        lateinit var stickerDrawee: SimpleDraweeView
        
        override fun onClick(view: View) {
        
        }
        
        init {
            // The row layout must contain this id, or creating the holder throws.
            this.stickerDrawee = itemView.findViewById(R.id.nestedStickerPackImageDrawee)
            itemView.setOnClickListener(this)
        }
    }
    
}
