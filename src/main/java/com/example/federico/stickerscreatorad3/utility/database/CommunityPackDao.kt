package com.example.federico.stickerscreatorad3.utility.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.federico.stickerscreatorad3.models.database.CommunityPackEntity

/**
 * Community packs cached from the cloud. The Room processor is not run here: CommunityPackDao_Impl
 * holds the code these declarations stand for.
 */
@Dao
interface CommunityPackDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(imagesList: List<CommunityPackEntity>)

    @Query("DELETE FROM CommunityPackEntity")
    suspend fun dropAll()

    @Query("SELECT * FROM CommunityPackEntity WHERE creation_time >= :startingTimestamp ORDER BY update_time_seconds DESC LIMIT :limit")
    suspend fun getByCreationTime(startingTimestamp: Long, limit: Int): List<CommunityPackEntity>

    @Query("SELECT * FROM CommunityPackEntity WHERE update_time_seconds < :nextStartingTimestamp ORDER BY update_time_seconds DESC LIMIT :limit")
    suspend fun getNextByCreationTime(nextStartingTimestamp: Long, limit: Int): List<CommunityPackEntity>
}
