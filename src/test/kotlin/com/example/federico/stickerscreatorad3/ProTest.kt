/*
 * Robolectric tests of the Pro subscription: the paywall and its offers, the once-a-day cloud
 * prompt, the ads-consent gate on the splash screen, a Pro-only crop shape and how purchases set
 * the Pro state. Before each test Firestore is pointed at a fresh temporary folder. After it,
 * reset() restores that folder, resets the shared UserSubStatus state and clears the billing
 * catalog property, so no Pro state or catalog carries into the next test. Tests that read prices
 * or offers call catalog() before the app's product query runs.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.example.federico.stickerscreatorad3.custom_views.CropView
import com.example.federico.stickerscreatorad3.dialogs.RequestConsentOrProDialog
import com.example.federico.stickerscreatorad3.models.CustomShapePath
import com.example.federico.stickerscreatorad3.utility.ProState
import com.example.federico.stickerscreatorad3.utility.TimestampUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.utility.isWeekly
import com.example.federico.stickerscreatorad3.utility.isYearly
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Timer
import kotlin.concurrent.timerTask

@RunWith(RobolectricTestRunner::class)
class ProTest {
    /**
     * TemporaryFolder gives each test an empty directory and deletes it afterwards, so Firestore
     * documents written in one test are gone in the next.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The app reads this same instance, so tests can set its proState before a start and inspect
     * it afterwards.
     */
    private val subs = UserSubStatus.instance
    /**
     * Captured when the test instance is built, before cloud() replaces it, so reset() can put the
     * original folder back.
     */
    private val oldFirestore = FirebaseFirestore.rootDir

    @Before fun cloud() { FirebaseFirestore.rootDir = tmp.newFolder("firestore") }

    @After fun reset() {
        FirebaseFirestore.rootDir = oldFirestore
        // UserSubStatus.instance outlives a single test, so a Pro state set in one test, as in
        // proUserHasNoBannerAndGetsTheHeartShape, would otherwise carry over.
        subs.proState.value = ProState()
        // Without this, the next test's product query would still find the catalog file.
        System.clearProperty("billing.catalog")
    }

    /** Play's catalog of weekly, monthly with a 7-day trial and yearly offers, read by the app's next product query. */
    private fun catalog() = System.setProperty("billing.catalog", "src/test/resources/billing-catalog.json")

    /**
     * Gson fills the offer by reflection from just these two fields and leaves the rest unset,
     * which is all the period checks isYearly and isWeekly read here.
     */
    private fun offer(basePlan: String, offerId: String) =
        Gson().fromJson("""{"basePlanId":"$basePlan","offerId":"$offerId"}""", SubscriptionOfferDetails::class.java)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun subscriptionItemShowsOffersAndUpgradingLeavesTheUserFree() {
        catalog()
        val main = startApp()
        shadowOf(main).clickMenuItem(R.id.actionViewSubs)
        // Gives the modal fragment time to be added before it is looked up by its tag.
        idleFor(300)
        val modal = main.supportFragmentManager.findFragmentByTag("subDetailsModal")!!.requireView()
        // The modal opens on the monthly plan, and the catalog's monthly offer carries the trial,
        // so the 4-week price and the 7-day trial show first.
        assertEquals("Price: €6/4 weeks", text(modal, R.id.upgradeProPeriodTextView))
        assertEquals("7 days free", text(modal, R.id.upgradeProFreeTrialTextView))
        modal.findViewById<View>(R.id.weeklyButton).performClick()
        assertEquals("Price: €2/week", text(modal, R.id.upgradeProPeriodTextView))
        modal.findViewById<View>(R.id.yearlyButton).performClick()
        assertEquals("Price: €52/year", text(modal, R.id.upgradeProPeriodTextView))
        // The yearly plan has no trial, so the trial line is hidden rather than left showing the
        // monthly text.
        assertEquals(View.GONE, modal.findViewById<View>(R.id.upgradeProFreeTrialTextView).visibility)

        modal.findViewById<View>(R.id.upgradeToProButtonModal).performClick()
        idleFor(300)
        // The upgrade button records the plan tapped last, yearly; no purchase comes back in this
        // test, so the user stays free.
        assertEquals("year", subs.proState.value!!.choosedSubscription!!.offerToken)
        assertFalse(subs.subAvailable())
        // a Pro gate stays closed: community search opens the paywall again
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_community
        // With the community tab selected, the floating button starts no activity for a free user
        // and shows the paywall again.
        main.binding.fabNewSticker.performClick()
        idleFor(300)
        assertNull(shadowOf(main).nextStartedActivity)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("subDetailsModal"))
    }

    @Test
    fun cloudSettingsOfferProOnStartOncePerDay() {
        // The settings document holds a showingPro time of now and 0 for showingProDays, which the
        // app reads on start.
        FirebaseFirestore.getInstance().collection("data").document("settings")
            .set(mapOf("showingPro" to Timestamp.now(), "showingProDays" to 0))
        makePack(context, "cats")
        catalog()

        val first = startApp()
        assertNotNull(first.supportFragmentManager.findFragmentByTag("subDetailsModal"))
        val prefs = context.getSharedPreferences("stickers_settings_cloud", 0)
        // The day of the showing is stored in the stickers_settings_cloud preferences under
        // proShowed, and this record is what the second start checks.
        assertTrue(TimestampUtility.cloudTimestampIsToday(prefs.getLong("proShowed", 0)))

        // A second start on the same day finds proShowed set to today and opens no paywall.
        assertNull(startApp().supportFragmentManager.findFragmentByTag("subDetailsModal"))
    }

    @Test
    fun refusedAdsConsentAsksForConsentOrProBeforeMain() {
        // consent was answered (OBTAINED) with every purpose refused: no IABTCF consent strings
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putInt("ump_consent_status", 3).commit()
        // setup() runs the splash through create, start and resume; the consent check finishes
        // later, so the dialog fragment is waited for.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A lambda rather than a value, so each call looks the fragment up again after it has been
        // dismissed or shown anew.
        val dialog = { splash.supportFragmentManager.findFragmentByTag("RequestConsentOrProDialog") as RequestConsentOrProDialog? }
        waitUntil { dialog() != null }

        dialog()!!.binding.showPaywallButton.performClick()
        idleFor(300)
        // No billing catalog is set in this test, and the paywall button ends in the generic error
        // toast instead of a paywall.
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        // Tapping the splash layout brings the consent-or-Pro dialog back, and MainActivity is not
        // started while consent stays refused.
        splash.findViewById<View>(R.id.activity_splash).performClick()
        waitUntil { dialog()?.isResumed == true }
        assertNull(shadowOf(splash).nextStartedActivity)

        // what the consent form writes when the user accepts: purposes 1-10, Google (vendor 755)
        prefs.edit().putString("IABTCF_PurposeConsents", "1".repeat(10))
            .putString("IABTCF_VendorConsents", "1".repeat(755)).commit()
        dialog()!!.binding.requestNewConsentButton.performClick()
        // With purpose and vendor consent now stored, asking again lets the splash hand over to
        // MainActivity.
        follow(splash, MainActivity::class.java)
    }

    @Test
    fun consentThatStaysRequiredIsAskedForOnce() {
        // the consent form could not be shown, so consent stays required (2)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putInt("ump_consent_status", 2).commit()
        // asking again and again would never let the start rest: after 5 s consent turns not
        // required (1), which ends such a loop by opening MainActivity
        val loopBreaker = Timer().apply { schedule(timerTask { prefs.edit().putInt("ump_consent_status", 1).commit() }, 5000) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Reading consentInformation throws until the splash has assigned it, so a successful read
        // marks that consent was requested.
        waitUntil { runCatching { splash.consentInformation }.isSuccess }   // asked
        idleFor(300)
        loopBreaker.cancel()
        // While consent stays required, the splash stays on its own screen and starts no activity.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun proUserHasNoBannerAndGetsTheHeartShape() {
        // Setting the shared state before startApp makes the app start as a Pro user.
        subs.proState.value = ProState(subActive = true)
        val main = startApp()
        assertEquals(View.GONE, main.binding.adViewMain!!.visibility)

        // Both media permissions are granted up front so the gallery button can launch the picker
        // directly.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        main.binding.fabNewSticker.performClick()
        idleFor(300)
        main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog")!!.requireView()
            .findViewById<View>(R.id.imageSorceForStickerGalleryButton).performClick()
        // The picker is started for a result, so it is taken from the for-result queue.
        val pick = shadowOf(main).nextStartedActivityForResult
        // The same start is also recorded in the plain started-activity queue; taking it here
        // leaves that queue free for the crop form start.
        shadowOf(main).nextStartedActivity
        val image = Uri.fromFile(writePng(File(context.cacheDir, "picked.png")))
        // The picked PNG comes back as the picker's result data, the same way a gallery reply
        // arrives.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        idleFor(300)
        main.supportFragmentManager.findFragmentByTag("choose_crop_dialog")!!.requireView()
            .findViewById<View>(R.id.formCropChooseLayout).performClick()
        val form = follow(main, CropFormActivity::class.java)

        val items = form.findViewById<ViewGroup>(R.id.customBottomMenuScrollableChild)
        // The last entry of the shape menu is the heart; for this Pro user the tap applies it with
        // no paywall, as the final assertion checks.
        items.getChildAt(items.childCount - 1).performClick()
        idleFor(300)
        val cropView = form.findViewById<ViewGroup>(R.id.cropImageLayout).getChildAt(0) as CropView
        // choosenShapePath is private, so it is read by reflection; renaming that field breaks
        // this test.
        val shape = CropView::class.java.getDeclaredField("choosenShapePath").apply { isAccessible = true }
        assertEquals(CustomShapePath.heart(), shape.get(cropView))
        assertNull(form.supportFragmentManager.findFragmentByTag("subDetailsModal"))
    }

    @Test
    fun offerRules() {
        // Before catalog() is set, no weekly offer is available once pending work settles.
        idleFor(100)
        assertNull(subs.getWeeklyOffer(true))
        catalog()
        // loadSubStats queries the products again, now from the catalog file.
        subs.loadSubStats(context)
        idleFor(100)
        // a trial is preferred when asked for, else the plain plan
        assertEquals("month-trial", subs.getMonthOffer(true)!!.offerToken)
        // The catalog's monthly plan comes only with its trial offer, so asking for a plain
        // monthly offer gives null.
        assertNull(subs.getMonthOffer(false))
        assertEquals("week", subs.getWeeklyOffer(true)!!.offerToken)
        assertEquals("year", subs.getYearlyOffer(true)!!.offerToken)
        // the screen opens on the monthly plan
        assertEquals("month-trial", subs.getInitOffer().offerToken)
        // €52 a year is €1 a week against €2: half
        assertEquals(50, subs.getYearlySalePercentage())
        // the offer id names the period, unless it is absent or the plain "freetrial"
        assertTrue(offer("p1w", "yearly-promo").isYearly())
        // Even with a p1y base plan, the id promo decides the period, and it reads as weekly.
        assertTrue(offer("p1y", "promo").isWeekly())
        // freetrial names no period, so the p1y base plan decides: yearly.
        assertTrue(offer("p1y", "freetrial").isYearly())
    }

    @Test
    fun purchasesMakeTheUserProUntilTheirPeriodEnds() {
        fun buy(product: String, daysAgo: Int, renewing: Boolean, acknowledged: Boolean) {
            // 86,400,000 ms is one day, so 8 days back is 691,200,000 ms before now.
            val time = System.currentTimeMillis() - daysAgo * 86_400_000L
            // Response code 0 is BillingResponseCode.OK; the Purchase is built from its JSON with
            // an empty signature.
            subs.onPurchasesUpdated(BillingResult(0, ""), mutableListOf(Purchase(
                """{"productId":"$product","purchaseTime":$time,"autoRenewing":$renewing,"acknowledged":$acknowledged,"purchaseToken":"t"}""", "")))
            idleFor(100)
        }
        // A renewing monthly purchase bought today makes the user Pro.
        buy("pro_version_month", 0, renewing = true, acknowledged = false)
        assertTrue(subs.subAvailable())
        // a purchase that does not renew counts for its period (one week unless yearly)
        buy("old_pro", 8, renewing = false, acknowledged = true)
        // The monthly purchase from the earlier update no longer counts: the result follows the
        // purchases in this latest update, and old_pro bought 8 days ago is past its one-week
        // period.
        assertFalse(subs.subAvailable())
        buy("old_pro", 2, renewing = false, acknowledged = true)
        // Bought 2 days ago it is still within its week, so the user is Pro again.
        assertTrue(subs.subAvailable())
    }
}
