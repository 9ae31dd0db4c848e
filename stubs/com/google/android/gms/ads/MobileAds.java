// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served by any registry here).
// No ad network is reached: initialize has nothing to set up, and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to start: this stand-in serves no ads.
    }
}
