/*
 * Holds trending categories and merges their tiles into one flat list.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingImages(val _type : String, val categories : List<TrendingImageItem>){


    /**
     * Built anew on each read and keeps category order, so an empty category adds nothing.
     */
    val allImages : List<TrendingInnerItem> get() {
        val list = mutableListOf<TrendingInnerItem>()
        categories.forEach { list.addAll(it.tiles) }
        return list
    }

}
