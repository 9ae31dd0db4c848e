/*
 * Tracks the user's Play Billing subscription and drives the purchase flow, through one shared
 * instance. loadSubStats must run first because it creates the billing client; once the connection
 * is ready it queries current purchases, product details and purchase history. Query results fill
 * the subsDetails and products lists and update the proState LiveData, which the offer getters and
 * subAvailable read. A purchase starts with launchPurchaseFlow preselecting an offer and opening
 * SubDetailsModal. showPurchaseFinalDetails then opens the billing flow, and its outcome comes
 * back through onPurchasesUpdated, which acknowledges new purchases and marks the user pro.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.dialogs.SubDetailsModal
import com.example.federico.stickerscreatorad3.utility.LogUtils.log
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import java.util.NoSuchElementException
import java.util.TimeZone

/**
 * Passes itself as the listener for purchase updates, acknowledgements and purchase history, so
 * all three callbacks below arrive on this object.
 */
class UserSubStatus : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,
    PurchaseHistoryResponseListener {

    /**
     * Assigned only in loadSubStats. Any method that touches it before then, including the isReady
     * checks, throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    val tag = "UserSubscriptions"

    /**
     * Holds the offers of every queried product flattened into one list, in the order the products
     * were returned. It is cleared and refilled on each product query.
     */
    private val subsDetails = arrayListOf<ProductDetails.SubscriptionOfferDetails>()
    /**
     * Parallel to subsDetails. It is used to find which product owns a chosen offer token.
     */
    private val products = arrayListOf<ProductDetails>()
    private var packageName: String = "com.example.federico.stickerscreatorad3"

    /**
     * Defaults to a no-op. It runs once for each newly acknowledged purchase and is replaced
     * through initAfterPurchaseCallback.
     */
    var onPurchaseCallBack: (() -> Unit) = {}

    /**
     * Starts from a default ProState. Every update posts a copy of the current value, and that
     * copy is null if the value is null. postValue applies later on the main thread, so each copy
     * is built from the value set before any posts still pending.
     */
    val proState: MutableLiveData<ProState> by lazy {
        MutableLiveData(ProState())
    }

    /**
     * A missing state or a missing subActive both count as not subscribed.
     */
    fun subAvailable(): Boolean {
        log("User is pro? ${proState.value?.subActive}")
        return proState.value?.subActive ?: false
    }

    private fun log(text: String) = LogUtils.log(this, text)

    fun showingAds(): Boolean {
        return !subAvailable()
    }

    private fun canDisplaySubDetails(): Boolean {
        return subsDetails.isNotEmpty()
    }

    /**
     * Only a purchased, not yet acknowledged purchase is acknowledged, fires the callback and gets
     * proPurchased set. Every purchase, in any state, then goes through checkSubPurchased.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                Log.d(tag, "Purchase acknowledged ${purchase.originalJson}")
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                // The acknowledgement completes asynchronously in onAcknowledgePurchaseResponse,
                // so the callback and state update below run before its result is known.
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams.build(),
                    this
                )

                Log.d(tag, "Purchase done. Dismissing paywall...")
                onPurchaseCallBack.invoke()
                proState.postValue(proState.value?.copy(subActive = true, proPurchased = true))
            }
        }
        checkSubPurchased(purchase)
    }

    /**
     * Takes the first product id, which throws NoSuchElementException if the purchase lists none.
     * It posts subActive false, then posts true for a known id, an auto-renewing purchase or an
     * unexpired one. For example, "pro_version_month" posts false and then true, and only the
     * latest of the pending posts gets dispatched.
     */
    private fun checkSubPurchased(purchase: Purchase) {
        val productId = purchase.products.first()
        proState.postValue(proState.value?.copy(subActive = false))
        Log.d(tag, purchase.toString())
        when (productId) {
            "pro_version" -> proState.postValue(proState.value?.copy(subActive = true))
            "pro_version_month" -> proState.postValue(proState.value?.copy(subActive = true))
            "pro_version_year" -> proState.postValue(proState.value?.copy(subActive = true))
        }
        if (purchase.isAutoRenewing)
            proState.postValue(proState.value?.copy(subActive = true))
        else {
            // Expiry is measured from purchaseTime plus the period looked up from the purchase's
            // JSON.
            if (!purchaseIsExpired(
                    purchase.purchaseTime,
                    getPurchasePeriod(purchase.originalJson)
                )
            )
                proState.postValue(proState.value?.copy(subActive = true))
        }
    }

    /**
     * Builds the client with this object as the purchase listener and connects asynchronously. A
     * disconnection is only logged.
     */
    fun loadSubStats(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The three queries run only after an OK setup, since each one needs a ready
                // client.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag, "Billing client successfully set up")
                    queryPurchases()
                    queryAvailableProducts()
                    queryHistoryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(tag, "Billing service disconnected")
            }
        })

    }

    /**
     * Asks for subscription history. The result arrives in onPurchaseHistoryResponse because this
     * object is the listener.
     */
    fun queryHistoryPurchases() {
        if (!this.billingClient.isReady) {
            Log.e(tag, "queryHistoryPurchases: BillingClient is not ready")
            return
        }
        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchaseHistoryAsync(params, this)
    }

    /**
     * Purchases returned here go straight to checkSubPurchased, so they are never acknowledged on
     * this path. An empty list leaves proState unchanged.
     */
    fun queryPurchases() {
        if (!this.billingClient.isReady) {
            Log.e(tag, "queryPurchases: BillingClient is not ready")
            return
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
        billingClient.queryPurchasesAsync(
            params.build()
        ) { billingResult, purchasesList ->
            if (purchasesList.isEmpty()) {
                Log.i(tag, "No existing in app purchases found.")
            } else {
                Log.i(tag, "Existing purchases: $purchasesList")

                for (purchase in purchasesList) {
                    checkSubPurchased(purchase)
                }
            }
        }
    }

    fun canDisplayProducts(): Boolean {
        log("Can show sub details? ${canDisplaySubDetails()}")
        return canDisplaySubDetails()
    }

    /**
     * Requests details for the three subscription ids. The callback replaces both lists
     * completely.
     */
    private fun queryAvailableProducts() {

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("pro_version")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("pro_version_month")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("pro_version_year")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    )
                )

        billingClient.queryProductDetailsAsync(
            queryProductDetailsParams.build()
        ) { billingResult, skuDetails ->
            // process returned productDetailsList

            subsDetails.clear()
            products.clear()

            skuDetails.forEach {
                // Requires each returned product to carry subscription offer details, or this
                // throws.
                subsDetails.addAll(it.subscriptionOfferDetails!!)
                products.add(it)
            }
            Log.d(tag, "Product details -> $skuDetails")
            Log.d(tag, "Subdetails ${subsDetails.size} -> $subsDetails")
        }
    }

    /**
     * Only an OK result with a non-null list reaches handlePurchase. Cancellation and other codes
     * are only logged.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }

        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(tag, "User cancelled purchase flow.")

            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            Log.i(tag, "onPurchaseUpdated error: ${billingResult.responseCode}")

            // Handle any other error codes.
        }
    }

    /**
     * The guards run in order: already active, no offers loaded, then subscribed without
     * forceShow. Each guard ends the call with a toast, or with no toast when offers are missing
     * and showingError is false. Only when all guards pass is an offer preselected and the modal
     * shown.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        fragmentManager: FragmentManager,
        showingError: Boolean = true,
        forceShow: Boolean = false
    ) {

        if (proState.value?.subActive == true) {
            Toast.makeText(
                activity,
                R.string.already_pro_user,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (!canDisplaySubDetails()) {
            if (showingError) {
                // The re-query is asynchronous, so this call still returns. The user has to try
                // again once the details arrive.
                queryAvailableProducts()
                Toast.makeText(
                    activity,
                    R.string.generic_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        if (subAvailable() && !forceShow) {
            Toast.makeText(
                activity,
                R.string.already_pro_user,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // getInitOffer is safe to call here only because the guard above ensured subsDetails is
        // non-empty. The post lands later, so proState.value still holds the old choice right
        // after this line.
        proState.postValue(proState.value?.copy(choosedSubscription = getInitOffer()))

        if (canDisplaySubDetails()) {
            SubDetailsModal.newInstance().show(fragmentManager, "subDetailsModal")
        } else {
            Toast.makeText(
                activity,
                R.string.generic_error,
                Toast.LENGTH_SHORT
            ).show()
        }

        if (!canDisplaySubDetails()) {
            Toast.makeText(
                activity,
                R.string.generic_error,
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Stores the choice, then scans every product's offers for a matching offerToken and launches
     * billing for the first match only. If nothing matches, for example because products is empty,
     * it throws NoSuchElementException.
     */
    fun showPurchaseFinalDetails(activity: Activity, subDetails: ProductDetails.SubscriptionOfferDetails) {
        proState.postValue(proState.value?.copy(choosedSubscription = subDetails))

        packageName = activity.packageName
        products.forEach { productDetails ->
            productDetails.subscriptionOfferDetails!!.forEach { sub ->
                if (sub.offerToken == subDetails.offerToken) {
                    Log.i(tag, "launchPurchaseFlow for -> $productDetails")
                    Log.i(tag, "launchPurchaseFlow for -> ${subDetails.offerToken}")
                    val msg = billingClient.launchBillingFlow(
                        activity, BillingFlowParams
                            .newBuilder()
                            .setProductDetailsParamsList(
                                listOf(
                                    BillingFlowParams.ProductDetailsParams
                                        .newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(subDetails.offerToken)
                                        .build()
                                )
                            )
                            .build()
                    )
                    Log.i(tag, "launchPurchaseFlow result $msg")
                    return
                }
            }

        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * The acknowledgement result is only printed.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        print("$billingResult")
    }

    /**
     * Returns early on a null or empty history. Past the second check, the code goes on only when
     * the newest purchase has expired and proState is present and not active.
     */
    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchaseHistoryRecords: MutableList<PurchaseHistoryRecord>?
    ) {
        Log.i(tag, "purchase history $purchaseHistoryRecords")

        if (purchaseHistoryRecords == null || purchaseHistoryRecords.isEmpty()) {
            return
        }

        // Sorting ascends by purchaseTime, so last() is the newest record.
        val lastPurchase = purchaseHistoryRecords.sortedBy { it.purchaseTime }.last()

        if (!purchaseIsExpired(
                lastPurchase.purchaseTime,
                getPurchasePeriod(lastPurchase.originalJson)
            )
            || (proState.value == null || proState.value?.subActive == true)
        ) {
            return
        }

        val subId = Gson().fromJson(lastPurchase.originalJson, Map::class.java)["productId"].toString()

    }

    /**
     * Compares the purchase time plus the period with the current millis shifted by the default
     * zone's offset. In a zone at +1 hour, a one-week purchase reads as expired one hour before
     * the full 604800000 ms have passed.
     */
    private fun purchaseIsExpired(purchaseTime: Long, checkingPeriod: Long): Boolean {
        val purchaseTimeWithPeriod = purchaseTime + checkingPeriod

        val offsetFromGMT = TimeZone.getDefault().getOffset(Calendar.getInstance().timeInMillis)
        val currentGMTTime = Calendar.getInstance().timeInMillis + offsetFromGMT

        Log.e(
            tag, "$purchaseTimeWithPeriod $currentGMTTime"
        )

        return purchaseTimeWithPeriod < currentGMTTime

    }

    /**
     * Reads "productId" from the purchase JSON through Gson. A missing id turns into the text
     * "null", and both that and any unlisted id fall to the one-week default.
     */
    private fun getPurchasePeriod(originalJson: String): Long {
        Log.d("getPurchasePeriod", originalJson)
        val purchaseProductId = try {
            Gson().fromJson(originalJson, Map::class.java)["productId"].toString()
        } catch (e: Exception) {
            // one week in milliseconds
            return 604800000L
        }

        return when (purchaseProductId) {
            // 52 weeks in milliseconds
            "com.example.federico.stickerscreatorad3.pro_version_year" -> 31449600000L
            "com.example.federico.stickerscreatorad3.pro_version_week" -> 604800000L
            else -> 604800000L
        }
    }

    /**
     * With getFree, returns the free-trial offers, or the paid ones when there are no trials.
     * Without getFree, returns the paid ones.
     */
    private fun getAvailableSubs(getFree: Boolean = true): List<ProductDetails.SubscriptionOfferDetails> {
        val availableProducts = subsDetails.filter {
            if (getFree) {
                isFreeTrial(it)
            } else !isFreeTrial(it)
        }
        log("Available subs -> ${availableProducts.map { it.basePlanId }}")
        if (getFree && availableProducts.isEmpty()) {
            return subsDetails.filter { !isFreeTrial(it) }
        }
        return availableProducts
    }

    /**
     * Picks from offers on base plan "p1w". With getFree, a trial offer is preferred and the paid
     * one is used as a fallback. It returns null when the plan has no matching offer.
     */
    fun getWeeklyOffer(getFree: Boolean): ProductDetails.SubscriptionOfferDetails? {
        if (getFree) {
            val targeted = subsDetails.find { it.basePlanId == "p1w" && isFreeTrial(it) }
            if (targeted != null) {
                return targeted
            }
        }
        return subsDetails.find { it.basePlanId == "p1w" && !isFreeTrial(it) }
    }

    /**
     * Same selection as getWeeklyOffer, on base plan "p4w".
     */
    fun getMonthOffer(getFree: Boolean): ProductDetails.SubscriptionOfferDetails? {
        if (getFree) {
            val targeted = subsDetails.find { it.basePlanId == "p4w" && isFreeTrial(it) }
            if (targeted != null) {
                return targeted
            }
        }
        return subsDetails.find { it.basePlanId == "p4w" && !isFreeTrial(it) }
    }

    /**
     * Same selection as getWeeklyOffer, on base plan "p1y".
     */
    fun getYearlyOffer(getFree: Boolean): ProductDetails.SubscriptionOfferDetails? {
        if (getFree) {
            val targeted = subsDetails.find { it.basePlanId == "p1y" && isFreeTrial(it) }
            if (targeted != null) {
                return targeted
            }
        }
        return subsDetails.find { it.basePlanId == "p1y" && !isFreeTrial(it) }
    }

    /**
     * Always prefers a trial offer. If the chosen period has no offer, the posted choice is null.
     */
    fun selectOffer(period: OfferPeriod = OfferPeriod.WEEK) {
        when (period) {
            OfferPeriod.WEEK -> proState.postValue(proState.value?.copy(choosedSubscription = getWeeklyOffer(true)))
            OfferPeriod.MONTH -> proState.postValue(proState.value?.copy(choosedSubscription = getMonthOffer(true)))
            OfferPeriod.YEAR -> proState.postValue(proState.value?.copy(choosedSubscription = getYearlyOffer(true)))
        }
    }

    fun initAfterPurchaseCallback(callback: () -> Unit) {
        this.onPurchaseCallBack = callback
    }

    /**
     * Uses the first pricing phase of the paid yearly and weekly offers, and returns null if
     * either is missing. For example, a year at 52,000,000 micros averages 1,000,000 a week;
     * against a week at 2,000,000 that gives 100 - 50 = 50.
     */
    fun getYearlySalePercentage(): Int? {
        val yearly = getYearlyOffer(false) ?: return null
        val weekly = getWeeklyOffer(false) ?: return null

        val yearAmount = yearly.pricingPhases.pricingPhaseList.first().priceAmountMicros
        val weekAmount = weekly.pricingPhases.pricingPhaseList.first().priceAmountMicros
        val averageWeeklyYear = yearAmount / 52F
        val salePercentage = 100 - (averageWeeklyYear / weekAmount * 100F)

        return salePercentage.toInt()
    }

    /**
     * Falls back to the last loaded offer. last() throws NoSuchElementException when subsDetails
     * is empty, so callers need canDisplaySubDetails first.
     */
    fun getInitOffer(): ProductDetails.SubscriptionOfferDetails {
        val monthly = getMonthOffer(true)

        if (monthly != null) {
            return monthly
        }

        return subsDetails.last()
    }

    /**
     * Opens the purchase flow only for non-subscribers, but always records the current time under
     * "proShowed". commit writes the value synchronously.
     */
    fun showProModalFromCloud(
        activity: Activity,
        fragmentManager: FragmentManager,
        prefs: SharedPreferences
    ) {
        if (!subAvailable()) {
            launchPurchaseFlow(activity, fragmentManager)
        }
        prefs.edit().apply {
            putLong("proShowed", Date().time)
        }.commit()
    }

    /**
     * Recomputed on every read, so it follows the subscription state at that moment.
     */
    val downloadablePacksCount: Int get() {
        return if (subAvailable()) 5 else 3
    }

    val downloadablePacksKey: String get() {
        return if (subAvailable()) "proDownloadPerDay" else "freeDownloadPerWeek"
    }

    /**
     * Both the field and getInstance return the same object, created once when the class loads.
     */
    companion object {
        @JvmField val instance: UserSubStatus = UserSubStatus()

        fun getInstance(): UserSubStatus {
            return instance
        }
    }
}

/**
 * A null offerId counts as not free. For example, "freetrial" matches and "monthly" does not.
 */
fun ProductDetails.SubscriptionOfferDetails.isFreeTrial() =
    (this.offerId ?: "").contains("free") || (this.offerId ?: "").contains("trial")

/**
 * Gives the plain-function form its own JVM name, since it would otherwise clash with the
 * extension's signature.
 */
@JvmName("isFreeTrialOffer")
fun isFreeTrial(offer: ProductDetails.SubscriptionOfferDetails) = offer.isFreeTrial()

/**
 * When offerId is set and isn't "freetrial", any id without "month" or "year" counts as weekly, so
 * "promo" is weekly whatever the base plan. Otherwise the base plan must contain "p1w".
 */
fun ProductDetails.SubscriptionOfferDetails.isWeekly() = if (this.offerId != null && this.offerId != "freetrial") {
    !(this.offerId ?: "").contains("month") && !(this.offerId ?: "").contains("year")
} else {
    this.basePlanId.contains("p1w")
}

/**
 * When offerId is set and isn't "freetrial", it must mention "month". Otherwise the base plan must
 * contain "p4w".
 */
fun ProductDetails.SubscriptionOfferDetails.isMonthly() = if (this.offerId != null && this.offerId != "freetrial") {
    (this.offerId ?: "").contains("month")
} else {
    this.basePlanId.contains("p4w")
}

/**
 * When offerId is set and isn't "freetrial", it must mention "year". Otherwise the base plan must
 * contain "p1y".
 */
fun ProductDetails.SubscriptionOfferDetails.isYearly() = if (this.offerId != null && this.offerId != "freetrial") {
    (this.offerId ?: "").contains("year")
} else {
    this.basePlanId.contains("p1y")
}
