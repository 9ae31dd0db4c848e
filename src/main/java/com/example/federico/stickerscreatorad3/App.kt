/*
 * Sets up the app once per process start, before any activity is created: emoji rendering with the
 * Google provider, stored subscription status, analytics, Fresco image loading, temporary file
 * cleanup and subject segmentation, in that order.
 */
package com.example.federico.stickerscreatorad3

import android.app.Application
import com.example.federico.stickerscreatorad3.utility.FirebaseAnalyticsLogger
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.SubjectSegmentationUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.facebook.drawee.backends.pipeline.Fresco
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        EmojiManager.install(GoogleEmojiProvider())

        UserSubStatus.instance.loadSubStats(this)

        FirebaseAnalyticsLogger.instance.init(this)

        Fresco.initialize(applicationContext)

        // The cleanup call is made on every process start, ahead of segmentation setup.
        StorageUtils.removeTmpFiles(applicationContext)

        SubjectSegmentationUtility.instance.init(applicationContext)
    }
}
