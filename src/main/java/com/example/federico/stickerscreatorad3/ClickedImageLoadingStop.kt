package com.example.federico.stickerscreatorad3

/**
 * Stops loading animation
 * */
private suspend fun GifOverlayActivity.stopClickedImageLoading() {

    // Unlike the update-UI stop, this ignores savingFrames and always hides loading.
    this.isLoading(false)
}
