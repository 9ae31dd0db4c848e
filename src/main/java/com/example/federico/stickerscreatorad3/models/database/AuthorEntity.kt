/*
 * Room row for the "authors" table that converts to and from AuthorModel. Saving through fromModel
 * stamps the row with the current time in seconds, which toModel then leaves out of the model.
 */
package com.example.federico.stickerscreatorad3.models.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.federico.stickerscreatorad3.models.AuthorModel
import java.util.Date

@Entity(tableName = "authors")
data class AuthorEntity(
    @PrimaryKey
    val id: String = "",
    val fb_link: String = "",
    val insta_link: String = "",
    val tw_link: String = "",
    val name: String = "",
    val downloaded_seconds: Long = 0
){

    /**
     * Copies every column except downloaded_seconds, so the download time stays only in the
     * database row.
     */
    fun toModel(): AuthorModel{
        return AuthorModel(
            fb_link = fb_link,
            insta_link = insta_link,
            tw_link = tw_link,
            name = name,
            id = id
        )
    }

    companion object {

        /**
         * The id comes from the caller, not the model. Date().time is in milliseconds, so dividing
         * by 1_000 stores whole seconds, for example 5_999 ms becomes 5.
         */
        fun fromModel(model: AuthorModel, id: String): AuthorEntity{
            return AuthorEntity(
                id = id,
                fb_link = model.fb_link,
                insta_link = model.insta_link,
                tw_link = model.tw_link,
                name = model.name,
                downloaded_seconds = (Date().time / 1_000)
            )
        }

    }

}
