/*
 * Builds a blurred, coloured outline around the non-transparent shape of a bitmap. addBorder calls
 * the nine-argument stroke, which derives the shift and an antialias factor of absoluteThickness
 * plus 170 and hands off to the ten-argument stroke. That overload blurs a hard alpha mask of the
 * shape into a larger canvas, paints it in the given colour behind the original, and draws the
 * original centred on top. Helpers that take a paint use only its flags, so mask filters, modes
 * and colours set by a caller never leak into them.
 */
package com.example.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF

/**
 * Helpers for drawing blurred borders around the alpha shape of a bitmap.
 */
object BitmapUtility {


    /**
     * Same size and config as base, with every pixel transparent.
     */
    fun createEmptyFrom(base: Bitmap): Bitmap {
        return Bitmap.createBitmap(base.width, base.height, base.config)
    }

    fun addBorder(
        bitmap: Bitmap,
        radius: Float,
        color: Int = Color.WHITE,
        antialiasFactor: Float = 0f
    ): Bitmap {
        val paint: Paint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        // Bounds at the origin make the later shift dx = dy = -radius, so the shape lands radius
        // pixels in from each edge of the enlarged result.
        val offset = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        return stroke(
            bitmap,
            paint,
            radius,
            offset,
            color, 0f,
            true,
            android.graphics.Canvas(),
            antialiasFactor
        )
    }

    /**
     * Draws the bitmap into an ARGB buffer, then redraws it through a colour matrix that keeps RGB
     * and sets alpha to x times the source alpha, clamped to 255. With x = 255 any alpha of 1 or
     * more becomes 255, and with x = 0 everything becomes transparent; color picks ARGB_8888 or
     * ALPHA_8 for the output.
     */
    private fun multiplyAlpha(bitmap: Bitmap, paint: Paint, color: Boolean, x: Float): Bitmap {
        val paint = android.graphics.Paint(paint.flags)

        val alphaBitmap: Bitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            if (color) Bitmap.Config.ARGB_8888 else Bitmap.Config.ALPHA_8
        )

        val pixelBitmap:Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        android.graphics.Canvas(pixelBitmap).drawBitmap(bitmap, 0f, 0f, paint)

        val m: FloatArray = floatArrayOf(
            1f, 0f,0f,0f,0f,
            0f,1f,0f,0f,0f,
            0f,0f,1f,0f,0f,
            0f,0f,0f,x,0f
        )

        paint.colorFilter = ColorMatrixColorFilter(m)

        android.graphics.Canvas(alphaBitmap).drawBitmap(pixelBitmap, 0f, 0f, paint)

        return alphaBitmap
    }

    /**
     * Turns every pixel that is not fully transparent into a fully opaque one, giving a hard-edged
     * mask.
     */
    private fun opaque(bitmap: Bitmap, paint: Paint, color: Boolean): Bitmap {
        return multiplyAlpha(bitmap, paint, color, 255f)
    }

    private fun inset(gradientDrawable: RectF, x: Float, y: Float): RectF {
        val rect = RectF(gradientDrawable)
        rect.inset(x, y)
        return rect
    }

    private fun offset(gradientDrawable: RectF, x: Float, y: Float): RectF {
        val rect = RectF(gradientDrawable)
        rect.offset(x, y)
        return rect
    }

    /**
     * Returns an all-transparent ALPHA_8 bitmap of the same size when radius is not positive;
     * otherwise it draws the hard mask and then clears through an inner blur of that radius.
     */
    private fun antialias(bitmap: Bitmap, paint: Paint, radius: Float): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ALPHA_8)

        if (radius > 0) {
            val paint = android.graphics.Paint(paint.flags)
            val canvas = android.graphics.Canvas(result)

            val source = opaque(bitmap, paint, false)
            canvas.drawBitmap(source, 0f, 0f, paint)

            paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
            paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER)
            canvas.drawBitmap(source, 0f, 0f, paint)
        }

        return result
    }

    private fun stroke(
        bitmap: Bitmap,
        paint: Paint,
        radius: Float,
        offset: RectF,
        dx: Float,
        dy: Float
    ): Bitmap {
        val paint = android.graphics.Paint(paint.flags)
        // Grows the canvas by radius on every side so the blur has room; a 100x50 shape with
        // radius 6 gives 112x62, rounded up.
        val width = offset.width() + radius * 2
        val height = offset.height() + radius * 2

        val result = Bitmap.createBitmap(
            Math.ceil(width.toDouble()).toInt(),
            Math.ceil(height.toDouble()).toInt(),
            Bitmap.Config.ALPHA_8
        )

        if (radius > 0) {
            // The blur is set before opaque is called, but opaque copies only the flags, so the
            // blur applies only to the final draw; for the example above, dx = dy = -6 places the
            // mask at (6, 6, 106, 56).
            paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            val newBitmap = opaque(bitmap, paint, false)
            android.graphics.Canvas(result).drawBitmap(
                newBitmap,
                null, offset(offset, -dx, -dy), paint
            )
        }
        return result
    }

    private fun stroke(
        bitmap: Bitmap,
        paint: Paint,
        radius: Float,
        offset: RectF,
        color: Int,
        antialiasFactor: Float,
        alphaFactor: Float,
        fill: Boolean,
        dx: Float,
        dy: Float
    ): Bitmap {
        val paint = android.graphics.Paint(paint.flags)
        val canvas = Canvas()

        // The colour shows where ALPHA_8 masks are drawn, since Android tints an alpha-only bitmap
        // with the paint colour.
        paint.color = color

        val stroke = stroke(bitmap, paint, radius, offset, dx, dy)
        val fillBitmap =
            Bitmap.createBitmap(stroke.width, stroke.height, Bitmap.Config.ALPHA_8)

        canvas.setBitmap(fillBitmap)
        // fillBitmap starts as a hard-edged copy of the blurred stroke, covering every pixel the
        // blur reached.
        canvas.drawBitmap(opaque(stroke, paint, false), 0f, 0f, paint)

        paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
        val antialias1 = antialias(stroke, paint, antialiasFactor)
        val multiplyAlphaA = multiplyAlpha(antialias1, paint, false, alphaFactor)
        canvas.drawBitmap(
            multiplyAlphaA,
            0f, 0f,
            paint
        )

        paint.xfermode = null

        // When fill is false, the original shape is cleared out of the mask, leaving only the ring
        // around it.
        if (!fill) {
            paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
            canvas.drawBitmap(
                opaque(bitmap, paint, false),
                null,
                offset(offset, -dx, -dy), paint
            )
            paint.xfermode = null
        }

        val result = Bitmap.createBitmap(
            fillBitmap.width,
            fillBitmap.height,
            bitmap.config
        )
        // The same canvas is retargeted here, so all drawing into fillBitmap must be finished
        // before this point.
        canvas.setBitmap(result)

        // Shifting by -dx, -dy and then insetting by -radius gives (0, 0, w + 2r, h + 2r), so the
        // coloured mask spans the whole enlarged canvas behind the original, which is drawn next
        // at (r, r).
        canvas.drawBitmap(fillBitmap, null, inset(offset(offset, -dx, -dy), -radius, -radius), paint)

        canvas.drawBitmap(bitmap, null, offset(offset, -dx, -dy), paint)
        val antialiasB = antialias(bitmap, paint, antialiasFactor)
        val multiplyAlphaB = multiplyAlpha(antialiasB, paint, false, alphaFactor)


        val antialiasC = antialias(multiplyAlphaB, paint, antialiasFactor)
        val multiplyAlphaC = multiplyAlpha(antialiasC, paint, false, alphaFactor)


        canvas.drawBitmap(
            multiplyAlphaC,
            null, offset(offset, -dx, -dy), paint
        )

        return result
    }

    private fun stroke(
        bitmap: Bitmap,
        paint: Paint,
        radius: Float,
        offset: RectF,
        color: Int,
        alpha: Float,
        fill: Boolean,
        canvas: Canvas,
        absoluteThickness: Float
    ): Bitmap {
        // Passing offset.left - radius and offset.top - radius as dx and dy means the shift -dx,
        // -dy moves the shape radius pixels right and down inside the enlarged canvas.
        return stroke(bitmap, paint, radius, offset, color, absoluteThickness + 170f, alpha, fill, offset.left - radius, offset.top - radius)
    }
}
