/*
 * Holds a web GIF's id, url and preview strings, with equality by value.
 */
package com.example.federico.stickerscreatorad3.models

data class GifWebModel(
    val id: String,
    val url: String,
    val preview: String,
)
