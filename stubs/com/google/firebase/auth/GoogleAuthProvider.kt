// Stand-in for Firebase Auth (not served by any registry here): makes a credential from a Google
// sign-in token; like the real one it needs an id token or an access token.
package com.google.firebase.auth

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        require(idToken != null || accessToken != null) { "Must specify an idToken or an accessToken." }
        return AuthCredential(idToken, accessToken)
    }
}
