// Stand-in for Firebase Analytics (not served by any registry here): nothing is sent; each event
// is recorded in FirebaseAnalytics.loggedEvents as (name, parameters), in order, for tests to read
// (and clear). Events are logged through the ktx logEvent(name) { param(k, v) }.
package com.google.firebase.analytics

import android.content.Context
import java.util.Collections

class FirebaseAnalytics private constructor() {

    object Event {
        const val SELECT_ITEM = "select_item"
    }

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
    }

    companion object {
        @JvmStatic
        val loggedEvents: MutableList<Pair<String, Map<String, Any?>>> = Collections.synchronizedList(mutableListOf())

        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
