package com.example.federico.stickerscreatorad3.gesture_listeners

import android.view.MotionEvent
import kotlin.math.atan2

/**
 * Reports the rotation of a two-finger gesture through OnRotation. The listener may be null, in
 * which case angles are still tracked but no one is notified.
 */
class RotationGestureDetector(private val mListener: OnRotationGestureListener?) {
    /**
     * Degrees turned between the previous and current ACTION_MOVE, kept in [-180, 180]. This is
     * not a running total.
     */
    var angle = 0f
        private set

    // These are the two points required for finding the angle of rotation.
    // The angle of rotation is given by the angle between the line through these two points and the line through their new positions
    private var fX = 0f
    private var fY= 0f
    private var sX = 0f
    private var sY= 0f

    // Now I need to track the pointers
    private var ptrID1 = INVALID_POINTER_ID
    private var ptrID2 = INVALID_POINTER_ID
    fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked

        // Saving current pointer ID and getting coordinates
        when (action) {
            MotionEvent.ACTION_DOWN -> {

                // Gets first pointer id
                ptrID1 = event.getPointerId(event.actionIndex)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // Now, that second pointer is down, I determine it's ID
                ptrID2 = event.getPointerId(event.actionIndex)

                // Now, I need to get initial coordinates of the fingers for later angle calculation
                sX = event.getX(event.findPointerIndex(ptrID1))
                sY = event.getY(event.findPointerIndex(ptrID1))
                fX = event.getX(event.findPointerIndex(ptrID2))
                fY = event.getY(event.findPointerIndex(ptrID2))
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // If the first tracked finger lifts, track one of the fingers still down instead.
                if (event.getPointerId(event.actionIndex) == ptrID1) {
                    ptrID1 = event.getPointerId(if (event.actionIndex == 0) 1 else 0)
                }
                // Lifting any non-primary finger clears ptrID2, so ACTION_MOVE yields no angle
                // until another ACTION_POINTER_DOWN.
                ptrID2 = INVALID_POINTER_ID
            }

            MotionEvent.ACTION_MOVE ->

                // I need to check if any pointer IDs are invalid
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    // Update coordinates for the angle calculation
                    val nfX = event.getX(event.findPointerIndex(ptrID1))
                    val nfY = event.getY(event.findPointerIndex(ptrID1))
                    val nsX = event.getX(event.findPointerIndex(ptrID2))
                    val nsY = event.getY(event.findPointerIndex(ptrID2))

                    // I need to calculate the angle between the new and the previous position
                    angle = angleBetweenLines(fX, fY, sX, sY, nsX, nsY, nfX, nfY)
                    // The baseline moves to the current positions, which makes angle per-event
                    // rather than cumulative.
                    sX = event.getX(event.findPointerIndex(ptrID1))
                    sY = event.getY(event.findPointerIndex(ptrID1))
                    fX = event.getX(event.findPointerIndex(ptrID2))
                    fY = event.getY(event.findPointerIndex(ptrID2))

                    // Notify the listener that a new angle was calculated
                    mListener?.OnRotation(this)
                }

            MotionEvent.ACTION_UP -> ptrID1 = INVALID_POINTER_ID
            MotionEvent.ACTION_CANCEL -> {
                ptrID1 = INVALID_POINTER_ID
                ptrID2 = INVALID_POINTER_ID
            }
        }
        // Every event is reported as handled, including the ones this detector ignores.
        return true
    }

    private fun angleBetweenLines(
        fX: Float,
        fY: Float,
        sX: Float,
        sY: Float,
        nfX: Float,
        nfY: Float,
        nsX: Float,
        nsY: Float
    ): Float {
        // Example: old line at 170 degrees, new at -170, gives 340, which is wrapped to -20.
        // Screen y grows downward, so a positive result means the line turned anticlockwise.
        val angle1 = atan2((fY - sY).toDouble(), (fX - sX).toDouble()).toFloat()
        val angle2 = atan2((nfY - nsY).toDouble(), (nfX - nsX).toDouble()).toFloat()
        // The difference already lies in (-360, 360). The two checks then fold it into [-180,
        // 180].
        var angle = Math.toDegrees((angle1 - angle2).toDouble()).toFloat() % 360
        if (angle < -180f) angle += 360.0f
        if (angle > 180f) angle -= 360.0f
        return angle
    }

    interface OnRotationGestureListener {
        fun OnRotation(rotationDetector: RotationGestureDetector?)
    }

    companion object {
        /**
         * Marks a pointer slot as unused; MotionEvent pointer ids are never negative.
         */
        private const val INVALID_POINTER_ID = -1
    }
}
