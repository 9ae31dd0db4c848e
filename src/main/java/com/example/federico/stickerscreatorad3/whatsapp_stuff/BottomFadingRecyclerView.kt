package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose content fades out at the bottom edge only. The fade length is the view's
 * fading edge length (android:fadingEdgeLength, or the platform default).
 */
class BottomFadingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        isVerticalFadingEdgeEnabled = true
    }

    // The top edge never fades.
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }
}
