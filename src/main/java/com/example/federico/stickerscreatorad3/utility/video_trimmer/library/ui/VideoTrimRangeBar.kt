/*
 * Draws a trim bar and lets the user drag a start handle and an end handle to pick a sub-range of
 * a clip's duration. Handle positions are stored in pixels. They are converted to and from
 * duration units by the ratio of view width to total duration. Each drag goes from the touch
 * handlers into a gap check that keeps the span between minGap and maxGap, then reports the range
 * to the callback and redraws. initView must run after layout and before any touch, because it
 * sets the callback and the end bitmap that touch handling uses.
 */
package com.example.federico.stickerscreatorad3.utility.video_trimmer.library.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.utility.LogUtils

class VideoTrimRangeBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var startBitmap: Bitmap? = null
    private var endBitmap: Bitmap? = null
    private var currentPositionBitmap: Bitmap? = null
    /**
     * Playback marker x in pixels. It is drawn only while drawingPosition is true, and every touch
     * event clears that flag until the next setCurrentPosition.
     */
    private var currentPosition: Float = 0.0f
    private var drawingPosition :Boolean = false
    /**
     * minPosition and maxPosition are the pixel x-coordinates of the start and end handles.
     */
    private var minPosition: Float = 0.0f
    private var maxPosition: Float = 0.0f
    private var totalDuration = 0
    /**
     * Touch slop in pixels on each side of a handle.
     */
    private var indicatorWidth = 50
    /**
     * -1 means no handle, 0 the start handle, 1 the end handle. The gap check also reads this
     * value to decide which handle it moves.
     */
    private var selectedIndicator = -1
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG).apply {
        isFilterBitmap = true
        isAntiAlias = true
    }
    private val opaquePaint = Paint()
    private lateinit var moveCallback: (Int, Int) -> Unit

    //MAX AND MIN VIDEO DURATION
    private var minGap = 1000 //1 sec
    /**
     * Both gaps use the same units as totalDuration and are scaled to pixels by getUnitWidth.
     */
    private var maxGap = 4000 //4 sec

    init {
        opaquePaint.color = context.getColor(R.color.black_overlay)
    }

    fun initView(
        duration: Int,
        originalFps: Int,
        callback: (Int, Int) -> Unit
    ) {
        startBitmap = ContextCompat.getDrawable(context, R.drawable.ic_min_seek)!!.toBitmap()
        endBitmap = ContextCompat.getDrawable(context, R.drawable.ic_max_seek)!!.toBitmap()
        currentPositionBitmap = ContextCompat.getDrawable(context, R.drawable.ic_vertical_line)!!.toBitmap()
        totalDuration = duration
        moveCallback = callback
        minPosition = 0f
        maxGap = if(originalFps <= 60) maxGap else 4000
        // Example: width 1000 and duration 10000 give 0.1 pixels per unit, so the end handle
        // starts at 400.
        maxPosition = (maxGap*getUnitWidth())
        normalizePositionsWithGap()
        invalidate()
    }

    /**
     * With 0.1 pixels per unit, a start handle dragged to 700 while the end sits at 750 leaves a
     * 500-unit span. That is under minGap, so the end moves to 800. A start dragged to 950 cannot
     * push the end to 1050, so the start falls back to 900 and the end goes to 1000.
     */
    private fun normalizePositionsWithGap(){
        //Gap between min and max position values
        val minMaxGap = (maxPosition - minPosition)/getUnitWidth()

        val minGapPosition = minGap*getUnitWidth()
        val maxGapPosition = maxGap*getUnitWidth()
        // This local holds the pixel length and shadows the field; the final clamp reads the field
        // through this.
        val totalDuration = totalDuration*getUnitWidth()

        //Check minGap and in case generate a shift
        if(minMaxGap < minGap){

            if(selectedIndicator == 0){
                if(minPosition+minGapPosition < totalDuration)
                    maxPosition = minPosition + minGapPosition
                else {
                    minPosition = totalDuration-minGapPosition
                    maxPosition = totalDuration
                }
            }else{
                // Also taken when no handle is selected, as during initView, so the start handle
                // is the one that gives way.
                if(maxPosition - minGapPosition > 0)
                    minPosition = maxPosition - minGapPosition
                else{
                    maxPosition = minGapPosition
                    minPosition = 0f
                }
            }
        }
        //Check maxGap in case re rescale
        else if (minMaxGap > maxGap){
            // An over-long span is cut by moving the handle opposite the one being dragged.
            if(selectedIndicator == 0)
                maxPosition = minPosition + maxGapPosition
            else
                minPosition = maxPosition - maxGapPosition
        }

        //Check end and start values
        if(maxPosition > (this.totalDuration*getUnitWidth())) maxPosition = this.totalDuration*getUnitWidth()
        if(minPosition < 0) minPosition = 0f

        LogUtils.log(this, "*********************")
        LogUtils.log(this, "Normalizing...")
        LogUtils.log(this, "Gap -> $minMaxGap --- ($minGapPosition - $maxGapPosition)")
        LogUtils.log(this, "TotalDurations -> $totalDuration --- (${getUnitWidth()}) --- ${this.totalDuration}")
        LogUtils.log(this, "Coords -> $minPosition x $maxPosition ---- ${getWidth()}")

        // Fires on every normalization, including the one in initView, with truncated duration
        // units.
        moveCallback(getFinalMin(), getFinalMax())
    }

    /**
     * Stays zero until the view has a width.
     */
    private fun getUnitWidth() : Float = width.toFloat() / totalDuration

    private fun getFinalMin() = (minPosition / getUnitWidth()).toInt()

    private fun getFinalMax(): Int {
        val duration = (maxPosition / getUnitWidth()).toInt()
        return if (duration > totalDuration) totalDuration else duration
    }

    private fun touchStart(x: Float) {
        // A handle is hit within indicatorWidth of its position. The end handle's zone extends
        // half a bitmap further to the right, matching where that bitmap is drawn.
        if (x <= minPosition + indicatorWidth && minPosition - indicatorWidth <= x)
            selectedIndicator = 0
        // When both zones contain x, the end handle wins because it is checked last.
        if (x <= maxPosition + endBitmap!!.width / 2 + indicatorWidth && maxPosition - indicatorWidth <= x)
            selectedIndicator = 1

        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        drawingPosition = false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(event.x)
                if (selectedIndicator == -1) {
                    // Returning false on the down event means this view receives no further events
                    // of that gesture.
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (selectedIndicator == -1) {
                    return false
                }
                moveSelectedIndicator(event.x)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndicator = -1
            }
        }
        return true
    }

    private fun moveSelectedIndicator(x: Float) {
        if (selectedIndicator == 0)
            // The raw x can lie outside the view or break the gap; normalizePositionsWithGap
            // clamps and corrects it.
            minPosition = x
        else
            maxPosition = x
        normalizePositionsWithGap()
        invalidate()
    }

    fun setCurrentPosition(millisPosition: Int){
        currentPosition = (millisPosition*getUnitWidth())
        drawingPosition = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(startBitmap != null && endBitmap != null){

            //Draw background proportionally of start and end position
            canvas.drawRect((maxPosition + endBitmap!!.width - 1),0f,
                width.toFloat(), height.toFloat(), opaquePaint)
            // The dimmed areas mark everything outside the selected range.
            canvas.drawRect(0f,0f, minPosition, height.toFloat(), opaquePaint)

            //Update bar info if progressChange call by external
            if(drawingPosition && currentPosition < maxPosition - endBitmap!!.width / 4){
                // The marker is drawn only while it lies left of the end handle, so it never
                // overlaps that bitmap.
                canvas.drawBitmap(
                    currentPositionBitmap!!,
                    currentPosition,
                    (height / 2.0f - startBitmap!!.height / 2),
                    mBitmapPaint
                )
            }
            //Draw start and end CutBar
            canvas.drawBitmap(
                startBitmap!!,
                minPosition,
                (height / 2.0f - startBitmap!!.height / 2),
                mBitmapPaint
            )
            // The end bitmap is normally drawn half its width to the right of maxPosition. At the
            // far right edge it is shifted left by its full width so it stays inside the view.
            canvas.drawBitmap(
                endBitmap!!,
                maxPosition + (if(maxPosition >= (totalDuration * getUnitWidth())) -endBitmap!!.width else endBitmap!!.width/2),
                (height / 2.0f - endBitmap!!.height / 2),
                mBitmapPaint
            )
        }
    }
}
