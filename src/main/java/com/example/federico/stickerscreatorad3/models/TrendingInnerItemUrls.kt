/*
 * Pairs a thumbnail URL with the full content URL of one image.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingInnerItemUrls(val thumbnailUrl : String, val contentUrl : String)
