// Stand-in for Google's User Messaging Platform (UMP consent SDK; not served by any registry here).
// No consent form exists here: loadAndShowConsentFormIfRequired shows nothing and answers
// "dismissed, no error" on the main thread. The consent state lives in ConsentInformation (see there
// for the SharedPreferences key a test can set).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        new Handler(Looper.getMainLooper()).post(
                () -> onConsentFormDismissedListener.onConsentFormDismissed(null));
    }
}
