package com.example.federico.stickerscreatorad3

import kotlinx.coroutines.delay

/**
 * Stops loading animation, unless frames are being saved
 * */
suspend fun GifOverlayActivity.stopUpdateUiLoading() {

    delay(150)
    // Checked after the 150 ms wait; while savingFrames is true, loading stays on.
    if (!getSavingFrames()) {

        this.isLoading(false)
    }
}
