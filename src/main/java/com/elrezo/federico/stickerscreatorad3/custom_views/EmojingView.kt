/*
 * A custom View that draws a base image stretched to the view's size, with a stack of overlay
 * images on top, each held as a FrameModel with its own position, rotation and scale. Touches
 * reach a GestureDetectorCompat first. onDown hit-tests the topmost overlay under the finger,
 * ACTION_MOVE drags it, and a double tap puts it back at the centre. Public methods add,
 * duplicate, mirror, delete, rotate and scale the overlay at choosenBitmapIndex. Each draw writes
 * every frame's on-screen bounding box back into the frame, and all hit tests read those boxes.
 * scaleCurrent expects resetEmojiScale to be called between separate scale gestures.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.elrezo.federico.stickerscreatorad3.models.FrameModel
import java.util.LinkedList

/**
 * Registers itself for both plain and double-tap callbacks; only onDown and onDoubleTapEvent
 * change any state.
 */
class EmojingView(c: Context, imagebitmap: Bitmap) : View(c), GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    /**
     * True only between a successful hit in touchStart and the next ACTION_UP or scaleCurrent
     * call; while true, moves drag the chosen frame and onDown skips hit-testing.
     */
    private var bitmapSelected: Boolean = false
    private var choosenBitmap: Bitmap? = null
    /**
     * Index into overlayFrames that dragging, rotating, scaling, mirroring and deleting act on.
     */
    private var choosenBitmapIndex: Int = 0
    private var choosenHeight: Int = 0
    private var choosenWidth: Int = 0
    /**
     * Last touch position after the offsets are subtracted, read later by onDoubleTapEvent.
     */
    private var globalX: Float = 0f
    private var globalY: Float = 0f
    /**
     * Subtracted from every event coordinate before hit tests and drag deltas; set through
     * setOffsets.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Previous touch point, so each ACTION_MOVE applies only the distance moved since the last
     * event.
     */
    private var previewEventX: Float = 0f
    private var previewEventY: Float = 0f
    /**
     * The scale is fixed once per scale gesture in lastScale, and later factors multiply that
     * base, not the current scale.
     */
    private var scaled: Boolean = false
    /**
     * Set by ACTION_UP so the double-tap reset runs once per completed tap.
     */
    private var upTouch = false
    private val workingMatrix = Matrix()
    private val mBitmapPaint: Paint = Paint(Paint.DITHER_FLAG)
    private var lastScale: Float = 1f
    private var mBitmap: Bitmap? = null
    private var overlayFrames = LinkedList<FrameModel>()
    private val gDetector: GestureDetectorCompat

    init {
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true
        Paint().apply {
            color = Color.GREEN
            style = Paint.Style.FILL
            strokeWidth = 7f
        }
        alpha = 0.98f
        mBitmap = imagebitmap
        overlayFrames = LinkedList()
        // The detector is fed every event from onTouchEvent, so it drives onDown and the
        // double-tap callbacks.
        gDetector = GestureDetectorCompat(c, this)
        gDetector.setOnDoubleTapListener(this)

    }

    fun isChoosen(): Boolean {
        return choosenBitmap != null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces the base image with a copy stretched to the exact view size, ignoring its
        // aspect ratio, so drawing at (0,0) fills the view and getBitmap's output has the view's
        // dimensions.
        mBitmap = Bitmap.createScaledBitmap(mBitmap!!, w, h, true)
        mBitmap!!.setHasAlpha(true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBitmap(canvas)
    }

    private fun drawBitmap(canvas: Canvas) {
        canvas.drawBitmap(mBitmap!!, 0f, 0f, mBitmapPaint)
        if (!overlayFrames.isEmpty()) {
            val framesLength = overlayFrames.size
            for (i in 0 until framesLength) {
                val currentFrame = overlayFrames[i]
                // The matrix is shared, so it is cleared before each frame. It rotates about the
                // bitmap's centre, then scales about the same point, then translates by (x, y).
                workingMatrix.reset()
                //order is important
                workingMatrix.postRotate(
                    currentFrame.rotation, (currentFrame.bitmap.width / 2).toFloat(),
                    (currentFrame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postScale(
                    currentFrame.scale,
                    currentFrame.scale,
                    (currentFrame.bitmap.width / 2).toFloat(),
                    (currentFrame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postTranslate(currentFrame.x, currentFrame.y)
                canvas.drawBitmap(currentFrame.bitmap, workingMatrix, mBitmapPaint)
                val transformedRect = RectF(
                    0f, 0f, currentFrame.bitmap.width.toFloat(),
                    currentFrame.bitmap.height.toFloat()
                )
                // This maps the bitmap rectangle to its axis-aligned bounding box. For a 100x50
                // bitmap with rotation 90, scale 2 and x=10, y=20, rotating gives x 25..75, y
                // -25..75, scaling gives x 0..100, y -75..125, and translating gives x 10..110, y
                // -55..145. For rotated frames this box is larger than the visible image.
                workingMatrix.mapRect(transformedRect)
                currentFrame.xAfterTransformation = transformedRect.left
                currentFrame.yAfterTransformation = transformedRect.top
                currentFrame.widthAfterTransformation = transformedRect.width()
                currentFrame.heightAfterTransformation = transformedRect.height()
            }
        }
    }

    /**
     * Appends the bitmap as the new topmost frame, centred with integer division, and makes it the
     * chosen one without starting a drag; for example a 100x50 bitmap in a 400x300 view starts at
     * x=150, y=125.
     */
    fun setOverlayBitmap(bitmap: Bitmap) {
        choosenBitmap = bitmap
        overlayFrames.add(
            FrameModel(
                bitmap = bitmap,
                x = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                y = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                rotation = 0.0f,
                scale = 1.0f,
                xAfterTransformation = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                yAfterTransformation = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                widthAfterTransformation = choosenWidth.toFloat(),
                heightAfterTransformation = choosenHeight.toFloat()

            )
        )
        choosenWidth = choosenBitmap!!.width
        choosenHeight = choosenBitmap!!.height
        bitmapSelected = false
        choosenBitmapIndex = overlayFrames.size - 1
    }

    /**
     * Scans from the last frame, which is drawn on top, so where overlays overlap the visible one
     * wins; bounds are inclusive. On a miss the chosen index is unchanged and no drag starts.
     */
    private fun touchStart(x: Float, y: Float) {
        var i = overlayFrames.size
        while (--i >= 0) {
            val cur = overlayFrames[i]

            if (x >= cur.xAfterTransformation &&
                x <= cur.xAfterTransformation + cur.widthAfterTransformation && y >= cur.yAfterTransformation &&
                y <= cur.yAfterTransformation + cur.heightAfterTransformation
            ) {
                choosenBitmap = cur.bitmap
                choosenBitmapIndex = i
                bitmapSelected = true
                break
            }
        }
    }

    /**
     * The detector runs before globalX/globalY are updated, so its callbacks still see the
     * previous event's coordinates. Returning true keeps the rest of the gesture coming to this
     * view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - offsetX
        val y = event.y - offsetY
        gDetector.onTouchEvent(event)
        globalX = x
        globalY = y
        // The raw action is compared, so secondary-pointer down and up events, which carry a
        // pointer index, match none of these branches.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                moveEmoji(x - previewEventX, y - previewEventY)
                previewEventX = x
                previewEventY = y
            }
            MotionEvent.ACTION_UP -> {
                // Ends the drag, so the next onDown hit-tests again.
                bitmapSelected = false
                upTouch = true
            }
        }
        return true
    }

    /**
     * Adds the delta to the frame's translation before rotation and scaling are applied, so a drag
     * moves the image by exactly the finger's distance.
     */
    private fun moveEmoji(distanceX: Float, distanceY: Float) {
        if (bitmapSelected) {
            val currentFrame = overlayFrames[choosenBitmapIndex]
            currentFrame.x = currentFrame.x + distanceX
            currentFrame.y = currentFrame.y + distanceY
            invalidate()
        }
    }

    /**
     * Composites with the same transform order as drawBitmap but leaves the stored bounds alone.
     * When no overlay is chosen, including after the last one is deleted, it returns a mutable
     * ARGB_8888 copy of the base image instead.
     */
    fun getBitmap(): Bitmap {
        return if (isChoosen()) {
            val result =
                Bitmap.createBitmap(mBitmap!!.width, mBitmap!!.height, mBitmap!!.config)
            val canvas = Canvas(result)
            canvas.drawBitmap(mBitmap!!, Matrix(), mBitmapPaint)
            val framesLength = overlayFrames.size
            for (i in 0 until framesLength) {
                val currentFrame = overlayFrames[i]
                workingMatrix.reset()
                //order is important
                workingMatrix.postRotate(
                    currentFrame.rotation, (currentFrame.bitmap.width / 2).toFloat(),
                    (currentFrame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postScale(
                    currentFrame.scale,
                    currentFrame.scale,
                    (currentFrame.bitmap.width / 2).toFloat(),
                    (currentFrame.bitmap.height / 2).toFloat()
                )
                workingMatrix.postTranslate(currentFrame.x, currentFrame.y)
                canvas.drawBitmap(currentFrame.bitmap, workingMatrix, mBitmapPaint)
            }
            result
        } else {
            val mutableCopy = Bitmap.createBitmap(mBitmap!!).copy(Bitmap.Config.ARGB_8888, true)
            mutableCopy
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }


    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Fires on the second tap's down event. globalX/globalY then hold the first tap's ACTION_UP
     * position, and upTouch, set by that ACTION_UP, allows one reset. Bounds are strict here,
     * unlike touchStart.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if (upTouch) {
            upTouch = false
            var i = overlayFrames.size
            while (--i >= 0) {
                val cur = overlayFrames[i]
                if(globalX>cur.xAfterTransformation && globalX<cur.xAfterTransformation+cur.widthAfterTransformation && globalY>cur.yAfterTransformation && globalY<cur.yAfterTransformation+cur.heightAfterTransformation) {
                    // Puts the frame back at the centre at scale 1 and rotation 0, and resets its
                    // stored bounds to the plain bitmap size so hit tests match before the next
                    // draw.
                    cur.x = (width/2-cur.bitmap.width/2).toFloat()
                    cur.y= (height/2-cur.bitmap.height/2).toFloat()
                    cur.scale = 1.0f
                    cur.rotation = 0.0f
                    cur.xAfterTransformation = (width / 2 - cur.bitmap.width / 2).toFloat()
                    cur.yAfterTransformation = (height / 2 - cur.bitmap.height / 2).toFloat()
                    cur.widthAfterTransformation = cur.bitmap.width.toFloat()
                    cur.heightAfterTransformation = cur.bitmap.height.toFloat()
                    invalidate()
                    break
                }

            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Only hit-tests when no drag is running, and seeds the previous point so the first move delta
     * starts at zero.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (!bitmapSelected) {
            val x = e.x - offsetX
            val y = e.y - offsetY
            touchStart(x, y)
            previewEventX = x
            previewEventY = y
        }
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Adds a centred copy of the chosen bitmap as the new topmost frame at scale 1 and rotation 0,
     * and chooses it; the source frame's position, rotation and scale are not carried over.
     */
    fun duplicateEmoji() {
        if (choosenBitmap != null) {
            var scaledBitmap = Bitmap.createScaledBitmap(
                choosenBitmap!!,
                choosenBitmap!!.width,
                choosenBitmap!!.height,
                true
            )
            choosenBitmap = scaledBitmap
            overlayFrames.add(
                FrameModel(
                    bitmap = scaledBitmap,
                    x = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                    y = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                    rotation = 0.0f,
                    scale = 1.0f,
                    xAfterTransformation = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                    yAfterTransformation = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                    widthAfterTransformation = choosenWidth.toFloat(),
                    heightAfterTransformation = choosenHeight.toFloat()
                )
            )
            choosenBitmapIndex = overlayFrames.size-1
            invalidate()
        }
    }

    /**
     * Flips the chosen bitmap horizontally with a -1 x scale and stores the new bitmap in both
     * choosenBitmap and the frame; the frame's position, rotation and scale stay as they were.
     */
    fun mirrorBitmap() {
        if(choosenBitmap != null) {
            val matrix = Matrix()
            matrix.preScale(-1f, 1f)
            choosenBitmap = Bitmap.createBitmap(choosenBitmap!!, 0, 0, choosenBitmap!!.width, choosenBitmap!!.height, matrix, true)
            overlayFrames[choosenBitmapIndex].bitmap = choosenBitmap!!
            invalidate()
        }
    }

    fun setOffsets(x: Float, y: Float) {
        this.offsetX = x
        this.offsetY  = y
    }

    /**
     * Reports whether a drag selection is active.
     */
    fun checkEmojisMoved() : Boolean{
        return bitmapSelected
    }

    /**
     * After removal, the topmost remaining frame becomes chosen, or nothing is chosen if the list
     * is empty.
     */
    fun deleteEmoji() {
        overlayFrames.removeAt(choosenBitmapIndex)
        choosenBitmap =null
        if(!overlayFrames.isEmpty()) {
            choosenBitmap = overlayFrames[overlayFrames.size - 1].bitmap
            choosenBitmapIndex = overlayFrames.size-1
        }
        invalidate()
    }

    /**
     * Subtracts the angle in degrees, so a positive value turns the frame opposite to
     * Matrix.postRotate's positive direction.
     */
    fun rotateCurrent(angle: Float) {
        overlayFrames[choosenBitmapIndex].rotation-=angle
        invalidate()
    }

    /**
     * Stops any drag. A shrink is rejected if the bitmap's longer side would be 50 px or less;
     * growth is unbounded. For a 200x100 bitmap with lastScale 1, a factor of 0.3 gives 60 px and
     * is applied, while 0.2 gives 40 px and keeps the current scale.
     */
    fun scaleCurrent(scale: Float) {
        bitmapSelected = false
        val currentFrame = overlayFrames[choosenBitmapIndex]
        if(!scaled) {
            scaled = true
            lastScale = currentFrame.scale
        }
        val currentScale = currentFrame.scale

        val previewScale = lastScale*scale
        var freshScale = 1.0f
        if(previewScale<currentScale) {
            if(currentFrame.bitmap.width>=currentFrame.bitmap.height) {
                freshScale = if (currentFrame.bitmap.width * previewScale > 50) previewScale else currentScale
            }else{
                freshScale = if(currentFrame.bitmap.height*previewScale>50) previewScale else currentScale
            }
        }else{
            freshScale = previewScale
        }
        overlayFrames[choosenBitmapIndex].scale = freshScale
        invalidate()

    }

    /**
     * Call at the end of a scale gesture so the next one captures a fresh base scale.
     */
    fun resetEmojiScale() {
        scaled = false
    }


}
