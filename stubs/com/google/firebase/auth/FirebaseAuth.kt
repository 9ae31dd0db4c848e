// Stand-in for Firebase Auth (not served by any registry here): users are kept in memory for the
// life of the process. signInAnonymously() makes a new anonymous user id (or keeps the anonymous
// user already signed in); signInWithCredential() signs in a non-anonymous user whose id is
// derived from the credential's token, so the same Google account always gets the same id.
// Tasks are already complete when returned. Tests may set currentUser (null = signed out).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null

    val uid: String?
        get() = currentUser?.uid

    fun signInAnonymously(): Task<AuthResult> {
        if (currentUser?.isAnonymous != true) {
            currentUser = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), true)
        }
        return Tasks.forResult(AuthResult())
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val token = credential.idToken ?: credential.accessToken!!
        val id = UUID.nameUUIDFromBytes(token.toByteArray()).toString().replace("-", "").take(28)
        currentUser = FirebaseUser(id, false)
        return Tasks.forResult(AuthResult())
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
