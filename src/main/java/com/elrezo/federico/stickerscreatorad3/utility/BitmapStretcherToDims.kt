package com.elrezo.federico.stickerscreatorad3.utility

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import java.math.BigDecimal

class BitmapStretcherToDims{

    /**
     * Crops to the opaque bounding box, then fits the longer side to maxDims. For example, 300x150
     * with maxDims 512 gives 512x256.
     */
    fun stretch(bmpWithOutBorder: Bitmap, maxDims: Int): Bitmap {
        //crop bitmap for boundingbox (margin=1)
         var bitmap = BitmapCropper.bitmapCropper!!.cropBitmapToBoundingBox(bmpWithOutBorder, 0)
        //scale bitmap to maxDim x > W
        // get if w>h or w=|<h or h>w
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val targetWidth: Int
        val targetHeight: Int
        // the larger side becomes maxDims, the other one keeps the proportion
        if ( bitmapWidth > bitmapHeight){
            targetWidth = maxDims
            // set max dim and setta the less to recalc proportions
            targetHeight = (bitmapHeight*maxDims)/bitmapWidth
        } else if (bitmapWidth < bitmapHeight){
            targetHeight = maxDims
            // set max dim and setta the less to recalc proportions
            targetWidth = (maxDims*bitmapWidth)/bitmapHeight
        }else{
            // square bitmap
            targetWidth = maxDims
            targetHeight = maxDims
        }
        // now draw bitmap to target with stretching attach a canvas
        val output: Bitmap = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig())
        val canvas = Canvas(output)
        // set the proportion as max output proportion
        val maxProp = if(output.width > output.height) (output.width.toFloat()/bitmapWidth) else
            (output.height.toFloat()/bitmapHeight)
        // scale truncated to two decimals, reduced by 0.01 when it magnifies
        var magnify = BigDecimal(maxProp.toString()).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (magnify > 1.0F) {
            magnify -= 0.01F
        }
        // create paint for the canvas
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        // draw pic
        val matrix = Matrix()
        matrix.postScale(magnify, magnify)
        // center the scaled bitmap inside the output
        matrix.postTranslate((((output.width/2) - ((bitmapWidth/2)*(magnify))).toInt()).toFloat(),
                (((output.height/2) - ((bitmapHeight/2)*(magnify))).toInt()).toFloat())
        canvas.drawBitmap(bitmap, matrix, paint)
        //get the reseized max bounding box and output
        return BitmapResiser.bitmapResiser!!.createResisedBitmap(output, maxDims)
    }

    /** getters*/
    companion object{
        private var instance: BitmapStretcherToDims? = null
        private fun setBitmapStretcher(dims: BitmapStretcherToDims){
            this.instance = dims
        }
        fun getBitmapStretcher() : BitmapStretcherToDims? {
            if (this.instance ==null){
                this.setBitmapStretcher(BitmapStretcherToDims())
            }
            return this.instance
        }
    }

}
