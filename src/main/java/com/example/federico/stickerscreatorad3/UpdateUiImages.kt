/*
 * Fills the overlay layout with cloud meme images, pauses 150 ms, then adds the stickers and
 * imported images from loadStickersAndImportedImages(true).
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.models.CloudImage

import java.util.ArrayList

import kotlinx.coroutines.delay

suspend fun GifOverlayActivity.updateUiImages(imagesList: ArrayList<CloudImage>) {

    binding.memesDecorationsGifOverlayLayout.addMemesImages(imagesList)
    delay(150)

    binding.memesDecorationsGifOverlayLayout.addStickersImages(loadStickersAndImportedImages(true))
}
