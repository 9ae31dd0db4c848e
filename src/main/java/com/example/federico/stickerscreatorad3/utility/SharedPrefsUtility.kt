/*
 * Reads values from the private "stickers_settings_cloud" preferences file, which each call
 * reopens by name.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.content.SharedPreferences

import java.util.Date

object SharedPrefsUtility {

    fun getValueNewPacksFromShared(context: Context): Date {
        val prefs: SharedPreferences = context.getSharedPreferences("stickers_settings_cloud", 0)
        val newPacksBorder = Date()
        // Without a stored "newPacks" value, the date is 100000 ms after the epoch.
        newPacksBorder.time = prefs.getLong("newPacks", 100000L)

        return newPacksBorder
    }

    fun getDownloadableCount(context: Context): Int {

        val repoPrefs = context.getSharedPreferences("stickers_settings_cloud", 0)
        val key = UserSubStatus.instance.downloadablePacksKey
        val counter = UserSubStatus.instance.downloadablePacksCount
        // Both the key and the fallback count come from UserSubStatus.instance.
        return repoPrefs.getInt(key, counter)
    }
    fun getCounterForSmartCrops(context: Context, updateCounter: Boolean = false): Int {
        val prefsSmartCrops = context.getSharedPreferences("stickers_settings_cloud", 0)
        val storedInt = prefsSmartCrops.getInt("smartCropCount", 0)
        if (updateCounter) {
            // The value read before the increment is returned: a stored 3 with updateCounter true
            // returns 3 and leaves 4. commit writes synchronously.
            prefsSmartCrops.edit().putInt("smartCropCount", storedInt + 1).commit()
        }
        return storedInt
    }

}
