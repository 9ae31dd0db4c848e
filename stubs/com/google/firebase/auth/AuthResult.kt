// Stand-in for Firebase Auth (not served by any registry here): the result type of a sign-in Task.
package com.google.firebase.auth

class AuthResult internal constructor()
