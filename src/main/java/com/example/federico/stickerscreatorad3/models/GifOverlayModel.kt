/*
 * Pairs an overlay bitmap with per-frame states and the frame range where it shows.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.Bitmap

data class GifOverlayModel(
        var bitmap: Bitmap,
        val frameStates: List<GifOverlayState>,
        val displayableIndexes: GifOverlayIndexes = GifOverlayIndexes()
) {
    /**
     * Both ends of the range count: with the defaults, frames 0 and 10 are drawn but frame 11 is
     * not.
     */
    fun shouldBeDrawn(currentSelectedFrame: Int): Boolean {
        return displayableIndexes.startIndex <= currentSelectedFrame && displayableIndexes.endIndex >= currentSelectedFrame
    }
}
