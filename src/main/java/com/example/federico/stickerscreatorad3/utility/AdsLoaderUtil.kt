/*
 * Controls whether and how ads appear. Banners load only while UserSubStatus says ads are shown.
 * Interstitials are loaded into a MyInterstitialObj that the caller holds. canShowAdsWithConsent
 * reads the IAB TCF consent strings from the default shared preferences, and the private helpers
 * read each string as '0'/'1' characters counted from 1, combining purpose bits with Google's
 * vendor bits.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.view.View
import androidx.preference.PreferenceManager
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdsLoaderUtil {

    /**
     * The loaders sit in the companion so they can be called without an instance;
     * canShowAdsWithConsent is a member and needs an AdsLoaderUtil.
     */
    companion object {

        // Load banner:
        fun loadBanner (view: AdView?) {

            // If the user has purchased the subscription, hide the ads
            if (UserSubStatus.getInstance().showingAds()) {

            // Load the ads
                view?.let {
                    val adRequest = AdRequest.Builder().build()
                    it.loadAd(adRequest)
                }
            } else {

                // Hide banner
                view?.let {
                    // GONE rather than INVISIBLE, so the banner gives up its layout space; a null
                    // view is ignored in both branches.
                    it.visibility = View.GONE
                }
            }
        }

        // Load interestial:
        fun loadInterstitial(context: Context, interstitialObj: MyInterstitialObj) {

                // Load the ads
                    val adRequest = AdRequest.Builder().build()

                    // Loading is asynchronous, so mInterstitialAd keeps its old value until one of
                    // the callbacks below runs.
                    InterstitialAd.load(context,context.getString(R.string.interstitial_ad_unit_id), adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            interstitialObj.mInterstitialAd = interstitialAd
                            // Whether the ad is shown, dismissed or fails to show, the reference
                            // is cleared, so a stored ad is dropped after one show attempt and
                            // only another successful load fills it again.
                            interstitialObj.mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {

                                override fun onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    super.onAdDismissedFullScreenContent()
                                    interstitialObj.mInterstitialAd = null
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    interstitialObj.mInterstitialAd = null
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                    interstitialObj.mInterstitialAd = null
                                }
                            }
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // Handle the error
                            interstitialObj.mInterstitialAd = null
                        }
                    })
                }
    }

    /**
     * A missing key becomes an empty string, so every bit reads as absent and the result is false.
     */
    fun canShowAdsWithConsent(context: Context) : Boolean{
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsent = sharedPreference.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsent = sharedPreference.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLI = sharedPreference.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLI = sharedPreference.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // Check for admob
        val googleID = 755
        val googleHasConsent = hasAttribute(vendorConsent, index = googleID)
        val googleHasLI = hasAttribute(vendorLI, index = googleID)
        // Check if Google has consent for purpose 1
        // and consent or legitimate interest for purposes 2, 7, 9 and 10.
        return hasConsentFor(listOf(1), purposeConsent, googleHasConsent) &&
                hasConsentOrLegitimateInterestFor(listOf(2, 7, 9, 10), purposeConsent, purposeLI, googleHasConsent, googleHasLI)
    }

    private fun hasAttribute(input: String, index: Int): Boolean {
        // Index is 1-based: for "0110", index 2 reads '1' and is true, while index 5 fails the
        // length check and gives false instead of reading past the end.
        return input.length >= index && input[index - 1] == '1'
    }
    private fun hasConsentFor(purposes: List<Int>, purposeConsent: String, hasVendorConsent: Boolean): Boolean {
        for(p in purposes) {
            if (!hasAttribute(purposeConsent, p)) return false
        }
        // The purpose bits must all be set; after that, vendor consent alone decides, so an empty
        // list reduces to hasVendorConsent.
        return hasVendorConsent
    }
    private fun hasConsentOrLegitimateInterestFor(purposes: List<Int>, purposeConsent: String,  purposeLI: String, hasVendorConsent: Boolean, hasVendorLI:Boolean): Boolean {
        for(p in purposes) {
            // Each purpose passes by legitimate interest (purpose and vendor LI bits) or by
            // consent (purpose and vendor consent bits). The route may differ per purpose, and an
            // empty list returns true.
            if (!((hasAttribute(purposeLI, p) && hasVendorLI) || (hasAttribute(purposeConsent, p) && hasVendorConsent))) return false
        }
        return true
    }
}
