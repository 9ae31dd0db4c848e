/*
 * Scale gesture listener whose three overrides only call the SimpleOnScaleGestureListener
 * defaults, so it adds no behaviour of its own to any scale gesture.
 */
package com.elrezo.federico.stickerscreatorad3.gesture_listeners

import android.view.ScaleGestureDetector

class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return super.onScale(detector)
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
    }
}
