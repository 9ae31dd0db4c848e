/*
 * A single shared wrapper around FirebaseAnalytics that sends each LogItem as a select-item event
 * carrying its id and name. The instance is created eagerly, and init must run with a Context
 * before log has any effect.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

class FirebaseAnalyticsLogger private constructor(){

    /**
     * This stays null until init is called, and log does nothing while it is null.
     */
    private var analyticInstance: FirebaseAnalytics? = null

    companion object {
        @JvmField val instance: FirebaseAnalyticsLogger = FirebaseAnalyticsLogger()

        fun getInstance(): FirebaseAnalyticsLogger {
            return instance
        }
    }

    fun init(context: Context) {
        analyticInstance = FirebaseAnalytics.getInstance(context)
    }

    fun log(logItem: LogItem) {
        analyticInstance?.apply {
            // Exceptions raised while building or sending the event are printed rather than passed
            // to the caller.
            try {
                logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                    param(FirebaseAnalytics.Param.ITEM_ID, logItem.id)
                    param(FirebaseAnalytics.Param.ITEM_NAME, logItem.name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
