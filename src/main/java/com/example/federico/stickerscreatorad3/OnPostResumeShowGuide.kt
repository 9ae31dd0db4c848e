/*
 * Clears the activity's init flag, then shows its guide.
 */
package com.example.federico.stickerscreatorad3

fun onPostResumeShowGuide(activity: GifOverlayActivity) {
    activity.init = false
    activity.showGuide()
}
