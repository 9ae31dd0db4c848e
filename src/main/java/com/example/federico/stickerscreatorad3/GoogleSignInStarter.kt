/*
 * Starts Google sign-in when invoked as a no-argument function, using sign-in options built here
 * and the activity's own result launcher.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.utility.ConstantsIntent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInStarter(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        // DEFAULT_SIGN_IN plus requestIdToken makes the signed-in account carry an ID token issued
        // for the web client id resource.
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.web_client_id))
            .build()
        // Tag the upcoming activity result as coming from the sign-in launch
        activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.ONE_TAP_GOOGLE
        // The result code is set first so it is already in place when this launcher delivers the
        // sign-in result.
        activity.launchCloudSearchActivity.launch(GoogleSignIn.getClient(activity, gso).signInIntent)
    }
}
