/*
 * Draws an editing overlay with three parts: a translucent dark fill over the whole view, a 60 px
 * outlined ring at (x, y), and a filled circle shifted down by offsetY whose radius is the width
 * passed to drawCircle. Callers set position, offset and color, then call drawCircle to trigger a
 * redraw.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.example.federico.stickerscreatorad3.R

class CanvasView constructor (applicationContext : Context?) : View(applicationContext){
    private var offsetY = 0

    private val circlePaint: Paint
    private var circlePath : Path

    private val paint : Paint

    private val picPaint : Paint
    private var picPath : Path

    private var x : Int = 0
    private var y : Int = 0

    init {
        paint = Paint()

        // Black with alpha 0x77, so the layer below stays partly visible.
        paint.color = 0x77000000
        paint.style = Paint.Style.FILL
        circlePath = Path()

        circlePaint = Paint()

        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.colorErasefab, null)
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeJoin = Paint.Join.BEVEL

        picPaint = Paint()
        picPath = Path()

        picPaint.isAntiAlias = true
        picPaint.color = resources.getColor(R.color.editorColor, null)
        picPaint.style = Paint.Style.STROKE
        picPaint.strokeJoin = Paint.Join.BEVEL
        picPaint.strokeWidth = 6f
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    /**
     * The setters here and setColor do not invalidate. Their values show on the next redraw, for
     * example one triggered by drawCircle.
     */
    fun setXandY(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    fun drawCircle(width: Int){
        // The stroke width field stores the circle radius. Because the paint uses the fill style,
        // it never acts as a stroke.
        this.circlePaint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPaint(paint)
        // Both paths get another circle on every draw and are only emptied by reset(). Until then,
        // earlier circles are drawn again as well.
        picPath.addCircle(x.toFloat(), y.toFloat(), 60f, Path.Direction.CW)
        canvas.drawPath(picPath, picPaint)
        circlePath.addCircle(x.toFloat(), (y + offsetY).toFloat(), this.circlePaint.strokeWidth, Path.Direction.CW)
        canvas.drawPath(circlePath, this.circlePaint)
    }

    fun reset() {
        circlePath.reset()
        picPath.reset()
    }

    fun setColor(color: Int){
        this.circlePaint.color = color
    }
}
