/*
 * Custom view that shows a bitmap that can be rotated and zoomed about its center behind a dashed
 * border, and renders the same transform into a new bitmap. onSizeChanged rescales the original
 * bitmap to the view size. onDraw and getBitmap both rebuild the shared workingMatrix from
 * stickerRotation and previewScale, so the exported bitmap matches what is shown.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.core.content.ContextCompat
import com.example.federico.stickerscreatorad3.R

class RotationView(context : Context?, imagebitmap: Bitmap) : View(context) {

    private val borderPaint : Paint
    private var stickerRotation = 0f
    private var mBitmap: Bitmap
    /**
     * The original is kept so each size change rescales from it, not from an already scaled copy,
     * which avoids cumulative quality loss.
     */
    private val sourceBitmap: Bitmap = imagebitmap
    private val mBitmapPaint = Paint(Paint.DITHER_FLAG)
    private val workingMatrix : Matrix = Matrix()
    private val borderPath : Path
    private var previewScale : Float = 1f

    init {
        mBitmapPaint.isFilterBitmap = true
        mBitmapPaint.isAntiAlias = true
        alpha = 0.98f
        mBitmap = imagebitmap

        borderPaint = Paint()
        borderPaint.color = ContextCompat.getColor(context!!, R.color.colorAccent)
        borderPaint.strokeWidth = 5f
        borderPaint.style = Paint.Style.STROKE
        borderPaint.pathEffect = DashPathEffect(floatArrayOf(10f ,20f), 0f)


        // The border traces the bitmap's size as given to the constructor and is not rebuilt when
        // onSizeChanged rescales mBitmap.
        borderPath = Path()
        borderPath.moveTo(0f,0f)
        borderPath.lineTo(mBitmap.width.toFloat(), 0f)
        borderPath.lineTo(mBitmap.width.toFloat(), mBitmap.height.toFloat())
        borderPath.lineTo(0f, mBitmap.height.toFloat())
        borderPath.lineTo(0f, 0f)


        borderPath.addPath(Path(borderPath))
    }

    override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bitmap is stretched to the exact view size, so its aspect ratio follows the view.
        mBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, true)
        mBitmap.setHasAlpha(true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(borderPath, borderPaint)

        // The matrix is shared with getBitmap, so it must be reset before the rotate and scale
        // steps are applied again.
        workingMatrix.reset()

        // The bitmap is rotated first and then scaled, both about the bitmap's center.
        workingMatrix.postRotate(stickerRotation, (mBitmap.width / 2).toFloat(), (mBitmap.height / 2).toFloat())
        workingMatrix.postScale(previewScale, previewScale, (mBitmap.width / 2).toFloat(), (mBitmap.height / 2).toFloat())
        workingMatrix.postTranslate(0f, 0f)
        canvas.drawBitmap(mBitmap, workingMatrix, mBitmapPaint)
    }

    fun setCurrentRotation(rotation: Float){
        // The view is invalidated so the new angle appears at once.
        stickerRotation = rotation
        invalidate()
    }


    fun scaleCurrent(scale: Float){
        val boundary = 350
        // A zoom step applies only if both resulting sides stay above 350 pixels; for example, a
        // 500x400 bitmap at previewScale 1 with scale 0.8 would give 400x320, so the step is
        // ignored.
        if ((previewScale * scale) * mBitmap.width > boundary && (previewScale * scale) * mBitmap.height > boundary) {
            previewScale *= scale
        }

        invalidate()
    }

    fun getBitmap() : Bitmap {

        // The output has the bitmap's own size and config, so corners that rotation or zoom pushes
        // past those bounds are clipped.
        var rotatingBitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, mBitmap.config)
        val canvas = Canvas(rotatingBitmap)



        workingMatrix.reset()

        workingMatrix.postRotate(stickerRotation, (mBitmap.width / 2).toFloat(), (mBitmap.height / 2).toFloat())
        workingMatrix.postScale(previewScale, previewScale, (mBitmap.width / 2).toFloat(), (mBitmap.height / 2).toFloat())
        workingMatrix.postTranslate(0f, 0f)
        canvas.drawBitmap(mBitmap, workingMatrix, mBitmapPaint)

        return rotatingBitmap

    }
}
