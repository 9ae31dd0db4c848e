/*
 * Carries a duration, a frame count and a list of image strings.
 */
package com.example.federico.stickerscreatorad3.models

data class PngToGifConfig(val duration: Int, val frames: Int, val images: ArrayList<String>) {
}
