// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served by any registry here).
// InterstitialAd.load hands one to onAdFailedToLoad, since no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
