/*
 * Immutable pro-tier state: the purchase and subscription flags, the chosen offer, and a
 * free-trial day count derived from that offer.
 */
package com.example.federico.stickerscreatorad3.utility

import com.android.billingclient.api.ProductDetails

data class ProState(
    val refreshPurchasedPro: Boolean = false,
    val choosedSubscription: ProductDetails.SubscriptionOfferDetails? = null,
    val proPurchased: Boolean = false,
    val subActive: Boolean = false
) {
    val freeDaysForChosen: String
        get() {
            val freeBillingPhase = choosedSubscription!!.pricingPhases.pricingPhaseList.first()
            var freeTime = ""
            // Only day-based periods count: "P7D" yields "7", while "P1W" yields ""; a null offer
            // or an empty phase list throws.
            if (freeBillingPhase.billingPeriod.contains("D")) {
                val daysInt = freeBillingPhase.billingPeriod.substringBeforeLast("D")
                    .substringAfterLast("P")
                freeTime = daysInt
            }
            return freeTime
        }
}
