/*
 * Retrofit endpoints for trending and searched images, relative to BASE_URL and called as suspend
 * functions.
 */
package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.models.TrendingImages
import com.example.federico.stickerscreatorad3.models.TrendingTabImageItem
import retrofit2.http.GET
import retrofit2.http.Query

interface Api {

    companion object {
        const val BASE_URL = "https://api.bing.microsoft.com/v7.0/images/"
    }

    @GET("trending?mkt=en-us")
    suspend fun requestImages(): TrendingImages

    /**
     * The search term is sent as the q query parameter alongside count=20.
     */
    @GET("search?count=20")
    suspend fun searchImages(@Query("q") text: String): TrendingTabImageItem


}
