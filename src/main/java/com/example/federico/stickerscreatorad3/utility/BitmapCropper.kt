package com.example.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

class BitmapCropper {

    companion object {
        private var bitmapCropper: BitmapCropper? = null

        /**
         * Created on first call and reused afterwards.
         */
        fun getBitmapCropper(): BitmapCropper{
            bitmapCropper?.let {
                return it
            } ?: run {
            bitmapCropper = BitmapCropper()
                return bitmapCropper!!
            }
        }
    }

    /**
     * Trims fully transparent rows and columns from each side. A fully transparent bitmap leaves
     * every margin at 0, so the result keeps the original size.
     */
    fun cropBitmapToBoundingBox(picToCrop: Bitmap) : Bitmap {
        // find the top apex
        var topApex = 0

        // Create array of pixels
        val widthArray: Int = picToCrop.height * picToCrop.width
        val pixelsArray = IntArray(widthArray)
        picToCrop.getPixels(pixelsArray, 0, picToCrop.width, 0, 0, picToCrop.width, picToCrop.height)


        var leftApex = 0
        var bottomApex = 0
        var rightApex = 0

        // First find the top side
        loop@ for (i in 0 until widthArray) {
            // Alpha test: any pixel with alpha above 0 counts as content.
            if (pixelsArray[i].ushr(24) and 0xFF > 0) {
                // Row of the first content pixel in row-major order, i.e. the count of transparent
                // rows above. For example, width 10 and index 34 give 3.
                topApex = i / picToCrop.width
                break@loop
            }
        }

        // find the left side
        leftSide@ for (i in 0 until picToCrop.width) {

            // Walks column i top to bottom, one row per step. Columns go left to right, so the
            // first hit is the leftmost content column.
            var p = i
            pixelsLoop@ while (p < widthArray) {
                if (pixelsArray[p].ushr(24) and 0xFF > 0) {
                    leftApex = p % picToCrop.width
                    break@leftSide
                }
                p+= picToCrop.width
            }
        }

        // find the bottom apex
        // Loop over bitmap backwards
        loop@ for (i in (widthArray-1) downTo 0) {
            if (pixelsArray[i].ushr(24) and 0xFF > 0) {
                // Counts from the end. For example, width 10, 100 pixels and the last content
                // pixel at index 75 give 24 / 10 = 2.
                val translated = widthArray - 1 - i
                bottomApex = translated / picToCrop.width
                break@loop
            }
        }

        // find the right side
        rightSide@ for (i in (widthArray-1) downTo 0) {
            // The outer index walks back from the last pixel, so the columns tried are width-1,
            // then width-2, and so on. The inner loop climbs each column.
            var p = i
            backwardPixelLoop@ while (p >= 0) {
                if (pixelsArray[p].ushr(24) and 0xFF > 0) {

                    // Columns right of the content. For example, width 10 with content in column 7
                    // gives 10 - 1 - 7 = 2.
                    rightApex = picToCrop.width - 1 - p % picToCrop.width
                    break@rightSide
                }
                p-= picToCrop.width
            }
        }

        // leave one pixel padding
        if (bottomApex > 0) bottomApex -= 1
        if (topApex > 0) topApex -= 1
        if (leftApex > 0) leftApex -= 1
        if (rightApex > 0) rightApex -= 1

        // Added to every margin. At 0 the margins stay as computed, and a positive value trims
        // that many more pixels per side.
        var costumPadding = 0
        var componentPaddingTop = topApex + costumPadding
        var componentPaddingBottom = bottomApex + costumPadding
        var componentPaddingLeft = leftApex + costumPadding
        var componentPaddingRight = rightApex + costumPadding


        // Subtract for each side, leave padding, so the crop goes into some smaller dims
        val bitmapWidth = picToCrop.width - componentPaddingLeft - componentPaddingRight
        val bitmapHeight = picToCrop.height - componentPaddingTop - componentPaddingBottom

        Log.d("bitmapCropper", "original dims ${picToCrop.width} x ${picToCrop.height}")
        Log.d("bitmapCropper", "cropped dims $bitmapWidth x $bitmapHeight")
        Log.d("bitmapCropper", "cropped margins $componentPaddingLeft - $componentPaddingTop - $componentPaddingRight - $componentPaddingBottom")

        // Bitmap.createBitmap throws IllegalArgumentException unless the region lies inside the
        // source with positive width and height.
        return Bitmap.createBitmap(picToCrop, componentPaddingLeft, componentPaddingTop, picToCrop.width - componentPaddingLeft - componentPaddingRight, picToCrop.height - componentPaddingTop - componentPaddingBottom)
    }

    /**
     * Same scan as cropBitmapToBoundingBox, but content is any pixel not exactly opaque black, so
     * transparent pixels count as content. Returns only the box size as [width, height], with no
     * offsets.
     */
    fun getMatBoundingBox(picToCrop: Bitmap) : IntArray {
        // find the top apex
        var topApex = 0

        // Create array of pixels
        val widthArray: Int = picToCrop.height * picToCrop.width
        val pixelsArray = IntArray(widthArray)
        picToCrop.getPixels(pixelsArray, 0, picToCrop.width, 0, 0, picToCrop.width, picToCrop.height)


        var leftApex = 0
        var bottomApex = 0
        var rightApex = 0

        // First find the top side
        loop@ for (i in 0 until widthArray) {
            if (pixelsArray[i] != Color.BLACK) {
                topApex = i / picToCrop.width
                break@loop
            }
        }

        // find the left side
        leftSide@ for (i in 0 until picToCrop.width) {

            var p = i
            pixelsLoop@ while (p < widthArray) {
                if (pixelsArray[p] != Color.BLACK) {
                    leftApex = p % picToCrop.width
                    break@leftSide
                }
                p+= picToCrop.width
            }
        }

        // find the bottom apex
        // Loop over bitmap backwards
        loop@ for (i in (widthArray-1) downTo 0) {

            if (pixelsArray[i] != Color.BLACK) {
                val translated = widthArray - i
                bottomApex = translated / picToCrop.width
                break@loop
            }
        }

        // find the right side
        rightSide@ for (i in (widthArray-1) downTo 0) {
            var p = i
            backwardPixelLoop@ while (p >= 0) {
                if (pixelsArray[p] != Color.BLACK) {

                    rightApex = picToCrop.width - p % picToCrop.width
                    break@rightSide
                }
                p-= picToCrop.width
            }
        }

        // leave one pixel padding
        if (bottomApex > 0) bottomApex -= 1
        if (topApex > 0) topApex -= 1
        if (leftApex > 0) leftApex -= 1
        if (rightApex > 0) rightApex -= 1

        val costumPadding = 0
        val componentPaddingTop = topApex + costumPadding
        val componentPaddingBottom = bottomApex + costumPadding
        val componentPaddingLeft = leftApex + costumPadding
        val componentPaddingRight = rightApex + costumPadding


        // Subtract for each side, leave padding, so the crop goes into some smaller dims
        return intArrayOf(picToCrop.width - componentPaddingLeft - componentPaddingRight, picToCrop.height - componentPaddingTop - componentPaddingBottom)

    }
}
