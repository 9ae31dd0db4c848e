/*
 * Fits a bitmap into a box whose longer side is maxDims while keeping its aspect ratio. The source
 * is optionally passed through BitmapCropper's cropBitmapToBoundingBox, and an output bitmap of
 * the fitted size is allocated. The source is drawn into it, scaled and centred by a matrix, and
 * the result then goes through BitmapResiser's createResisedBitmap. A single shared instance is
 * handed out by the companion.
 */
package com.example.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import java.math.BigDecimal

class BitmapStretcherToDims {

    companion object {

        private var instance : BitmapStretcherToDims? = null

        /**
         * Creates the instance on the first call and returns the same one afterwards.
         */
        fun getBitmapStretcher(): BitmapStretcherToDims {
            if (instance == null)
                instance = BitmapStretcherToDims()
            return instance!!
        }
    }


    fun stretch(bmpWithNoBorder: Bitmap, maxDims: Int, shouldCrop : Boolean = true) : Bitmap {

        val croppedGrabCutResult = if (shouldCrop) BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(bmpWithNoBorder)
        else bmpWithNoBorder

        val initalHeight : Int
        val initialWidht : Int

        // Integer division truncates, so a 300x200 source with maxDims 100 gives 100x66.
        if (croppedGrabCutResult.width > croppedGrabCutResult.height) {
            initalHeight = croppedGrabCutResult.height * maxDims / croppedGrabCutResult.width
            initialWidht = maxDims
        } else if (croppedGrabCutResult.width < croppedGrabCutResult.height) {
            initialWidht = croppedGrabCutResult.width * maxDims / croppedGrabCutResult.height
            initalHeight = maxDims
        } else {
            initalHeight = maxDims
            initialWidht = maxDims
        }

        val outputImage = Bitmap.createBitmap(initialWidht,
                initalHeight,
                croppedGrabCutResult.config)

        val scaleH = outputImage.height.toFloat().div(croppedGrabCutResult.height)

        val scaleW =
            if (outputImage.width > outputImage.height)
                outputImage.width.toFloat() / croppedGrabCutResult.width.toFloat()
            else
                scaleH

        // scale truncated to two decimals, nudged down slightly when upscaling
        val bd = BigDecimal(scaleW.toString()).setScale(2, BigDecimal.ROUND_DOWN)

        var scale = bd.toFloat()

        // For a 400x200 source into 512x256, 512/400 = 1.28 stays 1.28 after truncation and
        // becomes 1.27 here; a scale of 1.0 or below is left as is.
        if (scale > 1.0)
            scale -= 0.01f

        val resizePaint = Paint().apply {
            isFilterBitmap = true
            isDither = true
            isAntiAlias = true
        }

        val resizeMatrix = Matrix().apply {
            this.postScale(scale, scale)
            // Centres the scaled image using integer halves and truncates to whole pixels; in the
            // example above this gives 256 - 200*1.27 = 2 and 128 - 100*1.27 = 1.
            this.postTranslate((outputImage.width / 2 - croppedGrabCutResult.width / 2 * scale).toInt().toFloat(),
                    (outputImage.height / 2 - croppedGrabCutResult.height / 2 * scale).toInt().toFloat())
        }

        val resizeCanvas = Canvas(outputImage)

        resizeCanvas.drawBitmap(croppedGrabCutResult, resizeMatrix, resizePaint)

        return BitmapResiser.getBitmapResizer()!!.createResisedBitmap(outputImage, maxDims)
    }

}
