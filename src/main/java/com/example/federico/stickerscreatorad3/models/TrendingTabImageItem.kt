/*
 * Holds URL pairs, and allImages wraps each one in a new TrendingInnerItem on every read.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingTabImageItem(val value : List<TrendingInnerItemUrls>){
    val allImages : List<TrendingInnerItem> get() {
        return value.map { TrendingInnerItem(it) }
    }
}
