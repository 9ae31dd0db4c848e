// Stand-in for the TFLite image segmentation executor (the segmentation model and the TFLite
// runtime are not available here). It is the fallback of AutoCutViewModel when ML Kit subject
// segmentation fails, and it takes the whole image as foreground.
package com.example.federico.stickerscreatorad3.utility.tensorflow.interpreter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

class ImageSegmentationModelExecutor(
    context: Context,
    useGPU: Boolean
) {

    /**
     * bitmapOriginal and bitmapResult are copies of data; bitmapMaskOnly is a fully opaque mask of
     * the same size.
     */
    fun execute(data: Bitmap): ModelExecutionResult {
        val bitmapOriginal = data.copy(Bitmap.Config.ARGB_8888, true)
        val bitmapResult = data.copy(Bitmap.Config.ARGB_8888, true)
        val bitmapMaskOnly = Bitmap.createBitmap(data.width, data.height, Bitmap.Config.ARGB_8888)
        bitmapMaskOnly.eraseColor(Color.WHITE)
        return ModelExecutionResult(bitmapResult, bitmapOriginal, bitmapMaskOnly)
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    fun close() {
    }
}
