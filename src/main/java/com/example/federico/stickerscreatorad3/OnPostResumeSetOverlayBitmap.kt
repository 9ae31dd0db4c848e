/*
 * Sets the frames view overlay to the stretched merged bitmap; the stretch flag is true only when
 * the intent has neither a creatingFromImages nor an editingPath extra.
 */
package com.example.federico.stickerscreatorad3

import android.graphics.Bitmap
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims

fun onPostResumeSetOverlayBitmap(activity: GifOverlayActivity, mergeBit: Bitmap) {
    activity.adjustFramesView!!.setOverlayBitmap(BitmapStretcherToDims.getBitmapStretcher()!!
        .stretch(mergeBit, 750, (!activity.intent.hasExtra("creatingFromImages") && !activity.intent.hasExtra("editingPath"))))
}
