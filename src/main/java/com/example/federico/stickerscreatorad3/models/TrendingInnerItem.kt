/*
 * Wraps one URL pair and exposes its thumbnail and full-content URLs directly.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingInnerItem(val image : TrendingInnerItemUrls){

    val thumbUrl get() = image.thumbnailUrl
    val originalUrl get() = image.contentUrl

}
