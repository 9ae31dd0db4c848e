/*
 * Renders a text string as centered, wrapping text on a view, and can export it as a cropped
 * bitmap. A single TextPaint holds the shared state. onDraw shrinks its size to fit, the color and
 * typeface setters change it, and getTextBitmap resets its size before redrawing into an offscreen
 * canvas. An optional TextView set through setTextFontView mirrors the chosen color.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.utility.BitmapCropper

class CanvasTextView constructor (applicationContext : Context?, text: String) : View(applicationContext){

    private val textPaint: TextPaint
    /**
     * Reused on each draw to receive the canvas clip bounds. Their width sets the wrap width of
     * the layout.
     */
    private val r : Rect
    private var currentText : String
    private var textFontView : TextView? = null

    companion object{
        // Default size to generate text from
        private const val DEFAULT_TEXT_SIZE = 400
    }

    init {
        r = Rect()
        currentText = text

        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.isAntiAlias = true
        textPaint.color = Color.BLACK
        textPaint.style = Paint.Style.FILL
        textPaint.strokeJoin = Paint.Join.BEVEL
        // The starting size is 400. onDraw only ever shrinks it, and only getTextBitmap restores
        // it.
        textPaint.textSize = DEFAULT_TEXT_SIZE.toFloat()
        // text alignment
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isLinearText = true
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    fun setTextFontView(textFontView: TextView?) {
        this.textFontView = textFontView
    }

    fun setTextString(textString : String){
        currentText = textString
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.getClipBounds(r)

        val layoutBuilder = StaticLayout.Builder.obtain(currentText, 0, currentText.length, textPaint, r.width())
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(1f, 1f) // multiplier, add
            .setIncludePad(true)
        var staticLayout = layoutBuilder.build()

        // resize text so that height and width fits on the canvas
        while (textPaint.measureText(currentText) > staticLayout.width && (textPaint).textSize >= 40f) {
            textPaint.textSize = (textPaint).textSize - 5
            val layoutResizeBuilder = StaticLayout.Builder.obtain(currentText, 0, currentText.length, textPaint, r.width())
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(1f, 1f) // multiplier, add
                .setIncludePad(false)
            staticLayout = layoutResizeBuilder.build()
        }

        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save()

        // Centers the text vertically using the bounds height of the whole string times the line
        // count. For example, 100 px × 2 lines on a 600 px clip whose center is 300 gives y = 200.
        val y = r.exactCenterY() - (getTextHeight(currentText,textPaint)*staticLayout.lineCount)/2

        canvas.translate(r.left.toFloat(), y)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Returns the height of the tight pixel bounds of the text as one run, so line spacing and
     * padding are not counted.
     */
    private fun getTextHeight(text: String, paint: Paint): Float{
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height().toFloat()
    }

    fun getTextBitmap() : Bitmap {
        invalidate()
        textPaint.textSize = DEFAULT_TEXT_SIZE.toFloat()
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        // draw runs onDraw on this offscreen canvas, which fits the text again starting from size
        // 400.
        val canvas = Canvas(bitmap)
        // draw the text to the canvas
        draw(canvas)

        return BitmapCropper.getBitmapCropper().cropBitmapToBoundingBox(bitmap)
    }
    fun setFontStyle(fontName: String){
        try {
            // Loads fonts/<fontName>.ttf from the app assets. A missing file throws into the
            // catch, which logs the name and shows a generic error toast.
            val typeface = Typeface.createFromAsset(this.context.assets, "fonts/$fontName.ttf")
            this.textPaint.typeface = typeface
            // textFontView must be set first. Otherwise the !! throws into the same catch after
            // the typeface has already changed.
            this.textFontView!!.setTextColor(getTextColor())
            invalidate()
        } catch (e: Exception) {
            Log.d("fontErrore", fontName)
            Toast.makeText(this.context, this.context.getText(R.string.generic_error), Toast.LENGTH_SHORT).show()
        }
    }

    fun getTextColor() : Int {
        return textPaint.color
    }

    /**
     * Takes a packed ARGB Int. It also recolors the mirror TextView when one is set.
     */
    fun setTextColor(hexColor: Int){
        this.textPaint.color = hexColor
        textFontView?.setTextColor(hexColor)
        invalidate()
    }
}
