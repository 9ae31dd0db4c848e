/*
 * Shows sticker images in a nested grid and, on tap, passes the sticker's title to the hosting
 * activity. The isFromAnimated flag decides whether that activity is treated as an
 * AnimatedStickerActivity, to pick a frame, or as a MainActivity, to add the sticker to a pack.
 * Glide loads run at low priority and are cleared when a holder is recycled.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.annotation.SuppressLint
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
import com.example.federico.stickerscreatorad3.AnimatedStickerActivity
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility

class NestedStickersAdapter(private val context: Context, val data: ArrayList<*>, private val isFromAnimated: Boolean) : RecyclerView.Adapter<NestedStickersAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView

        init {
            image = itemView.findViewById<View>(R.id.nestedStickerImage) as ImageView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.nested_grid_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: ImageItem = data[position] as ImageItem
        // The time-based signature makes each bind miss Glide's cache, so the current file content
        // is loaded.
        val options = RequestOptions().signature(ObjectKey(System.currentTimeMillis())).priority(Priority.LOW)
        // A quarter-size thumbnail shows first, then the full image fades in over 200 ms.
        Glide.with(context).load(item.title).thumbnail(0.25f).apply(options).transition(DrawableTransitionOptions.withCrossFade(200)).into(holder.image)
        UiUtility.clickWithHaptic(holder.image) {
            // The context must be the activity that matches the flag, or the cast throws. The
            // title is read again from data at tap time, using the position captured at bind.
            if(isFromAnimated){
                (context as AnimatedStickerActivity).chooseStickerFrame((data[position] as ImageItem).title)
            }
            else{
                (context as MainActivity).choosedStickerToAddToPack((data[position] as ImageItem).title)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clearing the drawable and the Glide request stops a pending load for the old item from
     * appearing in a holder reused for another position.
     */
    override fun onViewRecycled(holder: ViewHolder) {  super.onViewRecycled(holder)
        holder.image.setImageDrawable(null);
        Glide.with(context).clear(holder.image)
        }
    init {
        mInflater = LayoutInflater.from(context)
    }
}
