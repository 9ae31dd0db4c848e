// Stand-in for Firebase Auth (not served by any registry here): a signed-in user, id and kind only.
package com.google.firebase.auth

class FirebaseUser(val uid: String, val isAnonymous: Boolean)
