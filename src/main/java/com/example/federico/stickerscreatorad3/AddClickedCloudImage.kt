package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.models.CloudImage

/**
 * Adds the clicked cloud image to the sticker
 * */
suspend fun GifOverlayActivity.addClickedCloudImage(cloudImage: CloudImage) {

    // Only the original path is used; the image's other fields are ignored.
    this.addMemeToSticker(cloudImage.originalPath)
}
