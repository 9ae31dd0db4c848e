// Stand-in for the result of the TFLite image segmentation executor (the model and the TFLite
// runtime are not available here); see ImageSegmentationModelExecutor in this folder.
package com.example.federico.stickerscreatorad3.utility.tensorflow.interpreter

import android.graphics.Bitmap

/**
 * bitmapMaskOnly is opaque where the image is foreground. The three bitmaps are separate objects,
 * because CanvasUtility.fixMagicBitmapMask recycles each of them.
 */
class ModelExecutionResult(
    val bitmapResult: Bitmap,
    val bitmapOriginal: Bitmap,
    val bitmapMaskOnly: Bitmap
)
