// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served by any registry here).
// A request carries no targeting here; it is only handed to AdView.loadAd and InterstitialAd.load.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
