// Stand-in for UMP's ConsentInformation (UMP consent SDK; not served by any registry here).
// No consent server is asked. The consent status is kept in the app's default SharedPreferences
// (androidx PreferenceManager.getDefaultSharedPreferences) under the int key "ump_consent_status",
// holding a ConsentStatus value (the real SDK's numbers: 0 unknown, 1 NOT_REQUIRED, 2 required,
// 3 OBTAINED); when the key is absent the status is NOT_REQUIRED. So by default
// consent is not required and ads may be requested. A test that "refuses consent" stores OBTAINED
// (3) under that key and writes refusing IABTCF_* strings to the same preferences (what the real
// SDK's form would write). reset() removes the key. requestConsentInfoUpdate changes nothing and
// answers success on the main thread, as the real SDK answers asynchronously.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

public class ConsentInformation {

    private static final String STATUS_KEY = "ump_consent_status";

    private final Context context;

    ConsentInformation(Context context) {
        this.context = context;
    }

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                         OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        new Handler(Looper.getMainLooper()).post(onConsentInfoUpdateSuccessListener::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return preferences().getInt(STATUS_KEY, ConsentStatus.NOT_REQUIRED);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public void reset() {
        preferences().edit().remove(STATUS_KEY).apply();
    }
}
