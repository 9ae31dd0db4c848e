/*
 * Draws a background bitmap stretched to the view's size and stacks overlay frames on it, each
 * placed by its own rotation, scale and x/y offset. Only the selected frame is opaque, the one
 * before it is drawn partly transparent, and the rest are invisible. Touches reach the gesture
 * detector first: onDown records the start point and grabs the frame, ACTION_MOVE drags the
 * selected frame by the change since the last event, and ACTION_UP releases it. A double tap after
 * a release puts the selected frame back at the centre, unrotated and at scale 1. Scaling works
 * against the scale captured at gesture start until resetEmojiScale is called.
 */
package com.example.federico.stickerscreatorad3.custom_views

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
import com.example.federico.stickerscreatorad3.models.FrameModel
import java.util.ArrayList
import java.util.LinkedList

class AdjustFramesView(c: Context, imagebitmap: Bitmap): View(c),GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {

    /**
     * Reused for every frame in drawBitmap and reset before each, so no transform carries over
     * from one frame to the next.
     */
    private val workingMatrix = Matrix()
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG)
    private var choosenWidth:Int = 0
    private var choosenHeight:Int = 0
    private var choosenBitmap: Bitmap? = null
    /**
     * Set by onDown and cleared on ACTION_UP, scaleCurrent and setOverlayBitmap; moveEmoji drags
     * only while it is true.
     */
    private var frameSelected = false
    /**
     * Set on ACTION_UP and cleared by onDoubleTapEvent, so the reset runs once per release.
     */
    private var upTouch = false
    private var currentSelectedFrame: Int = 0
    private lateinit var overlayFrames: LinkedList<FrameModel>
    private lateinit var mBitmap: Bitmap
    private lateinit var gDetector: GestureDetectorCompat
    private var globalX = 0f
    private var globalY = 0f
    private var previewEventX = 0f
    private var previewEventY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * scaled and lastScale keep the frame's scale from the start of a scale gesture, so each
     * incoming factor is applied to that base instead of compounding.
     */
    private var scaled = false
    private var lastScale = 1f

    init {
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true
        alpha = 0.98f

        // Background bitmap
        mBitmap = imagebitmap

        //Create linked list where the overlay frames will be stacked
        overlayFrames = LinkedList()

        //Gesture detector
        gDetector = GestureDetectorCompat(context,this)
        gDetector.setOnDoubleTapListener(this)
    }

    fun setCurrentSelected(index:Int){
        currentSelectedFrame = index

        invalidate()
    }
    fun isChoosen(): Boolean = choosenBitmap != null
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mBitmap = Bitmap.createScaledBitmap(mBitmap,w,h,true)
        mBitmap.setHasAlpha(true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBitmap(canvas)

    }

    fun rotateCurrent(angle: Float){
        overlayFrames[currentSelectedFrame].rotation -= angle
        invalidate()
    }

    fun scaleCurrent(scale: Float){
        frameSelected = false

        val currentFrame = overlayFrames[currentSelectedFrame]

        //The frame must not be downscaled to 50 pixels or less on its longer side
        //Calculate new current scale
        if(!scaled){
            scaled = true
            lastScale = currentFrame.scale
        }

        // Example: lastScale 1 and scale 0.3 give 0.3; with a 100-pixel-wide, 80-pixel-high chosen
        // bitmap that is 30 pixels, at most 50, so the frame keeps its current scale. Enlarging is
        // never limited.
        var tempScale = lastScale * scale

        if(tempScale < currentFrame.scale){
            if(choosenWidth >= choosenHeight){
                if(choosenWidth * tempScale <=50f)
                    tempScale = currentFrame.scale
            }
            else{
                if(choosenHeight * tempScale <=50f)
                    tempScale = currentFrame.scale
            }

        }

        currentFrame.scale = tempScale
        invalidate()
    }

    private fun drawBitmap(canvas: Canvas) {
        mBitmapPaint.alpha = 255
        canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint)

        // Draw each linked list item
        if(!overlayFrames.isEmpty()){
            for(index in 0 until overlayFrames.size){
                val currentFrame = overlayFrames[index]

                workingMatrix.reset()
                // Rotation and scale both pivot on the bitmap's own centre, then the translate
                // moves it, so x and y place the untransformed top-left corner.
                workingMatrix.postRotate(currentFrame.rotation,(currentFrame.bitmap.width / 2).toFloat(), (currentFrame.bitmap.height / 2 ).toFloat())
                workingMatrix.postScale(currentFrame.scale,currentFrame.scale,(currentFrame.bitmap.width / 2).toFloat(), (currentFrame.bitmap.height / 2).toFloat())
                workingMatrix.postTranslate(currentFrame.x,currentFrame.y)

                // Handle selected bitmap
                when(index){
                    currentSelectedFrame ->  mBitmapPaint.alpha = 255
                    currentSelectedFrame -1 -> mBitmapPaint.alpha = 110
                    else -> mBitmapPaint.alpha = 0
                }

                canvas.drawBitmap(currentFrame.bitmap,workingMatrix,mBitmapPaint)
            }
        }
    }

    fun setOverlayBitmap(bitmap: Bitmap){
        choosenBitmap = bitmap
        choosenWidth = choosenBitmap!!.width
        choosenHeight = choosenBitmap!!.height
        // The new frame starts centred in the view.
        overlayFrames.add(FrameModel(bitmap,((width / 2) - (choosenBitmap!!.width / 2)).toFloat(),((height/2) - (choosenBitmap!!.height / 2)).toFloat(),0f,1f,((width / 2) - (choosenBitmap!!.width / 2)).toFloat(),((height/2) - (choosenBitmap!!.height / 2 )).toFloat(),choosenWidth.toFloat(),choosenHeight.toFloat()))
        frameSelected = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // onDown subtracts the same offsets, so stored start points and move deltas share one
        // coordinate frame.
        val x = event.x - offsetX
        val y = event.y - offsetY


        // The detector runs before the switch, so onDown has already set the start point and
        // frameSelected, and the first move's delta is measured from the press.
        gDetector.onTouchEvent(event)

        globalX = x
        globalY = y

        when (event.action) {

            MotionEvent.ACTION_MOVE -> {
                Log.d("adjustFramesView",event.toString())
                moveEmoji(x - previewEventX,y - previewEventY)
                previewEventX = x
                previewEventY = y

            }
            MotionEvent.ACTION_UP -> {
                frameSelected = false
                upTouch = true
            }
        }

        return true
    }

    private fun moveEmoji(distanceX: Float, distanceY: Float){
        if(frameSelected && !overlayFrames.isEmpty()){
            val currentFrame = overlayFrames[currentSelectedFrame]
            currentFrame.x += distanceX
            currentFrame.y += distanceY
            invalidate()
        }

    }

    /**
     * Returns a new list holding the same FrameModel objects, so changing them changes what is
     * drawn.
     */
    fun getBitmapsCoordinates():List<FrameModel>{
        //Return the various bitmaps overlayed

        val stringBuilder = ArrayList<FrameModel>()
        for (item in 0 until overlayFrames.size){
            stringBuilder.add(overlayFrames[item])
        }

        return stringBuilder
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if(upTouch && !overlayFrames.isEmpty()){
            upTouch = false
            val currentFrame = overlayFrames[currentSelectedFrame]
            currentFrame.x = ((width / 2) - (currentFrame.bitmap.width / 2)).toFloat()
            currentFrame.y = ((height/2) - (currentFrame.bitmap.height / 2)).toFloat()
            currentFrame.rotation = 0f
            currentFrame.scale = 1f
            invalidate()
        }

        return true
    }
    override fun onDown(e: MotionEvent): Boolean {

        val x = e.x - offsetX
        val y = e.y - offsetY

        previewEventX = x
        previewEventY = y

        frameSelected = true

        return false
    }

    fun setOffsets(x: Float, y:Float) {

        this.offsetX = x
        this.offsetY = y
    }

    fun mirrorBitmap(){
        if(choosenBitmap!=null){
            val matrix = Matrix()
            matrix.preScale(-1.0f, 1.0f)

            // The flip builds a new bitmap for the selected frame, so calling it twice returns to
            // the original orientation.
            overlayFrames[currentSelectedFrame].bitmap = Bitmap.createBitmap(overlayFrames[currentSelectedFrame].bitmap,0,0,overlayFrames[currentSelectedFrame].bitmap.width,overlayFrames[currentSelectedFrame].bitmap.height,matrix,true)
            invalidate()
        }

    }

    /**
     * Ends a scale gesture; without it the next gesture keeps multiplying from the old lastScale.
     */
    fun resetEmojiScale(){
        scaled = false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }



    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {


        return false
    }


}
