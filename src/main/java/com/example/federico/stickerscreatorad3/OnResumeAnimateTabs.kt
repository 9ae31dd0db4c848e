/*
 * Restores the emoji button to full scale and makes the tab layout visible after resume.
 */
package com.example.federico.stickerscreatorad3

import android.view.View
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader

fun onResumeAnimateTabs(activity: GifOverlayActivity) {
    activity.binding.emojiOverlayFab.animate().scaleX(1f).scaleY(1f)
    // The tabs are moved up by their own height only when they rest at offset zero and the appear
    // layout sits a full screen height down; otherwise they are shown where they are.
    if (activity.binding.gifOverlayTabLayout.translationY == 0.0f
        && activity.binding.gifOverlayLayoutAppear.translationY == ScreenDimentionsReader.getReader(activity.applicationContext)!!
            .heigth.toFloat()
    )
        activity.binding.gifOverlayTabLayout.translationY = -activity.binding.gifOverlayTabLayout.height.toFloat()
    activity.binding.gifOverlayTabLayout.visibility = View.VISIBLE
}
