/*
 * Defines cloud settings with defaults: the status flag on, animations off, a seven-day trending
 * cache, five downloads per day for pro, three per week for free, and past timestamps for showing
 * pro and new packs.
 */
package com.example.federico.stickerscreatorad3.models

import com.example.federico.stickerscreatorad3.utility.ConstantsIntent
import com.example.federico.stickerscreatorad3.utility.TimestampUtility
import com.google.firebase.Timestamp

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and the val
 * limits cannot change after construction.
 */
data class CloudSettings(
    var status: Boolean = true,
    var animatedEnabled: Boolean = false,
    var key: String = "",
    var imagesTerms: List<String> = emptyList(),
    var trendingCacheDays: Int = 7,
    var showingPro: Timestamp? = Timestamp(TimestampUtility.cloudPastDate),
    var showingProDays: Int = -10,
    var newPacks: Timestamp? = Timestamp(TimestampUtility.cloudPastDate),
    val proDownloadPerDay: Int = 5,
    val freeDownloadPerWeek: Int = 3,
    val allPacksCount: Int = ConstantsIntent.APP_CLOUD_PACKS_COUNT

)
