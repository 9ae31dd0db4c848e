/*
 * Robolectric tests of the settings screen and what it changes elsewhere: the author name used as
 * a new pack's publisher, repairing and resetting the packs index, deleting an imported image, the
 * licence and privacy screens, the review prompt and the first-use guide slides. Several tests act
 * through the settings screen and then read the packs index JSON back from the external files
 * folder with packsInIndex. startedGuides collects every activity a screen starts, and walkThrough
 * counts how many slides each collected guide shows before it finishes.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Settings, licences and privacy, the rate prompt and the first-use guides. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The !! fails the test at construction if no external files folder is available.
     */
    private val root = context.getExternalFilesDir(null)!!
    /**
     * The index that lists every pack under sticker_packs; repair rewrites it and reset deletes
     * it.
     */
    private val index = File(root, "stickers_creator_packs_info_whatsapp.json")

    /**
     * Reads the file again on every call, so each assertion sees the index as it is on disk at
     * that moment, as a list of pack objects in file order.
     */
    private fun packsInIndex() = JSONObject(index.readText()).getJSONArray("sticker_packs")
        .let { packs -> (0 until packs.length()).map { packs.getJSONObject(it) } }

    private fun openSettings(main: MainActivity): SettingsActivity {
        shadowOf(main).clickMenuItem(R.id.actionSettings)
        return follow(main, SettingsActivity::class.java)
    }

    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(200)
    }

    @Test
    fun authorTypedInSettingsIsThePublisherOfTheNextPack() {
        // Going back from settings stores the typed author; MainActivity is then started anew, and
        // the add flow there reads the stored value.
        val settings = openSettings(startApp())
        settings.findViewById<EditText>(R.id.authorInputEditText).setText("Ann")
        settings.onBackPressed()

        val pack = File(root, "cats").apply { mkdirs() }
        // The pack folder is made by hand, so the pack exists on disk before the app starts.
        PacksUtils.createStickerPack(pack, PACK_MARKER, "identifing pack directory")
        val main = startApp()
        main.showStickerPackMenu(pack.path)
        main.showAddStickerToPackLayout(Uri.fromFile(writePng(File(context.cacheDir, "new.png"))))
        var dialog: View? = null
        // The assignment inside the lambda keeps the found view for use after the wait ends.
        waitUntil { dialog = main.supportFragmentManager.findFragmentByTag("add_sticker_pack_layout")?.view; dialog != null }
        dialog!!.findViewById<EditText>(R.id.emojicon_edit_text).setText("😀")
        // Done with an emoji set adds the sticker and writes the pack into the index, with the
        // author typed in settings as its publisher.
        dialog!!.findViewById<View>(R.id.doneStickerAddTextView).performClick()

        assertEquals("Ann", packsInIndex().single().getString("publisher"))
    }

    @Test
    fun repairDropsARemovedPackResetEmptiesTheIndexAndATappedImportedImageIsDeleted() {
        makePack(context, "cats")
        // dogs is made like cats, and then its folder is deleted so that it no longer exists on
        // disk.
        makePack(context, "dogs").deleteRecursively()
        val imported = writePng(File(root, "StickersCreator/ImportedEmojis/star.png"))
        val settings = openSettings(startApp())

        // The fab opens the repair menu; each of its two options is reached by opening the menu
        // again.
        settings.findViewById<View>(R.id.repairJsonFab).performClick()
        settings.findViewById<View>(R.id.rippleRepairPacks).performClick()
        // Repair drops dogs, whose folder is gone, and keeps cats.
        assertEquals(listOf("cats"), packsInIndex().map { it.getString("name") })

        settings.findViewById<View>(R.id.repairJsonFab).performClick()
        settings.findViewById<View>(R.id.rippleResetApp).performClick()
        // Reset asks first: the index is still on disk until the dialog is confirmed.
        assertTrue(index.exists())
        confirmLatestDialog()
        assertFalse(index.exists())

        val images = settings.findViewById<RecyclerView>(R.id.importedRecycledView)
        // The recycler binds its rows after layout, so the first holder is waited for; it shows
        // star.png, the image written above.
        waitUntil { images.findViewHolderForAdapterPosition(0) != null }
        images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.nestedStickerImage).performClick()
        confirmLatestDialog()
        assertFalse(imported.exists())
    }

    @Test
    fun repairKeepsAPacksOwnTrayImage() {
        // makeWebpPack returns the pack folder; its own tray.png is read before repair so its
        // bytes can be compared afterwards.
        val tray = File(makeWebpPack(context, "cats", "😀"), "tray.png")
        val before = tray.readBytes()
        val settings = openSettings(startApp())
        settings.findViewById<View>(R.id.repairJsonFab).performClick()
        settings.findViewById<View>(R.id.rippleRepairPacks).performClick()
        // Repair points the index at the existing tray file and leaves its bytes unchanged.
        assertEquals("tray.png", packsInIndex().single().getString("tray_image_file"))
        assertTrue(tray.readBytes().contentEquals(before))
    }

    @Test
    fun infoShowsTheLicenceTextsAndPrivacyOpensThePolicy() {
        val settings = openSettings(startApp())
        shadowOf(settings).clickMenuItem(R.id.actionInfo)
        val info = follow(settings, InfoActivity::class.java)

        mapOf(R.id.licenseGlide to "licenseGlide.txt", R.id.licenseFolderPick to "licenseDirectoryChooser.txt",
            R.id.licenseRipple to "licenseRipple.txt", R.id.licenseOpencv to "licenseOpencv.txt",
            R.id.licenseAppintro to "licenseAppIntro.txt", R.id.licenseSuperNovaKeyboard to "licenseSuperNova.txt"
        ).forEach { (id, file) ->
            val firstLine = context.assets.open("license/$file").reader().readLines().first()
            // Each licence view must begin with the first line of its asset file; the file name is
            // the failure message, so a mismatch names the licence.
            assertTrue(file, info.findViewById<TextView>(id).text.startsWith(firstLine))
        }
        shadowOf(info).clickMenuItem(R.id.actionPrivacy)
        // The privacy item opens the policy as a web view intent instead of a screen of the app.
        val policy = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https://privacy.example/Privacy%20Policy.txt", policy.dataString)
    }

    @Test
    fun ratePromptAsksThePlayReviewLibraryOnTheStartAfterAPackExists() {
        // Counts the PlayCore log lines that mention requestInAppReview, which shows the Play
        // review library was asked.
        fun reviewRequests() = ShadowLog.getLogsForTag("PlayCore").count { it.msg.contains("requestInAppReview") }
        val prefs = context.getSharedPreferences("whatsapp_pref", 0)
        makePack(context, "cats")
        startApp()
        // The first start with a pack sets dontshowagain but does not ask for a review yet.
        assertTrue(prefs.getBoolean("dontshowagain", false))
        assertEquals(0, reviewRequests())

        startApp()
        // The second start asks the review library once.
        assertEquals(1, reviewRequests())
        // No Play Store on this host: the review request fails, so the prompt stays due for the next start.
        assertFalse(prefs.contains("dialogShowed"))
    }

    @Test
    fun guidesShowTheirSlidesOnlyTheFirstTimeTheirScreenOpens() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A saved sticker for the edit path, and a shared PNG that opens the splash with its crop
        // choice.
        val sticker = writePng(File(root, "StickersCreator/cat.png"))
        val shared = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(writePng(File(context.cacheDir, "shared.png"))))
        val guides = mutableListOf<Intent>()
        // Two identical rounds: any guide started in the second round would add entries to the
        // list, so the four expected entries show each guide starts only on its first visit.
        repeat(2) {
            // a shared image opens the smart cut or the form cut
            for ((choice, host) in listOf(R.id.smartCutChooseLayoutSplash to CropActivity::class.java,
                    R.id.formCropChooseLayoutSplash to CropFormActivity::class.java)) {
                // Each crop choice needs its own splash built from the share intent, because
                // following a choice leaves that splash.
                val splash = Robolectric.buildActivity(SplashActivity::class.java, shared).setup().get()
                waitUntil { splash.findViewById<View>(R.id.chooseCropLayoutSplash).visibility == View.VISIBLE }
                splash.findViewById<View>(choice).performClick()
                guides += startedGuides(follow(splash, host))
            }
            // editing a saved sticker opens the erase screen; an empty new sticker opens the decoration screen
            val main = startApp()
            openStickerSheet(main, sticker).findViewById<View>(R.id.linearLayoutEditSticker).performClick()
            guides += startedGuides(follow(main, EraseActivity::class.java))
            main.binding.fabNewSticker.performClick()
            var source: View? = null
            waitUntil { source = main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog")?.view; source != null }
            source!!.findViewById<View>(R.id.imageSourceForEmptyStickerButton).performClick()
            guides += startedGuides(follow(main, EmojiActivity::class.java))
        }

        assertEquals(listOf("CropGuide" to 3, "CropFormGuide" to 2, "EraseGuide" to 2, "EmojiGuide" to 1),
            guides.map { it.component!!.shortClassName.substringAfterLast('.') to walkThrough(it) })
    }

    private fun startedGuides(host: Activity): List<Intent> {
        idleFor(200)
        // A guide can be posted with a delay, so the main looper is advanced by a further second
        // before the started activities are drained.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // generateSequence keeps taking started intents until none is left, so the list holds
        // every activity the host started, in start order.
        return generateSequence { shadowOf(host).nextStartedActivity }.toList()
    }

    /** Starts the guide and taps its NEXT/DONE button until it closes; returns how many slides it showed. */
    private fun walkThrough(guide: Intent): Int {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(guide.component!!.className) as Class<Activity>, guide).setup().get()
        var slides = 0
        while (!activity.isFinishing) {
            slides++
            views(activity.window.decorView).filterIsInstance<Button>().first { it.text == "NEXT" || it.text == "DONE" }.performClick()
            idleFor(100)
        }
        return slides
    }

}
