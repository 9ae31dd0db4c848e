/*
 * Custom view that shows a bitmap inside a dashed border, lets callers move it by deltas and
 * pinch-scale it, and exports the result at no more than 512 pixels per side. onSizeChanged fits
 * the bitmap to the view with a 30-pixel margin, onDraw applies the current offset and scale, and
 * getBitmap hides the border before capturing the drawing cache.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.example.federico.stickerscreatorad3.R

class CenterStickerView(mContext : Context, private var mBitmap : Bitmap): View(mContext) {

    private val bitmapPaint :Paint
    private var bitmapX : Float = 0.toFloat()
    private var bitmapY : Float = 0.toFloat()
    private var mCanvas : Canvas? = null
    private var croppedBitmap : Bitmap? = null
    private var drawingBorder = true
    private val paint : Paint
    private val borderOffsetXY = 15
    private var scale : Float = 1.toFloat()
    /**
     * Exported bitmaps are shrunk so their longer side is at most this many pixels.
     */
    private val STANDARD_DIMENTION  = 512
    private var previewScale : Float = 1.toFloat()

    init {
        paint = Paint()
        paint.isDither = true

        bitmapPaint = Paint()
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.isAntiAlias = true

        paint.color = ContextCompat.getColor(mContext, R.color.colorAccent)
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 25f, 35f), 20f)
        paint.strokeWidth = 10f
    }

    override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The source is stretched to the view size and copied as a mutable ARGB_8888 bitmap before
        // being shrunk by 60 pixels per side.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true)
        mBitmap.setHasAlpha(true)
        mBitmap = Bitmap.createBitmap(mBitmap).copy(Bitmap.Config.ARGB_8888, true)
        mCanvas = Canvas(mBitmap)
        // Example: a 600x600 view gives a 540x540 bitmap, which onDraw offsets by 30 so it sits at
        // 30..570 with an even margin.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, mBitmap.width - 60, mBitmap.height - 60, true)
    }

    override fun onDraw(canvas: Canvas) {
        val matrix = Matrix()
        // Scaling is applied about the bitmap's own center before the offset, so zooming does not
        // shift the sticker.
        matrix.postScale(scale, scale, (mBitmap.width/2).toFloat(), (mBitmap.height/2).toFloat())
        matrix.postTranslate(bitmapX + 30, bitmapY + 30)


        canvas.drawBitmap(mBitmap, matrix, bitmapPaint)

        if(drawingBorder)
            canvas.drawRect(Rect(0 + borderOffsetXY, 0 + borderOffsetXY , width - borderOffsetXY, height - borderOffsetXY), paint)
    }

    fun getBitmap() : Bitmap {

        // The border is switched off so the capture holds only the sticker, and switched back on
        // before returning.
        drawingBorder = false
        invalidate()
        var retBitmap = Bitmap.createBitmap(drawingCache)
        retBitmap = retBitmap.copy(Bitmap.Config.ARGB_8888, true)

        if(retBitmap.width > STANDARD_DIMENTION || retBitmap.height > STANDARD_DIMENTION){

            if(retBitmap.width > retBitmap.height){
                // Aspect ratio is kept with integer division; for example, 1080x720 gives r =
                // 512*720/1080 = 341, so the output is 512x341.
                val r = STANDARD_DIMENTION * retBitmap.height / retBitmap.width
                retBitmap = Bitmap.createScaledBitmap(retBitmap, STANDARD_DIMENTION, r, true)
            }
            else if(retBitmap.height > retBitmap.width){
                val r = STANDARD_DIMENTION * retBitmap.width / retBitmap.height
                retBitmap = Bitmap.createScaledBitmap(retBitmap, r, STANDARD_DIMENTION, true)
            }
            else
                retBitmap = Bitmap.createScaledBitmap(retBitmap, STANDARD_DIMENTION, STANDARD_DIMENTION, true)
        }

        drawingBorder = true

        return retBitmap
    }

    /**
     * The deltas are subtracted and accumulate, so x = 10 moves the sticker 10 pixels left of its
     * current position.
     */
    fun setStickerCoords(x : Float, y : Float){
        bitmapX -= x
        bitmapY -= y
        invalidate()
    }

    fun resetSticker(){

        bitmapX = 0f
        bitmapY = 0f
        scale = 1f
        invalidate()
    }

    /**
     * Call this at the start of a pinch so that setScale multiplies the scale from the gesture's
     * start and does not compound on every event.
     */
    fun initPreviewScale(){
        previewScale = scale
        Log.d("previewScale", " $previewScale")
    }

    fun setScale(f: Float){
        scale = previewScale * f

        // The scale never drops below 0.4; for example, previewScale 1.5 with f = 0.2 gives 0.3,
        // which is raised to 0.4.
        if(scale < 0.4f)
            scale = 0.4f

        invalidate()
        Log.d("previewScale", " $scale")
    }
}
