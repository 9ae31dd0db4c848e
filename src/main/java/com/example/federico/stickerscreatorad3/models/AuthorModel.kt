/*
 * Holds an author's record and turns it into maps for Firestore. getJson builds update maps that
 * can bump or reset the download count and the timestamp, and firstUserJson builds the initial
 * record. canDownload and the shouldReset checks decide from down_count and first_download whether
 * another download is allowed. Every parameter has a default, so AuthorModel() gives the empty
 * object.
 */
package com.example.federico.stickerscreatorad3.models

import android.util.Log
import androidx.databinding.ObservableField
import com.example.federico.stickerscreatorad3.utility.TimestampUtility
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.util.HashMap

data class AuthorModel(
 val ban: Boolean = false,
 var down_count: Int = 0,
 val first_download: Timestamp = Timestamp(0,0),
 val fb_link: String = "",
 val insta_link: String = "",
 val tw_link: String = "",
 val name: String = "",
 val enabled: Boolean = false,
 val synced: ObservableField<Boolean> = ObservableField(false),
 var id: String = ""
){
    fun setSynced(){
        synced.set(true)
    }
    fun hasFacebookLink() = fb_link.isNotBlank()
    fun hasInstagramLink() = insta_link.isNotBlank()
    fun hasTwitterLink() = tw_link.isNotBlank()

    fun hasNoLinks(): Boolean {
        return !hasFacebookLink() && !hasInstagramLink() && !hasTwitterLink()
    }

    fun authorIsAppUser() = id == "APP_USER_ID_PLACEHOLDER"

    companion object {
        fun emptyObject() : AuthorModel = AuthorModel()
    }

    fun getJson(downloading:Boolean = false, resetting:Boolean = false, resettingTimestamp: Boolean = false): HashMap<String, Any> {
        Log.d("AuthorModel", "Pars -> $downloading $resetting $resettingTimestamp")
        Log.d("AuthorModel", "$down_count $first_download")
        return hashMapOf(
                "name" to name,
                "down_count" to (when {
                    !downloading -> down_count
                    resetting -> 1
                    else -> down_count+1
                }),
                "ban" to ban,
                "fb_link" to fb_link,
                "insta_link" to insta_link,
                "tw_link" to tw_link,
                "enabled" to enabled,
                "first_download" to if(resettingTimestamp) FieldValue.serverTimestamp() else first_download
        )
    }

    val firstUserJson : HashMap<String, Any> get() {
        Log.d("AuthorModel", "Init user json")
        return hashMapOf(
                "name" to name,
                "down_count" to 0,
                "ban" to ban,
                "fb_link" to fb_link,
                "insta_link" to insta_link,
                "tw_link" to tw_link,
                "enabled" to enabled,
                "first_download" to FieldValue.serverTimestamp()
        )
    }

    fun canDownload(isPro: Boolean, maxCount: Int, millis: Long? = null): Boolean{
        // A download is allowed when the time window has passed or down_count is below maxCount.
        // With maxCount 5, a count of 4 passes and a count of 5 fails unless the window has
        // passed.
        return canDownloadCheckTimestamp(isPro, millis) || down_count <= maxCount-1
    }

    // Pro authors reset daily, others after six days
    private fun canDownloadCheckTimestamp(isPro: Boolean, millis: Long? = null): Boolean{
        return if(isPro)
            // seconds times 1000 turns the Firestore Timestamp into milliseconds, and millis is
            // passed through unchanged.
            !TimestampUtility.cloudTimestampIsToday(first_download.seconds*1000, millis)
        else
            TimestampUtility.cloudTimestampIsNDaysOlder(first_download.seconds*1000, 6, millis)
    }

    /**
     * Both reset checks return the same timestamp test, so a counter reset and a timestamp reset
     * always come together.
     */
    fun shouldResetCounter(isPro: Boolean, millis: Long? = null): Boolean{
        return canDownloadCheckTimestamp(isPro, millis)
    }

    fun shouldResetTimestamp(isPro: Boolean, millis: Long? = null): Boolean{
        return canDownloadCheckTimestamp(isPro, millis)
    }




}
