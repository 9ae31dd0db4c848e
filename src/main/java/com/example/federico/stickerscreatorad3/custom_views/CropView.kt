/*
 * Shows an image at the view's size and lets the user mark a region in one of four modes: a
 * free-hand path, a movable circle, a movable rectangle, or a custom shape fitted into that
 * rectangle. It then cuts the region out of a larger working copy and starts another activity with
 * the result. onSizeChanged builds mBitmap, which is used for drawing and touch, and loadedImage,
 * which is used for cropping; ratioWidth and ratioHeight map view coordinates onto loadedImage.
 * onTouchEvent updates the selection state and onDraw turns that state into a dashed outline and a
 * shaded overlay. cropSelectionNew, proceedAreaTooSmall or proceedFullArea then save a bitmap and
 * start nextActivity. onSizeChanged must run before any drawing, touching or cropping, because it
 * initializes loadedImage and rectCrop.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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

import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.CustomShapePath
import com.example.federico.stickerscreatorad3.utility.BitmapCropper
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.DrawingPathUtils
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils

/**
 * The CropView extends the view. Contains all the logic regarding user interaction
 */
class CropView(c: Context, var mBitmap: Bitmap, private val intent: Intent) : View(c), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {


    /**
     * True while a drag that began inside the circle or rectangle is moving the shape; while
     * false, MOVE events resize the shape instead.
     */
    private var moving: Boolean = false

    /**
     * Holds one of the INTERACTION_ constants. Any assignment, even to the current mode, turns the
     * overlay on and redraws; the free-mode point lists are not cleared here.
     */
    var currentMode: Int = 0
        set(value) {
            field = value
            drawOpaqueArea = true
            invalidate()
        }
    /**
     * Copy of the image used for cropping, assigned only in onSizeChanged; every crop coordinate
     * is in this bitmap's space.
     */
    private lateinit var loadedImage: Bitmap


    /**
     * Stored by cropSelectionNew so that proceedAreaTooSmall and proceedFullArea start the same
     * class; it stays null until cropSelectionNew has run.
     */
    private var nextActivity: Class<*>? = null


    /**
     * Dashed stroke for the on-screen outline only; cropSelectionNew uses its own local paint for
     * the mask.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * True while free-mode touches still add points; set to false once the path closes, and back
     * to true by reset.
     */
    var flgPathDraw: Boolean = true

    /**
     * loadedImage size divided by mBitmap size, so multiplying a view coordinate gives the
     * loadedImage coordinate; both stay 1 until onSizeChanged runs.
     */
    private var ratioWidth: Float = 1f
    private var ratioHeight: Float = 1f

    /**
     * Upper bound for loadedImage's sides, applied only when the view's larger side is below it.
     */
    private val maxBitmapDims = 1250

    /**
     * Last touch position during a drag, so that each MOVE shifts the shape by the distance since
     * the previous event rather than since the drag started.
     */
    private var previewX: Float = 0.toFloat()
    private var previewY: Float = 0.toFloat()
    /**
     * Crop rectangle in view coordinates, shared by the rectangle mode and the custom-shape mode;
     * it starts as the middle half of the view on each axis.
     */
    private lateinit var rectCrop: RectF

    /**
     * Circle centre and radius in view coordinates; cropSelectionNew scales them by the ratios.
     */
    private var circleX: Float = 0.toFloat()
    private var circleY: Float = 0.toFloat()
    private var circleRadius: Float = 0.toFloat()

    /**
     * When true, onDraw shades everything outside the selection; in free mode it also marks that
     * the path has closed.
     */
    private var drawOpaqueArea: Boolean = false
    /**
     * First point of the free path, used to detect when the user returns to the start and to close
     * the path.
     */
    private var mFirstPoint: Point? = null
    private var mLastPoint: Point? = null

    /**
     * Rebuilt on each free-mode onDraw from fullImagePoints, so it is in loadedImage coordinates;
     * cropSelectionNew reads its bounds.
     */
    private var selectedPath: Path? = null

    /**
     * Shape fitted into rectCrop in custom mode; setChoosenPath replaces it.
     */
    private var choosenShapePath = CustomShapePath.romb()

    var mContext: Context = c

    /**
     * Whether mFirstPoint has been set for the current free path.
     */
    private var boolFirstPoint: Boolean = false
    /**
     * Small crop kept when cropSelectionNew returns -2, so that proceedAreaTooSmall can enlarge it
     * instead of cropping again.
     */
    private var proceedAnywayBitmap: Bitmap? = null


    /**
     * Receives only circle, rectangle and custom-shape events; it exists so that a double tap
     * restores the default shape through onDoubleTapEvent.
     */
    private val gDetector: GestureDetectorCompat

    /**
     * Sets up the dashed outline style. It also replaces the companion point lists, so creating a
     * new CropView empties the lists every instance sees.
     */
    init {
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 20f), 0f)
        paint.strokeWidth = 10f
        paint.color = resources.getColor(R.color.colorAccent, null)
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        points = ArrayList()
        fullImagePoints = ArrayList()
        boolFirstPoint = false
        gDetector = GestureDetectorCompat(c, this)
        gDetector.setOnDoubleTapListener(this)
    }

    /**
     * Derives both bitmaps from the source. Example: a 1000x800 view and a 4000x3000 image give a
     * loadedImage of 1250x937 (3000*1250/4000) and an mBitmap of 1000x800, so ratioWidth = 1.25
     * and ratioHeight is about 1.171. The division is integer, so any fractional pixel is dropped
     * before toFloat.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Math.max(w, h) < maxBitmapDims) {
            if (mBitmap.width <= maxBitmapDims && mBitmap.height <= maxBitmapDims) {
                loadedImage = Bitmap.createBitmap(mBitmap)
            } else if (mBitmap.width > mBitmap.height) {
                loadedImage = Bitmap.createScaledBitmap(mBitmap, maxBitmapDims, (mBitmap.height * maxBitmapDims / mBitmap.width).toFloat().toInt(), true)
            } else if (mBitmap.height > mBitmap.width) {
                loadedImage = Bitmap.createScaledBitmap(mBitmap, (mBitmap.width * maxBitmapDims / mBitmap.height).toFloat().toInt(), maxBitmapDims, true)
            } else {
                // Reached only when both sides of a square source exceed the cap.
                loadedImage = Bitmap.createScaledBitmap(mBitmap, maxBitmapDims, maxBitmapDims, true)
            }
        } else {
            // When the view is at least 1250 on its larger side, loadedImage simply matches the
            // view, so both ratios become 1.
            loadedImage = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        }

        // Stretched to exactly w x h, which can change the aspect ratio, and then copied as
        // mutable ARGB_8888. The ratios therefore differ per axis whenever the two aspect ratios
        // differ.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        mBitmap.setHasAlpha(true)
        mBitmap = Bitmap.createBitmap(mBitmap)
        mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true)
        ratioWidth = loadedImage.width.toFloat() / mBitmap.width
        ratioHeight = loadedImage.height.toFloat() / mBitmap.height

        // The default rectangle covers the middle half of the view, for example 250..750 by
        // 200..600 on a 1000x800 view.
        rectCrop = RectF((mBitmap.width * 0.25).toFloat(), (mBitmap.height * 0.25).toFloat(), (mBitmap.width * 0.75).toFloat(), (mBitmap.height * 0.75).toFloat())
        circleX = (mBitmap.width / 2).toFloat()
        circleY = (mBitmap.height / 2).toFloat()
        // A quarter of the shorter side, for example 200 on a 1000x800 view.
        circleRadius = (Math.min(mBitmap.width, mBitmap.height) / 4).toFloat()
    }


    /**
     * Switches to the custom shape mode and sets the [CustomShapePath] to draw
     */
    fun setChoosenPath(path: CustomShapePath) {
        this.currentMode = INTERACTION_SHAPE_CUSTOM
        this.choosenShapePath = path
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(mBitmap, 0f, 0f, null)
        val path = Path()
        when (currentMode) {
            INTERACTION_FREE -> {
                // Builds the same curve twice, in view space for display and in loadedImage space
                // for cropping. The loop steps two points at a time: a visited point that is not
                // the last becomes a quadratic control point towards the next one, and a visited
                // last point is joined with a straight line. With five points, p0 is the start, p2
                // curves to p3, and p4 is joined by a line, so p1 is skipped.
                selectedPath = Path()

                var i = 0
                var moveto = true
                while (i < points.size) {
                    val p = points[i]
                    if (moveto) {
                        path.moveTo(p.x.toFloat(), p.y.toFloat())
                        // The same index is read from fullImagePoints, which relies on both lists
                        // staying the same length.
                        selectedPath!!.moveTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat())
                        moveto = false
                    } else {
                        if (i < points.size - 1) {
                            val pNext = points[i + 1]
                            path.quadTo(p.x.toFloat(), p.y.toFloat(), pNext.x.toFloat(), pNext.y.toFloat())
                            selectedPath!!.quadTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat(), fullImagePoints[i + 1].x.toFloat(), fullImagePoints[i + 1].y.toFloat())
                        } else {
                            mLastPoint = points[i]
                            path.lineTo(p.x.toFloat(), p.y.toFloat())
                            selectedPath!!.lineTo(fullImagePoints[i].x.toFloat(), fullImagePoints[i].y.toFloat())
                        }
                    }
                    i += 2
                }
            }
            INTERACTION_CIRCLE -> path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW)
            // The custom shape is laid into rectCrop by DrawingPathUtils; the else branch covers
            // the rectangle mode.
            INTERACTION_SHAPE_CUSTOM -> DrawingPathUtils.addCustomShapeToPath(choosenShapePath, rectCrop, path)
            else -> path.addRect(rectCrop, Path.Direction.CW)

        }
        canvas.drawPath(path, paint)
        // The overlay is drawn after the outline, so the shade and its light stroke sit on top of
        // the dashed line.
        if (drawOpaqueArea) {
            drawOpaque(canvas, path)
        }
    }

    /**
     * Handles the user interaction for the current mode: placing the points of the free selection,
     * or moving and resizing the circle or the rectangle of the other modes.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (currentMode) {
            INTERACTION_FREE -> {
                Log.d("tap", "here: $flgPathDraw$drawOpaqueArea$boolFirstPoint")
                val mActivePointer = Point()
                mActivePointer.x = event.x.toInt()
                mActivePointer.y = event.y.toInt()
                // A new touch down after a finished selection (overlay shown) starts a new one.
                if (drawOpaqueArea && event.action == MotionEvent.ACTION_DOWN) {
                    reset()
                }
                // While the path is open, every DOWN, MOVE and UP event adds a point in both
                // coordinate spaces.
                if (flgPathDraw) {
                    if (boolFirstPoint) {
                        val fullX: Int
                        val fullY: Int
                        // A touch strictly within 3 px of the first point, once at least 10 points
                        // exist, closes the path by repeating the first point and shows the
                        // overlay.
                        if (!comparePoint(mFirstPoint, mActivePointer)) {
                            points.add(mActivePointer)
                            fullX = (mActivePointer.x * ratioWidth).toInt()
                            fullY = (mActivePointer.y * ratioHeight).toInt()
                            fullImagePoints.add(Point(fullX, fullY))
                        } else {
                            flgPathDraw = false
                            drawOpaqueArea = true
                            points.add(mFirstPoint!!)
                            fullX = (mFirstPoint!!.x * ratioWidth).toInt()
                            fullY = (mFirstPoint!!.y * ratioHeight).toInt()
                            fullImagePoints.add(Point(fullX, fullY))
                        }
                    } else {
                        points.add(mActivePointer)
                        val fullX = (mActivePointer.x * ratioWidth).toInt()
                        val fullY = (mActivePointer.y * ratioHeight).toInt()
                        fullImagePoints.add(Point(fullX, fullY))
                    }
                    // The first accepted event becomes the start point that later touches are
                    // compared with.
                    if (!boolFirstPoint) {
                        mFirstPoint = mActivePointer
                        boolFirstPoint = true
                    }
                }
                invalidate()
                // On lift, an open path with more than 12 points is closed automatically back to
                // its start, while a path with 12 or fewer points is discarded. If the lift point
                // itself closed the path, flgPathDraw is already false and this step is skipped.
                if (event.action == MotionEvent.ACTION_UP) {
                    mLastPoint = mActivePointer
                    if (flgPathDraw) {
                        if (points.size > 12) {
                            if (!comparePoint(mFirstPoint, mLastPoint!!)) {
                                flgPathDraw = false
                                points.add(mFirstPoint!!)
                                val fullX = (mFirstPoint!!.x * ratioWidth).toInt()
                                val fullY = (mFirstPoint!!.y * ratioHeight).toInt()
                                fullImagePoints.add(Point(fullX, fullY))
                                drawOpaqueArea = true
                            }
                        } else {
                            reset()
                        }
                    }
                }
                // Only a closed selection (overlay shown) or one still being drawn passes this
                // check; a path stopped without the overlay is cleared here.
                if (drawOpaqueArea || flgPathDraw) {

                } else {
                    reset()
                }
                // Free-mode events are always consumed, so the view keeps receiving the whole
                // gesture.
                return true
            }
            INTERACTION_CIRCLE -> {
                // The detector's return value is ignored; it is fed only so that double taps are
                // seen.
                gDetector.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The hit test uses the circle's bounding square, so a press in a corner
                    // outside the disc still starts a move.
                    if (event.x < circleX + circleRadius && event.x > circleX - circleRadius && event.y < circleY + circleRadius && event.y > circleY - circleRadius) {
                        moving = true
                        previewX = event.x
                        previewY = event.y
                    }
                }

                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (moving) {
                        circleX = circleX + event.x - previewX
                        circleY = circleY + event.y - previewY
                        previewX = event.x
                        previewY = event.y
                    } else {
                        // A drag that starts outside sets the radius to the larger axis distance
                        // from the centre. For example, centre (500,400) and touch (650,420) give
                        // max(150,20) = 150; values below 100 are raised to 100.
                        circleRadius = Math.max(if (event.x < circleX) circleX - event.x else event.x - circleX, if (event.y < circleY) circleY - event.y else event.y - circleY)
                        if (circleRadius < 100f) circleRadius = 100f

                    }
                    drawOpaqueArea = true
                    invalidate()
                }

                if (event.action == MotionEvent.ACTION_UP) {
                    moving = false
                }
                return true
            }
            INTERACTION_POLYGON, INTERACTION_SHAPE_CUSTOM -> {
                gDetector.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A drag moves the rectangle only when it starts more than 5 px inside every
                    // edge.
                    if (event.x < rectCrop.right - 5f && event.x > rectCrop.left + 5f && event.y < rectCrop.bottom - 5f && event.y > rectCrop.top + 5f) {
                        moving = true
                        previewX = event.x
                        previewY = event.y
                    }
                }

                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (moving) {
                        rectCrop.left = rectCrop.left - previewX + event.x
                        rectCrop.top = rectCrop.top - previewY + event.y
                        rectCrop.right = rectCrop.right - previewX + event.x
                        rectCrop.bottom = rectCrop.bottom - previewY + event.y
                        previewX = event.x
                        previewY = event.y
                    } else {
                        // Each edge follows the finger only while it stays 100 px from the
                        // opposite edge. With left 250 and right 750, a touch at x=300 moves left
                        // to 300, and right is unchanged because 300 is not beyond 300+100.
                        if (event.x < rectCrop.right - 100f) rectCrop.left = event.x
                        if (event.x > rectCrop.left + 100f) rectCrop.right = event.x
                        if (event.y > rectCrop.top + 100f) rectCrop.bottom = event.y
                        if (event.y < rectCrop.bottom - 100f) rectCrop.top = event.y
                    }
                    drawOpaqueArea = true
                    invalidate()
                }

                if (event.action == MotionEvent.ACTION_UP) {
                    moving = false
                }
                return true
            }
            else -> return false
        }

    }

    /**
     * For every new path, the values must be reset, since the points are stored in the companion object
     */
    fun reset() {
        // Both lists are cleared together so that their indices stay aligned.
        points.clear()
        fullImagePoints.clear()
        flgPathDraw = true
        mFirstPoint = null
        boolFirstPoint = false
        mLastPoint = null
        drawOpaqueArea = false
        invalidate()
    }

    /**
     * For the interaction mode [INTERACTION_FREE], checks whether [one] lies within 3 pixels of [two]
     * and at least 10 points have been placed
     */
    private fun comparePoint(one: Point?, two: Point): Boolean {
        // Both axis checks are strict, so a difference of exactly 3 px does not count. one must be
        // non-null here.
        return two.x - 3 < one!!.x && one.x < two.x + 3 && two.y - 3 < one.y && one.y < two.y + 3 && points.size >= 10

    }

    /**
     * Crops the current selection and passes it to [nextActivity], which is then started.
     * The cropping differs for every kind of shape.
     * @param nextActivity class to start on [Context.startActivity]
     * @return 0 if everything is ok, -1 if the free selection has too few points, -2 if the cropped area
     * is smaller than 512 pixels (see [proceedAreaTooSmall]), -5 if the selected area is empty
     */
    fun cropSelectionNew(nextActivity: Class<*>): Int {
        this.nextActivity = nextActivity
        // Checked before any bitmap work; the same 12-point threshold as the automatic close in
        // onTouchEvent.
        if (currentMode == INTERACTION_FREE && points.size < 12) {
            return -1
        }
        // This local intent shadows the constructor's intent; prepareEraseIntent still reads the
        // constructor's one through this.intent.
        val intent = Intent(mContext, nextActivity)

        var top = 0
        var left = 0
        var width = 0
        var height = 0
        val bounds = RectF()
        when (currentMode) {
            INTERACTION_FREE -> {
                // selectedPath is already in loadedImage coordinates, so no ratio is applied here.
                selectedPath!!.computeBounds(bounds, false)
                left = bounds.left.toInt()
                top = bounds.top.toInt()
                width = bounds.width().toInt()
                height = bounds.height().toInt()
            }
            INTERACTION_POLYGON -> {
                left = (rectCrop.left * ratioWidth).toInt()
                top = (rectCrop.top * ratioHeight).toInt()
                width = (rectCrop.width() * ratioWidth).toInt()
                height = (rectCrop.height() * ratioHeight).toInt()
                Log.d("computeCircle", "WxH $width x $height")
            }
            INTERACTION_CIRCLE -> {
                val path = Path()
                // The radius is scaled by the larger ratio, so the crop box fully contains the
                // circle on the axis that was stretched less. With ratios 1.25 and 1.171, a radius
                // of 200 becomes 250.
                path.addCircle((circleX * ratioWidth).toInt().toFloat(), (circleY * ratioHeight).toInt().toFloat(), (circleRadius * Math.max(ratioWidth, ratioHeight)).toInt().toFloat(), Path.Direction.CW)
                path.computeBounds(bounds, false)
                left = bounds.left.toInt()
                top = bounds.top.toInt()
                width = bounds.width().toInt()
                height = bounds.height().toInt()
                Log.d("computeCircle", "WxH $width x $height")
            }
            INTERACTION_SHAPE_CUSTOM -> {
                val rectFsized = RectF(rectCrop.left * ratioWidth, rectCrop.top * ratioHeight, rectCrop.right * ratioWidth, rectCrop.bottom * ratioHeight)
                val path = Path()
                DrawingPathUtils.addCustomShapeToPath(choosenShapePath, rectFsized, path)
                // Exact bounds are requested for custom shapes, because curves can lie inside
                // their control points.
                path.computeBounds(bounds, true)
                left = bounds.left.toInt()
                top = bounds.top.toInt()
                width = bounds.width().toInt()
                height = bounds.height().toInt()
                Log.d("computeCircle", "WxH $width x $height")
            }
        }


        // Clamps the box to loadedImage. For example, left = 1200 with width = 100 on a 1250-wide
        // image leaves width = 50; a box entirely outside the image gives a non-positive size and
        // returns -5.
        if (left < 0) left = 0
        if (top < 0) top = 0
        if (left + width > loadedImage.width) width = loadedImage.width - left
        if (top + height > loadedImage.height) height = loadedImage.height - top
        if (height <= 0 || width <= 0) return -5
        var croppedBitmap = Bitmap.createBitmap(loadedImage, left, top, width, height)
        croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, croppedBitmap.width, croppedBitmap.height, true)
        croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, croppedBitmap.width, croppedBitmap.height, true)

        // An empty bitmap of the crop's size; each mode below draws its path as a mask, then draws
        // the crop with SRC_IN so pixels survive only where the mask was painted.
        val bmp = Bitmap.createBitmap(croppedBitmap.width, croppedBitmap.height, croppedBitmap.config)
        val canvas = Canvas(bmp)

        // setup your paint to draw the bitmap
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        val path = Path()
        if (currentMode == INTERACTION_FREE) {
            if (fullImagePoints.size != 0) {
                for (i in fullImagePoints.indices) {
                    // Points are shifted by left and top so that they fall inside the cropped
                    // bitmap's coordinates.
                    path.lineTo((fullImagePoints[i].x - left).toFloat(), (fullImagePoints[i].y - top).toFloat())
                }
                canvas.drawPath(path, paint)
            } else {
                return -1
            }
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(croppedBitmap, 0f, 0f, paint)
        }

        if (currentMode == INTERACTION_CIRCLE) {
            // The same centre and radius as the bounds computation, shifted into the crop's
            // coordinates.
            path.addCircle(((circleX * ratioWidth).toInt() - left).toFloat(), ((circleY * ratioHeight).toInt() - top).toFloat(), (circleRadius * Math.max(ratioWidth, ratioHeight)).toInt().toFloat(), Path.Direction.CW)
            canvas.drawPath(path, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(croppedBitmap, 0f, 0f, paint)
        }

        if (currentMode == INTERACTION_POLYGON) {
            path.addRect(rectCrop.left * ratioWidth - left, rectCrop.top * ratioHeight - top, rectCrop.right * ratioWidth - left, rectCrop.bottom * ratioHeight - top, Path.Direction.CW)
            canvas.drawPath(path, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(croppedBitmap, 0f, 0f, paint)
        }


        if (currentMode == INTERACTION_SHAPE_CUSTOM) {

            // rectCrop is scaled and shifted the same way as in the bounds step, so the custom
            // shape matches the cropped area.
            val moveRect = RectF(rectCrop.left * ratioWidth - left, rectCrop.top * ratioHeight - top, rectCrop.right * ratioWidth - left, rectCrop.bottom * ratioHeight - top)
            DrawingPathUtils.addCustomShapeToPath(choosenShapePath, moveRect, path)
            canvas.drawPath(path, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(croppedBitmap, 0f, 0f, paint)
        }
        croppedBitmap = BitmapCropper.getBitmapCropper().cropBitmapToBoundingBox(bmp)
        // -2 is returned only when both sides are under 512; for example, 400x600 continues and is
        // scaled to 341x512 (400*512/600).
        if (croppedBitmap.height < 512 && croppedBitmap.width < 512) {
            proceedAnywayBitmap = croppedBitmap
            return -2
        }
        // The longer side is scaled down to 512 while the aspect ratio is kept; a square larger
        // than 512 becomes 512x512.
        if (croppedBitmap.width > 512 || croppedBitmap.height > 512) {
            if (croppedBitmap.width > croppedBitmap.height) {
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, (croppedBitmap.height * 512f / croppedBitmap.width).toInt(), true)
            } else if (croppedBitmap.height > croppedBitmap.width) {
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, (croppedBitmap.width * 512f / croppedBitmap.height).toInt(), 512, true)
            } else {
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, 512, true)
            }
        }

        prepareEraseIntent(croppedBitmap, intent)
        startEraseActivity(intent)
        return 0
    }

    private fun startEraseActivity(intent: Intent) {
        mContext.startActivity(intent)
    }


    /**
     * Fills a view-sized layer with the shade colour, clears the selection's interior so the image
     * shows through, strokes the outline in a lighter colour, and then composites the layer over
     * the canvas. A new bitmap is allocated on every draw while the overlay is on.
     */
    private fun drawOpaque(canvas: Canvas, path: Path) {
        val tempPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mutableBitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(mutableBitmap)
        tempPaint.color = 0x77000000.toInt()
        tempPaint.style = Paint.Style.FILL
        tempCanvas.drawPaint(tempPaint)


        tempPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        tempCanvas.drawPath(path, tempPaint)
        tempPaint.xfermode = null
        tempPaint.color = 0xFFCCCCCC.toInt()
        tempPaint.style = Paint.Style.STROKE
        tempCanvas.drawPath(path, tempPaint)
        canvas.drawBitmap(mutableBitmap, 0f, 0f, tempPaint)

    }

    /**
     * Valid only after cropSelectionNew has returned -2, since it needs proceedAnywayBitmap and
     * nextActivity; the kept crop is passed to BitmapStretcherToDims with 512 before the next
     * activity starts.
     */
    fun proceedAreaTooSmall() {
        val proceedAnywayStretched = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(proceedAnywayBitmap!!, 512)
        val intent = Intent(mContext, nextActivity)
        prepareEraseIntent(proceedAnywayStretched, intent)
        mContext.startActivity(intent)
    }

    /**
     * Saves the bitmap through StorageUtils and passes the result as a string, together with the
     * bitmap's size and the screen width. Sticker-pack extras are forwarded only when the intent
     * that created this view carried stickers_in_pack.
     */
    private fun prepareEraseIntent(bmp: Bitmap, intent: Intent) {
        intent.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(bmp, "crop", mContext).toString())
        intent.putExtra("widthscreen", bmp.width)
        intent.putExtra("heightscreen", bmp.height)
        intent.putExtra("Wscreen", ScreenDimentionsReader.getReader(mContext)!!.width)
        if (this.intent.hasExtra("stickers_in_pack")) {
            intent.putExtra("stickers_in_pack", this.intent.getIntExtra("stickers_in_pack", -1))
            intent.putExtra("pack_name", this.intent.getStringExtra("pack_name"))
        }
    }

    /**
     * Uses the whole of loadedImage instead of a selection and scales it down to at most 512 per
     * side, without the small-area check. nextActivity must already be set by an earlier
     * cropSelectionNew call.
     */
    fun proceedFullArea() {
        reset()
        val intent = Intent(mContext, nextActivity)
        var bmp = BitmapCropper.getBitmapCropper().cropBitmapToBoundingBox(loadedImage)
        if (bmp.width > 512 || bmp.height > 512) {
            if (bmp.width > bmp.height) {
                bmp = Bitmap.createScaledBitmap(bmp, 512, (bmp.height * 512f / bmp.width).toInt(), true)
            } else if (bmp.height > bmp.width) {
                bmp = Bitmap.createScaledBitmap(bmp, (bmp.width * 512f / bmp.height).toInt(), 512, true)
            } else {
                bmp = Bitmap.createScaledBitmap(bmp, 512, 512, true)
            }
        }
        prepareEraseIntent(bmp, intent)
        startEraseActivity(intent)
    }

    companion object {

        /**
         * Index-aligned with points: entry i is points[i] scaled by the ratios into loadedImage
         * space.
         */
        lateinit var fullImagePoints: MutableList<Point>
        lateinit var points: MutableList<Point>

        // interaction modes held by currentMode
        private const val INTERACTION_FREE = 0
        private const val INTERACTION_CIRCLE = 1
        private const val INTERACTION_POLYGON = 2
        private const val INTERACTION_SHAPE_CUSTOM = 3
    }

    /**
     * onTouchEvent discards the detector's result, so the return values of these listener methods
     * have no effect on event handling.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Runs for the events of the second tap and restores the default circle or rectangle, and with
     * it any custom shape placed in that rectangle. Free mode never reaches this method because
     * its events are not passed to gDetector.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if (currentMode == INTERACTION_CIRCLE) {
            circleX = (mBitmap.width / 2).toFloat()
            circleY = (mBitmap.height / 2).toFloat()
            circleRadius = (Math.min(mBitmap.width, mBitmap.height) / 4).toFloat()
        } else if (currentMode == INTERACTION_POLYGON || currentMode == INTERACTION_SHAPE_CUSTOM) {
            // Recomputed from the same bitmaps, so the ratios keep the values set in
            // onSizeChanged.
            ratioWidth = loadedImage.width.toFloat() / mBitmap.width
            ratioHeight = loadedImage.height.toFloat() / mBitmap.height
            rectCrop = RectF((mBitmap.width * 0.25).toFloat(), (mBitmap.height * 0.25).toFloat(), (mBitmap.width * 0.75).toFloat(), (mBitmap.height * 0.75).toFloat())
        }
        drawOpaqueArea = true
        invalidate()
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }
}
