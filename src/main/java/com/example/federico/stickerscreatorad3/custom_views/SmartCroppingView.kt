/*
 * Lets the user paint background, foreground and erase strokes over an image, segments it with
 * OpenCV watershed, then cuts the chosen subject out of the full-resolution image. When the view
 * gets its size, setImage scales the image to the view and builds a binary Otsu mask and empty
 * marker Mats. Touch moves draw seed lines into markers and a matching coloured overlay into
 * markersVisual, and each finger lift runs runWaterShed, which stores the foreground mask in
 * fgMask and shows a tinted preview. saveFg turns fgMask into contours, rescales them onto the
 * full image and clips, crops and sizes the subject on a background coroutine, then hands the
 * bitmap to CropActivity. setFabHideAnimation must be called before any touch reaches the view,
 * and setScaleFactor before the thickness setters.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.example.federico.stickerscreatorad3.CropActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.utility.BitmapCropper
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfInt4
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * The activity must contain a cropProgressLayout view, which both coroutines hide when they
 * finish, and it receives their results through reciveFullImageFromAsync and
 * reciveResultFromAsync.
 */
class SmartCroppingView(private val mContext: CropActivity, chooseBitmap: Bitmap, private val fullImagePath: Uri) :
    View(mContext) {
    /**
     * The image scaled to the view size as a 3-channel Mat; its rows and columns bound valid touch
     * points, and every other Mat here is built at this size.
     */
    private val image: Mat = Mat()
    private val bitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var showBitmap: Bitmap
    /**
     * Binary mask from Otsu thresholding plus opening, dilation and median blur; runWaterShed adds
     * its outlines to the markers as extra seeds.
     */
    private var preprocessed: Mat? = null
    /**
     * A negative x means no stroke is in progress, so the next move starts a fresh segment instead
     * of joining to an old point.
     */
    private var prevPt = Point(-1.0, -1.0)
    /**
     * Stroke widths in image pixels for the background, erase and foreground modes, set by the
     * setters from a requested width divided by scaleFactor and never below 1.
     */
    private var thickness = 5
    private var eraseThickness = 5
    private var foregroundThickness = 5
    /**
     * Watershed seed labels, one 32-bit integer per pixel: 0 unknown, 5 background, 246
     * foreground, and 100 on mask outlines once runWaterShed has run.
     */
    private var markers: Mat? = null
    /**
     * RGBA overlay of the strokes shown over the preview; its fill (0,0,0,10) is almost
     * transparent, background strokes are opaque black, foreground strokes opaque red, and erasing
     * paints the fill back.
     */
    private var markersVisual: Mat? = null
    /**
     * Subtracted from raw touch coordinates so touches land in image space; offsetTouchY is added
     * afterwards.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * True while the bottom menu is shown, so a long drag hides it only once and a lift shows it
     * again.
     */
    private var hidingFabs = true
    private var scaleFactor: Float = 1f
    /**
     * Centre of the eraser cursor circle; the starting value of -100 keeps it off-screen until a
     * touch sets it.
     */
    private var eraseX = -100.0
    private var eraseY = -100.0
    /**
     * Set by an erase move and cleared by onDraw after one frame, so the cursor circle only shows
     * while the finger is moving.
     */
    private var drawingErase = false
    // 0 = no action, 1 = background, 4 = erase, any other value = foreground
    var currentMode = 0
    private var fabHideAnimation: CustomBottomMenu? = null
    private var offsetTouchY: Int = 0
    /**
     * Overlay buffer at view size that onDraw fills from markersVisual; showImage swaps it for a
     * blank bitmap of the same size and config, and setFullSizeBitmap can replace it with a
     * supplied full image.
     */
    private lateinit var fullSizeBitmap: Bitmap
    /**
     * Copy of the buffer taken by setFullSizeBitmap, which resetFullBitmap restores.
     */
    private var previewLoadedFullSizeBitmap: Bitmap? = null
    /**
     * Target size in pixels for the sides of the exported subject.
     */
    private val subjectMaxDims = 512
    /**
     * When true, both coroutines use fullSizeBitmap as the full image instead of loading it from
     * fullImagePath.
     */
    private var settedFullBitmapFromUp = false


    /**
     * Foreground mask from the last watershed run, 3 channels with 255 on foreground and 0
     * elsewhere; it stays empty until the first run, which makes saveFg return -1.
     */
    private var fgMask: Mat = Mat()
    private val paint = Paint()
    private var drawingFinalBitmap = false

    init {
        setAlpha(0.98f)
        paint.isDither = true
        paint.isFilterBitmap = true
        // Colour of the eraser cursor circle.
        paint.color = ContextCompat.getColor(mContext,R.color.colorErasefab)
        // Copy of the input at its own size; onSizeChanged later rescales it to the view.
        showBitmap = Bitmap.createScaledBitmap(chooseBitmap, chooseBitmap.width, chooseBitmap.height,true)

    }

    /**
     * Unlike offsetY, which is subtracted, this value is added to each touch y.
     */
    fun setOffsetY(mOffset: Int) {
        offsetTouchY = mOffset
    }

    /**
     * Paints the current preview, then the eraser cursor if a move just set it, then the stroke
     * overlay on top; the overlay conversion needs fullSizeBitmap to match markersVisual's size,
     * which setImage and showImage keep.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!drawingFinalBitmap) {
            canvas.drawBitmap(showBitmap, 0f, 0f, bitmapPaint)
            if (drawingErase) {
                canvas.drawCircle(eraseX.toFloat(), eraseY.toFloat(), (eraseThickness / 2).toFloat(), paint)
                drawingErase = false
            }
            // Converts the stroke Mat into the overlay bitmap on every frame, so strokes drawn in
            // onTouchEvent appear after invalidate.
            Utils.matToBitmap(markersVisual, fullSizeBitmap)
            canvas.drawBitmap(fullSizeBitmap, 0f, 0f, bitmapPaint)
        } else {
            canvas.drawBitmap(fullSizeBitmap, 0f, 0f, bitmapPaint)
            drawingFinalBitmap = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Stretches the preview to exactly the view size, ignoring aspect ratio, and rebuilds
        // every Mat through setImage, so earlier strokes are lost with the recreated markers.
        showBitmap = Bitmap.createScaledBitmap(showBitmap, w, h, true)
        Log.d("smartCropping", "onSizeChanged ${showBitmap.width}x${showBitmap.height}")
        setImage(showBitmap)
    }

    /**
     * Maps the event into image coordinates, manages the bottom menu and, in a painting mode,
     * extends the stroke on each move and runs the watershed on lift. Returning false for
     * ACTION_DOWN means the view does not claim the gesture, so Android sends it no later events
     * of that gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        // Example: with offsetX 20, offsetY 100 and offsetTouchY 30, a raw touch at (120, 400)
        // becomes (100, 330).
        event.setLocation(event.x - offsetX, event.y - offsetY + offsetTouchY)
        // Outside the image the stroke is broken by resetting prevPt and the watershed runs at
        // once, for every such event and not only on lift.
        if (event.x < 0 || event.x >= image.cols() || event.y < 0 || event.y >= image.rows()) {


            if (event.action == MotionEvent.ACTION_UP) {
                fabHideAnimation!!.showingLayout(true)
                hidingFabs = true
            }
            prevPt = Point(-1.0, -1.0)
            runWaterShed()
            return super.onTouchEvent(event)
        }
        val actionElapsedTime = event.eventTime - event.downTime
        // Hides the bottom menu only after a drag has lasted more than 350 ms since the finger
        // went down, so short taps and flicks keep it visible.
        if (event.action == MotionEvent.ACTION_MOVE && actionElapsedTime > 350 && hidingFabs) {
            fabHideAnimation!!.showingLayout(false)
            hidingFabs = false
        }

        if (event.action == MotionEvent.ACTION_UP) {
            fabHideAnimation!!.showingLayout(true)
            hidingFabs = true
        }
        // Mode 0 paints nothing and does not claim the gesture.
        if (currentMode == 0) return false else {


            // Down only records the start point; nothing is drawn until the first move.
            if (event.action == MotionEvent.ACTION_DOWN) {
                prevPt = Point(event.x.toDouble(), event.y.toDouble())
                eraseX = prevPt.x
                eraseY = prevPt.y

            }

            if (event.action == MotionEvent.ACTION_UP) {
                // Clears the cursor and redraws so the eraser circle disappears once the finger
                // lifts.
                if (currentMode == 4) {
                    drawingErase = false
                    invalidate()
                }
                prevPt = Point(-1.0, -1.0)
                runWaterShed()
            }

            if (event.action == MotionEvent.ACTION_MOVE) {

                val pt = Point(event.x.toDouble(), event.y.toDouble())

                // After an out-of-image reset, the first move starts at the current point, drawing
                // a dot instead of a line from the old position.
                if (prevPt.x < 0) {
                    prevPt = pt
                }

                when (currentMode) {

                    // Each mode draws the same segment twice, into markers with its seed label and
                    // into markersVisual with its display colour; the two must stay in step, since
                    // the watershed reads only markers while the user sees only the overlay.
                    1 -> {
                        // Background label 5 is below the 127 threshold used in runWaterShed, so
                        // regions grown from it end up outside the mask.
                        Imgproc.line(
                            markers,
                            prevPt,
                            pt,
                            Scalar(5.0, 5.0, 5.0),
                            thickness,
                            Imgproc.LINE_8,
                            0
                        )
                        Imgproc.line(
                            markersVisual,
                            prevPt,
                            pt,
                            Scalar(0.0, 0.0, 0.0, 255.0),
                            thickness,
                            Imgproc.LINE_8,
                            0
                        )
                    }

                    4 -> {
                        drawingErase = true
                        // Label 0 makes these pixels unknown again so the watershed decides them,
                        // and the overlay colour restores the initial near-transparent fill.
                        Imgproc.line(
                            markers,
                            prevPt,
                            pt,
                            Scalar(0.0, 0.0, 0.0),
                            eraseThickness,
                            Imgproc.LINE_8,
                            0
                        )
                        Imgproc.line(
                            markersVisual,
                            prevPt,
                            pt,
                            Scalar(0.0, 0.0, 0.0, 10.0),
                            eraseThickness,
                            Imgproc.LINE_8,
                            0
                        )
                        eraseX = pt.x
                        eraseY = pt.y
                    }

                    else -> {
                        // Foreground label 246 is the only stroke label above the 127 threshold,
                        // so regions grown from it form fgMask.
                        Imgproc.line(
                            markers,
                            prevPt,
                            pt,
                            Scalar(246.0, 246.0, 246.0),
                            foregroundThickness,
                            Imgproc.LINE_8,
                            0
                        )
                        Imgproc.line(
                            markersVisual,
                            prevPt,
                            pt,
                            Scalar(255.0, 0.0, 0.0, 255.0),
                            foregroundThickness,
                            Imgproc.LINE_8,
                            0
                        )
                    }
                }

                // The next move continues from this point, keeping the stroke connected.
                prevPt = pt
                invalidate()
            }
            return true
        }
    }

    /**
     * Runs OpenCV watershed with the user's strokes and the mask outlines as seeds, stores the
     * foreground in fgMask and shows the image with foreground pixels tinted.
     */
    private fun runWaterShed() {

        // Converting to 8-bit and back leaves the labels 0, 5, 100 and 246 unchanged because they
        // all fit in a byte.
        markers!!.convertTo(markers, CvType.CV_8U)
        val contours = ArrayList<MatOfPoint>()
        val m = MatOfInt4()
        Imgproc.findContours(preprocessed, contours, m, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)
        // Every outline of the preprocessed mask becomes a seed with label 100, below the 127
        // threshold, so areas grown from it count as background.
        for (idx in contours.indices) Imgproc.drawContours(markers, contours, idx, Scalar.all(100.0))
        markers!!.convertTo(markers, CvType.CV_32SC1)
        // The watershed writes into this fresh copy, so markers keep only seeds and no region
        // labels carry into the next run.
        fgMask = Mat()
        markers!!.copyTo(fgMask)
        // Channel values that are zero in the image stay at 130 in the watershed input, because
        // the image serves as its own copy mask.
        val imageForWatershed = Mat(image.rows(), image.cols(), image.type(), Scalar(130.0, 130.0, 130.0))
        image.copyTo(imageForWatershed, image)


        Imgproc.watershed(imageForWatershed, fgMask)
        // Boundary pixels labelled -1 saturate to 0 in the 8-bit conversion.
        fgMask.convertTo(fgMask, CvType.CV_8U)
        Imgproc.cvtColor(fgMask, fgMask, Imgproc.COLOR_GRAY2BGR)
        // Example: a pixel labelled 246 becomes 255, while 5 and 100 become 0; three channels let
        // the mask be subtracted from the 3-channel image.
        Imgproc.threshold(fgMask, fgMask, 127.0, 255.0, Imgproc.THRESH_BINARY)
        val bg = Mat(image.rows(), image.cols(), image.type())
        imageForWatershed.copyTo(bg)

        //delete the foreground from the bg mat
        Core.subtract(bg, fgMask, bg)
        // Where bg is non-zero the image is copied in, so only foreground pixels keep the
        // (255,0,0) fill.
        val bgImage = Mat(bg.rows(), bg.cols(), bg.type(), Scalar(255.0, 0.0, 0.0))
        image.copyTo(bgImage, bg)
        // Half image plus half bgImage leaves background pixels unchanged and mixes foreground
        // pixels with the fill colour.
        Core.addWeighted(
            image,
            0.5,
            bgImage,
            0.5,
            0.0,
            bgImage,
            CvType.CV_8UC3
        )


        bg.release()

        showImage(bgImage)
        bgImage.release()
        imageForWatershed.release()
    }

    /**
     * Rebuilds all per-image state from a view-size bitmap: overlay buffer, 3-channel image Mat,
     * preprocessed mask and empty markers, then shows the image.
     */
    private fun setImage(currentImage: Bitmap?) {
        fullSizeBitmap = Bitmap.createBitmap(currentImage!!)
        Utils.bitmapToMat(currentImage, image)

        // bitmapToMat yields RGBA, and dropping the fourth channel keeps RGB order, so
        // COLOR_RGB2GRAY below reads the channels correctly.
        Imgproc.cvtColor(image, image, Imgproc.COLOR_BGRA2BGR)
        showBitmap = Bitmap.createBitmap(currentImage)
        preprocessed = Mat()
        Log.d("smartCropping", "setImage ${image.rows()}x${image.cols()}")
        Imgproc.cvtColor(image, preprocessed, Imgproc.COLOR_RGB2GRAY)
        val kernel = Mat.ones(5, 5, CvType.CV_8UC1)
        val dilated = Mat.ones(3, 3, CvType.CV_8UC1)
        // With THRESH_OTSU the 0.0 threshold is ignored and OpenCV picks one from the histogram.
        Imgproc.threshold(preprocessed, preprocessed, 0.0, 255.0, Imgproc.THRESH_OTSU)
        // Opening with a 5x5 kernel removes small specks; five 3x3 dilations and a median blur
        // then widen and smooth the remaining regions.
        Imgproc.morphologyEx(preprocessed, preprocessed, Imgproc.MORPH_OPEN, kernel)
        Imgproc.dilate(preprocessed, preprocessed, dilated, Point(-1.0, -1.0), 5)
        Imgproc.medianBlur(preprocessed, preprocessed, 5)
        kernel.release()

        markers = Mat(image.size(), CvType.CV_32SC1)
        // Label 0 everywhere marks every pixel unknown until strokes add seeds.
        markers!!.setTo(Scalar.all(0.0))
        markersVisual = Mat(image.size(), CvType.CV_8UC4)
        markersVisual!!.setTo(Scalar(0.0, 0.0, 0.0, 10.0))
        showImage(image)
    }

    /**
     * Copies a result Mat into the preview bitmap, which must have the Mat's size, then replaces
     * the overlay buffer with a blank bitmap of the same size and config.
     */
    private fun showImage(res: Mat?) {

        // An empty Mat leaves both the preview and the overlay buffer untouched.
        if (res!!.empty())
            return

        System.gc()
        Utils.matToBitmap(res, showBitmap)
        invalidate()
        System.gc()
        System.runFinalization()
        var tempBitmap = Bitmap.createBitmap(fullSizeBitmap, 0, 0, fullSizeBitmap.width, fullSizeBitmap.height)


        tempBitmap = Bitmap.createScaledBitmap(
            tempBitmap,
            tempBitmap.width,
            tempBitmap.height, true
        )


        tempBitmap = Bitmap.createScaledBitmap(
            tempBitmap,
            tempBitmap.width,
            tempBitmap.height, true
        )

        fullSizeBitmap = Bitmap.createBitmap(tempBitmap.width, tempBitmap.height, tempBitmap.config)
    }


    /**
     * Prepares the full-resolution image without a mask: loads it unless one was supplied, crops
     * it to its bounding box and scales it to 512 px, then passes it to the activity on the main
     * thread.
     */
    fun proceedFullImage() {
        CoroutineScope(Dispatchers.Main).launch {
            // Fields are read on the main thread before switching dispatcher, so the background
            // work uses fixed values.
            val asyncSettedFullBitmapFromUp = settedFullBitmapFromUp
            val asyncFullImagePath = fullImagePath
            var asyncFullSizeBitmap = fullSizeBitmap
            val mSubjectMaxW = subjectMaxDims

            withContext(Dispatchers.Default) {
                try {

                    if (!asyncSettedFullBitmapFromUp) {
                        asyncFullSizeBitmap = StorageUtils.loadBitmap(mContext, asyncFullImagePath)
                    }
                    asyncFullSizeBitmap =
                        BitmapCropper.getBitmapCropper()!!
                            .cropBitmapToBoundingBox(asyncFullSizeBitmap)
                    //check to  stretch
                    if (asyncFullSizeBitmap.width < mSubjectMaxW && asyncFullSizeBitmap.height < mSubjectMaxW) {
                        asyncFullSizeBitmap =
                            BitmapStretcherToDims.getBitmapStretcher()!!
                                .stretch(asyncFullSizeBitmap, mSubjectMaxW)
                    } else {
                        asyncFullSizeBitmap =
                            BitmapResiser.getBitmapResizer()!!
                                .createResisedBitmap(asyncFullSizeBitmap, mSubjectMaxW)
                    }

                } catch (e: Exception) {
                    // On failure, asyncFullSizeBitmap keeps the value from the last successful
                    // step, starting from fullSizeBitmap, and that is what the activity receives.
                    e.printStackTrace()
                }
            }
            // Hides the progress layer and stops it taking clicks before delivering the result.
            mContext.findViewById<View>(R.id.cropProgressLayout).visibility = View.GONE
            mContext.findViewById<View>(R.id.cropProgressLayout).alpha = 0f
            mContext.findViewById<View>(R.id.cropProgressLayout).isClickable = false
            mContext.reciveFullImageFromAsync(asyncFullSizeBitmap)
        }

    }

    /**
     * Returns -1 at once when there is no mask, no contour or an error, and 0 once the export
     * coroutine has started; the export then reports 0, -3 when the subject was padded or -4 when
     * loading the full image failed, through reciveResultFromAsync.
     */
    fun saveFg(): Int {
        if (fgMask.empty()) return -1
        var contours = ArrayList<MatOfPoint>()


        try {
            //create a clone mat from the mask
            val edges = Mat()
            fgMask.copyTo(edges)

            // A view-size bitmap that receives the mask only so its bounding box can be measured.
            val maskToBitmap = Bitmap.createBitmap(showBitmap)
            Utils.matToBitmap(fgMask, maskToBitmap)

            val boundingBoxDims = BitmapCropper.getBitmapCropper()!!.getMatBoundingBox(maskToBitmap)
            // Both comparisons are the same, so this picks the larger of the first two entries.
            val maxEdge =
                if (boundingBoxDims[0] > boundingBoxDims[1] && boundingBoxDims[0] > boundingBoxDims[1]) {
                    boundingBoxDims[0].toDouble()
                } else {
                    boundingBoxDims[1].toDouble()
                }

            // Example: maxEdge 800 gives a median of 7 with 5x5 blur and erosion, maxEdge 400
            // gives a median of 11 with 3x3 ones, and 300 or less skips this smoothing.
            val smoothing = if(maxEdge>650) 5 else 3
            val medianK = if(maxEdge>650) 7 else 11
            if(maxEdge>300)  {
                Imgproc.medianBlur(edges,edges,medianK)
            }

            //convert to grayscale
            Imgproc.cvtColor(edges, edges, Imgproc.COLOR_RGB2GRAY)

            if(maxEdge>300) {
                Imgproc.blur(edges, edges, Size(smoothing.toDouble(), smoothing.toDouble()))
                Imgproc.erode(
                    edges,
                    edges,
                    Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(smoothing.toDouble(),smoothing.toDouble()))
                )
                Imgproc.dilate(
                    edges,
                    edges,
                    Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(1.0,1.0))
                )
            }

            val hierarchy = MatOfInt4()
            Imgproc.findContours(
                edges,
                contours,
                hierarchy,
                Imgproc.RETR_LIST,
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            // No outline means nothing was selected.
            if (contours.isEmpty()) return -1
            // Outlines are traced onto edges in white and found a second time; the second list
            // replaces the first and is the one scaled onto the full image.
            contours.indices.forEach { idx ->
                Imgproc.drawContours(edges, contours, idx, Scalar.all(255.0))
            }

            val secondList = ArrayList<MatOfPoint>()
            val hierarchy2 = MatOfInt4()
            Imgproc.findContours(
                edges,
                secondList,
                hierarchy2,
                Imgproc.RETR_LIST,
                Imgproc.CHAIN_APPROX_SIMPLE
            )

            if (secondList.isEmpty()) return -1

            contours = secondList

            secondList.indices.forEach { idx ->
                Imgproc.drawContours(edges, secondList, idx, Scalar.all(255.0))
            }
            edges.release()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return -1
        }


        CoroutineScope(Dispatchers.Main).launch {
            val asyncSettedFullBitmapFromUp = settedFullBitmapFromUp
            val asyncFullImagePath = fullImagePath
            var asyncFullSizeBitmap = fullSizeBitmap
            val asyncShowBitmap = showBitmap
            val mResultContours = contours
            // Copy of the overlay buffer, which the activity receives as the bitmap if loading the
            // full image fails.
            val asyncTempbitmap = Bitmap.createScaledBitmap(
                asyncFullSizeBitmap,
                asyncFullSizeBitmap.width,
                asyncFullSizeBitmap.height, true
            )
            var resultBitmap: Bitmap = asyncTempbitmap
            val mImage = image
            val mSubjectMaxW = subjectMaxDims



            // The block returns only the result code, while the bitmap leaves through
            // resultBitmap.
            val asyncTaskResult = withContext(Dispatchers.IO) {
                var resultCode = 0

                if (!asyncSettedFullBitmapFromUp) {
                    asyncFullSizeBitmap = try {
                        StorageUtils.loadBitmap(mContext, asyncFullImagePath)
                    } catch (e: Exception) {
                        return@withContext -4
                    }
                }
                // Maps preview coordinates to the full image per axis; a 3000x2000 image shown at
                // 1080x720 gives about 2.78 on both axes, so the point (100, 50) becomes about
                // (278, 139).
                val showBitmapToFullBitmapScaleFactorW =
                    asyncFullSizeBitmap.width.toFloat() / asyncShowBitmap.width.toFloat()
                val showBitmapToFullBitmapScaleFactorH =
                    asyncFullSizeBitmap.height.toFloat() / asyncShowBitmap.height.toFloat()

                val path = Path()

                // Each contour becomes its own subpath: start at the first point, quadratic curves
                // through each pair of following points, then a line back to the start; contours
                // with fewer than three points add no curves.
                mResultContours.forEach {
                    val list = it.toList()

                    path.moveTo(
                        list[0].x.toFloat() * showBitmapToFullBitmapScaleFactorW,
                        list[0].y.toFloat() * showBitmapToFullBitmapScaleFactorH
                    )
                    for (i in 1 until list.size - 1) {
                        path.quadTo(
                            list[i].x.toFloat() * showBitmapToFullBitmapScaleFactorW,
                            list[i].y.toFloat() * showBitmapToFullBitmapScaleFactorH,
                            list[i + 1].x.toFloat() * showBitmapToFullBitmapScaleFactorW,
                            list[i + 1].y.toFloat() * showBitmapToFullBitmapScaleFactorH
                        )
                    }
                    path.lineTo(
                        list[0].x.toFloat() * showBitmapToFullBitmapScaleFactorW,
                        list[0].y.toFloat() * showBitmapToFullBitmapScaleFactorH
                    )
                }

                path.close()

                asyncFullSizeBitmap.setHasAlpha(true)
                val tempBitmap = Bitmap.createBitmap(
                    asyncFullSizeBitmap, 0, 0, asyncFullSizeBitmap.width,
                    asyncFullSizeBitmap.height
                )
                // Starts fully transparent, so only what the path covers gets alpha.
                resultBitmap = Bitmap.createBitmap(
                    asyncFullSizeBitmap.width,
                    asyncFullSizeBitmap.height,
                    tempBitmap.config
                )

                val canvas = Canvas(resultBitmap)

                // Paint's default style is FILL, so the path is drawn as solid shapes whose alpha
                // the SRC_IN step keeps.
                val mPaint = Paint()
                mPaint.isAntiAlias = true
                mPaint.isFilterBitmap = true
                mPaint.isDither = true
                mPaint.strokeJoin = Paint.Join.ROUND
                mPaint.strokeCap = Paint.Cap.ROUND


                // draw the contour shape, then keep only the image pixels inside it
                canvas.drawPath(path, mPaint)
                mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(tempBitmap, 0f, 0f, mPaint)

                resultBitmap =
                    BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(resultBitmap)
                // A side over 512 on either axis sends the result to the resizer.
                if (resultBitmap.width > mSubjectMaxW || resultBitmap.height > mSubjectMaxW) {
                    resultBitmap =
                        BitmapResiser.getBitmapResizer()!!.createResisedBitmap(resultBitmap, mSubjectMaxW)
                    Log.d("asyncLog", "resizing")
                }
                // Padding runs only when both sides are below 512; a 300x200 result gets finalW
                // 512 and finalH 240 and is drawn centred at (106, 20).
                if (resultBitmap.height < mSubjectMaxW && resultBitmap.width < mSubjectMaxW) {
                    Log.d("asyncLog", "will strech")
                    val finalW = if (resultBitmap.width < resultBitmap.height)
                        (resultBitmap.width + 40)
                    else
                        mSubjectMaxW

                    val finalH = if (resultBitmap.height < resultBitmap.width)
                        (resultBitmap.height + 40)
                    else
                        mSubjectMaxW

                    val tempPaint = Paint()
                    tempPaint.apply {
                        isAntiAlias = true
                        isFilterBitmap = true
                        isDither = true
                    }

                    val tempCanvasBitmap = Bitmap.createBitmap(finalW, finalH, resultBitmap.config)
                    val tempCanvas = Canvas(tempCanvasBitmap)

                    tempCanvas.drawBitmap(
                        resultBitmap,
                        ((finalW / 2) - (resultBitmap.width / 2)).toFloat(),
                        ((finalH / 2) - (resultBitmap.height / 2)).toFloat(),
                        tempPaint
                    )
                    resultBitmap =
                        Bitmap.createBitmap(
                            tempCanvasBitmap,
                            0,
                            0,
                            tempCanvasBitmap.width,
                            tempCanvasBitmap.height
                        )
                    // -3 tells the activity that the subject was padded.
                    resultCode = -3
                }
                return@withContext resultCode
            }
            mContext.findViewById<View>(R.id.cropProgressLayout).visibility = View.GONE
            mContext.findViewById<View>(R.id.cropProgressLayout).alpha = 0f
            mContext.findViewById<View>(R.id.cropProgressLayout).isClickable = false
            mContext.reciveResultFromAsync(asyncTaskResult,resultBitmap,asyncShowBitmap,mImage)
        }
        // 0 only means the export started; its outcome arrives later through the activity
        // callback.
        return 0
    }

    fun setThickness(thickness: Int) {
        // Example: a request of 20 with scaleFactor 2.5 gives 8, while 2 with scaleFactor 3
        // truncates to 0 and becomes 1.
        this.thickness = if ((thickness / scaleFactor).toInt() > 0) (thickness / scaleFactor).toInt() else 1
    }

    fun setEraseThickness(eraseThickness: Int) {
        this.eraseThickness = if ((eraseThickness / scaleFactor).toInt() > 0) (eraseThickness / scaleFactor).toInt() else 1
    }

    fun setFabHideAnimation(fabHideAnimation: CustomBottomMenu?) {
        this.fabHideAnimation = fabHideAnimation
    }

    fun setForegroundThickness(thickness: Int) {
        foregroundThickness = if ((thickness / scaleFactor).toInt() > 0) (thickness / scaleFactor).toInt() else 1
    }

    fun setOffsets(x: Int, y: Int) {
        offsetX = x
        offsetY = y
    }

    /**
     * Widths set earlier are not recomputed when the factor changes.
     */
    fun setScaleFactor(factor: Float) {
        scaleFactor = factor

    }

    fun resetFullBitmap() {
        // Needs setFullSizeBitmap to have run first; the flag it set stays true.
        fullSizeBitmap = Bitmap.createScaledBitmap(previewLoadedFullSizeBitmap!!, previewLoadedFullSizeBitmap!!.width, previewLoadedFullSizeBitmap!!.height, true)
    }
    /**
     * Saves a copy of the current buffer for resetFullBitmap, then stores a copy of the given
     * bitmap and makes later exports use it instead of loading the Uri.
     */
    fun setFullSizeBitmap(bitmap: Bitmap) {
        this.settedFullBitmapFromUp = true
        previewLoadedFullSizeBitmap = Bitmap.createScaledBitmap(fullSizeBitmap, fullSizeBitmap.width, fullSizeBitmap.height, true)
        fullSizeBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
    }
}
