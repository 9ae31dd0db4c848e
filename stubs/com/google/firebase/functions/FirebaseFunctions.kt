// Stand-in for Firebase Cloud Functions (not served by any registry here): the callables run in
// this process (see HttpsCallableReference). Reached through Firebase.functions (ktx).
package com.google.firebase.functions

class FirebaseFunctions internal constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    internal companion object {
        val instance = FirebaseFunctions()
    }
}
