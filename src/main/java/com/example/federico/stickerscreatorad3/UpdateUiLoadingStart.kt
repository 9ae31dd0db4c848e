/*
 * Turns the loading indicator on, then suspends 200 ms before returning.
 */
package com.example.federico.stickerscreatorad3

import kotlinx.coroutines.delay

suspend fun GifOverlayActivity.startUpdateUiLoading() {

    this.isLoading(true)
    delay(200)
}
