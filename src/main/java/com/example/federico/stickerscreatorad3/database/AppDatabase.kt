/*
 * Defines the app's Room database of four entity tables, with one DAO accessor for each. It is
 * reached through a single lazily built, process-wide instance. Callers get it from getInstance,
 * which builds it at most once, even when several threads ask at the same time. The builder opens
 * the file stickers.db and registers the migration that upgrades version 1 files to version 2 by
 * creating tables.
 */
package com.example.federico.stickerscreatorad3.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.federico.stickerscreatorad3.models.database.AuthorEntity
import com.example.federico.stickerscreatorad3.models.database.CommunityPackEntity
import com.example.federico.stickerscreatorad3.models.database.PackCachedZipEntity
import com.example.federico.stickerscreatorad3.models.database.TrendingImageEntity
import com.example.federico.stickerscreatorad3.utility.database.AuthorDao
import com.example.federico.stickerscreatorad3.utility.database.CommunityPackDao
import com.example.federico.stickerscreatorad3.utility.database.PackCachedZipDao
import com.example.federico.stickerscreatorad3.utility.database.TrendingImagesDao

/**
 * The version here must equal the end version of the registered migration, or Room will not find a
 * path when it upgrades an existing file.
 */
@Database(entities = [AuthorEntity::class, PackCachedZipEntity::class, CommunityPackEntity::class, TrendingImageEntity::class], version = 2, exportSchema = true)
abstract class AppDatabase: RoomDatabase() {

    abstract fun authorDao(): AuthorDao
    abstract fun packCachedZipDao(): PackCachedZipDao
    abstract fun communityPackDao(): CommunityPackDao
    abstract fun trendingDao(): TrendingImagesDao

    companion object {
        /**
         * Volatile makes the unlocked first read in getInstance see an instance written by another
         * thread, rather than a stale null.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // Adds the author, cached zip and community pack tables
        private val COMMUNITY_PACKS = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS keeps a rerun from failing on tables that already exist. The
                // columns must match what Room derives from the entities, or its schema check
                // throws after migrating.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AuthorEntity` (`id` TEXT NOT NULL, `fb_link` TEXT NOT NULL," +
                        "`insta_link` TEXT NOT NULL, `tw_link` TEXT NOT NULL, `name` TEXT NOT NULL, `downloaded_seconds` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `PackCachedZipEntity` (`packId` TEXT NOT NULL, `thumbTimestamp` INTEGER NOT NULL," +
                        " `previewTimestamp` INTEGER NOT NULL, `finalTimestamp` INTEGER NOT NULL,PRIMARY KEY(`packId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `CommunityPackEntity` (`packId` TEXT NOT NULL, `aut_id` TEXT NOT NULL," +
                        " `creation_time` INTEGER NOT NULL, `c_stick` INTEGER NOT NULL, `name` TEXT NOT NULL, `tags` TEXT NOT NULL," +
                        " `type` INTEGER NOT NULL,`update_time_seconds` INTEGER NOT NULL, `thumbsDirPath` TEXT NOT NULL,PRIMARY KEY(`packId`))")
            }
        }

        /**
         * The first null check skips the lock once the instance is built. The second, inside the
         * lock, stops two threads that both saw null from building two databases.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context): AppDatabase {
            // The application context keeps the singleton from holding on to an Activity.
            return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java,"stickers.db")
                .addMigrations(COMMUNITY_PACKS)
                .build()
        }
    }
}
