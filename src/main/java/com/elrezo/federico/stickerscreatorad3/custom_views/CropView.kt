/*
 * An interactive view that lets the user pick a region of a bitmap in one of three ways: a
 * freehand lasso (mode 0), a draggable and resizable circle (mode 1) or a rectangle (mode 2). It
 * then cuts that region out and passes it to EraseActivity through a temp file. onSizeChanged must
 * run before any drawing or cropping, because it builds loadedImage, stretches mBitmap to the view
 * and sets the ratios that map view coordinates onto loadedImage. Touches record view points and
 * their loadedImage twins in two companion lists, and onDraw strokes the shape and shades
 * everything outside it. cropSelectionNew masks the shape, caps the result at 512 and either
 * launches EraseActivity or returns a code; procedeAreaTooSmall and procedeFullArea are the
 * follow-up paths.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat

import com.elrezo.federico.stickerscreatorad3.EraseActivity
import com.elrezo.federico.stickerscreatorad3.R
import com.elrezo.federico.stickerscreatorad3.utility.BitmapCropper
import com.elrezo.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils

import java.io.ByteArrayOutputStream

/**
 * The intent passed in is only read by prepareEraseIntent, which copies its sticker pack extras
 * onto the intent for EraseActivity.
 */
class CropView(c: Context, mBitmap: Bitmap, private val intent: Intent) : View(c), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Crop rectangle in view coordinates, first set in onSizeChanged and reset on a double tap in
     * mode 2.
     */
    private lateinit var rectCrop: RectF
    /**
     * The lasso in loadedImage coordinates, rebuilt on every onDraw in mode 0, so cropSelectionNew
     * can only use it after at least one draw.
     */
    private var selectedPath: Path? = null
    /**
     * Replaced in onSizeChanged by a mutable ARGB_8888 copy stretched to exactly the view size,
     * which onDraw paints at the origin.
     */
    private var mBitmap: Bitmap? = mBitmap
    private var mContext: Context = c
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mlastpoint: Point? = null
    private var mfirstpoint: Point? = null
    /**
     * bfirstpoint turns true once the first lasso point is stored; flgPathDraw stays true while
     * the lasso still accepts points and turns false once it is closed.
     */
    private var bfirstpoint = false
    private var flgPathDraw = true
    /**
     * loadedImage size divided by view size. Example: in an 800x600 view with a 3000x2000 source,
     * loadedImage is 1250x833, so ratioWidth is 1.5625 and ratioHeight is about 1.388.
     */
    private var ratioWidth = 1f
    private var ratioHeight = 1f
    private var circleX = 0f
    /**
     * Set when a press lands inside the circle or rectangle, so ACTION_MOVE drags the shape
     * instead of resizing it.
     */
    private var moving = false
    private var circleY = 0f
    private var circleRadius = 0f
    /**
     * Side cap applied to loadedImage, but only when the larger view side is below this value.
     */
    private val MaxBitmapDims = 1250
    private lateinit var loadedImage: Bitmap
    /**
     * Last touch position, used to turn each move event into a drag delta.
     */
    private var previewX = 0f
    private var previewY = 0f
    /**
     * Set only when cropSelectionNew returns -2, so procedeAreaTooSmall must only follow that
     * result.
     */
    private lateinit var procedAnywayBitmap: Bitmap
    private val gDetector = GestureDetectorCompat(c, this)
    /**
     * When true, onDraw shades the area outside the shape; in lasso mode it also marks a finished
     * selection that the next press discards.
     */
    private var drawOpaqueArea = false
    /**
     * Switching modes turns shading on and redraws, but leaves any stored lasso points in place.
     */
    var currentMode = 0
        set(value) {
            field = value
            drawOpaqueArea = true
            invalidate()
        }

    /**
     * Builds the working bitmaps from the view size. With the larger view side below 1250,
     * loadedImage keeps the source resolution capped at 1250 on its longer side; otherwise it
     * matches the view exactly.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Math.max(w, h) < MaxBitmapDims) {
            if (mBitmap!!.width <= MaxBitmapDims && mBitmap!!.height <= MaxBitmapDims) {
                loadedImage = Bitmap.createBitmap(mBitmap!!)
            } else if (mBitmap!!.width > mBitmap!!.height) {
                // Integer division runs before toFloat: 2000*1250/3000 gives 833.
                val h1 = (mBitmap!!.height * MaxBitmapDims / mBitmap!!.width).toFloat()
                loadedImage = Bitmap.createScaledBitmap(mBitmap!!, MaxBitmapDims, h1.toInt(), true)
            } else if (mBitmap!!.height > mBitmap!!.width) {
                val w1 = (mBitmap!!.width * MaxBitmapDims / mBitmap!!.height).toFloat()
                loadedImage = Bitmap.createScaledBitmap(mBitmap!!, w1.toInt(), MaxBitmapDims, true)
            } else {
                loadedImage = Bitmap.createScaledBitmap(mBitmap!!, MaxBitmapDims, MaxBitmapDims, true)
            }
        } else {
            // With a large view, loadedImage is stretched to the view, so both ratios come out as
            // 1.
            loadedImage = Bitmap.createScaledBitmap(mBitmap!!, w, h, true)
        }
        // The display copy ignores the source aspect ratio and fills the view exactly.
        mBitmap = Bitmap.createScaledBitmap(mBitmap!!, w, h, true)
        mBitmap?.setHasAlpha(true)
        mBitmap = Bitmap.createBitmap(mBitmap!!).copy(Bitmap.Config.ARGB_8888, true)
        ratioWidth = loadedImage.width.toFloat() / mBitmap!!.width
        ratioHeight = loadedImage.height.toFloat() / mBitmap!!.height
        // Default rectangle is inset by one eighth on each side: an 800x600 view gives 100,75 to
        // 700,525.
        rectCrop = RectF((mBitmap!!.width / 8).toFloat(), (mBitmap!!.height / 8).toFloat(),
                (mBitmap!!.width
                        * 7 / 8).toFloat(), (mBitmap!!.height * 7 / 8).toFloat())
        circleX = (mBitmap!!.width / 2).toFloat()
        circleY = (mBitmap!!.height / 2).toFloat()
        // Default circle is centred, with a radius of a quarter of the shorter side (150 for
        // 800x600).
        circleRadius = (Math.min(mBitmap!!.width, mBitmap!!.height) / 4).toFloat()
    }

    /**
     * Draws the stretched bitmap, strokes the current shape with the dashed paint from init, then
     * shades the outside if drawOpaqueArea is set.
     */
    public override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(mBitmap!!, 0f, 0f, null)
        val path: Path?
        path = Path()
        if (currentMode == 0) {
            var i = 0
            var firstpoint = true
            // The display path is in view coordinates, while selectedPath mirrors it point for
            // point in loadedImage coordinates using the same indices.
            selectedPath = Path()
            while (i < points.size) {
                val p = points[i]
                if (firstpoint) {
                    path.moveTo(p.x.toFloat(), p.y.toFloat())
                    selectedPath!!.moveTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat())//aggiungo punto con coordinate nella bitmap reale
                    firstpoint = false
                } else if (i < points.size - 1) {
                    val next = points[i + 1]
                    path.quadTo(p.x.toFloat(), p.y.toFloat(), next.x.toFloat(), next.y.toFloat())
                    selectedPath!!.quadTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat(), fullImagePoints[i + 1].x.toFloat(), fullImagePoints[i + 1].y.toFloat())
                } else {
                    mlastpoint = points[i]
                    path.lineTo(p.x.toFloat(), p.y.toFloat())
                    selectedPath!!.lineTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat())
                }
                // Steps by two. With five points: moveTo p0, quadTo(p2, p3), then lineTo p4
                // because index 4 is the last, so p1 is never used.
                i += 2
            }
        } else if (currentMode == 1) {
            path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW)
        } else {
            path.addRect(rectCrop, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
        if (drawOpaqueArea) {
            drawOpaque(canvas, path)
        }
    }

    /**
     * Returns true for modes 0 to 2 so the view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (currentMode) {
            0 -> {
                Log.d("tocco", "entrato" + flgPathDraw + drawOpaqueArea + bfirstpoint)
                // Every down, move and up event in lasso mode adds one point, so the point count
                // grows with the event count.
                val point = Point()
                point.x = event.x.toInt()
                point.y = event.y.toInt()
                // A press after a finished lasso clears it and starts a new one from this point.
                if (drawOpaqueArea && event.action == MotionEvent.ACTION_DOWN) {
                    reset()
                }
                if (flgPathDraw) {
                    if (bfirstpoint) {
                        // The loop closes by itself when the finger comes back within a few pixels
                        // of the start after at least 10 points; the start point is appended again
                        // so the shape ends where it began.
                        if (comparepoint(mfirstpoint!!, point)) {
                            points.add(mfirstpoint!!)
                            fullImagePoints.add(Point(((mfirstpoint!!.x * ratioWidth).toInt()), ((mfirstpoint!!.y * ratioHeight).toInt())))//aggiungo punto con coordinate nella bitmap reale
                            flgPathDraw = false
                            drawOpaqueArea = true
                        } else {
                            points.add(point)
                            fullImagePoints.add(Point(((point.x * ratioWidth).toInt()), ((point.y * ratioHeight).toInt())))
                        }
                    } else {
                        points.add(point)
                        fullImagePoints.add(Point(((point.x * ratioWidth).toInt()), ((point.y * ratioHeight).toInt())))
                    }
                    // The very first point of a lasso becomes the anchor for the closing checks.
                    if (!bfirstpoint) {
                        mfirstpoint = point
                        bfirstpoint = true
                    }
                }
                invalidate()
                // On lift, a lasso of more than 12 points that did not reach its start is closed
                // by appending the start point; a lasso of 12 or fewer is thrown away.
                if (event.action == MotionEvent.ACTION_UP) {
                    mlastpoint = point
                    if (flgPathDraw) {
                        if (points.size > 12) {
                            if (!comparepoint(mfirstpoint!!, mlastpoint!!)) {//se l'ultimo e il primo non sono abbastanza vicini
                                flgPathDraw = false
                                points.add(mfirstpoint!!)
                                fullImagePoints.add(Point((mfirstpoint!!.x * ratioWidth).toInt(), (mfirstpoint!!.y * ratioHeight).toInt()))
                                drawOpaqueArea = true
                            }
                        } else {
                            reset()
                        }
                    }
                }
                // Reached when the path stopped drawing without drawOpaqueArea being set, and the
                // selection is then cleared.
                if (!drawOpaqueArea && !flgPathDraw) {//deve sempre esserci uno delle due per disegnare e resettare
                    reset()
                }
                return true
            }
            1 -> {
                // Only modes 1 and 2 feed the gesture detector, so the double-tap reset never
                // happens in lasso mode.
                gDetector.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The hit test uses the circle's bounding square, so a press near a corner of
                    // that square also counts as grabbing the circle.
                    if (event.x < circleX + circleRadius && event.x > circleX - circleRadius && event.y < circleY + circleRadius && event.y > circleY - circleRadius) {
                        moving = true
                        previewX = event.x
                        previewY = event.y
                    }
                }
                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (moving) {
                        circleX += event.x - previewX
                        circleY += event.y - previewY
                        previewX = event.x
                        previewY = event.y
                    } else {
                        // The radius becomes the larger axis distance from the centre to the
                        // finger, at least 100. Example: centre (400,300) and touch (550,320) give
                        // 150.
                        circleRadius = Math.max(if (event.x < circleX) circleX - event.x else event.x - circleX, if (event.y < circleY) circleY - event.y else event.y - circleY)
                        if (circleRadius < 100) circleRadius = 100f
                    }
                    drawOpaqueArea = true
                    invalidate()
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    moving = false
                }
            }
            2 -> {
                gDetector.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A press counts as inside only if it is more than 5 px from every edge; any
                    // other press resizes the rectangle.
                    if (event.x < rectCrop.right - 5 && event.x > rectCrop.left + 5 && event.y < rectCrop.bottom - 5 && event.y > rectCrop.top + 5) {
                        moving = true
                        previewX = event.x
                        previewY = event.y
                    }
                }
                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (moving) {
                        // All four edges shift by the same delta, so dragging keeps the size and
                        // may move the rectangle off screen.
                        rectCrop.left = rectCrop.left - previewX + event.x
                        rectCrop.top = rectCrop.top - previewY + event.y
                        rectCrop.right = rectCrop.right - previewX + event.x
                        rectCrop.bottom = rectCrop.bottom - previewY + event.y
                        previewX = event.x
                        previewY = event.y
                    } else {
                        // An edge follows the finger only while it stays over 100 px from the
                        // opposite edge. Example: with left=100 and right=700, a touch at x=650
                        // leaves left alone and sets right to 650.
                        if (event.x < rectCrop.right - 100) rectCrop.left = event.x
                        if (event.x > rectCrop.left + 100) rectCrop.right = event.x
                        if (event.y > rectCrop.top + 100) rectCrop.bottom = event.y
                        if (event.y < rectCrop.bottom - 100) rectCrop.top = event.y
                    }
                    drawOpaqueArea = true
                    invalidate()
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    moving = false
                }
            }
            else -> {
                // Unknown modes return false and leave the event unconsumed.
                return false
            }
        }
        return true
    }

    /**
     * Clears both point lists and the closing state, so the next touch starts a new lasso and the
     * shading disappears.
     */
    fun reset() {
        points.clear()
        fullImagePoints.clear()
        flgPathDraw = true
        mfirstpoint = null
        bfirstpoint = false
        mlastpoint = null
        drawOpaqueArea = false
        invalidate()
    }

    /**
     * True when the points differ by at most 2 px on each axis and at least 10 points are already
     * stored, which keeps the first few moves from closing the lasso at once.
     */
    private fun comparepoint(first: Point, current: Point): Boolean {
        return current.x - 3 < first.x && first.x < current.x + 3 && current.y - 3 < first.y && first.y < current.y + 3 && points.size >= 10
    }

    /**
     *
     * @return 0 success, -1 path not valid, -2 area too small, -5 empty area
     */
    fun cropSelectionNew(): Int {
        // Checked first so selectedPath is never read for a lasso too short to be valid.
        if (currentMode == 0 && points.size < 12) return -1;
        val clsCropItEraseIt = Intent(mContext, EraseActivity::class.java)
        var x = 0
        var y = 0
        var width = 0
        var height = 0
        var bounds = RectF()
        if (currentMode == 0) {
            // selectedPath is already in loadedImage coordinates, so its bounds need no scaling.
            selectedPath!!.computeBounds(bounds, false)
        } else if (currentMode == 2) {
            x = (rectCrop.left * ratioWidth).toInt()
            y = (rectCrop.top * ratioHeight).toInt()
            width = (rectCrop.width() * ratioWidth).toInt()
            height = (rectCrop.height() * ratioHeight).toInt()
        } else if (currentMode == 1) {
            var circlePath = Path()
            // The radius is scaled by the larger ratio, so when the ratios differ the circle's
            // bounds grow on the axis with the smaller ratio.
            circlePath.addCircle((circleX * ratioWidth).toInt().toFloat(), (circleY * ratioHeight).toInt().toFloat(), (circleRadius * Math.max(ratioWidth, ratioHeight)).toInt().toFloat(), Path.Direction.CW)
            circlePath.computeBounds(bounds, false);
        }
        if (currentMode == 0 || currentMode == 1) {
            x = bounds.left.toInt()
            y = bounds.top.toInt()
            width = bounds.width().toInt()
            height = bounds.height().toInt()
            if (currentMode == 1) {
                Log.d("computeCircle", "WxH " + width + " x " + height)
            }
        }
        // limito l'area ai bordi della bitmap
        if (x < 0) {
            x = 0
        }
        if (y < 0) {
            y = 0
        }
        // Example: x=1200 with width=100 on a 1250-wide image shrinks width to 50.
        if (x + width > loadedImage.width) {
            width = loadedImage.width - x
        }
        if (y + height > loadedImage.height) {
            height = loadedImage.height - y
        }
        // A region that is empty after clamping, or lies wholly off the image, returns -5.
        if (height > 0 && width > 0) {
            val cropped = Bitmap.createBitmap(loadedImage, x, y, width, height)
            val cutBitmap = Bitmap.createScaledBitmap(cropped, cropped.width, cropped.height, true)
            val destBitmap = Bitmap.createScaledBitmap(cutBitmap, cutBitmap.width, cutBitmap.height, true)
            // A blank bitmap the size of the cut that receives the masked result.
            val b = Bitmap.createBitmap(destBitmap.getWidth(), destBitmap.getHeight(), cutBitmap.config)
            val c = Canvas(b)
            val paint = Paint()
            paint.setAntiAlias(true)
            paint.setFilterBitmap(true)
            paint.setDither(true)
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeCap = Paint.Cap.ROUND
            val path = Path()
            // The mask is drawn as straight segments through every stored point, not the curves
            // shown on screen, offset by the cut origin.
            if (currentMode == 0) {
                if (fullImagePoints.size == 0) return -1
                for (i in 0 until fullImagePoints.size) {
                    if (i == 0) path.moveTo(fullImagePoints[i].x - x.toFloat(), fullImagePoints[i].y - y.toFloat())
                    else path.lineTo(fullImagePoints[i].x - x.toFloat(), fullImagePoints[i].y - y.toFloat())//aggiungo il path con le coordinate relative al ritaglio della bitmap reale
                }
                c.drawPath(path, paint);
                // SRC_IN keeps the cut pixels only where the mask was painted, so everything
                // outside the shape stays transparent.
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                c.drawBitmap(cutBitmap, 0f, 0f, paint)
            }
            if (currentMode == 1) {
                path.addCircle((circleX * ratioWidth).toInt().toFloat() - x, (circleY * ratioHeight).toInt().toFloat() - y, (circleRadius * Math.max(ratioWidth, ratioHeight)).toInt().toFloat(), Path.Direction.CW)
                c.drawPath(path, paint)
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                c.drawBitmap(cutBitmap, 0f, 0f, paint)
            }
            if (currentMode == 2) {
                path.addRect(rectCrop.left * ratioWidth - x, rectCrop.top * ratioHeight - y, rectCrop.right * ratioWidth - x, rectCrop.bottom * ratioHeight - y, Path.Direction.CW)
                c.drawPath(path, paint)
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                c.drawBitmap(cutBitmap, 0f, 0f, paint)
            }
            val bs = ByteArrayOutputStream()
            var bitmapToConvert: Bitmap = b;
            val bitmapCropper = BitmapCropper.getBitmapCropper()!!;
            // From here the size checks apply to whatever cropBitmapToBoundingBox returns, not to
            // the masked bitmap itself.
            bitmapToConvert = bitmapCropper.cropBitmapToBoundingBox(bitmapToConvert, 0);
            // If both sides are under 512, the bitmap is saved for procedeAreaTooSmall and -2 is
            // returned; otherwise the longer side is scaled down to 512. Example: 1000x600 becomes
            // 512x307, and 512x300 passes unchanged.
            if (!(bitmapToConvert.height < 512 && bitmapToConvert.width < 512)) {
                if (bitmapToConvert.width > 512 || bitmapToConvert.height > 512) {
                    if (bitmapToConvert.width > bitmapToConvert.height) {
                        bitmapToConvert = Bitmap.createScaledBitmap(bitmapToConvert, 512, (bitmapToConvert.height * 512.0F / bitmapToConvert.width).toInt(), true);
                    } else if (bitmapToConvert.height > bitmapToConvert.width) {
                        bitmapToConvert = Bitmap.createScaledBitmap(bitmapToConvert, (bitmapToConvert.width * 512.0F / bitmapToConvert.height).toInt(), 512, true);
                    } else {
                        bitmapToConvert = Bitmap.createScaledBitmap(bitmapToConvert, 512, 512, true);
                    }
                }
                prepareEraseIntent(bitmapToConvert, ScreenDimentionsReader(mContext), clsCropItEraseIt, bs)
                startEraseActivity(clsCropItEraseIt)
            } else {
                procedAnywayBitmap = bitmapToConvert
                return -2
            }
        } else {
            return -5
        }
        return 0
    }

    private fun startEraseActivity(eraseActivityIntent: Intent) {
        mContext.startActivity(eraseActivityIntent)
    }

    /**
     * Builds an overlay the size of the view: a semi-transparent black layer, with CLEAR punching
     * the shape's interior back to transparent and a light grey outline stroked around it, then
     * draws it over the canvas.
     */
    private fun drawOpaque(c: Canvas, cropPath: Path) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mutableBitmap2 = Bitmap.createBitmap(mBitmap!!.width, mBitmap!!.height, Bitmap.Config.ARGB_8888)
        val c2 = Canvas(mutableBitmap2)
        paint.color = 0x77000000
        paint.style = Paint.Style.FILL
        c2.drawPaint(paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        c2.drawPath(cropPath, paint)
        paint.xfermode = null
        paint.color = Color.LTGRAY
        paint.style = Paint.Style.STROKE
        c2.drawPath(cropPath, paint)
        // By this point the paint has no transfer mode, so the overlay is blended normally.
        c.drawBitmap(mutableBitmap2, 0f, 0f, paint)
    }

    /**
     * Used after a -2 result: the stored small bitmap goes through BitmapStretcherToDims.stretch
     * with 512 before being handed to EraseActivity.
     */
    fun procedeAreaTooSmall() {
        val bitmapStretched = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(procedAnywayBitmap, 512);
        val screenDimentionsReader = ScreenDimentionsReader(mContext)
        val clsCropItEraseIt = Intent(mContext, EraseActivity::class.java)
        val bs = ByteArrayOutputStream()
        prepareEraseIntent(bitmapStretched, screenDimentionsReader, clsCropItEraseIt, bs)
        mContext.startActivity(clsCropItEraseIt)
    }

    /**
     * Writes the bitmap to a temp file through StorageUtils, passes its path as a string along
     * with the bitmap and screen sizes, and forwards the sticker pack extras when the incoming
     * intent has them.
     */
    private fun prepareEraseIntent(bmp: Bitmap, screenDimentionsReader: ScreenDimentionsReader, clsCropItEraseIt: Intent, bs: ByteArrayOutputStream) {
        val tempFile = StorageUtils.saveBitmapToTmpDir(bmp, "crop", mContext)
        clsCropItEraseIt.putExtra("choosenBitmap", tempFile.toString())
        clsCropItEraseIt.putExtra("widthscreen", bmp.width)
        clsCropItEraseIt.putExtra("heightscreen", bmp.height)
        clsCropItEraseIt.putExtra("Wscreen", screenDimentionsReader.width)
        if (intent.hasExtra("stickers_in_pack")) {
            clsCropItEraseIt.putExtra("stickers_in_pack", intent.getIntExtra("stickers_in_pack", -1))
            clsCropItEraseIt.putExtra("pack_name", intent.getStringExtra("pack_name"))
        }
    }

    /**
     * Skips selection entirely and sends all of loadedImage through the same cropper and 512 cap,
     * with no too-small check.
     */
    fun procedeFullArea() {
        reset()
        val clsCropItEraseIt = Intent(mContext, EraseActivity::class.java)
        val bs = ByteArrayOutputStream()
        var bitmapToCrop = BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(loadedImage, 0)
        if (bitmapToCrop.width > 512 || bitmapToCrop.height > 512) {
            if (bitmapToCrop.width > bitmapToCrop.height) {
                bitmapToCrop = Bitmap.createScaledBitmap(bitmapToCrop, 512, (bitmapToCrop.height * 512.0F / bitmapToCrop.width).toInt(), true)
            } else if (bitmapToCrop.height > bitmapToCrop.width) {
                bitmapToCrop = Bitmap.createScaledBitmap(bitmapToCrop, (bitmapToCrop.width * 512.0F / bitmapToCrop.height).toInt(), 512, true)
            } else {
                bitmapToCrop = Bitmap.createScaledBitmap(bitmapToCrop, 512, 512, true)
            }
        }
        prepareEraseIntent(bitmapToCrop, ScreenDimentionsReader(mContext), clsCropItEraseIt, bs)
        startEraseActivity(clsCropItEraseIt)
    }

    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * A double tap puts the circle or rectangle back to its onSizeChanged defaults; the ratios it
     * recomputes match the ones onSizeChanged set.
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        if (currentMode == 1) {
            circleX = (mBitmap!!.width / 2).toFloat()
            circleY = (mBitmap!!.height / 2).toFloat()
            circleRadius = (Math.min(mBitmap!!.width, mBitmap!!.height) / 4).toFloat()
        } else if (currentMode == 2) {
            ratioWidth = (loadedImage.width.toFloat() / mBitmap!!.width)
            ratioHeight = (loadedImage.height.toFloat() / mBitmap!!.height)
            rectCrop = RectF((mBitmap!!.width / 8).toFloat(), (mBitmap!!.height / 8).toFloat(),
                    (mBitmap!!.width
                            * 7 / 8).toFloat(), (mBitmap!!.height * 7 / 8).toFloat())
        }
        drawOpaqueArea = true
        invalidate()
        return true
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {

    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {

    }

    /**
     * Shared by every CropView, and each new instance's init replaces both lists with empty ones.
     * Entry i in fullImagePoints is entry i in points multiplied by the ratios.
     */
    companion object {
        lateinit var points: MutableList<Point>
        lateinit var fullImagePoints: MutableList<Point>
    }

    /**
     * Sets up the dashed stroke paint used for the on-screen outline (10 px on, 20 px off) and
     * starts with empty point lists.
     */
    init {
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 20f), 0f)
        paint.strokeWidth = 10f // default: Hairline-width (really thin)
        paint.color = resources.getColor(R.color.colorAccent, null)
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND // default: MITER
        paint.strokeCap = Paint.Cap.ROUND // default: BUTT
        points = mutableListOf()
        fullImagePoints = mutableListOf()
        bfirstpoint = false
        gDetector.setOnDoubleTapListener(this)
    }
}
