/*
 * A custom view for marking parts of an image to cut out. It shows the image with a separate
 * transparent overlay on top, and finger strokes either paint the overlay in the background colour
 * (erase mode) or clear it again (undo mode). Each touch event extends a single path, and
 * saveBitmap redraws that whole path onto the overlay through mCanvas. getBitmap then cuts the
 * image wherever the overlay is painted. The layout pass (onSizeChanged) must run before any touch
 * handling, setBackgroundPaintColor or getBitmap, because it creates the overlay and mCanvas.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.example.federico.stickerscreatorad3.R

import kotlin.math.abs

@SuppressLint("ViewConstructor")
class ErasingView(c: Context, imagebitmap: Bitmap) : View(c) {

    /**
     * Stroke of the current gesture only: it is reset on each ACTION_DOWN and grows with each
     * move.
     */
    private val mPath: Path = Path()
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG)
    /**
     * Draws into undoOffscreenBitmap; it stays null until onSizeChanged runs, so the methods that
     * dereference it with !! need a completed layout.
     */
    private var mCanvas: Canvas? = null
    private val circlePaint = Paint() // used to draw the cursor
    /**
     * Cursor circle shown under the finger while a gesture is in progress; touchUp empties it, so
     * nothing is drawn between gestures.
     */
    private val circlePath = Path()
    private var backgroundPaintColor: Int = 0xFF888888.toInt()  // medium gray
    private lateinit var undoOffscreenBitmap: Bitmap
    private var mBitmap: Bitmap
    private var eraseModeActive: Boolean = false
    private var undoModeActive: Boolean = false
    /**
     * Added to each touch y so the view's touch coordinates line up with the bitmap.
     */
    private var offsetY: Int = 0
    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()
    private val mPaint: Paint
    /**
     * True while the menu may still be hidden during the current gesture; it makes the hide call
     * happen at most once per gesture.
     */
    private var hidingFabs: Boolean = true

    private var myHideFabAnimator: CustomBottomMenu? = null


    companion object {
        private const val TOUCH_TOLERANCE = 0f
    }

    init {
        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.colorErasefab, null)
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeJoin = Paint.Join.BEVEL
        circlePaint.strokeWidth = 7f

        mPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            color =
                Color.alpha(0)          // can be any color to start, alpha needs to be 0 so can be clear
            style = Paint.Style.STROKE
            strokeJoin =
                Paint.Join.ROUND     // rounded joins between path segments
            strokeCap = Paint.Cap.ROUND
            // Overwritten by saveBitmap before every draw, which sets SRC for erase mode and CLEAR
            // for undo mode.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = 16f                   // can be any width is over ridden be editor's width
        }
        alpha = 0.98F
        mBitmap =imagebitmap
    }


    // pass the paint diameter, set it into the paint and radius for light diameter as well
    fun setPaintWidth(width: Float) {
        mPaint.strokeWidth = width
        // The cursor circle uses this value as its radius, so its diameter matches the stroke: a
        // width of 40 gives a radius of 20.
        circlePaint.strokeWidth = width / 2
    }

    @SuppressLint("ResourceType")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)


        // Scales the image to the exact view size so that view, image and overlay share one
        // coordinate space. The following copy produces a mutable ARGB_8888 bitmap.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)

        mBitmap.setHasAlpha(true)
        mBitmap = Bitmap.createBitmap(mBitmap)
        mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // offscreen Bitmap
        undoOffscreenBitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        // canvas drawing into the offscreen bitmap (for undo)
        mCanvas = Canvas(undoOffscreenBitmap)

        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        // if undo used, this should be transparent and it's initial state,
        canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint)
        // The overlay is drawn over the image, so erased areas show in the background colour and
        // cleared areas let the image show through.
        canvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, mBitmapPaint)
        // draw the erase cursor circle
        canvas.drawPath(circlePath, circlePaint)
        super.onDraw(canvas)
    }

    private fun touchStart(x: Float, y: Float) {
        mPath.reset()
        mPath.moveTo(x, y)
        // The control point is offset by 0.2 px and the end point (x+x)/2 equals x, which gives a
        // tap a tiny non-empty segment so that it still paints a round dot.
        mPath.quadTo(x + 0.2f, y + 0.2f, (x + x) / 2, (y + y) / 2)
        mPath.lineTo(x, y)
        mPath.addPath(Path(mPath))        // add a new starting path
        mX = x
        mY = y
        circlePath.addCircle(x, y, circlePaint.strokeWidth, Path.Direction.CW)
    }

    private fun touchMove(x: Float, y: Float) {
        val dx = abs(x - mX)
        val dy = abs(y - mY)
        // With a tolerance of 0, every move passes this test, so each touch sample adds a segment.
        if ((dx >= TOUCH_TOLERANCE) or (dy >= TOUCH_TOLERANCE)) {
            // Ends each segment at the midpoint between the previous point and the new one, using
            // the previous point as the control, which smooths the stroke.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
            circlePath.reset()
            circlePath.addCircle(mX, mY, circlePaint.strokeWidth, Path.Direction.CW)
        }
    }


    private fun touchUp() {
        mPath.lineTo(mX, mY)
        mPath.addPath(Path(mPath))        // add a new starting path
        circlePath.reset()
    }

    fun setFabMenuAnimator(fabMenuAnimater: CustomBottomMenu?) {
        myHideFabAnimator = fabMenuAnimater
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        var x = event.x
        var y = event.y + offsetY

        // Touches are consumed only while erase or undo mode is on; otherwise the view falls back
        // to the default handling.
        if(eraseModeActive || undoModeActive)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStart(x, y)
                    saveBitmap()
                    invalidate()
                }
                MotionEvent.ACTION_MOVE -> {

                    // Once a gesture has lasted more than 350 ms, the menu is hidden a single
                    // time. Both this branch and ACTION_UP need setFabMenuAnimator to have been
                    // called first.
                    if (event.eventTime - event.downTime > 350 && hidingFabs) {
                        myHideFabAnimator!!.showingLayout(false)
                        hidingFabs = false
                    }
                    touchMove(x, y)
                    invalidate()
                    saveBitmap()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    myHideFabAnimator!!.showingLayout(true)
                    hidingFabs = true
                    touchUp()
                    invalidate()
                    saveBitmap()
                }
            }
        else
            return super.onTouchEvent(event)
        return true
    }

    fun getBitmap(): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // SRC_IN with SRC recolours every painted overlay pixel to backgroundPaintColor while
        // keeping its alpha, so the overlay acts as a mask.
        paint.colorFilter = PorterDuffColorFilter(backgroundPaintColor, PorterDuff.Mode.SRC_IN)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        paint.isFilterBitmap = true
        //export eraseBackground offscreen bitmap with filtered bitmap
        mCanvas!!.drawBitmap(undoOffscreenBitmap, 0f, 0f, paint)
        // create a bitmap that we will erase offscreen bitmap from, offscreen bitmap will be desired shape
        val mutableBitmap = Bitmap.createBitmap(undoOffscreenBitmap.width, undoOffscreenBitmap.height, Bitmap.Config.ARGB_8888)
        //return bitmap which will contain result of eraser on drawing cut then bottom mutableBitmap
        val canvas = Canvas(mutableBitmap)
        val paintTransparent = Paint(Paint.ANTI_ALIAS_FLAG)
        // DST_OUT scales the image's alpha by one minus the overlay's alpha. An overlay alpha of
        // 255 removes the image pixel, while 128 leaves it about half transparent.
        paintTransparent.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paintTransparent.isFilterBitmap = true
        // draw the background on the bottom of our erased result
        canvas.drawBitmap(mBitmap, 0f, 0f, null)
        // draw the erased offscreen bitmap, with transparent filter
        canvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, paintTransparent)
        return mutableBitmap
    }

    fun setMode(mode: Boolean){
        eraseModeActive = mode
        if(eraseModeActive)
            // The cursor colour changes only when the mode is turned on. If both modes are on,
            // saveBitmap treats the stroke as an erase.
            circlePaint.color = ContextCompat.getColor(context, R.color.colorErasefab)
    }

    fun setModeUndo(undoMode: Boolean){
        undoModeActive = undoMode
        if(undoModeActive)
            circlePaint.color = ContextCompat.getColor(context, R.color.colorUndofab)

    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    fun setBackgroundPaintColor(backgroundPaintColor: Int) {
        this.backgroundPaintColor = backgroundPaintColor
        val paint = Paint()
        // Recolours the marks already on the overlay to the new colour in the same way getBitmap
        // does, so earlier strokes match later ones.
        paint.colorFilter = PorterDuffColorFilter(backgroundPaintColor, PorterDuff.Mode.SRC_IN)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        mCanvas!!.drawBitmap(undoOffscreenBitmap,0f,0f,paint)
        invalidate()
    }


    private fun saveBitmap() {
        //if erase button selected is erase
        if (eraseModeActive) {
            // SRC writes the opaque background colour straight into the overlay, which marks the
            // pixels for removal. CLEAR in undo mode zeroes them instead.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            mPaint.color = backgroundPaintColor
        } else if (undoModeActive) {
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            mPaint.color = Color.alpha(0)
        }
        // Redraws the whole path of the gesture on every event. Repainting segments that are
        // already drawn gives the same pixels under SRC or CLEAR.
        mCanvas!!.drawPath(Path(mPath), mPaint)
    }

}
