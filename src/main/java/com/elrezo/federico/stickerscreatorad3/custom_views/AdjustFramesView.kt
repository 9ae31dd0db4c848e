/*
 * Shows a base image stretched to the view and lets the user place a sequence of overlay frames on
 * it, each with its own position, rotation and scale. setOverlayBitmap appends a frame centred in
 * the view, and setCurrentSelected picks the frame that dragging, rotating, scaling, mirroring and
 * double-tap reset act on. Touches pass through the gesture detector first, so onDown arms
 * dragging, and each ACTION_MOVE then shifts the selected frame by its delta. Drawing shows the
 * selected frame opaque and its predecessor translucent.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.elrezo.federico.stickerscreatorad3.models.FrameModel
import java.util.LinkedList

class AdjustFramesView(c: Context, imagebitmap: Bitmap) : View(c),
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
    private val workingMatrix = Matrix()
    /**
     * The list index is the frame number that currentSelectedFrame and the drawing alpha rule
     * refer to.
     */
    private lateinit var overlayFrames: LinkedList<FrameModel>
    private val mBitmapPaint: Paint = Paint(Paint.DITHER_FLAG).apply {
        isFilterBitmap = true
        isAntiAlias = true
    }
    private lateinit var choosenBitmap: Bitmap

    private var choosenWidth: Int = 0
    private var choosenHeight: Int = 0

    private var offsetX: Float = 0F
    private var offsetY: Float = 0F

    private val gDetector: GestureDetectorCompat
    private var frameSelected: Boolean = false
    private var previewEventX = 0f
    private var previewEventY = 0f

    /**
     * Keep this within overlayFrames' indices, because rotate, scale, mirror and double-tap reset
     * index the list with it directly.
     */
    private var currentSelectedFrame: Int = 0

    /**
     * Every ACTION_UP sets this and onDoubleTapEvent clears it, so the reset runs at most once per
     * double tap.
     */
    private var upTouch: Boolean = false
    private var globalX: Float = 0F
    private var globalY: Float = 0F
    private var scaled: Boolean = false
    /**
     * This holds the frame's scale when a pinch begins, and incoming factors multiply it. Until
     * resetEmojiScale clears scaled, that baseline is kept.
     */
    private var lastScale = 1F

    private var mBitmap: Bitmap

    init {
        alpha = 0.98F
        mBitmap = imagebitmap
        overlayFrames = LinkedList()
        gDetector = GestureDetectorCompat(c, this)
        gDetector.setOnDoubleTapListener(this)
    }

    fun setCurrentSelected(index: Int) {
        currentSelectedFrame = index
        invalidate()
    }

    fun isChoosen() = this::choosenBitmap.isInitialized

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stretches the base image to exactly w×h, ignoring aspect ratio, so that drawing it at
        // 0,0 fills the view.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        mBitmap.setHasAlpha(true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBitmap(canvas)
    }

    fun rotateCurrent(angle: Float) {
        val currentFrame: FrameModel = overlayFrames[currentSelectedFrame]
        // The angle is subtracted, so a positive input turns the frame counterclockwise on screen.
        currentFrame.rotation = currentFrame.rotation - angle
        invalidate()
    }

    fun scaleCurrent(scale: Float) {
        // Scaling cancels dragging, so a pinch does not also move the frame.
        frameSelected = false

        val currentFrame: FrameModel = overlayFrames[currentSelectedFrame]

        if(!scaled) {
            scaled = true
            lastScale = currentFrame.scale
        }

        val minDimensionChoosen: Int
        var newScale: Float = currentFrame.scale
        // Example: with lastScale 1.5 and a factor of 0.5, the result is 0.75, which is a shrink.
        // For a 100×80 bitmap that is accepted, because 100×0.75 = 75 is above 50.
        val scaleSpeed = scale*lastScale


        // shrinking is only allowed while the larger side stays above 50px
        if(scaleSpeed<newScale) {
            if(choosenWidth>=choosenHeight)
                minDimensionChoosen = choosenWidth
            else
                minDimensionChoosen = choosenHeight

            val test = minDimensionChoosen*scaleSpeed
            if(test>50) {
                newScale = scaleSpeed
            }

        } else {
            newScale = scaleSpeed
        }


        currentFrame.scale = newScale
        invalidate()
    }

    private fun drawBitmap(canvas: Canvas) {

        mBitmapPaint.alpha = 255
        canvas.drawBitmap(mBitmap, 0F, 0F, mBitmapPaint)

        if(overlayFrames.isNotEmpty()) {
            for(i in 0 until overlayFrames.size) {
                val frame: FrameModel = overlayFrames[i]
                workingMatrix.reset()
                // Rotation and scale pivot on the bitmap's own centre before the translate, so x/y
                // is the unrotated top-left corner and the frame turns and grows in place.
                workingMatrix.postRotate(
                    frame.rotation,
                    (frame.bitmap.width / 2).toFloat(),
                    (frame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postScale(
                    frame.scale,
                    frame.scale,
                    (frame.bitmap.width / 2).toFloat(),
                    (frame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postTranslate(frame.x, frame.y)

                // selected frame opaque, previous frame translucent, others hidden
                if(i==currentSelectedFrame) {
                    mBitmapPaint.alpha = 255
                } else if(i==currentSelectedFrame-1) {
                    mBitmapPaint.alpha = 110
                } else {
                    mBitmapPaint.alpha = 0
                }

                canvas.drawBitmap(frame.bitmap, workingMatrix, mBitmapPaint)
            }
        }
    }

    fun setOverlayBitmap(bitmap: Bitmap) {
        // scaleCurrent's 50 px limit uses these dimensions, which come from the most recently
        // added bitmap.
        choosenBitmap = bitmap
        choosenWidth = choosenBitmap.width
        choosenHeight = choosenBitmap.height

        // Centres the new frame. For a 400×400 view and a 100×60 bitmap, x = 150 and y = 170, with
        // rotation 0 and scale 1.
        overlayFrames.add(
            FrameModel(
                bitmap,
                (width/2 - choosenBitmap.width/2).toFloat(), (height/2 - choosenBitmap.height/2).toFloat(), 0f, 1f,
                (width/2 - choosenBitmap.width/2).toFloat(), (height/2 - choosenBitmap.height/2).toFloat(),
                choosenWidth.toFloat(), choosenHeight.toFloat())
        )

        frameSelected = false
    }



    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The offsets from setOffsets shift raw touch coordinates into the frames' coordinate
        // space.
        val newX = event.x - offsetX
        val newY = event.y - offsetY



        // The detector runs first, so onDown can reset previewEventX/Y and arm dragging before the
        // move handling below.
        gDetector.onTouchEvent(event)

        globalX = newX
        globalY = newY

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                frameSelected = false
                upTouch = true
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("adjustFramesView", event.toString())
                // The frame moves by the delta since the previous event, so touching anywhere
                // drags the selected frame.
                moveEmoji(newX-previewEventX, newY-previewEventY)
                previewEventX = newX
                previewEventY = newY
            }
        }
        return true
    }

    private fun moveEmoji(x: Float, y: Float) {
        if(frameSelected && overlayFrames.isNotEmpty()) {
            val currentFrame = overlayFrames[currentSelectedFrame]

            currentFrame.x = currentFrame.x+x
            currentFrame.y = currentFrame.y+y
            invalidate()
        }
    }

    /**
     * The new list holds the same FrameModel objects, so later edits in the view show through it.
     */
    fun getBitmapsCoordinates(): List<FrameModel> {
        val listOverlayFrame: MutableList<FrameModel> = ArrayList()
        for(i in 0 until overlayFrames.size) {
            listOverlayFrame.add(overlayFrames[i])
        }
        return listOverlayFrame
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if(upTouch) {
            upTouch = false
            if(overlayFrames.isEmpty()) return true

            val currentFrame: FrameModel = overlayFrames[currentSelectedFrame]
            // Puts the frame back to the same centred placement setOverlayBitmap uses, based on
            // its current bitmap's size.
            currentFrame.x = (width/2 - currentFrame.bitmap.width/2).toFloat()
            currentFrame.y = (height/2 - currentFrame.bitmap.height/2).toFloat()
            currentFrame.rotation = 0F
            currentFrame.scale = 1F
            invalidate()
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }
    override fun onDown(e: MotionEvent): Boolean {
        val newX = e.x - offsetX
        val newY = e.y - offsetY
        previewEventX = newX
        previewEventY = newY
        frameSelected = true
        // Returning false does not stop further events, because onTouchEvent itself returns true.
        return false
    }
    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }
    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    fun setOffsets(x:Float, y:Float) {
        this.offsetX = x
        this.offsetY = y
    }

    fun mirrorBitmap() {
        if(this::choosenBitmap.isInitialized) {
            val matrix = Matrix()
            // Flips horizontally. The frame's bitmap is replaced by a mirrored copy, so calling
            // this again flips it back.
            matrix.preScale(-1.0f, 1.0f)
            val currentFrame: FrameModel = overlayFrames[currentSelectedFrame]
            currentFrame.bitmap = Bitmap.createBitmap(
                overlayFrames[currentSelectedFrame].bitmap, 0, 0,
                overlayFrames[currentSelectedFrame].bitmap.width,
                overlayFrames[currentSelectedFrame].bitmap.height, matrix, true
            )
            invalidate()
        }
    }

    fun resetEmojiScale() {
        // Until this runs, the next scaleCurrent keeps multiplying the old lastScale.
        scaled = false
    }
}
