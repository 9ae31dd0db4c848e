/*
 * Shows an image with an overlay bitmap on top and paints finger strokes into that overlay. In
 * erase mode strokes are painted in the background colour, which hides the image underneath; in
 * undo mode they clear overlay pixels, which shows the image again. onSizeChanged creates the
 * overlay and its canvas, so it must run before any touch, colour change or read of bitmap. The
 * bitmap getter cuts the overlay's painted pixels out of the image to build the result. While a
 * finger is down, a circle marks the brush position, and the fab animator hides the fabs during
 * long drags and shows them on release.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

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

import com.elrezo.federico.stickerscreatorad3.R
import com.elrezo.federico.stickerscreatorad3.component_animations.FabHideAnimation

/**
 * The bitmap passed in is kept only until onSizeChanged, which replaces it with a scaled mutable
 * copy.
 */
class ErasingView(c: Context?, imagebitmap: Bitmap) : View(c) {
   
    private val mPath: Path
    private val mBitmapPaint: Paint
    private val mPaint: Paint
    private val circlePaint: Paint
    private val circlePath: Path
    private var mBitmap: Bitmap
    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()
    private var eraseModeActive = false
    private var undoModeActive = false
    private var hidingFabs = true
    private var myHideFabAnimator: FabHideAnimation? = null
    private var backgroundPaintColor = Color.GRAY
    private lateinit var mCanvas: Canvas
    /**
     * Overlay holding the strokes, the same size as the scaled image so both share pixel
     * coordinates; this field and mCanvas throw if they are used before the first layout.
     */
    private lateinit var undoOffscreenBitmap: Bitmap
    var viewHeight = 0
    /**
     * Added to every touch y before it is used as a path coordinate.
     */
    private var offsetY = 0

    init {
        // circle status drawn by the eraser brush
        circlePaint = Paint()
        circlePath = Path()
        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.colorErasefab)
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeJoin = Paint.Join.BEVEL
        circlePaint.strokeWidth = 7f
        mPath = Path()
        mBitmapPaint = Paint(Paint.DITHER_FLAG)
        // paint used to draw the path on the offscreen bitmap
        mPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.alpha(Color.TRANSPARENT)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = 16f
        }
        alpha = 0.98f
        mBitmap = imagebitmap
    }

    fun setPaintWidth(width: Float) {
        mPaint.strokeWidth = width
        // The circle radius is half the stroke width, so the circle matches the stroke's
        // thickness: a width of 40 gives a radius of 20 and a diameter of 40.
        circlePaint.strokeWidth = width/2
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Scaling the image to the view size lets it and the overlay be drawn at 0,0 with matching
        // pixels.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        mBitmap.setHasAlpha(true)
        mBitmap = Bitmap.createBitmap(mBitmap).copy(Bitmap.Config.ARGB_8888, true) // making it mutable
        undoOffscreenBitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(undoOffscreenBitmap)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint)
        // The overlay is drawn after the image, so its painted strokes cover the image.
        canvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, mBitmapPaint)
        canvas.drawPath(circlePath, circlePaint)
        super.onDraw(canvas)
    }

    private fun touch_start(x: Float, y: Float) {
        mPath.reset()
        mPath.moveTo(x, y)
        // The tiny offset gives the path a length that is not zero, so a single tap still paints a
        // round-capped dot; (x + x) / 2 is just x.
        mPath.quadTo(x + 0.2f, y + 0.2f, (x + x) / 2, (y + y) / 2)
        mPath.lineTo(x, y)
        mPath.addPath(Path(mPath))

        mX = x
        mY = y
        circlePath.addCircle(mX, mY, circlePaint.strokeWidth, Path.Direction.CW)
    }

    private fun touch_move(x: Float, y: Float) {
        val dx = Math.abs(x - mX)
        val dy = Math.abs(y - mY)

        if (dx >= 0 || dy >= 0) {
            // Each curve uses the previous point as its control and ends at the midpoint, which
            // smooths the stroke. For example, previous (10,10) and new (20,30) give a curve that
            // ends at (15,20).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
            circlePath.reset()
            circlePath.addCircle(mX, mY, circlePaint.strokeWidth, Path.Direction.CW)
        }
    }

    private fun touch_up() {
        mPath.lineTo(mX, mY)
        mPath.addPath(Path(mPath))
        circlePath.reset()
    }

    fun setFabMenuAnimater(fabMenuAnimater: FabHideAnimation?) {
        myHideFabAnimator = fabMenuAnimater
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y + offsetY

        // Outside both modes, touches go to the default View handling.
        if (!eraseModeActive && !undoModeActive) {
            return super.onTouchEvent(event)
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touch_start(x, y)
                    // mPath holds the whole stroke since ACTION_DOWN, so every saveBitmap call
                    // repaints the full stroke into the overlay.
                    saveBitmap()
                    invalidate()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Fabs hide once per gesture after 350 ms of dragging, and hidingFabs is set
                    // back on release. The animator must be set before any touch in either mode,
                    // or !! throws.
                    if ((event.eventTime - event.downTime) > 350 && hidingFabs) {
                        myHideFabAnimator!!.hideFabs()
                        hidingFabs = false
                    }
                    touch_move(x, y)
                    invalidate()
                    saveBitmap()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    myHideFabAnimator!!.showFabs()
                    hidingFabs = true
                    touch_up()
                    invalidate()
                    saveBitmap()
                }
            }
            return true
        }
    }

    val bitmap: Bitmap
        get() {
            // painting the bitmap with backgroundcolor
            val canvasPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // With SRC_IN and SRC, every overlay pixel takes the background colour but keeps
                // its own alpha, so the strokes are recoloured in place. This changes the overlay
                // itself.
                colorFilter = PorterDuffColorFilter(backgroundPaintColor, PorterDuff.Mode.SRC_IN)
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                isFilterBitmap = true
            }
            mCanvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, canvasPaint)
            val mutableBitmap = Bitmap.createBitmap(
                undoOffscreenBitmap.width,
                undoOffscreenBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val offscreenCanvas = Canvas(mutableBitmap)

            // painting the offscreenbitmap over the original image
            // to cut the painted parts out of it
            val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // DST_OUT multiplies the image alpha by one minus the overlay alpha: an opaque
                // stroke pixel gives alpha 0, and an empty overlay pixel leaves the image pixel as
                // it was.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                isFilterBitmap = true
            }
            offscreenCanvas.drawBitmap(mBitmap, 0f, 0f, null)
            offscreenCanvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, p)
            return mutableBitmap
        }

    /**
     * The undo flag is not cleared here. If both flags are set, saveBitmap takes the erase branch.
     */
    fun setMode(mode: Boolean) {
        eraseModeActive = mode
        if (mode) {
            circlePaint.color = ContextCompat.getColor(context, R.color.colorErasefab)
        }
    }

    fun setModeUndo(undoMode: Boolean) {
        undoModeActive = undoMode
        if (undoMode) {
            circlePaint.color = ContextCompat.getColor(context, R.color.colorUndofab)
        }
    }

    fun setBackgroundPaintColor(color: Int) {
        /*
        * when changing background of the picture, the ERASED part will change color too
        * */
        backgroundPaintColor = color
        val customPaint = Paint().apply {
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        }
        // Recolours the strokes already painted so they match the new background.
        mCanvas.drawBitmap(undoOffscreenBitmap, 0f, 0f, customPaint)
        invalidate()
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    fun saveBitmap() {
        if (eraseModeActive) {
            // SRC writes the background colour straight into the overlay under the stroke.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            mPaint.color = backgroundPaintColor
        } else if (undoModeActive) {
            // CLEAR zeroes the overlay under the stroke, which shows the original image there
            // again.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            mPaint.color = Color.alpha(Color.TRANSPARENT)
        }

        mCanvas.drawPath(Path(mPath), mPaint)
    }

    companion object {
        private const val TOUCH_TOLERANCE = 0f
    }
}
