package com.example.federico.stickerscreatorad3.utility

import com.android.billingclient.api.ProductDetails

/**
 * The match is case-sensitive. A null offerId counts as empty, so it is never a trial.
 */
fun ProductDetails.SubscriptionOfferDetails.isFreeTrial() =
    (this.offerId ?: "").contains("free") || (this.offerId ?: "").contains("trial")

/**
 * With no offerId, or the plain "freetrial" offer, the period comes from basePlanId. Otherwise any
 * offer naming neither month nor year counts as weekly.
 */
fun ProductDetails.SubscriptionOfferDetails.isWeekly() = if (this.offerId != null && this.offerId != "freetrial") {
    !(this.offerId ?: "").contains("month") && !(this.offerId ?: "").contains("year")
} else {
    this.basePlanId.contains("p1w")
}

fun ProductDetails.SubscriptionOfferDetails.isMonthly() = if (this.offerId != null && this.offerId != "freetrial") {
    (this.offerId ?: "").contains("month")
} else {
    this.basePlanId.contains("p4w")
}

fun ProductDetails.SubscriptionOfferDetails.isYearly() = if (this.offerId != null && this.offerId != "freetrial") {
    (this.offerId ?: "").contains("year")
} else {
    this.basePlanId.contains("p1y")
}
