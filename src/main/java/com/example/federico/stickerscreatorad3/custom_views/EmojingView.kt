/*
 * A view that stacks sticker bitmaps over a background bitmap and lets the user select, drag,
 * scale, rotate, mirror, duplicate, delete and color-adjust them. Each layer is a FrameModel in
 * overlayFrames, drawn in list order, and choosenBitmapIndex names the layer that every setter and
 * gesture edits. Each onDraw builds a layer's matrix from rotation, scale, size percentages and
 * position, draws it through a color filter, and writes the mapped bounds back to the model for
 * later hit testing. Touches reach a gesture detector first, whose onDown and onLongPress set the
 * drag origin and selection before onTouchEvent applies move deltas. The bitmap getter repeats the
 * layer drawing off screen to export the result, while a preview ImageView, when set, replaces
 * on-screen drawing with a render of the selected layer alone.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.MutableLiveData
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.FilterModel
import com.example.federico.stickerscreatorad3.models.FrameModel
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import java.util.LinkedList
import kotlin.ranges.coerceAtLeast

/**
 * designedWidth is read only when a base bitmap is added, serving as both the width and the height
 * it is centered in; hasBaseSticker is read only by isBaseSelected.
 */
class EmojingView(
    c: Context,
    imagebitmap: Bitmap, private val designedWidth: Int,
    private val hasBaseSticker: Boolean
) : View(c),
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Shared by drawBitmap and the bitmap getter; both reset it before building each layer's
     * transform, so nothing carries over between layers.
     */
    private val workingMatrix = Matrix()

    /**
     * Index into overlayFrames of the layer being edited; most members index the list with it
     * directly, so it has to point at an existing entry whenever they are called.
     */
    private var choosenBitmapIndex: Int = 0
    private var choosenBitmap: Bitmap? = null

    /**
     * Set by ACTION_UP and cleared by onDoubleTapEvent, so a double-tap reset only acts after a
     * finger has lifted.
     */
    private var upTouch = false
    /**
     * Receives true on each ACTION_UP and false on a double-tap reset or on a long press that
     * leaves a layer selected.
     */
    val upTouchObserv by lazy { MutableLiveData<Boolean>() }

    /**
     * Last touch point with offsets removed, compared by onDoubleTapEvent against the selected
     * layer's bounds.
     */
    private var globalX = 0f
    private var globalY = 0f
    /**
     * Previous pointer position; drags move the layer by the difference from it, and onDown and
     * onLongPress reset it so a drag begins with zero delta.
     */
    private var previewEventX: Float = 0f
    private var previewEventY: Float = 0f
    /**
     * Gate for moveEmoji: set by adding a bitmap, by a long-press hit and by every ACTION_UP, and
     * cleared by scaleCurrent and by onDown when no layers exist.
     */
    private var bitmapSelected = false
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG)
    /**
     * Subtracted from every touch coordinate; set through setOffsets.
     */
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    /**
     * Index 0 is drawn first; the last entry is drawn on top and is checked first in hit tests.
     */
    private var overlayFrames = LinkedList<FrameModel>()
    private lateinit var mBitmap: Bitmap

    private var gDetector: GestureDetectorCompat = GestureDetectorCompat(context, this)

    private var scaled = false
    private var lastScale = 1f
    private var choosenWidth: Int = 0
    private var choosenHeight: Int = 0

    //PREVIEW
    private var previewImageView: ImageView? = null

    init {
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true
        var mPaint = Paint().also { p ->
            p.color = Color.GREEN
            p.style = Paint.Style.FILL
            p.strokeWidth = 7f
        }
        setAlpha(0.98f)
        mBitmap = imagebitmap
        // GestureDetectorCompat takes only the OnGestureListener in its constructor, so the
        // double-tap callbacks need this separate registration.
        gDetector.setOnDoubleTapListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
         // On every size change mBitmap becomes a transparent ARGB_8888 bitmap the size of the
         // view, so the constructor's bitmap is held only until the first layout, and afterwards
         // this is what drawBitmap and the bitmap getter use as background.
         mBitmap = Bitmap.createBitmap(
            w,
            h,
            Bitmap.Config.ARGB_8888
        ).apply { setHasAlpha(true) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBitmap(canvas)
    }

    /**
     * Either renders the selected layer into the preview ImageView and draws nothing here, or
     * draws the background, every layer and a selection box, updating each layer's transformed
     * bounds on the way.
     */
    private fun drawBitmap(canvas: Canvas) {
        //IF PREVIEW RETURN HERE
        if (previewImageView != null) {
            // Reads the selected layer, so overlayFrames must not be empty while a preview is set.
            val frameModel = overlayFrames[choosenBitmapIndex]
            // The same three mappings are used for every layer: contrast 10 gives a factor of 1,
            // saturation 255 gives no offset, and a border value of 5 gives alpha (255 − 100) /
            // 255 ≈ 0.61.
            mBitmapPaint.colorFilter =
                changeBitmapContrastBrightness(frameModel.bitmapContrast / 10f,(frameModel.bitmapSaturation - 255f),
                (255 - frameModel.bitmapGradientBorder * 20) / 255f,frameModel
                )
            val matrix = Matrix()
            // The preview canvas is the view scaled down to 200 pixels wide: a view 800 wide gives
            // scale 4 and a 200 × height/4 bitmap.
            val scale = (width/200f)
            val imageMaxAxis = frameModel.bitmap.width.coerceAtLeast(frameModel.bitmap.height)
            // Works out to 200 / longer side, so at 100% the image's longer side fills the preview
            // width: a 400 × 300 image gives 0.5.
            val viewFactor = width / imageMaxAxis.toFloat() / scale
            matrix.apply {
                postRotate(frameModel.rotation,
                    (frameModel.bitmap.width / 2).toFloat(),
                    (frameModel.bitmap.height / 2).toFloat()
                )
                postScale((viewFactor * frameModel.widthPercentage) / 100f, (viewFactor * frameModel.heightPercentage) / 100f,
                    (frameModel.bitmap.width / 2).toFloat(), (frameModel.bitmap.height / 2).toFloat())
                // Rotation and scale pivot on the image center, so shifting that center to the
                // middle of the preview canvas centers the layer regardless of its stored x and y.
                postTranslate((width/scale / 2) - (frameModel.bitmap.width / 2), (height/scale / 2) - (frameModel.bitmap.height / 2))
            }

            //CREATE BITMAP WHICH GETS DISPLAYED ON PREVIEW
            val previewBitmap = Bitmap.createBitmap((width/scale).toInt(), (height/scale).toInt(), Bitmap.Config.ARGB_8888)

            Canvas(previewBitmap).drawBitmap(frameModel.bitmap, matrix, mBitmapPaint)

            //SET PREVIEW BITMAP FOR PREVIEW IMAGE
            previewImageView?.setImageBitmap(previewBitmap)

            // mBitmapPaint is shared by all drawing, so its filter is cleared to leave it
            // unfiltered for the next use.
            mBitmapPaint.colorFilter = null
            return
        }


        // Centers the background using integer division, so odd size differences round toward
        // zero.
        canvas.drawBitmap(
            mBitmap, ((width / 2) - (mBitmap.width / 2)).toFloat()
            , ((height / 2) - (mBitmap.height / 2)).toFloat(), mBitmapPaint
        )
        if (overlayFrames.isNotEmpty()) {
            for (index in overlayFrames.indices) {
                val overlayFrame = overlayFrames[index]
                mBitmapPaint.colorFilter =
                    changeBitmapContrastBrightness(overlayFrame.bitmapContrast / 10f,(overlayFrame.bitmapSaturation - 255f),
                        (255 - overlayFrame.bitmapGradientBorder * 20) / 255f,overlayFrame
                    )

                // Rotation then scale, both about the image center, then translation to x and y,
                // so x and y are where the untransformed top-left corner would sit.
                workingMatrix.apply {
                    reset()
                    postRotate(
                        overlayFrame.rotation,
                        (overlayFrame.bitmap.width / 2).toFloat(),
                        (overlayFrame.bitmap.height / 2).toFloat()
                    )
                    postScale(
                        (overlayFrame.scale * overlayFrame.widthPercentage) / 100f,
                        (overlayFrame.scale * overlayFrame.heightPercentage) / 100f,
                        (overlayFrame.bitmap.width / 2).toFloat(),
                        (overlayFrame.bitmap.height / 2).toFloat()
                    )
                    postTranslate(overlayFrame.x, overlayFrame.y)
                }
                canvas.drawBitmap(
                    overlayFrame.bitmap, workingMatrix, mBitmapPaint
                )

                // Store the transformed bounds for hit testing
                val transformedRect = RectF(
                    0f,
                    0f,
                    overlayFrame.bitmap.width.toFloat(),
                    overlayFrame.bitmap.height.toFloat()
                )
                // mapRect yields the axis-aligned box around the transformed image, so for a
                // rotated layer the stored bounds include empty corners.
                workingMatrix.mapRect(transformedRect)

                overlayFrame.xAfterTransformation = transformedRect.left
                overlayFrame.yAfterTransformation = transformedRect.top
                overlayFrame.widthAfterTransformation = transformedRect.width()
                overlayFrame.heightAfterTransformation = transformedRect.height()

                // The selection box is drawn right after the selected layer, so layers above it
                // can cover the box.
                if (index == choosenBitmapIndex) {
                    // SELECTION BOX
                    val padding = 12f
                    val selectionRectF = RectF(
                        transformedRect.left - padding,
                        transformedRect.top - padding,
                        transformedRect.right + padding,
                        transformedRect.bottom + padding
                    )
                    val p = Paint().also { p ->
                        p.color = resources.getColor(R.color.colorAccent)
                        p.style = Paint.Style.STROKE
                        p.strokeWidth = 12f
                        p.alpha = 125
                    }
                    canvas.drawRoundRect(selectionRectF, 25f, 25f, p)
                }

                mBitmapPaint.colorFilter = null
            }

        }
    }
    /**
     * Returns one filter that scales each color channel by contrast, adds brightness, and
     * multiplies alpha, then applies the layer's FilterModel channel scales.
     */
    private fun changeBitmapContrastBrightness(
        contrast: Float, brightness: Float, alpha: Float,frameModel: FrameModel
    ): ColorMatrixColorFilter {
         val cMatrix = ColorMatrix(
            floatArrayOf(
                contrast, 0f, 0f, 0f, brightness,
                0f, contrast, 0f, 0f, brightness,
                0f, 0f, contrast, 0f, brightness,
                0f, 0f, 0f, alpha, 0f
            )
        )
        val colorFilterCM = ColorMatrix().apply {
            setScale(
                frameModel.currentFilter.redScale, frameModel.currentFilter.greenScale,
                frameModel.currentFilter.blueScale, frameModel.currentFilter.alphaScale
            )
        }
        // postConcat applies colorFilterCM after cMatrix, so the channel scales act on already
        // adjusted colors, including the added brightness.
        cMatrix.postConcat(colorFilterCM)
        return ColorMatrixColorFilter(cMatrix)
    }


    fun setColorFilter(filter: FilterModel) {
        overlayFrames[choosenBitmapIndex].currentFilter = filter
        invalidate()
    }

    /**
     * Appends the bitmap as the new top layer and selects it; a base bitmap is centered in a
     * designedWidth square instead of the view, e.g. 512 with a 200 × 100 bitmap gives x 156 and y
     * 206.
     */
    fun setOverlayBitmap(bitmap: Bitmap, isBase: Boolean = false) {
        choosenBitmap = bitmap
        val x = if (isBase) designedWidth else width
        val y = if (isBase) designedWidth else height
        // choosenWidth and choosenHeight hold the size of the last added bitmap.
        choosenWidth = choosenBitmap!!.width.toInt()
        choosenHeight = choosenBitmap!!.height.toInt()
        val frame = FrameModel(
            bitmap = bitmap, x = (x / 2 - choosenBitmap!!.width / 2).toFloat(),
            y = (y / 2 - choosenBitmap!!.height / 2).toFloat(),
            rotation = 0f,
            scale = 1f,
            xAfterTransformation = (x / 2 - choosenBitmap!!.width / 2).toFloat(),
            yAfterTransformation = (y / 2 - choosenBitmap!!.height / 2).toFloat(),
            widthAfterTransformation = choosenWidth.toFloat(), heightAfterTransformation = choosenHeight.toFloat(),
            isBaseBitmap = isBase
            )
        // The initial transformed bounds equal the untransformed rectangle, so the layer can be
        // hit tested before the next draw recomputes them.
        overlayFrames.add(frame)
        bitmapSelected = true
        choosenBitmapIndex = overlayFrames.size - 1
        invalidate()
    }

    private fun touchStart(x: Float, y: Float) {
        // Walks from the top layer down so that where layers overlap the visible one is picked; a
        // miss leaves the selection unchanged.
        for (index in (overlayFrames.size - 1) downTo 0) {
            val model = overlayFrames[index]
            // Edges count as hits, and the test uses the bounds stored at the last draw.
            if (x >= model.xAfterTransformation && (x <= model.widthAfterTransformation + model.xAfterTransformation)
                && y >= model.yAfterTransformation && y <= model.heightAfterTransformation + model.yAfterTransformation) {
                choosenBitmap = model.bitmap
                choosenBitmapIndex = index
                bitmapSelected = true
                break
            }
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x: Float = event.x - offsetX
        val y: Float = event.y - offsetY
        // The detector runs first so onDown has already reset the previous pointer position when
        // this event's move delta is computed.
        gDetector.onTouchEvent(event)
        globalX = x
        globalY = y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                // A delta is applied on every move event, but moveEmoji ignores it unless
                // bitmapSelected is set.
                val dx = x - previewEventX
                val dy = y - previewEventY
                moveEmoji(dx, dy)
                previewEventX = x
                previewEventY = y
            }
            MotionEvent.ACTION_UP -> {
                // Once any finger lifts, later drags move the current layer wherever they start,
                // until scaleCurrent or onDown clears the flag.
                bitmapSelected = true
                upTouch = true
                upTouchObserv.postValue(true)
            }
        }
        return true
    }

    private fun moveEmoji(x: Float, y: Float) {
        if (bitmapSelected) {
            // Moves only x and y; transformed bounds are refreshed by the draw that invalidate
            // schedules.
            val frame = overlayFrames[choosenBitmapIndex]
            val nX: Float = frame.x + x
            val nY: Float = frame.y + y
            frame.x = nX
            frame.y = nY
            invalidate()
        }
    }

    /**
     * With a chosen bitmap, renders a view-sized image of the centered background and every layer
     * with its filter but without the selection box; otherwise returns a mutable ARGB_8888 copy of
     * the background alone.
     */
    val bitmap: Bitmap get() {
        if (isChoosen()) {
            val x = (width / 2 - mBitmap.width / 2).toFloat()
            val y = (height / 2 - mBitmap.height / 2).toFloat()
            val tempBitmap = Bitmap.createBitmap(
                width,
                height,
                mBitmap.config
            )
            val canvas = Canvas(tempBitmap)
             val matrix = Matrix()
            matrix.postTranslate(x,y)
            canvas.drawBitmap(mBitmap,matrix,mBitmapPaint)
            // Uses the same transform and filter steps as drawBitmap so the export matches what is
            // shown, apart from the selection box.
            for (index in overlayFrames.indices) {
                val overlayFrame = overlayFrames[index]
                workingMatrix.apply {
                    reset()
                    postRotate(
                        overlayFrame.rotation,
                        (overlayFrame.bitmap.width / 2).toFloat(),
                        (overlayFrame.bitmap.height / 2).toFloat()
                    )
                    postScale(
                        (overlayFrame.scale * overlayFrame.widthPercentage) / 100f,
                        (overlayFrame.scale * overlayFrame.heightPercentage) / 100f,
                        (overlayFrame.bitmap.width / 2).toFloat(),
                        (overlayFrame.bitmap.height / 2).toFloat()
                    )
                    postTranslate(overlayFrame.x, overlayFrame.y)
                }
                mBitmapPaint.colorFilter =
                    changeBitmapContrastBrightness(overlayFrame.bitmapContrast / 10f,(overlayFrame.bitmapSaturation - 255f),
                        (255 - overlayFrame.bitmapGradientBorder * 20) / 255f,overlayFrame
                    )
                canvas.drawBitmap(
                    overlayFrame.bitmap, workingMatrix, mBitmapPaint
                )
                mBitmapPaint.colorFilter = null
            }
            return tempBitmap
        } else {
            val sourceCopy = Bitmap.createBitmap(mBitmap)
            return sourceCopy.copy(Bitmap.Config.ARGB_8888, true)
        }
    }

    /**
     * Resets the selected layer only when a finger lift came first and the last touch point lies
     * strictly inside that layer's stored bounds.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if (upTouch) {
            upTouch = false
            upTouchObserv.postValue(upTouch)
            if (bitmapSelected && overlayFrames.isNotEmpty()) {
                val frame = currentSelectedImage
                if (globalX > frame.xAfterTransformation && globalX < frame.xAfterTransformation + frame.widthAfterTransformation &&
                    globalY > frame.yAfterTransformation && globalY < frame.yAfterTransformation + frame.heightAfterTransformation) {
                    resetEmoji(frame)
                    invalidate()
                }
            }
        }
        return true
    }

    /**
     * Puts the layer back at the view center with no rotation, scale 1 and 100% size, and sets its
     * bounds to match until the next draw.
     */
    private fun resetEmoji(frame: FrameModel) {
        frame.x = (width / 2 - frame.bitmap.width / 2).toFloat()
        frame.y = (height / 2 - frame.bitmap.height / 2).toFloat()
        frame.scale = 1f
        frame.rotation = 0f
        frame.xAfterTransformation = (width / 2 - frame.bitmap.width / 2).toFloat()
        frame.yAfterTransformation = (height / 2 - frame.bitmap.height / 2).toFloat()
        frame.widthAfterTransformation = frame.bitmap.width.toFloat()
        frame.heightAfterTransformation = frame.bitmap.height.toFloat()
        frame.widthPercentage = 100
        frame.heightPercentage = 100
        invalidate()
    }

    fun getChoosenBitmap(): Bitmap? {
        return choosenBitmap
    }

    fun setChoosenBitmap(choosenBitmap: Bitmap?) {
        this.choosenBitmap = choosenBitmap
    }

    /**
     * The chosen bitmap is cleared only by deleteEmoji or setChoosenBitmap(null), so this can stay
     * true while layers remain.
     */
    fun isChoosen(): Boolean {
        return (choosenBitmap != null)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Clears bitmapSelected only when there are no layers, then records the drag origin; returning
     * false keeps the detector from treating the press as consumed.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (overlayFrames.isEmpty()) {
            bitmapSelected = false
        }
        val x: Float = e.x - offsetX
        val y: Float = e.y - offsetY
        previewEventX = x
        previewEventY = y
        return false
    }

    override fun onFling(
        p0: MotionEvent?,
        e1: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onScroll(
        p0: MotionEvent?,
        e1: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    /**
     * A long press selects the topmost layer under the finger and starts a drag from that point.
     */
    override fun onLongPress(e: MotionEvent) {
        val x: Float = e.x - offsetX
        val y: Float = e.y - offsetY
        touchStart(x, y)
        previewEventX = x
        previewEventY = y
        invalidate()

        if (bitmapSelected) {
            upTouchObserv.postValue(false)
        }
    }

    /**
     * Adds a centered, unrotated, unscaled copy of the chosen bitmap as a new top layer that keeps
     * the source's size percentages, border, saturation, contrast and filter.
     */
    fun duplicateEmoji() {
        if (choosenBitmap != null) {
            val choose = overlayFrames[choosenBitmapIndex]
            choosenBitmap = Bitmap.createScaledBitmap(
                choosenBitmap!!,
                choosenBitmap!!.width,
                choosenBitmap!!.height,
                true
            )
            // currentSelectedImage is the same frame as choose, read before the new frame is
            // added.
            val widthPercentage = currentSelectedImage.widthPercentage
            val heightPercentage = currentSelectedImage.heightPercentage


            // The starting transformed size comes from choosenWidth and choosenHeight, the size of
            // the last bitmap passed to setOverlayBitmap, until the next draw replaces it.
            overlayFrames.add(
                FrameModel(
                    bitmap = choosenBitmap!!,
                    x = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                    y = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                    rotation = 0f,
                    scale = 1f,
                    xAfterTransformation = (width / 2 - choosenBitmap!!.width / 2).toFloat(),
                    yAfterTransformation = (height / 2 - choosenBitmap!!.height / 2).toFloat(),
                    widthAfterTransformation = choosenWidth.toFloat(),
                    heightAfterTransformation = choosenHeight.toFloat(),
                    widthPercentage = widthPercentage,
                    heightPercentage = heightPercentage,
                    isBaseBitmap = false,
                    bitmapGradientBorder = choose.bitmapGradientBorder,
                    bitmapSaturation = choose.bitmapSaturation,
                    bitmapContrast = choose.bitmapContrast,
                    currentFilter = choose.currentFilter
                )
            )
            // choosenBitmap already holds the copied bitmap, so the new layer and choosenBitmap
            // stay in step.
            choosenBitmapIndex = overlayFrames.size - 1
            invalidate()
        }
    }


    /**
     * preScale(−1, 1) flips the chosen bitmap horizontally into a new bitmap, which replaces the
     * selected layer's bitmap in place.
     */
    fun mirrorBitmap() {
        if (choosenBitmap != null) {
            val matrix = Matrix()
            val observableBitmap: Bitmap = choosenBitmap!!
            matrix.preScale(-1f, 1f)
            choosenBitmap = Bitmap.createBitmap(
                observableBitmap,
                0,
                0,
                observableBitmap.width,
                observableBitmap.height,
                matrix,
                true
            )
            val overlayFrame = overlayFrames[choosenBitmapIndex]
            overlayFrame.bitmap = choosenBitmap!!
            invalidate()
        }
    }

    fun setOffsets(x: Float, y: Float) {
        offsetX = x
        offsetY = y
    }

    fun checkEmojisMoved(): Boolean {
        return bitmapSelected
    }

    /**
     * After removal the top layer becomes selected; if the list is empty, choosenBitmap is null
     * and the index keeps its old value until setOverlayBitmap sets it again.
     */
    fun deleteEmoji() {
        overlayFrames.removeAt(choosenBitmapIndex)
        choosenBitmap = null
        if (overlayFrames.isNotEmpty()) {
            choosenBitmap = overlayFrames[overlayFrames.size - 1].bitmap
            choosenBitmapIndex = overlayFrames.size - 1
        }
        invalidate()
    }

    /**
     * The angle is subtracted, so a positive input turns the layer the opposite way from a
     * positive postRotate.
     */
    fun rotateCurrent(angle: Float) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.rotation -= angle
        invalidate()
    }

    /**
     * The factor is relative to the scale captured at the first call since resetEmojiScale, so it
     * is a cumulative gesture factor rather than a step.
     */
    fun scaleCurrent(scale: Float) {
        bitmapSelected = false
        val frame = overlayFrames[choosenBitmapIndex]
        if (!scaled) {
            scaled = true
            lastScale = frame.scale
        }
        var perfectScale = frame.scale
        val newScale = lastScale * scale
        // Shrinking is refused once the longer side would be 75 or less: a 100 × 80 bitmap at
        // scale 1 with factor 0.7 would give 70, so the scale stays 1, while factor 1.5 gives 1.5.
        if (newScale < perfectScale) {
            val checkAxis = if (frame.bitmap.width >= frame.bitmap.height) {
                (frame.bitmap.width * newScale)
            } else {
                (frame.bitmap.height * newScale)
            }
            // Shrinking stops once the longer side would drop to 75 or below
            if (checkAxis > 75f) {
                perfectScale = newScale
            }
        } else {
            perfectScale = newScale
        }
        frame.scale = perfectScale
        invalidate()
    }

    /**
     * Ends a scale gesture so the next scaleCurrent call captures a fresh starting scale.
     */
    fun resetEmojiScale() {
        scaled = false
    }

    fun setChoosenHeight(percentage: Int) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.heightPercentage = percentage
        invalidate()
    }

    fun setChoosenWidth(percentage: Int) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.widthPercentage = percentage
        invalidate()
    }

    val currentSelectedImage: FrameModel get() {
        return overlayFrames[choosenBitmapIndex]
    }

    /**
     * The base layer is taken to be index 0, since setOverlayBitmap appends and no method reorders
     * layers.
     */
    val isBaseSelected: Boolean get() {
        return choosenBitmapIndex == 0 && hasBaseSticker
    }

    fun setBorderAlpha(alpha: Int) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.bitmapGradientBorder = alpha
        invalidate()
    }


    fun setContrast(contrast: Int) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.bitmapContrast = contrast
        invalidate()
    }

    fun setSaturation(saturation: Int) {
        val frame = overlayFrames[choosenBitmapIndex]
        frame.bitmapSaturation = saturation
        invalidate()
    }

    /**
     * A non-null view switches onDraw into preview mode; passing null returns to normal drawing.
     */
    fun setUpPreviewView(imageView: ImageView?) {
        previewImageView = imageView
    }

    /**
     * Throws if no bitmap is chosen; otherwise passes the chosen bitmap and 150 to the resizer.
     */
    val scaledBitmap: Bitmap get() {
        val bitmapResizer = BitmapResiser.getBitmapResizer()!!
        val bitmap = choosenBitmap!!
        return bitmapResizer.createResisedBitmap(bitmap, 150)
    }

    fun hasImages(): Boolean {
        return overlayFrames.isNotEmpty()
    }
}
