/*
 * Holds a titled tab with image items and cloud images, both empty by default.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingTabsImages(val title : String,
                              var images : List<TrendingInnerItem> = emptyList(),
                              var cloudImages : List<CloudImage> = emptyList()){
    /**
     * Looks only at images, so cloudImages never affects the result.
     */
    fun hasImages() : Boolean = images.isNotEmpty()
}
