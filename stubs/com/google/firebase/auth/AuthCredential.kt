// Stand-in for Firebase Auth (not served by any registry here): the tokens a sign-in is made with.
package com.google.firebase.auth

class AuthCredential internal constructor(
    internal val idToken: String?,
    internal val accessToken: String?
)
