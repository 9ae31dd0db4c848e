/*
 * Lays out the overlay after resume: it positions the frames view, sizes the seek bar, pads the
 * layout above the tabs, and clears loading unless a cloud fetch is running.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader

fun onPostResumeLayoutOverlay(activity: GifOverlayActivity) {
    val loc = IntArray(2)
    activity.adjustFramesView!!.getLocationOnScreen(loc)
    activity.adjustFramesView!!.setOffsets(
        loc[0].toFloat(), loc[1] - activity.supportActionBar!!.height.toFloat() - ScreenDimentionsReader.getNavigationBarHeight(activity.applicationContext)
    )
    // Each frame index gets one seek bar position, so ten frames give a max of 9.
    activity.binding.gifOverlaySelectionSeekBar.max = activity.getFrames().size - 1
    activity.binding.memesDecorationsGifOverlayLayout.setPadding(0, 0, 0, activity.binding.gifOverlayTabLayout.height)
    if (!activity.getFetchingCloud()) activity.isLoading(false)
    activity.adjustFramesView!!.invalidate()
}
