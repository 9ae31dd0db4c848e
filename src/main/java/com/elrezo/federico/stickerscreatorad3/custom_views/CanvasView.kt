/*
 * Paints a translucent dark overlay with two circles at a position set from outside: a 6 px ring
 * of radius 60 at (x, y) and a filled circle shifted down by offsetY. The callers' setXandY,
 * setOffsetY and setColor do not invalidate; drawCircle does. Circles pile up in the paths until
 * reset clears them.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import com.elrezo.federico.stickerscreatorad3.R

class CanvasView(applicationContext: Context) : View(applicationContext) {
    private var x = 0
    private var y = 0
    private var circlePath = Path()
    private var circlePaint = Paint()
    private val paint = Paint()
    private var touchPath = Path()
    private var touchPaint = Paint()
    private var offsetY = 0
    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    fun setXandY(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    fun drawCircle(width: Int) {
        circlePaint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPaint(paint)
        // addCircle appends to the path, so earlier positions stay drawn until reset is called.
        touchPath.addCircle(x.toFloat(), y.toFloat(), 60f, Path.Direction.CW)
        canvas.drawPath(touchPath, touchPaint)
        // The fill paint's strokeWidth is reused as the radius. Example: drawCircle(30) with y 200
        // and offsetY -100 gives a radius-30 circle centred at y 100.
        circlePath.addCircle(x.toFloat(), (y + offsetY).toFloat(), circlePaint.strokeWidth, Path.Direction.CW)
        canvas.drawPath(circlePath, circlePaint)
    }

    fun setColor(color: Int) {
        circlePaint.color = color
    }

    fun reset() {
        circlePath.reset()
        touchPath.reset()
    }

    init {
        // Black with alpha 0x77, so the content underneath stays visible, dimmed.
        paint.color = 0x77000000
        paint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.colorErasefab)
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeJoin = Paint.Join.BEVEL
        touchPaint.isAntiAlias = true
        touchPaint.color = resources.getColor(R.color.editorColor)
        touchPaint.style = Paint.Style.STROKE
        touchPaint.strokeJoin = Paint.Join.BEVEL
        touchPaint.strokeWidth = 6f
    }
}
