/*
 * Renders one preview per FilterModel by drawing the shared source bitmap through a color matrix
 * built from the model's channel scales, and pulses the preview of the current filter. A tap
 * passes the model and a completion lambda to the callback. The selection moves only when the
 * caller runs that lambda. currentFilter is the state shared between binding and taps.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.FilterModel
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus

class FiltersAdapter(val mContext: Context,
                     private val data: List<FilterModel>,
                     val bitmap: Bitmap,
                     private val selectedFilter: FilterModel,
                     val callback: (FilterModel, () -> Unit) -> Unit) :
    RecyclerView.Adapter<FiltersAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Mutable copy of the selection; the constructor's selectedFilter itself never changes.
     */
    private var currentFilter = selectedFilter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FiltersAdapter.ViewHolder {
        val view = mInflater.inflate(R.layout.filter_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        // postConcat below applies the model's scale to this matrix's output, so each channel is
        // mapped here first and then multiplied; for example, a redScale of 0.5 halves the
        // resulting red.
        val colorMatrix = ColorMatrix(floatArrayOf(
            1f, 0f, 0f, 0f, 1f,
            0f, 1f, 0f, 0f, 1f,
            0f, 0f, 1f, 0f, 1f,
            0f, 0f, 0f, 1f, 0f
        ))
        val modelMatrix = ColorMatrix()
        modelMatrix.setScale(model.redScale,model.greenScale,model.blueScale,model.alphaScale)
        colorMatrix.postConcat(modelMatrix)
        // A new bitmap with the source's size and config is drawn on every bind, so the shared
        // source bitmap is never changed.
        val b = Bitmap.createBitmap(bitmap.width,bitmap.height,bitmap.config)
        val canvas = Canvas(b)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap,0f,0f,paint)
        holder.previewImage.setImageBitmap(b)
        holder.previewImage.clickWithHaptic {
            // When the caller runs this lambda, the old row is refreshed, then currentFilter moves
            // and this row is refreshed, so both rebind with the right animation state.
            callback(model) {
                notifyItemChanged(data.indexOf(currentFilter))
                currentFilter = model
                notifyItemChanged(position)
            }
        }
        // The pulse scales to 80% around the center over 400 ms, then reverses, forever.
        if(model.sameAs(currentFilter)){
            val scale = 0.8f
            val anim = ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f)
            anim.duration = 400L
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            holder.previewImage.animation = anim
            holder.previewImage.animation.start()
        } else {
            // A recycled holder may still carry a pulse from another item, so it is cancelled
            // here.
            holder.previewImage.animation?.let {
                it.cancel()
            }
        }
        // With an active subscription the pro badge is always hidden; otherwise it shows only for
        // models with proRequired.
        holder.proImage.visibility = if(UserSubStatus.getInstance().subAvailable()){
            View.GONE
        } else {
            val proVisibility = if(model.proRequired)View.VISIBLE else View.GONE
            proVisibility
        }
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var previewImage: ImageView = itemView.findViewById(R.id.filterItemImageView)
        var proImage: ImageView = itemView.findViewById(R.id.filterItemProView)
    }
}
