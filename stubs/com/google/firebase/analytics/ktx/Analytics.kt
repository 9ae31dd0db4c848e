// Stand-in for Firebase Analytics KTX (not served by any registry here): logEvent with a
// parameter builder; the event goes to FirebaseAnalytics.loggedEvents.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics

class ParametersBuilder internal constructor() {
    internal val params = LinkedHashMap<String, Any?>()

    fun param(key: String, value: String) {
        params[key] = value
    }
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    val builder = ParametersBuilder()
    builder.block()
    FirebaseAnalytics.loggedEvents.add(name to builder.params)
}
