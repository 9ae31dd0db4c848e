// Stand-in for Why-Not image carousel's ImageCarousel view (whynotimagecarousel is not served by any
// registry here). A plain FrameLayout showing one item at a time: its image (an ImageView) with its
// caption (a TextView) at the bottom. setData shows the first item; a tap shows the next one,
// wrapping round. There is no autoplay, so the registered lifecycle has nothing to pause or resume.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class ImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val captionView = TextView(context)
    private var items: List<CarouselItem> = emptyList()
    private var currentPosition = 0
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        captionView.gravity = Gravity.CENTER
        addView(
            captionView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        setOnClickListener {
            if (items.isNotEmpty()) showItem((currentPosition + 1) % items.size)
        }
    }

    fun registerLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun setData(data: List<CarouselItem>) {
        items = data.toList()
        if (items.isEmpty()) {
            imageView.setImageDrawable(null)
            captionView.text = null
        } else {
            showItem(0)
        }
    }

    private fun showItem(position: Int) {
        currentPosition = position
        val item = items[position]
        val drawable = item.imageDrawable
        if (drawable != null) imageView.setImageResource(drawable) else imageView.setImageDrawable(null)
        captionView.text = item.caption
    }
}
