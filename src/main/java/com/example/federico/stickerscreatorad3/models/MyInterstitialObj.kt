/*
 * Holds an optional interstitial ad and shows it on an activity only when UserSubStatus says ads
 * are showing and an ad is set.
 */
package com.example.federico.stickerscreatorad3.models

import android.app.Activity
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.gms.ads.interstitial.InterstitialAd

data class MyInterstitialObj(
    var mInterstitialAd: InterstitialAd? = null,
) {
    fun showIfNotPro(activity: Activity) {
        if (UserSubStatus.instance.showingAds()) mInterstitialAd?.show(activity)
    }
}
