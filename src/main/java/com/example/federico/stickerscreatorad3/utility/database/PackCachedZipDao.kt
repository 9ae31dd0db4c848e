package com.example.federico.stickerscreatorad3.utility.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.federico.stickerscreatorad3.models.database.PackCachedZipEntity

/**
 * Timestamps of the zips downloaded for each community pack. The Room processor is not run here:
 * PackCachedZipDao_Impl holds the code these declarations stand for.
 */
@Dao
interface PackCachedZipDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(imagesList: List<PackCachedZipEntity>)

    @Query("DELETE FROM PackCachedZipEntity")
    suspend fun dropAll()

    @Query("SELECT * FROM PackCachedZipEntity WHERE packId LIKE :packId")
    suspend fun getById(packId: String): PackCachedZipEntity?
}
