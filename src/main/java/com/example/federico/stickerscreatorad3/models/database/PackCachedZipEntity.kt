/*
 * Room row for the "pack_zip_cached" table. It records per pack the timestamps of the cached
 * thumb, preview and final archives, and callers compare these against current values to decide
 * what to refresh.
 */
package com.example.federico.stickerscreatorad3.models.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pack_zip_cached")
data class PackCachedZipEntity(
    @PrimaryKey
    val packId: String,
    var thumbTimestamp: Long,
    var previewTimestamp: Long,
    var finalTimestamp: Long
) {

    /**
     * Uses inequality rather than ordering, so a newer or an older timestamp both count as
     * outdated.
     */
    fun thumbIsOutdated(timestamp: Long): Boolean {
        return thumbTimestamp != timestamp
    }

    fun previewIsOutdated(timestamp: Long): Boolean {
        return previewTimestamp != timestamp
    }

    fun finalIsOutdated(timestamp: Long): Boolean {
        return finalTimestamp != timestamp
    }

    companion object{
        /**
         * All timestamps are zero, so any nonzero timestamp reports every part as outdated.
         */
        fun emptyObject(id: String): PackCachedZipEntity{
            return PackCachedZipEntity(id,0L, 0L, 0L)
        }
    }
}
