/*
 * Room row for the "community_packs" table that mirrors CommunityPackModel. Tags are flattened to
 * one underscore-joined string on the way in and parsed back into integers on the way out. The
 * update time is kept as plain epoch seconds instead of a Timestamp. creation_time is set only
 * when the entity is built and is not passed back to the model.
 */
package com.example.federico.stickerscreatorad3.models.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.google.firebase.Timestamp

@Entity(tableName = "community_packs")
data class CommunityPackEntity(
    @PrimaryKey
    var packId: String = "",
    val aut_id: String = "",
    val creation_time: Long = 0L,
    val c_stick: Int = 30,
    val name: String = " ",
    val tags: String = "0",
    val type: Int = 0,
    val update_time_seconds: Long = 0L,
    var thumbsDirPath: String = ""
){

    /**
     * Splits the stored string on "_" and skips empty pieces, so "" gives an empty list and "3_7"
     * gives [3, 7]. The default "0" gives [0]. A piece that is not a number makes toInt throw
     * NumberFormatException.
     */
    private fun getTagsList(): MutableList<Int>{
        val finalList = mutableListOf<Int>()
        val s = tags.split("_")
        s.forEach { t -> if (t.isNotEmpty()) finalList.add(t.toInt()) }
        return finalList
    }

    /**
     * update_time is rebuilt with zero nanoseconds, so any sub-second part is lost.
     */
    fun toCommunityPackModel(): CommunityPackModel{
        return CommunityPackModel(
            aut_id = aut_id,
            c_stick = c_stick,
            name = name,
            tags = getTagsList(),
            type = type,
            update_time = Timestamp(update_time_seconds, 0),
            packId = packId,
            thumbsDirPath = thumbsDirPath
        )
    }

    companion object {
        /**
         * time becomes creation_time as given, with no unit conversion.
         */
        fun fromCommunityPack(pack: CommunityPackModel, time: Long): CommunityPackEntity{
            var tagsString = ""
            val array = pack.tags.toTypedArray()
            for (tag in array){
                tagsString += "${tag}_"
            }
            // Removes the trailing separator, so [3, 7] becomes "3_7_" and then "3_7". With no
            // tags the string stays "".
            tagsString = tagsString.dropLast(1)

            // Only update_time.seconds is kept, and the nanoseconds are dropped.
            return CommunityPackEntity(
                packId = pack.packId,
                aut_id = pack.aut_id,
                creation_time = time,
                c_stick = pack.c_stick,
                name = pack.name,
                tags = tagsString,
                type = pack.type,
                update_time_seconds = pack.update_time.seconds,
                thumbsDirPath = pack.thumbsDirPath
            )
        }
    }

}
