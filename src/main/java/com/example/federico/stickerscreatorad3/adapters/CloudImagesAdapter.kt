/*
 * Shows a list of CloudImage items in a RecyclerView, loading each item's picture with Glide when
 * the layout is grid_meme_item and with Fresco for any other layout. onBindViewHolder picks a
 * source for each item: a non-blank originalPath first, then a Firebase Storage download URL for
 * cloudThumbPath, and otherwise thumbPath. When the cloud URL is used, the thumbnail is also saved
 * in the background, and the item is refreshed so that it rebinds from the local copy.
 * ViewHolder.setImagePath does the actual loading and switches the loading and error views. The
 * adapter mutates the caller's ArrayList in place through its update methods.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.getFile
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.FirebaseStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * data is the same ArrayList object the caller passed in, so clear and add calls below also change
 * the caller's list.
 */
class CloudImagesAdapter(mContext: Context, private val layoutResourceId: Int, private var data: ArrayList<CloudImage>, private val onClickFunction: (CloudImage) -> Unit) : RecyclerView.Adapter<CloudImagesAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private val TAG = "CloudImagesAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = mInflater.inflate(layoutResourceId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cloudImage = data[position]
        // isBlank treats whitespace-only paths as empty, so they fall through to the next source.
        if (!cloudImage.originalPath.isBlank()) {
            holder.setImagePath(cloudImage.originalPath)
        } else if (!cloudImage.cloudThumbPath.isBlank()) {
            FirebaseStorage.getInstance().reference
                    .child(cloudImage.cloudThumbPath)
                    .downloadUrl
                    .addOnCompleteListener { task ->
                        try {
                            if (task.result != null) { //it can be null if it fails
                                // The URL arrives asynchronously, and by then the holder may show
                                // another item. The identity check sets the image only if the
                                // holder's current position still holds this exact object.
                                // getOrNull covers the case where adapterPosition is -1 because
                                // the item was removed.
                                if (data.getOrNull(holder.adapterPosition) === cloudImage) {
                                    holder.setImagePath(null, task.result!!)
                                }

                                // After the download, the item's current index is found by
                                // identity, because the list may have been replaced or shifted
                                // meanwhile. A result of -1 means the item is gone and nothing is
                                // refreshed.
                                CoroutineScope(Dispatchers.IO).launch {
                                    // Downloads the thumbnail to its local path
                                    CloudUtility.downloadThumbnailFromCloud(cloudImage.thumbPath, task.result!!)
                                    withContext(Dispatchers.Main){
                                        // Once the thumb is downloaded, refresh the item so it reloads it
                                        val index = data.indexOfFirst { it === cloudImage }
                                        // Because cloudThumbPath is cleared below, this rebind
                                        // takes the thumbPath branch when originalPath is blank.
                                        if (index != -1) notifyItemChanged(index)
                                    }
                                }

                                // Removes cloudThumbPath so it doesn't have to load it again
                                cloudImage.cloudThumbPath = ""
                            }
                        } catch (e: Exception) {
                            // Any exception thrown while reading the task result or starting the
                            // download is only logged here. The failure listener handles the error
                            // view.
                            Log.d(TAG, "Exception while loading Thumb")
                        }
                    }.addOnFailureListener { exception ->
                        holder.errorView.visibility = View.VISIBLE
                        holder.loadingView.visibility = View.INVISIBLE
                        // Clearing the cloud path on failure means later binds go straight to
                        // thumbPath instead of retrying the download URL.
                        cloudImage.cloudThumbPath = ""
                    }.addOnCompleteListener {
                        // This second completion listener runs on both success and failure, so the
                        // spinner is hidden either way.
                        holder.loadingView.visibility = View.INVISIBLE
                    }
        } else {
            holder.setImagePath(cloudImage.thumbPath)
        }

        // The click handler is set again on every bind, so it always captures the item currently
        // bound to this holder.
        holder.stickerDrawee.clickWithHaptic { view ->
            Log.d("Displaying original:", cloudImage.url)
            onClickFunction(cloudImage)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * An inner class, so the holder can read layoutResourceId to choose the view ids and the
     * loading library.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * grid_meme_item uses the image_meme ids; every other layout uses the cloudImage ids.
         */
        var stickerDrawee: View = itemView.findViewById(
                if (layoutResourceId == R.layout.grid_meme_item) R.id.image_meme
                else R.id.cloudImageGridItem)

        var errorView: View = itemView.findViewById(
                if (layoutResourceId == R.layout.grid_meme_item) R.id.image_meme_ImageErrorView
                else R.id.cloudImageErrorView )

        var loadingView: View = itemView.findViewById(
                if (layoutResourceId == R.layout.grid_meme_item) R.id.image_meme_ProgressBar
                else R.id.cloudImageGridItem_progressBar)


        /**
         * uri takes precedence over path. Glide loads path as a string. Fresco turns it into a
         * file URI, so path must be non-null whenever uri is null.
         */
        fun setImagePath(path: String?, uri: Uri? = null){
            if (layoutResourceId == R.layout.grid_meme_item) {
                loadingView.visibility = View.VISIBLE
                Glide
                        .with(itemView.context)
                        .load(uri ?: path)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                loadingView.visibility = View.GONE
                                errorView.visibility = View.VISIBLE
                                // Returning false lets Glide go on with its default handling of
                                // the target after the visibility update.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                loadingView.visibility = View.GONE
                                errorView.visibility = View.GONE
                                return false
                            }
                        })
                        .into(stickerDrawee as ImageView)
            } else {
                val listener  = object: BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        loadingView.visibility = View.GONE
                        errorView.visibility = View.GONE
                    }

                    override fun onFailure(id: String, throwable: Throwable) {
                        loadingView.visibility = View.GONE
                        errorView.visibility = View.VISIBLE
                    }
                }

                (stickerDrawee as SimpleDraweeView).apply {
                    val request = ImageRequestBuilder.newBuilderWithSource(
                            uri ?: Uri.fromFile(path!!.getFile())).build()
                    // The current controller is passed in so Fresco can reuse it when a recycled
                    // view is rebound.
                    controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(controller)
                            .setControllerListener(listener)
                            .setImageRequest(request)
                            .build()
                }
            }
        }

    }

    /**
     * Replaces the contents of data, sorts them, and redraws the whole list.
     */
    fun updateData(imagesList: List<CloudImage>){
        data.clear()
        data.addAll(imagesList)
        orderData()
        notifyDataSetChanged()
    }

    /**
     * Also replaces the whole list rather than appending to it, but keeps the order of imagesList
     * with no sorting.
     */
    fun addData(imagesList: List<CloudImage>){
        data.clear()
        data.addAll(imagesList)
        notifyDataSetChanged()
    }

    fun addSingleImage(cloudImage: CloudImage){
        // Inserting at index 0 shifts every existing item down by one, which notifyItemInserted(0)
        // reports to the RecyclerView.
        data.add(0, cloudImage)
        notifyItemInserted(0)
    }

    private fun orderData(){
        // Sorts in place by the natural ordering that CloudImage defines.
        data.sort()
    }

}
