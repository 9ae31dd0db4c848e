/*
 * Edits an animation as a list of base frames drawn behind a set of overlay bitmaps. Each overlay
 * holds one transform and colour state per base frame, plus a start and end index that
 * shouldBeDrawn checks. Base frames must be added with setOverlayBitmap before any overlay is
 * added with setGifOverlayBitmap, because each overlay gets one state for every base frame present
 * at that moment; setCurrentSelected then moves between frames. A long press hit-tests overlays
 * against the bounds saved by the previous draw, drags shift the selected state, and base-editing
 * mode writes to the first base frame and copies the result to all others. Finger-up and selection
 * changes are posted through upTouchObserv.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.MutableLiveData

import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.FilterModel
import com.example.federico.stickerscreatorad3.models.FrameModel
import com.example.federico.stickerscreatorad3.models.GifOverlayIndexes
import com.example.federico.stickerscreatorad3.models.GifOverlayModel
import com.example.federico.stickerscreatorad3.models.GifOverlayState
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.ConstantsIntent

import java.util.LinkedList
import kotlin.math.max

/**
 * class for handling overlay images manipulation ( translation, rotation, scaling, color adjustments etc..)
 */
class AdjustGifOverlayView(c: Context, imagebitmap: Bitmap) : View(c), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Reused and reset for every bitmap drawn in drawBitmap, so its contents are only valid for
     * the draw in progress.
     */
    private val workingMatrix = Matrix()
    /**
     * Base frames, one per animation frame; every overlay's frameStates list is indexed in
     * parallel with this list.
     */
    private val overlayFrames = LinkedList<FrameModel>()
    /**
     * Background image, replaced in onSizeChanged by a copy stretched to the view size.
     */
    private var mBitmap: Bitmap = imagebitmap
    private val mBitmapPaint: Paint = Paint(Paint.DITHER_FLAG)
    private val gDetector: GestureDetectorCompat
    /**
     * Last touch position after offsets are removed; written on every touch event.
     */
    private var globalX = 0f
    private var globalY = 0f
    /**
     * Set on a down event while editing the base and cleared on finger up.
     */
    var baseSelected = false
    /**
     * True while drags should move something; set by onDown or a long-press hit, cleared on finger
     * up and when a scale starts.
     */
    private var frameSelected = false
    /**
     * Size of the bitmap last chosen; scaleCurrent uses the larger side to stop shrinking at 50
     * pixels.
     */
    private var choosenWidth: Int = 0
    private var choosenHeight: Int = 0
    /**
     * Marks that a scale gesture is in progress, so lastScale keeps the scale from the gesture's
     * start until resetEmojiScale clears it.
     */
    private var scaled = false
    private var lastScale = 1f
    /**
     * Subtracted from every touch coordinate before use; set by setOffsets.
     */
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    private var currentSelectedFrame = 0
    /**
     * Position of the previous touch point; ACTION_MOVE moves things by the difference from it.
     */
    private var previewEventX = 0f
    private var previewEventY = 0f
    /**
     * When non-null, drawBitmap only renders the selected overlay into this view and paints
     * nothing on its own canvas.
     */
    private var previewImageView: ImageView? = null
    var isEditingBase: Boolean = false
    private val choosenOverlays: ArrayList<GifOverlayModel> = arrayListOf()
    /**
     * Index into choosenOverlays, or -1 when nothing is selected; most editing methods index with
     * it directly and need it to be valid.
     */
    private var currentSelectedOverlay = -1
    var choosenBitmap: Bitmap? = null
    /**
     * Set by finger up and required by onDoubleTapEvent, so a reset only happens after a touch has
     * ended.
     */
    private var upTouch: Boolean = false
    /**
     * Receives true on finger up and false when a selection or reset starts; postValue delivers it
     * asynchronously on the main thread.
     */
    val upTouchObserv: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    init {
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true
        // A view alpha just under 1 makes the whole view draw slightly translucent.
        alpha = 0.98F
        // The view is both the gesture and double-tap listener, so the detector calls back into
        // onDown, onLongPress and onDoubleTapEvent.
        gDetector = GestureDetectorCompat(context, this)
        gDetector.setOnDoubleTapListener(this)
    }


    /**
     * Switches to frame index and makes sure each overlay visible there has a state before it is
     * drawn.
     */
    fun setCurrentSelected(index: Int) {
        currentSelectedFrame = index
        for (over in choosenOverlays.filter { it.shouldBeDrawn(currentSelectedFrame) }) {
            // A frame shown for the first time copies its state from the nearest visualized frame
            // before it, or from index - 1 if none is found.
            if (!over.frameStates[currentSelectedFrame].hasBeenVisualized && index != 0) {//if current Frame has not been visualized before we get the last visualized one before this one
                // The fallback to index - 1 applies when no earlier frame has been visualized. For
                // example, going to frame 3 when only frames 0 and 1 have been visualized copies
                // frame 1's state.
                var lastIndexVisualized = index - 1
                for (i in index - 1 downTo 0) {
                    if (over.frameStates[i].hasBeenVisualized) {
                        lastIndexVisualized = i
                        break
                    }
                }
                over.frameStates[currentSelectedFrame].initBasedOnPrevious(over.frameStates[lastIndexVisualized])
            }
            // Frame 0 is never initialised from a previous frame; it is only marked as visualized.
            over.frameStates[currentSelectedFrame].hasBeenVisualized = true
        }
        invalidate()
    }

    fun isChoosen(): Boolean {
        return choosenBitmap != null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each size change rescales the current bitmap again, not the one passed to the
        // constructor.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        mBitmap.setHasAlpha(true)

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBitmap(canvas)

    }


    /**
     * The angle is subtracted, so a positive input turns the image counter-clockwise in Android's
     * clockwise-positive rotation.
     */
    fun rotateCurrent(angle: Float) {
        Log.d("adjustGifView", "rotating ${angle}")

        if (!isEditingBase) {
            val frameModel = choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
            frameModel.rotation = frameModel.rotation - angle
        } else {
            // Only the first base frame is rotated; rotateBase then copies its rotation to every
            // base frame so all frames stay aligned.
            overlayFrames.first().rotation = overlayFrames.first().rotation - angle
            rotateBase()
        }
        invalidate()
    }

    fun checkEmojisMoved(): Boolean {
        return frameSelected
    }


    /**
     * Removes the selected overlay, then selects the last overlay in list order that is visible in
     * the current frame, or clears the selection if none is visible.
     */
    fun deleteEmoji() {
        choosenOverlays.removeAt(currentSelectedOverlay)
        choosenBitmap = null
        currentSelectedOverlay = -1
        val hasImageOverlays = choosenOverlays.filter { it.shouldBeDrawn(currentSelectedFrame) }
        if (hasImageOverlays.isNotEmpty()) {
            choosenBitmap = hasImageOverlays[hasImageOverlays.size - 1].bitmap
            currentSelectedOverlay = choosenOverlays.indexOfLast { it.shouldBeDrawn(currentSelectedFrame) }
            frameSelected = true
        }
        invalidate()
    }

    /**
     * scale is taken as relative to the scale at the start of the gesture, not to the previous
     * call. Shrinking is refused once the larger side of the chosen bitmap would be 50 pixels or
     * less; growing has no limit.
     */
    fun scaleCurrent(scale: Float) {
        Log.d("adjustGifView", "scaling ${scale}")
        if (!isEditingBase) {
            frameSelected = false
            val frameModel = choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
            // The first call of a gesture records the starting scale; later calls multiply against
            // it until resetEmojiScale clears scaled.
            if (!scaled) {
                scaled = true
                lastScale = frameModel.scale
            }
            var scaleValue = frameModel.scale
            val newScaleValue = lastScale * scale
            // Example: lastScale 1.2 and a 100-pixel-wide bitmap. An input of 0.5 gives 0.6, or 60
            // pixels, so it is accepted. An input of 0.4 gives 0.48, or 48 pixels, so the previous
            // scale is kept.
            if (newScaleValue < scaleValue) {
                if (choosenWidth >= choosenHeight) {
                    if (choosenWidth * newScaleValue <= 50F)
                        scaleValue = scaleValue
                    else scaleValue = newScaleValue
                } else {
                    if (choosenHeight * newScaleValue <= 50F)
                        scaleValue = scaleValue
                    else scaleValue = newScaleValue
                }

            } else scaleValue = newScaleValue


            frameModel.scale = scaleValue
        } else {

            // Base mode applies the same rule to the first base frame, then scaleBase copies the
            // result to every frame.
            val frameModel = overlayFrames.first()
            frameSelected = false
            if (!scaled) {
                scaled = true
                lastScale = frameModel.scale
            }
            var scaleValue = frameModel.scale
            val newScaleValue = lastScale * scale
            if (newScaleValue < scaleValue) {
                if (choosenWidth >= choosenHeight) {
                    if (choosenWidth * newScaleValue <= 50F)
                        scaleValue = scaleValue
                    else scaleValue = newScaleValue
                } else {
                    if (choosenHeight * newScaleValue <= 50F)
                        scaleValue = scaleValue
                    else scaleValue = newScaleValue
                }

            } else scaleValue = newScaleValue

            frameModel.scale = scaleValue
            scaleBase()
        }
        invalidate()
    }

    /**
     * Every transform rotates and scales about the bitmap's centre and then translates by the
     * state's x and y. So x and y give the top-left corner of the untransformed bitmap.
     */
    private fun drawBitmap(canvas: Canvas) {
        if (previewImageView != null) {
            // Preview branch needs a valid currentSelectedOverlay, and it returns before anything
            // is drawn on the view's own canvas.
            val frameModel = choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
            mBitmapPaint.colorFilter = frameModel.changeBitmapContrastBrightness()
            val toDrawBitmap = choosenOverlays[currentSelectedOverlay]
            val workingMatrixPreview = Matrix()
            // The preview bitmap is 200 pixels wide, and its height keeps the view's aspect ratio.
            // For example, a 1000x800 view gives a ratio of 5 and a 200x160 preview.
            var normalizationRatio = this.width / 200F
            // This ratio equals 200 divided by the overlay's larger side. For a 400x300 overlay it
            // is 0.5, so at 100 percent the longer side fills the preview width.
            val adjustmentRatio = this.width.toFloat() / max(toDrawBitmap.bitmap.width, toDrawBitmap.bitmap.height) / normalizationRatio
            workingMatrixPreview.postRotate(frameModel.rotation, (toDrawBitmap.bitmap.width / 2).toFloat(), (toDrawBitmap.bitmap.height / 2).toFloat())
            workingMatrixPreview.postScale(adjustmentRatio * frameModel.widthPercentage / 100F, adjustmentRatio * frameModel.heightPercentage / 100F, (toDrawBitmap.bitmap.width / 2).toFloat(), (toDrawBitmap.bitmap.height / 2).toFloat())
            // Moves the overlay's centre to the centre of the preview bitmap.
            workingMatrixPreview.postTranslate(((this.width / normalizationRatio) / 2) - (toDrawBitmap.bitmap.width / 2).toFloat(), ((this.height / normalizationRatio) / 2) - (toDrawBitmap.bitmap.height / 2).toFloat())
            val bitmap = Bitmap.createBitmap((this.width / normalizationRatio).toInt(), (this.height / normalizationRatio).toInt(), Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(bitmap)
            tempCanvas.drawBitmap(toDrawBitmap.bitmap, workingMatrixPreview, mBitmapPaint)
            previewImageView?.setImageBitmap(bitmap)
            // The colour filter is cleared so it does not carry over to the next draw.
            mBitmapPaint.colorFilter = null
            return
        }
        // Alpha is reset here because the previous-frame ghost below lowers it to 120.
        mBitmapPaint.alpha = 255
        canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint)
        if (overlayFrames.isNotEmpty()) {
            // The base frame at the current index is used, so currentSelectedFrame must be within
            // overlayFrames.
            val baseFrame = overlayFrames[currentSelectedFrame]
            workingMatrix.reset()
            workingMatrix.postRotate(baseFrame.rotation, (baseFrame.bitmap.width / 2).toFloat(), (baseFrame.bitmap.height / 2).toFloat())
            workingMatrix.postScale(baseFrame.scale, baseFrame.scale, (baseFrame.bitmap.width / 2).toFloat(), (baseFrame.bitmap.height / 2).toFloat())//posto il centro dell'immagine
            workingMatrix.postTranslate(baseFrame.x, baseFrame.y)
            // The base is framed by a rounded rectangle only while it is being edited; otherwise
            // the selected overlay gets the frame.
            if (isEditingBase) {
                val bounds = RectF(0f, 0f, baseFrame.bitmap.width.toFloat(), baseFrame.bitmap.height.toFloat())
                workingMatrix.mapRect(bounds)

                drawRectangle(bounds, canvas)
            }

            canvas.drawBitmap(baseFrame.bitmap, workingMatrix, mBitmapPaint)
            // Overlays are drawn in list order, so later overlays appear on top; touchStart relies
            // on this order when it searches in reverse.
            val overlaysToDraw = choosenOverlays.filter { it.shouldBeDrawn(currentSelectedFrame) }
            for (i in overlaysToDraw.indices) {
                val overlayModel = overlaysToDraw[i]
                mBitmapPaint.colorFilter = overlayModel.frameStates[currentSelectedFrame].changeBitmapContrastBrightness()
                // On any frame after the first, the overlay's state in the previous frame is drawn
                // first at alpha 120 as a guide for positioning.
                if (currentSelectedFrame != 0) {
                    mBitmapPaint.alpha = 120
                    val previousIndex = currentSelectedFrame - 1
                    workingMatrix.reset()
                    workingMatrix.postRotate(overlayModel.frameStates[previousIndex].rotation, (overlayModel.bitmap.width / 2).toFloat(), (overlayModel.bitmap.height / 2).toFloat())
                    workingMatrix.postScale(overlayModel.frameStates[previousIndex].scale * overlayModel.frameStates[previousIndex].widthPercentage / 100F, overlayModel.frameStates[previousIndex].scale * overlayModel.frameStates[previousIndex].heightPercentage / 100F, (overlayModel.bitmap.width / 2).toFloat(), (overlayModel.bitmap.height / 2).toFloat())
                    workingMatrix.postTranslate(overlayModel.frameStates[previousIndex].x, overlayModel.frameStates[previousIndex].y)
                    canvas.drawBitmap(overlayModel.bitmap, workingMatrix, mBitmapPaint)
                }
                mBitmapPaint.alpha = 255
                workingMatrix.reset()
                workingMatrix.postRotate(overlayModel.frameStates[currentSelectedFrame].rotation, (overlayModel.bitmap.width / 2).toFloat(), (overlayModel.bitmap.height / 2).toFloat())
                workingMatrix.postScale(overlayModel.frameStates[currentSelectedFrame].scale * overlayModel.frameStates[currentSelectedFrame].widthPercentage / 100F, overlayModel.frameStates[currentSelectedFrame].scale * overlayModel.frameStates[currentSelectedFrame].heightPercentage / 100F, (overlayModel.bitmap.width / 2).toFloat(), (overlayModel.bitmap.height / 2).toFloat())
                workingMatrix.postTranslate(overlayModel.frameStates[currentSelectedFrame].x, overlayModel.frameStates[currentSelectedFrame].y)
                val bounds = RectF(0f, 0f, overlayModel.bitmap.width.toFloat(), overlayModel.bitmap.height.toFloat())
                workingMatrix.mapRect(bounds)

                //save info
                overlayModel.frameStates[currentSelectedFrame].xAfterTransformation = bounds.left
                overlayModel.frameStates[currentSelectedFrame].yAfterTransformation = bounds.top
                overlayModel.frameStates[currentSelectedFrame].widthAfterTransformation = bounds.width()
                overlayModel.frameStates[currentSelectedFrame].heightAfterTransformation = bounds.height()


                canvas.drawBitmap(overlayModel.bitmap, workingMatrix, mBitmapPaint)
                // The comparison is by identity because the loop walks a filtered list, not
                // choosenOverlays itself.
                if (overlayModel === choosenOverlays.getOrNull(currentSelectedOverlay) && !isEditingBase) {
                    drawRectangle(bounds, canvas)
                }
            }
        }
        mBitmapPaint.colorFilter = null
    }

    /**
     * Pads the bounds by 12 pixels on each side and strokes them with the accent colour at low
     * alpha.
     */
    private fun drawRectangle(bounds: RectF, canvas: Canvas) {

        val offset = 12F
        val rect = RectF(bounds.left - offset, bounds.top - offset, bounds.right + offset, bounds.bottom + offset)

        val paint = Paint()
        paint.color = resources.getColor(R.color.colorAccent)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10F
        paint.alpha = 100

        canvas.drawRoundRect(rect, 25F, 25F, paint)
    }

    /**
     * Appends one base frame, centred with integer division. For example, a 1080-wide view and a
     * 301-wide bitmap give x = 540 - 150 = 390.
     */
    fun setOverlayBitmap(bitmap: Bitmap) {
        // Centred on the view the same way as overlays. widthAfterTransformation and heightAfterTransformation take
        // choosenWidth and choosenHeight as they stand at this call.
        overlayFrames.add(FrameModel(bitmap, x = ((width / 2) - bitmap.width / 2).toFloat(), y = ((height / 2) - bitmap.height / 2).toFloat(), scale = 1F, rotation = 0f, xAfterTransformation = ((width / 2) - bitmap.width / 2).toFloat(), yAfterTransformation = ((height / 2) - bitmap.height / 2).toFloat(), widthAfterTransformation = choosenWidth.toFloat(), heightAfterTransformation = choosenHeight.toFloat()))
    }

    /**
     * Adds an overlay and selects it. It gets one state per base frame that exists now, and
     * startIndex and endIndex are stored as its display range.
     */
    fun setGifOverlayBitmap(bitmap: Bitmap, startIndex: Int, endIndex: Int, copingOverlay: GifOverlayModel? = null) {
        choosenBitmap = bitmap
        choosenWidth = bitmap.width
        choosenHeight = choosenBitmap!!.height
        val frameStates = arrayListOf<GifOverlayState>()
        for (i in 0 until overlayFrames.size) {
            if (copingOverlay == null) {
                // A new overlay starts centred with scale 1 and rotation 0 in every frame, and
                // only frame 0 is marked visualized. The other frames are filled from earlier ones
                // by setCurrentSelected.
                frameStates.add(GifOverlayState(x = ((width / 2) - choosenBitmap!!.width / 2).toFloat(), y = ((height / 2) - choosenBitmap!!.height / 2).toFloat(), scale = 1F, rotation = 0f, xAfterTransformation = ((width / 2) - choosenBitmap!!.width / 2).toFloat(), yAfterTransformation = ((height / 2) - choosenBitmap!!.height / 2).toFloat(), widthAfterTransformation = choosenWidth.toFloat(), heightAfterTransformation = choosenHeight.toFloat()).apply {
                    hasBeenVisualized = i == 0
                })
            } else {//here we are duplicating an emoji
                // A copy takes over the source's per-frame states through duplicate, so
                // copingOverlay must have at least as many states as there are base frames.
                frameStates.add(copingOverlay.frameStates[i].duplicate())
            }

        }
        val indexedDisplay = GifOverlayIndexes(startIndex, endIndex)
        choosenOverlays.add(GifOverlayModel(bitmap, frameStates, indexedDisplay))
        // The new overlay is selected, but frameSelected is cleared, so a drag only moves it after
        // the next down event.
        frameSelected = false
        currentSelectedOverlay = choosenOverlays.size - 1
        invalidate()
    }

    /**
     * Touches are fed to the gesture detector first, so onDown sets the starting point before a
     * move delta is computed here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - offsetX
        val y = event.y - offsetY

        gDetector.onTouchEvent(event)

        globalX = x
        globalY = y

        when (event.action) {

            MotionEvent.ACTION_MOVE -> {
                // The delta is the distance from the previous touch point; moveEmoji ignores it
                // unless frameSelected is set.
                moveEmoji(x - previewEventX, y - previewEventY)
                previewEventX = x
                previewEventY = y
            }
            MotionEvent.ACTION_UP -> {
                frameSelected = false
                baseSelected = false
                upTouch = true
                // Returning true below keeps this view receiving the rest of each gesture.
                upTouchObserv.postValue(true)
            }
        }

        return true
    }

    /**
     * Moves only the selected overlay's state in the current frame. In base mode it moves the
     * first base frame, and moveBase copies the new position to every frame.
     */
    private fun moveEmoji(x: Float, y: Float) {
        if (!isEditingBase) {
            if (frameSelected && choosenOverlays.isNotEmpty()) {
                val currentOverlay = choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
                currentOverlay.x += x
                currentOverlay.y += y
                invalidate()
            }
        } else {
            if (frameSelected) {
                val baseOverlay = overlayFrames.first()
                baseOverlay.x += x
                baseOverlay.y += y
                moveBase()
                invalidate()

            }

        }
    }


    /**
     * Pairs each base frame with the overlays visible in that frame, in drawing order.
     */
    fun getBitmapsCoordinates(): List<Pair<FrameModel, List<GifOverlayModel>>> {
        val overlayMap = mutableListOf<Pair<FrameModel, List<GifOverlayModel>>>()
        for (i in 0 until overlayFrames.size) {
            val frameModel = overlayFrames[i]
            val giffs = choosenOverlays.filter { it.shouldBeDrawn(i) }

            overlayMap.add(Pair(frameModel, giffs))
        }
        return overlayMap
    }

    /**
     * Resets only after a finger up. The selected overlay's current-frame state goes back to
     * centre, rotation 0 and scale 1, while width and height percentages and colour settings are
     * kept. In base mode, the base transform of all frames is reset as well.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {//user double tapped to reset emoji position after a long press
        if (upTouch) {
            if (currentSelectedOverlay != -1) {
                upTouch = false
                upTouchObserv.postValue(false)
                var frameModel = choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
                val overlayModel = choosenOverlays[currentSelectedOverlay]
                frameModel.x = ((width / 2) - overlayModel.bitmap.width / 2).toFloat()
                frameModel.y = ((height / 2) - overlayModel.bitmap.height / 2).toFloat()
                frameModel.rotation = 0f
                frameModel.scale = 1f
            }
            // This branch is separate from the overlay branch, so both can run on the same double
            // tap.
            if (isEditingBase) {

                upTouch = false
                upTouchObserv.postValue(false)
                val baseFrame = overlayFrames.first()
                val baseBitmap = baseFrame.bitmap
                baseFrame.x = ((width / 2) - baseBitmap.width / 2).toFloat()
                baseFrame.y = ((height / 2) - baseBitmap.height / 2).toFloat()
                baseFrame.rotation = 0F
                baseFrame.scale = 1F
                moveBase()
                scaleBase()
                rotateBase()
            }


            invalidate()
        }
        return true
    }


    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Records the drag's starting point. A drag then moves the selected overlay whenever any
     * overlay is visible, even if the touch is not on it. With no visible overlay, drags move only
     * when the base is being edited.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (isEditingBase) {
            upTouchObserv.postValue(false)
            baseSelected = true
        }

        val x = e.x - offsetX
        val y = e.y - offsetY
        previewEventX = x
        previewEventY = y

        if (choosenOverlays.any { it.shouldBeDrawn(currentSelectedFrame) } && currentSelectedOverlay != -1) {
            frameSelected = true
        } else {
            frameSelected = isEditingBase
        }

        return false
    }

    fun setOffsets(x: Float, y: Float) {
        this.offsetX = x
        this.offsetY = y
    }


    /**
     * Hit-tests against the bounds saved by the last drawBitmap. The visible list is searched in
     * reverse, so the topmost overlay under the point wins; a miss keeps the current selection.
     */
    private fun touchStart(x: Float, y: Float) {
        if (!isEditingBase) {
            val hasImageOverlays = choosenOverlays.filter { it.shouldBeDrawn(currentSelectedFrame) }.reversed()
            for (i in hasImageOverlays.indices) {
                Log.d("AdjustGifView", "should select overlay $i?")
                val frameModel = hasImageOverlays[i].frameStates[currentSelectedFrame]
                if (x >= frameModel.xAfterTransformation && x <= frameModel.xAfterTransformation + frameModel.widthAfterTransformation &&
                    y >= frameModel.yAfterTransformation && y <= frameModel.yAfterTransformation + frameModel.heightAfterTransformation) {
                    // the selection holds the touched overlay's position in the full list
                    choosenBitmap = hasImageOverlays[i].bitmap
                    // The selection stores the touched overlay's position in the full list, since
                    // the filtered list has different indexes.
                    currentSelectedOverlay = choosenOverlays.indexOfFirst { it === hasImageOverlays[i] }
                    frameSelected = true
                    Log.d("AdjustGifView", "YES")
                    break
                }
            }

        } else frameSelected = true

    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean = false

    override fun onScroll(e0: MotionEvent?, e1: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
        false

    /**
     * A long press is the gesture that picks which overlay is under the finger. The drag start is
     * then moved to this point so the next move does not jump.
     */
    override fun onLongPress(e: MotionEvent) {
        val x = e.x - offsetX
        val y = e.y - offsetY

        touchStart(x, y)

        previewEventX = x
        previewEventY = y
        invalidate()
        if (frameSelected) {
            upTouchObserv.postValue(false)
        }
    }


    override fun onFling(e0: MotionEvent?, e1: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Ends the current scale gesture; the next scaleCurrent call records a new starting scale.
     */
    fun resetEmojiScale() {
        scaled = false
    }


    fun hasImages(): Boolean {
        return choosenOverlays.any { it.shouldBeDrawn(currentSelectedFrame) }
    }

    /**
     * Returns the selected overlay's state in the current frame when any overlay is visible, which
     * needs a valid currentSelectedOverlay. Otherwise, in base mode, it returns a state built from
     * the first base frame by fromFrameModel, and it returns null in all other cases.
     */
    val currentSelectedImage: GifOverlayState? get() {
        return if (hasImages()) {
            val hasImageOverlays = choosenOverlays.filter { it.shouldBeDrawn(currentSelectedFrame) }
            choosenOverlays[currentSelectedOverlay].frameStates[currentSelectedFrame]
        } else if (isEditingBase) {
            val firstFrame = overlayFrames.first()
            GifOverlayState.fromFrameModel(firstFrame)
        } else null
    }

    fun canAddOverlay(): Boolean {
        return choosenOverlays.size < ConstantsIntent.DECORATIONS_LIMIT
    }

    fun setUpPreviewView(imageView: ImageView?) {
        previewImageView = imageView
    }

    /**
     * Size percentages and the colour settings below are written to every frame state of the
     * selected overlay. They stay the same across the animation, unlike position, rotation and
     * scale, which are kept per frame.
     */
    fun setChoosenHeight(percentage: Int) {
        for (overlay in choosenOverlays[currentSelectedOverlay].frameStates) {
            overlay.heightPercentage = percentage
        }
        invalidate()
    }

    fun setChoosenWidth(percentage: Int) {
        for (overlay in choosenOverlays[currentSelectedOverlay].frameStates) {
            overlay.widthPercentage = percentage
        }
        invalidate()
    }

    fun setBorderAlpha(progress: Int) {
        for (overlay in choosenOverlays[currentSelectedOverlay].frameStates) {
            overlay.bitmapGradientBorder = progress
        }
        invalidate()
    }

    fun setContrast(progress: Int) {
        for (over in choosenOverlays[currentSelectedOverlay].frameStates) {
            over.bitmapContrast = progress
        }
        invalidate()
    }

    fun setSaturation(progress: Int) {
        for (over in choosenOverlays[currentSelectedOverlay].frameStates) {
            over.bitmapSaturation = progress
        }
        invalidate()
    }

    fun setColorFilter(filter: FilterModel) {
        for (over in choosenOverlays[currentSelectedOverlay].frameStates) {
            over.currentFilter = filter
        }
        invalidate()
    }

    /**
     * Needs choosenBitmap and the resizer instance to be non-null.
     */
    val scaledBitmap: Bitmap get() {
        return BitmapResiser.getBitmapResizer()!!.createResisedBitmap(choosenBitmap!!, 150)
    }

    /**
     * Flips the bitmap horizontally with a negative x scale and gives the flipped bitmap to the
     * selected overlay. It affects every frame, and a second call flips the bitmap back.
     */
    fun mirrorBitmap() {
        if (choosenBitmap != null && !isEditingBase) {
            val matrix = Matrix()
            matrix.preScale(-1f, 1f)
            choosenBitmap = Bitmap.createBitmap(
                    choosenBitmap!!, 0, 0, choosenBitmap!!.width, choosenBitmap!!.height, matrix, true)
            val toDraw = choosenOverlays[currentSelectedOverlay]
            toDraw.bitmap = choosenBitmap!!
            invalidate()
        }
    }


    /**
     * The copy gets a new bitmap of the same size, the same display range and duplicated per-frame
     * states. It goes on top of the list and becomes the selection.
     */
    fun duplicateEmoji() {
        if (choosenBitmap != null) {
            val toDraw = choosenOverlays[currentSelectedOverlay]
            val scaledBitmap = Bitmap.createScaledBitmap(choosenBitmap!!, choosenBitmap!!.width, choosenBitmap!!.height, true)
            setGifOverlayBitmap(scaledBitmap, toDraw.displayableIndexes.startIndex, toDraw.displayableIndexes.endIndex, copingOverlay = toDraw)
        }
    }

    /**
     * Makes choosenBitmap match the selected overlay again, for example after its bitmap was
     * replaced elsewhere.
     */
    fun refreshActiveOverlay() {
        choosenBitmap = choosenOverlays[currentSelectedOverlay].bitmap
        invalidate()
    }

    /**
     * When base editing is turned on, the first base frame becomes the chosen bitmap, so its size
     * sets the shrink limit. When it is turned off, the last overlay in the list is selected if
     * any overlay is visible in the current frame.
     */
    fun editingBase(checked: Boolean) {
        isEditingBase = checked
        if (checked) {
            val baseFrame = overlayFrames.first()
            choosenBitmap = baseFrame.bitmap
            choosenWidth = choosenBitmap!!.width
            choosenHeight = choosenBitmap!!.height
        } else {//done editing
            choosenBitmap = null
            frameSelected = false
            if (hasImages()) {
                val lastOverlay = choosenOverlays.last()
                choosenBitmap = lastOverlay.bitmap
                currentSelectedOverlay = choosenOverlays.size - 1
                choosenWidth = choosenBitmap!!.width
                choosenHeight = choosenBitmap!!.height
            }
        }
        invalidate()
    }


    /**
     * The base transform is shared: rotateBase, scaleBase and moveBase each copy one field of the
     * first base frame to every base frame, including the first itself.
     */
    private fun rotateBase() {
        val baseOverlay = overlayFrames.first()
        for (f in overlayFrames) {
            f.rotation = baseOverlay.rotation
        }
    }

    private fun scaleBase() {
        val baseOverlay = overlayFrames.first()
        for (f in overlayFrames) {
            f.scale = baseOverlay.scale
        }
    }

    private fun moveBase() {
        val baseOverlay = overlayFrames.first()
        for (f in overlayFrames) {
            f.x = baseOverlay.x
            f.y = baseOverlay.y
        }
    }


}
