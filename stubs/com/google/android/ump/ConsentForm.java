// Stand-in for UMP's ConsentForm (UMP consent SDK; not served by any registry here). Only its
// dismissal listener type is used: no form is ever shown by this stand-in.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
