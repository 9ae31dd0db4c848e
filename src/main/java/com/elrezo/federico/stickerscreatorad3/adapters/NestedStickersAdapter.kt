/*
 * Shows a pack's stickers as RecyclerView cells, each an ImageView that Glide loads from the title
 * of the ImageItem at that position. Tapping an image passes that title to the hosting activity:
 * AnimatedStickerActivity when isFromAnimated is true, otherwise MainActivity, so the context must
 * be the matching activity. Recycled cells have their drawable and their Glide request cleared.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.elrezo.federico.stickerscreatorad3.AnimatedStickerActivity
import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R
import java.util.ArrayList

class NestedStickersAdapter(private val context: Context, private val layoutResourceId: Int, private val data: ArrayList<*>, private val isFromAnimated: Boolean) : RecyclerView.Adapter<NestedStickersAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    fun getData(): ArrayList<*> {
        return data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = (data[position] as ImageItem).title

        // A signature taken from the current time gives each bind a new cache key, so Glide
        // reloads the image instead of reusing a cached result; low priority lets other requests
        // run first.
        val options = RequestOptions()
                .signature(ObjectKey(System.currentTimeMillis()))
                .priority(Priority.LOW)

        Glide.with(context)
                .load(url)
                .thumbnail(0.25f)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(holder.image)

        // The listener reads data[position] when tapped, using the position captured when the cell
        // was bound.
        holder.image.setOnClickListener{
            if(isFromAnimated){
                val animatedStickerActivity = context as AnimatedStickerActivity
                animatedStickerActivity.chooseStickerFrame((data[position] as ImageItem).title)
            }else{
                val mainActivity = context as MainActivity
                mainActivity.choosedStickerToAddToPack((data[position] as ImageItem).title)
            }
        }
    }

    // total number of cells
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clearing here stops a pending load from writing into a view that is later bound to another
     * position.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.image.setImageDrawable(null)
        Glide.with(context).clear(holder.image)
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var image: ImageView

        init {
            image = itemView.findViewById<View>(R.id.nestedStickerImage) as ImageView
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
        }
    }

}
