/*
 * Signs in anonymously with Firebase Auth unless a user is already signed in, then calls
 * afterSignIn with that user, or with null when sign-in fails or throws before the callback ran.
 * The completion listener is bound to the given activity.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class CloudAuth {

    companion object {
        fun anonySignIn(activity: Activity, afterSignIn: (FirebaseUser?) -> Unit) {

            // Records that afterSignIn has already run synchronously, so the catch below rethrows
            // instead of calling it a second time with null; errors inside the completion listener
            // happen later and are not caught here.
            var handedOver = false
            try {
                val auth = FirebaseAuth.getInstance()

                if (auth.currentUser != null) {
                    handedOver = true
                    afterSignIn.invoke(auth.currentUser)
                    Log.d("CloudAuth", "User already sign in: ${auth.currentUser!!.uid}")
                } else
                    auth.signInAnonymously().addOnCompleteListener(activity) { task ->
                        if (task.isSuccessful) {
                            // Sign in success, pass the signed-in user on
                            val user = auth.currentUser
                            Log.d("CloudAuth", "Sign in: ${auth.currentUser!!.uid}")
                            afterSignIn.invoke(user)
                        } else {
                            // If sign in fails, pass null on
                            Log.e("CloudAuth", "Error while SIGN-IN")
                            afterSignIn.invoke(null)
                        }
                    }
            } catch (e: Exception) {
                if (handedOver) throw e
                afterSignIn.invoke(null)
            }
        }
    }
}
