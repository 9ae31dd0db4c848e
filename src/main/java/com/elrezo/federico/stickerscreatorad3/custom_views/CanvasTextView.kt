/*
 * Draws a text string centred inside its view and can export that drawing as a cropped bitmap. All
 * size, colour and font changes go into one shared TextPaint, and every change except
 * setFontStyle's typeface calls invalidate so onDraw repaints with the new paint. onDraw shrinks
 * the paint's text size until the string fits on one line, and that smaller size stays in the
 * paint until setTextSize or getTextBitmap sets it again. setTextFontView must be called before
 * setTextColor, and before setFontStyle if the preview view is to get the colour. Otherwise the !!
 * on the preview TextView throws.
 */
package com.elrezo.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.elrezo.federico.stickerscreatorad3.utility.BitmapCropper

class CanvasTextView(applicationContext: Context, text: String) : View(applicationContext) {
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var currentText: String
    private var textFontView: TextView? = null
    private val r = Rect()

    init {
        textPaint.isAntiAlias = true
        // Opaque black as an ARGB int.
        textPaint.color = -0x1000000
        textPaint.style = Paint.Style.FILL
        textPaint.strokeJoin = Paint.Join.BEVEL
        textPaint.textSize = DEFAULT_TEXT_SIZE.toFloat()
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isLinearText = true
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        currentText = text
    }

    fun setTextFontView(textFontView: TextView?) {
        this.textFontView = textFontView
    }

    fun setTextString(textString: String) {
        currentText = textString
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.getClipBounds(r)
        var staticLayout = StaticLayout
                .Builder
                .obtain(currentText, 0, currentText.length, textPaint, r.width())
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(1f, 1f)
                .setIncludePad(true)
                .build()
        // The check measures the whole string on one line against the clip width, not the wrapped
        // lines. Example: at size 400 a string 1200 px wide in a 1000 px clip drops to 395, then
        // 390, and so on until it fits. If it never fits, the loop stops once the size is below
        // 40, so from the default 400 the smallest size reached is 35.
        while (textPaint.measureText(currentText) > staticLayout.width) {
            // too long, we trim a bit.
            if (textPaint.textSize < 40)
                break
            textPaint.textSize = textPaint.textSize - 5
            staticLayout = StaticLayout
                    .Builder
                    .obtain(currentText, 0, currentText.length, textPaint, r.width())
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(1f, 1f)
                    .setIncludePad(false)
                    .build()
        }
        canvas.save()
        // The bounds height of the whole string, multiplied by the line count, approximates the
        // block height. Example: 100 px bounds and 2 lines around a centre of 500 put the top at
        // 400.
        val height: Float = getTextHeight(currentText, textPaint)
        val numberOfTextLines = staticLayout.lineCount
        val textHeight: Float = height * numberOfTextLines
        val textYCoordinate: Float = r.exactCenterY() - textHeight / 2
        val y = textYCoordinate
        canvas.translate(r.left.toFloat(), y)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    private fun getTextHeight(text: String?, paint: Paint): Float {
        val rect = Rect()
        // The !! cannot fail here because onDraw always passes the non-null currentText.
        paint.getTextBounds(text, 0, text!!.length, rect)
        return (rect.height()).toFloat()
    }

    fun getTextBitmap(): Bitmap {
        // invalidate only schedules a later redraw; the bitmap is filled by the synchronous draw
        // call below.
        invalidate()
        // Resets to the default size so the shrink loop in onDraw starts again from 400 for the
        // export.
        textPaint.textSize = DEFAULT_TEXT_SIZE.toFloat()
        // Uses the view's laid-out size; before layout width and height are zero and createBitmap
        // throws.
        val towriteBitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
        )
        draw(Canvas(towriteBitmap))
        // The shared BitmapCropper instance must already exist, or the !! throws.
        return BitmapCropper.bitmapCropper!!.cropBitmapToBoundingBox(towriteBitmap, 0)
    }

    fun setTextSize(textSize: Int) {
        this.textPaint.textSize = textSize.toFloat()
        invalidate()
    }

    fun setFontStyle(fontName: String) {
        try {
            val am: AssetManager = context.assets
            val tf = Typeface.createFromAsset(am, "fonts/$fontName.ttf")
            textPaint.typeface = tf
            // Copies the current colour to the preview view so it matches after the font change.
            textFontView!!.setTextColor(getTextColor()) // used to always stay updated with color selected.
            invalidate()
        } catch (e: Exception) {
            Log.d("fontErrore", fontName)
            Toast.makeText(
                context,
                "Error while loading font! Contact Developer! Sorry about that :(",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        textFontView!!.setTextColor(color)
        invalidate()
    }

    fun getTextColor(): Int {
        return textPaint.color
    }

    companion object {
        private const val DEFAULT_TEXT_SIZE = 400
    }
}
