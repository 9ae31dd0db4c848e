/*
 * Holds a frame range that defaults to frames 0 through 10.
 */
package com.example.federico.stickerscreatorad3.models

data class GifOverlayIndexes(
    var startIndex: Int = 0,
    var endIndex: Int = 10
)
