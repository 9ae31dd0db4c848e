/*
 * Backs the main sticker grid from a caller-owned list of ImageItem whose titles are image paths.
 * Each row shows the file name without folder or extension and loads the image through Glide. Taps
 * go to tapCallback with the item and its current position. removeItem, restoreData and updateData
 * change that same list in place, then notify the RecyclerView.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.utility.UiUtility

class StickersMainScreenAdapter(
    val data: ArrayList<ImageItem>,
    val tapCallback: (item: ImageItem, pos: Int) -> Unit
) : RecyclerView.Adapter<StickersMainScreenAdapter.ViewHolder>() {

    /**
     * This list is built once at construction, so "/a/b/cat.png" gives "cat.png". Later changes
     * made through removeItem, restoreData or updateData do not update it.
     */
    val fileNames: ArrayList<String> = ArrayList(data.map {
        it.title.substring(it.title.lastIndexOf("/") + 1)
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: ImageItem = data[position]
        // Takes the text between the last "/" and the last ".", so "/a/b/cat.png" shows "cat". A
        // title with no "." after its last "/" makes the end index smaller than the start, and
        // substring throws StringIndexOutOfBoundsException.
        holder.imagePath.text =
            item.title.substring(item.title.lastIndexOf("/") + 1, item.title.lastIndexOf("."))

        val options = RequestOptions()
            .signature(ObjectKey(System.currentTimeMillis()))
            .priority(Priority.NORMAL)

        Glide.with(holder.itemView.context)
            .load(item.title)
            .apply(options)
            .thumbnail(0.4f)
            .transition(DrawableTransitionOptions.withCrossFade(350))
            .into(holder.image)

        // absoluteAdapterPosition is read when the tap happens, so it reflects inserts and
        // removals made since binding. It is NO_POSITION (-1) if the item has since been removed.
        UiUtility.clickWithHaptic(holder.imageRipple) { tapCallback(item, holder.absoluteAdapterPosition) }
    }

    override fun getItemCount(): Int = data.size


    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the drawable and cancelling the Glide request stops an unfinished load from
        // landing in this holder after it is reused for another row.
        holder.image.setImageDrawable(null)
        Glide.with(holder.itemView.context).clear(holder.image)
    }

    // Undo deletion methods
    fun restoreData(index: Int, item: ImageItem) {
        data.add(index, item)
        notifyItemInserted(index)
    }

    // Delete item
    fun removeItem(index: Int) {
        data.removeAt(index)
        notifyItemRemoved(index)
    }

    fun updateData(newData: List<ImageItem>){
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imagePath: TextView = itemView.findViewById(R.id.textViewStickerPath)
        var image: ImageView = itemView.findViewById(R.id.image)
        var imageRipple: View = itemView.findViewById(R.id.rippleImageGridView)
    }
}
