package com.elrezo.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.util.Log

class BitmapCropper{

    /**
     * Trims transparent borders, keeping a 1 px margin on each trimmed side. A fully transparent
     * image keeps every edge at 0 and comes back at full size.
     */
    fun cropBitmapToBoundingBox(picToCrop: Bitmap, unusedSpaceColor: Int): Bitmap{
        //public bitmap crop for singleton

        /**
        GET MAX BOUNDING BOX
        //GET UPPER
        //GET LEFT
        //GET LOWER
        //GET RIGHT
         **/

        val pixelTotal = picToCrop.width * picToCrop.height
        val picPixels = IntArray(pixelTotal)
        // Pixels are row-major ARGB, so the pixel at (x, y) sits at index y * width + x.
        picToCrop.getPixels(picPixels, 0, picToCrop.width, 0,0, picToCrop.width, picToCrop.height)
        // GET UPPER, transparent pixels skipped, stays 0 if the image is fully transparent
        var m = 0
        var p = 0
        // The first pixel with non-zero alpha gives the top row. With width 10 and a hit at index
        // 37, upper is 3.
        while(m < pixelTotal){
            // alpha channel of the pixel
            val alphaLess = ((picPixels[m]) shr 24 and 0xff) > 0
            if(alphaLess){
                p = m/picToCrop.width
                break
            }
            m++
        }
        val upperYpx = p
        //END GET UPPER
        // CUT LEFT
        var left = 0
        var g = 0
        // Walks each column top to bottom, stepping by width. The first column holding an opaque
        // pixel is the left edge.
        leftLoop@ while( g < picToCrop.width){
            var lm = g
            while(lm < pixelTotal) {
                val alphaLess = ((picPixels[lm]) shr 24 and 0xff) > 0
                if (alphaLess) {
                    left = (lm% picToCrop.width)
                    break@leftLoop
                }
                lm += picToCrop.width
            }
            g++
        }
        val leftXpx = left
        //END CUT LEFT
        //GET LOWER, transparent pixels skipped, stays 0 if the image is fully transparent
        var d = pixelTotal-1
        var low = 0
        // Scans back from the last pixel. With a 10x10 image and a hit at index 85, low is (100 -
        // 1 - 85) / 10 = 1.
        while(d >= 0){
            // alpha channel of the pixel
            val alphaLess = ((picPixels[d]) shr 24 and 0xff) > 0
            if(alphaLess){
                low = (pixelTotal-1-d)/picToCrop.width
                break
            }
            d--
        }
        val lowerYpx = low
        // END GET LOWER
        //GET RIGHT
        var rig = pixelTotal-1
        var right = 0
        // The inner loop climbs one column upward. For width 10 and a hit in column 7, right is 10
        // - 7 = 3.
        while( rig >= 0){
            // offset for get row following row down decrement from last pixel
            var rigOff = rig
            while(rigOff >= 0 ) {
                val alphaLess = ((picPixels[rigOff]) shr 24 and 0xff) > 0
                if (alphaLess) {
                    right = picToCrop.width - rigOff % picToCrop.width
                    break
                }
                rigOff -= picToCrop.width
            }
            // After any hit, right is at least 1, so 0 means no opaque pixel has been found yet.
            if(right != 0) break
            rig--
        }
        val rightXpos = right
        // END GET RIGHT
        // CROP IMAGE TO MAX DIMENTIONS WITH MARGIN =1
        val argMargin = 1
        // The margin is taken back only from edges that were actually trimmed, so no offset goes
        // below 0.
        val upper = if(upperYpx > 0) upperYpx-argMargin else upperYpx
        val yCroppedOffset = if(lowerYpx > 0) lowerYpx-argMargin else lowerYpx
        val left2 = if (leftXpx > 0) leftXpx - argMargin else leftXpx
        val xCroppedOffset = if(rightXpos > 1) rightXpos-1-argMargin else 0
        // For width 10 with left 3 and right 3, the margins make left 2 and the right offset 1,
        // giving width 7.
        val croppedWidth = picToCrop.width-left2-xCroppedOffset
        val croppedHeight = picToCrop.height-upper-yCroppedOffset

        /** DEBUG */
        Log.d("computeCircle", "original dims " + picToCrop.width.toString() + " x " + picToCrop.height)
        Log.d("computeCircle", "cropped dims " + croppedWidth.toString() + " x " + croppedHeight)
        Log.d("computeCircle", "cropped margins " + left2.toString() + " - " + upper.toString() + " - " + xCroppedOffset + " - " + yCroppedOffset)
        /** END DEBUG */
        return Bitmap.createBitmap(picToCrop, left2, upper, picToCrop.width-left2-xCroppedOffset,
                picToCrop.height-upper-yCroppedOffset)
    }

    /** getters*/
    companion object{
        /**
         * Created on the first read of bitmapCropper and reused afterwards.
         */
        private var instance: BitmapCropper? = null
        private fun setBitmapCropper(cropper: BitmapCropper){
            this.instance = cropper
        }
        val bitmapCropper : BitmapCropper?
            get(){
                if (this.instance ==null){
                    this.setBitmapCropper(BitmapCropper())
                }
                return this.instance
            }
    }

}
