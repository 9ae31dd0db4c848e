/*
 * Groups trending image tiles under one titled category.
 */
package com.example.federico.stickerscreatorad3.models

data class TrendingImageItem(val title : String, val tiles : List<TrendingInnerItem>){
}
