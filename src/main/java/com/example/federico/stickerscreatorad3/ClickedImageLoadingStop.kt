/*
 * Turns the activity's loading indicator off by calling isLoading with false.
 */
package com.example.federico.stickerscreatorad3

/**
 * Stops loading animation
 * */
suspend fun GifOverlayActivity.stopClickedImageLoading() {

    this.isLoading(false)
}
