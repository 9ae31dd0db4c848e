// Stand-in for Firebase Cloud Functions (not served by any registry here): one callable.
// "getServerTimeForPacks-getServerTimeForPacks" answers the server's current time as
// {seconds=<Unix seconds>} (a map, as callable results decode); any other name gives a failed
// Task (NOT_FOUND). The name is trimmed, as surrounding whitespace is dropped from a function URL.
// Tasks are already complete when returned.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class HttpsCallableReference internal constructor(private val name: String) {

    fun call(data: Any?): Task<HttpsCallableResult> = when (name.trim()) {
        "getServerTimeForPacks-getServerTimeForPacks" ->
            Tasks.forResult(HttpsCallableResult(hashMapOf("seconds" to System.currentTimeMillis() / 1000)))
        else -> Tasks.forException(Exception("NOT_FOUND: no callable function named $name"))
    }
}
