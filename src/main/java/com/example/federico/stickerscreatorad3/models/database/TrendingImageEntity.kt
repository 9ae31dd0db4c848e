/*
 * Room row for the "trending_images" table. It stores a search result's URLs with a string
 * timestamp and hands age checks to TimestampUtility.
 */
package com.example.federico.stickerscreatorad3.models.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.federico.stickerscreatorad3.utility.TimestampUtility

@Entity(tableName = "trending_images")
data class TrendingImageEntity(
    @PrimaryKey(autoGenerate = false)
    val uid: String,
    val searchTerm: String,
    val originalUrl: String,
    val thumbUrl: String,
    val timestamp: String
){

    /**
     * Expires as soon as the stored timestamp is no longer judged to be today, whatever its age in
     * hours.
     */
    fun trendingImageExpired(): Boolean{
        return !TimestampUtility.timestampIsToday(timestamp)
    }

    fun olderThan(days: Int): Boolean{
        return TimestampUtility.timestampIsOlderThan(timestamp, days)
    }

}
