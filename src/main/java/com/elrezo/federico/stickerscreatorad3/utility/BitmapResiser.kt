/*
 * Computes preview sizes and downscales bitmaps, keeping the aspect ratio with integer arithmetic.
 * getScaledDims sizes a preview from the screen width read through ScreenDimentionsReader.
 * createResisedBitmap shrinks a bitmap so its longer side equals a maximum, and returns the input
 * object itself when it already fits. A lazily created shared instance is exposed through the
 * companion object.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.content.Context
import android.graphics.Bitmap

class BitmapResiser{

    fun getScaledDims(imageChoosen: Bitmap, context: Context
    ): IntArray{
        // get crop preview dims
        val screenInfo = this.let {
            ScreenDimentionsReader(context)
        }
        val swidth = screenInfo.width
        var someDim = 0
        var someDim2 = 0
        if(imageChoosen.width > imageChoosen.height){
            someDim = (swidth*7/8)
            // Landscape images take 7/8 of the screen width, and the height follows the ratio:
            // with a screen width of 1080 and a 2000x1000 image, this gives 945 and 945*1000/2000
            // = 472.
            someDim2 = (someDim * imageChoosen.height) / imageChoosen.width
        } else if (imageChoosen.width < imageChoosen.height){
            // Portrait and square images take 4/5 of the screen width, and the height is scaled
            // from it, so here the height ends up larger than the width.
            someDim = (swidth*4/5)
            someDim2 = (someDim * imageChoosen.height) / imageChoosen.width
        }else {
            // case image w = h
            if(imageChoosen.width == imageChoosen.height){
                someDim = (swidth*4/5)
                someDim2 = someDim
            }
        }
        // get someDim and someDim2 as pic magnified tracing proportions ad max possible
        // outs
        return intArrayOf(someDim, someDim2)
    }

    fun createResisedBitmap(mutableBitmap: Bitmap, maxDimension: Int): Bitmap{
        val actualUserPic = mutableBitmap
        // mess with pic dimentions if pic max dimention are > than max dimentions
        var totalWidth: Int
        var totalHeight: Int
        var userPic: Bitmap
        // Only a bitmap with a side above maxDimension is scaled: 1000x500 with max 512 becomes
        // 512 by 512*500/1000 = 256.
        if(actualUserPic.width > maxDimension || actualUserPic.height > maxDimension){
            // case wide rectangle pic
            if(actualUserPic.width > actualUserPic.height){
                totalWidth =  maxDimension
                totalHeight = (maxDimension * actualUserPic.height) / actualUserPic.width
                userPic = Bitmap.createScaledBitmap (actualUserPic, totalWidth, totalHeight, true)
            } else if (actualUserPic.height > actualUserPic.width){
                totalWidth = (maxDimension * actualUserPic.width) / actualUserPic.height
                totalHeight = maxDimension
                userPic = Bitmap.createScaledBitmap (actualUserPic, totalWidth, totalHeight, true)
            }else {
                // case image w = h
                if(actualUserPic.width == actualUserPic.height){
                    totalWidth =  maxDimension
                    totalHeight = maxDimension
                    userPic = Bitmap.createScaledBitmap (actualUserPic, totalWidth, totalHeight, true)
                } else{
                    userPic = actualUserPic
                }
            }
        } else{
            userPic = actualUserPic
        }
        // resize user pic and return then
        return userPic

    }

    /** getters*/
    companion object{
        private var instance: BitmapResiser? = null
        private fun setBitmapResiser(resiser: BitmapResiser){
            this.instance = resiser
        }
        val bitmapResiser : BitmapResiser?
            get(){
                // The instance is built on first access, and every later read returns that same
                // object.
                if (this.instance ==null){
                    this.setBitmapResiser(BitmapResiser())
                }
                return this.instance
            }
    }

}
