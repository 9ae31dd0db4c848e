package com.example.federico.stickerscreatorad3.utility.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.federico.stickerscreatorad3.models.database.TrendingImageEntity

/**
 * Trending images cached per search term. The Room processor is not run here: TrendingImagesDao_Impl
 * holds the code these declarations stand for.
 */
@Dao
interface TrendingImagesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(images: List<TrendingImageEntity>)

    @Query("DELETE FROM TrendingImageEntity WHERE searchTerm LIKE :term")
    suspend fun dropTrendingByTerm(term: String)

    @Query("SELECT * FROM TrendingImageEntity WHERE searchTerm LIKE :term")
    suspend fun getByTerm(term: String): List<TrendingImageEntity>
}
