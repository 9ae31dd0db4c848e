/*
 * Wraps both Api calls so that any exception is printed and turned into an empty list, so callers
 * cannot tell a failure from a search with no results.
 */
package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.models.TrendingInnerItem

object BingSearchUtil {

    /**
     * Connect to the bing api to retrieve a json with all the trending images
     */
    suspend fun getTrendingImages(key: String): List<TrendingInnerItem> {

        return try{
            AzureClient.getClient(key).requestImages().allImages

        } catch (e:Exception) {
            e.printStackTrace()
            emptyList()
        }

    }

    suspend fun getSearchImages(key: String, searchTerm: String): List<TrendingInnerItem> {

        return try{
            // The search term goes unchanged into the q parameter.
            AzureClient.getClient(key).searchImages(searchTerm).allImages

        } catch (e:Exception) {
            e.printStackTrace()
            emptyList()
        }
    }


}
