/*
 * Bundles a key string, a list of trending terms and how many days those terms stay cached.
 */
package com.example.federico.stickerscreatorad3.utility

data class RepositoryConfig(
    val bingKey: String,
    val trendingList: List<String> = emptyList(),
    val trendingTermsCachingDays: Int = 1
)
