package com.example.federico.stickerscreatorad3.utility.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.federico.stickerscreatorad3.models.database.AuthorEntity

/**
 * Authors cached from the cloud. The Room processor is not run here: AuthorDao_Impl holds the code
 * these declarations stand for.
 */
@Dao
interface AuthorDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(authors: List<AuthorEntity>)

    @Query("SELECT * FROM AuthorEntity WHERE id LIKE :id")
    suspend fun getById(id: String): AuthorEntity?
}
