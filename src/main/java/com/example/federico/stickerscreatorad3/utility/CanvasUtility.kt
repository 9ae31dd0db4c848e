package com.example.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import com.example.federico.stickerscreatorad3.utility.tensorflow.interpreter.ModelExecutionResult

object CanvasUtility {

    fun fixMagicBitmapMask(result: ModelExecutionResult): Bitmap {

        val grabcutBitmapWithTransparentBg =
            BitmapUtility.createEmptyFrom(result.bitmapOriginal)

        val transparentBgCanvas = Canvas(grabcutBitmapWithTransparentBg)

        /**
         * draw the bmp on the transparent canvas
         */
        val tempPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
        }

        transparentBgCanvas.drawBitmap(result.bitmapOriginal, 0f, 0f, tempPainter)

        /**
         * set the xfer mode to dst_out, this will convert in transparent all the pixel in the original bmp that are also
         * in the newBmp
         */
        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        /**
         * creating the masks used to set the transparency around the bmp, i start with a border of 6 pixel and every 50
         * iterations i draw an extra 2 pixel border shifted towards the top left
         */
        val maskNewBmp = result.bitmapMaskOnly
        val blurred6 = maskNewBmp.extractAlpha()
        // addBorder returns a bitmap 2*radius larger with the mask at (radius, radius), so drawing
        // it at 0,0 shifts the shape 6 px right and down.
        val blurredWithBorder6 =
            BitmapUtility.addBorder(blurred6, 6.0f, Color.BLACK, 2000.0f)

        var minusIndex = 0

        // Each DST_OUT draw multiplies destination alpha by (1 - source alpha). Repeating it 255
        // times drives soft blur edges close to zero: 0.98^255 is about 0.006.
        for (i in 0 until 255) {
            var translate = 0.0f
            var blurred = blurredWithBorder6
            // This is true at i = 0, 50, ..., 250, giving six extra borders shifted from -1.5 up
            // to -9 px.
            if (i % 50 == 0) {
                minusIndex++
                blurred =
                    BitmapUtility.addBorder(blurredWithBorder6, 2.0f, Color.BLACK, i.toFloat() * 1500.0f)
                translate = -1.5f * minusIndex
            }
            transparentBgCanvas.drawBitmap(blurred, translate, translate, tempPainter)
        }

        /**
         * remove the remaining of the old transparency color, it draws the transparent bitmap on a new empty bmp
         * and use the transparent previous bmp mask to remove the old transparency color
         */

        val correctBmp = BitmapUtility.createEmptyFrom(result.bitmapOriginal)
        val correctCanvas = Canvas(correctBmp)

        correctCanvas.drawBitmap(result.bitmapOriginal, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))

        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // Here DST_OUT keeps the original only where the first pass erased it, that is, under the
        // bordered mask.
        correctCanvas.drawBitmap(grabcutBitmapWithTransparentBg.extractAlpha(), 0f, 0f, tempPainter)

        // All three bitmaps of result are recycled, so callers must not use them after this call.
        result.bitmapMaskOnly.recycle()
        result.bitmapOriginal.recycle()
        result.bitmapResult.recycle()

        return BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(correctBmp)
    }


    fun fixMagicBitmapMask(bitmapOriginal: Bitmap, bitmapMaskOnly: Bitmap): Bitmap {

        val grabcutBitmapWithTransparentBg =
            BitmapUtility.createEmptyFrom(bitmapOriginal)

        val transparentBgCanvas = Canvas(grabcutBitmapWithTransparentBg)

        /**
         * draw the bmp on the transparent canvas
         */
        val tempPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
        }

        transparentBgCanvas.drawBitmap(bitmapOriginal, 0f, 0f, tempPainter)

        /**
         * set the xfer mode to dst_out, this will convert in transparent all the pixel in the original bmp that are also
         * in the newBmp
         */
        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        /**
         * creating the mask used to set the transparency around the bmp, with a border of 4 pixel
         */

        val maskNewBmp = bitmapMaskOnly
        val blurred6 = maskNewBmp.extractAlpha()
        val blurredWithBorder6 =
            BitmapUtility.addBorder(blurred6, 4.0f, Color.BLACK, 2000.0f)

        var blurred = blurredWithBorder6

        // The same draw is repeated 255 times to compound DST_OUT on soft edges; the bordered mask
        // sits 4 px right and down.
        for (i in 0 until 255) {

            val translate = 0.0f

            transparentBgCanvas.drawBitmap(blurred, translate, translate, tempPainter)
        }

        /**
         * remove the remaining of the old transparency color, it draws the transparent bitmap on a new empty bmp
         * and use the transparent previous bmp mask to remove the old transparency color
         */

        val correctBmp = BitmapUtility.createEmptyFrom(bitmapOriginal)
        val correctCanvas = Canvas(correctBmp)

        correctCanvas.drawBitmap(bitmapOriginal, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))

        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        correctCanvas.drawBitmap(grabcutBitmapWithTransparentBg.extractAlpha(), 0f, 0f, tempPainter)

        // Both inputs are recycled, so callers must not reuse them after this call.
        bitmapMaskOnly.recycle()
        bitmapOriginal.recycle()

        return BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(correctBmp)
    }



    /**
     * Keeps originalBitmap pixels where either mask has alpha. Both masks are erased from a first
     * copy, and that copy's alpha is then erased from a fresh one. Only originalBitmap is
     * recycled.
     */
    fun addMasks(grabcutResult: Bitmap, mlMask: Bitmap, originalBitmap: Bitmap): Bitmap {

        val newOriginalBmp = BitmapUtility.createEmptyFrom(originalBitmap)

        val newOriginalCanvas = Canvas(newOriginalBmp)

        val tempPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
        }

        newOriginalCanvas.drawBitmap(originalBitmap, 0f, 0f, tempPainter)


        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        newOriginalCanvas.drawBitmap(grabcutResult.extractAlpha(), 0f, 0f, tempPainter)
        newOriginalCanvas.drawBitmap(mlMask.extractAlpha(), 0f, 0f, tempPainter)

        val newOriginalResisedBmpFixed = BitmapUtility.createEmptyFrom(newOriginalBmp)

        val newOriginalResisedFixedCanvas = Canvas(newOriginalResisedBmpFixed)

        newOriginalResisedFixedCanvas.drawBitmap(originalBitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))

        tempPainter.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        newOriginalResisedFixedCanvas.drawBitmap(newOriginalBmp.extractAlpha(), 0f, 0f, tempPainter)

        originalBitmap.recycle()
        return newOriginalResisedBmpFixed
    }


}
