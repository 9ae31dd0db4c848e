// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads is not served by any
// registry here). Every method is an empty default, to be overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
