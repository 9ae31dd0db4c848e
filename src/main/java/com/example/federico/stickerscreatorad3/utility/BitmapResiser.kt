/*
 * Sizes bitmaps in two ways: getScaledDims picks display dimensions from the screen width and the
 * image's shape, and createResisedBitmap shrinks a bitmap to a size limit. The companion hands out
 * one shared instance, created on first use.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

class BitmapResiser {

    companion object {
        private var bitmapResizer: BitmapResiser? = null

        fun getBitmapResizer(): BitmapResiser{
            bitmapResizer?.let {
                return it
            } ?: run {
                bitmapResizer = BitmapResiser()
                return bitmapResizer!!
            }
        }
    }

    fun getScaledDims(imageChoosen: Bitmap, context: Context) :IntArray{

        val reader = ScreenDimentionsReader.getReader(context)
        val screenWidth =reader!!.getWidth()

        var imageSize: IntArray= intArrayOf(0, 0)

        Log.d("bitmapResizer", "getScaledDims ${imageChoosen.width}x${imageChoosen.height}")

        // If the image is wider than high, make it 7/8 of the screen width
        if (imageChoosen.width > imageChoosen.height){
            imageSize= IntArray(2)
            // Multiplying before dividing keeps integer precision. A 1080 screen and a 2000x1000
            // image give width 945, then height 945*1000/2000 = 472.
            imageSize[0] = ((screenWidth * 7) / 8)
            val imageHeight = imageSize[0] * imageChoosen.height
            imageSize[1] = (imageHeight / imageChoosen.width)
        } else if (imageChoosen.width < imageChoosen.height) {
            imageSize= IntArray(2)
            // Portrait images get 4/5 of the screen width, and the height is scaled up by the
            // aspect ratio: 1000x2000 on a 1080 screen gives 864x1728.
            imageSize[0] = ((screenWidth * 4) / 5)
            val imageHeight = imageSize[0] * imageChoosen.height
            imageSize[1] = (imageHeight / imageChoosen.width)
        } else if (imageChoosen.width == imageChoosen.height) {
            imageSize= IntArray(2)
            imageSize[0] = ((screenWidth * 4) / 5)
            // The height is 4/5 of the width rather than equal to it: 1080 gives 864x691.
            imageSize[1] = (( imageSize[0] * 4) / 5)
        }

        return imageSize
    }

    fun createResisedBitmap(mutableBitmap: Bitmap, maxDimension: Int) : Bitmap {

        // Only bitmaps with a side over the limit are scaled; otherwise the same instance is
        // returned. The longer side becomes maxDimension and the other side shrinks in proportion,
        // so 4000x3000 with 512 gives 512x384.
        return if (mutableBitmap.width > maxDimension || mutableBitmap.height > maxDimension) {

            // Rescale
            val resized: Bitmap = if (mutableBitmap.width > mutableBitmap.height){
                // Rescale based on the width
                val widthRescale = maxDimension
                val heightRescale = (maxDimension * mutableBitmap.height) / mutableBitmap.width
                Bitmap.createScaledBitmap(mutableBitmap, widthRescale, heightRescale, true)
            } else if (mutableBitmap.height > mutableBitmap.width){
                // Rescale based on the height
                val heightRescale = maxDimension
                val widthRescale = (mutableBitmap.width * maxDimension) / mutableBitmap.height
                Bitmap.createScaledBitmap(mutableBitmap, widthRescale, heightRescale, true)
            } else {
                // width == height
                Bitmap.createScaledBitmap(mutableBitmap, maxDimension, maxDimension, true)
            }

            resized

        } else {
            mutableBitmap
        }
    }
}
