/*
 * Scale gesture callbacks built on the platform's simple listener; every override passes straight
 * to the base class, so begin, scale and end keep the base behaviour.
 */
package com.example.federico.stickerscreatorad3.gesture_listeners

import android.view.ScaleGestureDetector

class ScaleListener: ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return super.onScale(detector)
    }
}
