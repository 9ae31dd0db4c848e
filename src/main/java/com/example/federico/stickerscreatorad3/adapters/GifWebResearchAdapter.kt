/*
 * Displays GIF search results, loading each model's preview with Glide; a tap asks the hosting
 * WebSearchActivity to download that model. Results either replace the list or are appended to it.
 * Each change redraws every row.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.WebSearchActivity
import com.example.federico.stickerscreatorad3.models.GifWebModel

class GifWebResearchAdapter(private val mContext: WebSearchActivity, data: ArrayList<GifWebModel>): RecyclerView.Adapter<GifWebResearchAdapter.ViewHolder>(){

    var data = data
        private set

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.gif_grid_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gifUrl = data[position]
        // Stored on the holder so that the click listener, set once in init, sends the item bound
        // most recently.
        holder.originalUrl = gifUrl
        Glide.with(mContext).load(gifUrl.preview).into(holder.imageEmoji)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Uses the given list as is rather than copying it.
     */
    fun setUpNewData(data: ArrayList<GifWebModel>){
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Appends into the current list object, so a list passed to the constructor or to setUpNewData
     * is changed as well.
     */
    fun addNewData(data: ArrayList<GifWebModel>){
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imageEmoji: ImageView = itemView.findViewById(R.id.image_gif)
        var originalUrl :GifWebModel? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            mContext.downloadGifFromUrl(originalUrl!!)
        }
    }
}
