package com.example.federico.stickerscreatorad3

import kotlinx.coroutines.delay

/**
 * Starts loading animation, then waits 100 ms.
 * */
suspend fun GifOverlayActivity.startClickedImageLoading() {

    this.isLoading(true, false)

    // Suspends the caller 100 ms after loading starts without blocking the thread.
    delay(100)
}
