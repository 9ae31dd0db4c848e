/*
 * Drives the app under Robolectric from the new-sticker dialog into the cloud image picker and the
 * sticker editor. Firestore and Storage are rooted in per-test temporary folders and seeded with
 * documents and PNG files before each scenario. The @Before method sets those roots, grants image
 * access, writes the settings document and empties the Room database. Each test then seeds its own
 * documents, and served() returns the URL at which a seeded PNG is fetched. openCloud returns both
 * the request intent and the built CloudActivity, so a test can later hand that activity's result
 * back to MainActivity.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.custom_views.EmojingView
import com.example.federico.stickerscreatorad3.database.AppDatabase
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import java.io.File
import kotlin.concurrent.thread

/** Stickers from the cloud's trending images and memes as decorations in EmojiActivity. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val data get() = FirebaseFirestore.getInstance().collection("data")

    @Before
    fun standIns() {
        // Fresh folders for each test, so documents and files written by one test are gone in the
        // next.
        FirebaseFirestore.rootDir = tmp.newFolder("firestore")
        FirebaseStorage.rootDir = tmp.newFolder("storage")
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // imagesTerms supplies the extra trending term that the first test expects as a second tab
        // titled "cats".
        data.document("settings").set(mapOf("imagesTerms" to listOf("cats"), "trendingCacheDays" to 7))
        // the database object outlives a test in this JVM: no trending list cached by another test
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    /** A PNG put into the Storage stand-in (or [big], a 2150x1000 one), and the loopback URL it is served at. */
    private fun served(path: String, big: Boolean = false): String {
        // writePng creates the file at the path first. For a big image that content is then
        // replaced by a 2150x1000 solid blue PNG, which the first test expects back at half size,
        // 1075x500.
        val file = writePng(File(FirebaseStorage.rootDir, path))
        if (big) file.outputStream().use {
            Bitmap.createBitmap(2150, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // runBlocking with await turns the Storage download-URL task into a plain return value, so
        // all seeding finishes before the app is started.
        return runBlocking { FirebaseStorage.getInstance().reference.child(path).downloadUrl.await().toString() }
    }

    private fun newStickerFrom(main: MainActivity, button: Int) {
        // The fab is pressed only after the stickers tab is selected. The source dialog appears
        // asynchronously, so its view is awaited by tag before the given button is clicked.
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        main.binding.fabNewSticker.performClick()
        var dialog: View? = null
        waitUntil { dialog = main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog")?.view; dialog != null }
        dialog!!.findViewById<View>(button).performClick()
    }

    private fun openCloud(main: MainActivity): Pair<Intent, CloudActivity> {
        newStickerFrom(main, R.id.staticStickerFromCloudButton)
        // The for-result intent is kept so the test can later deliver CloudActivity's result to
        // MainActivity with receiveResult.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).nextStartedActivity // the same start, in the list of plain starts
        // setup() takes the activity through create, start and resume, so its tabs and lists start
        // loading at once.
        return started to Robolectric.buildActivity(CloudActivity::class.java, started).setup().get()
    }

    private fun tabTitles(cloud: CloudActivity) = cloud.findViewById<TabLayout>(R.id.trendingTabLayout)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /**
     * Pages are matched by their "trending_fragment_index" argument rather than by their position
     * in the fragment list; requireView throws if the matching page has no view yet.
     */
    private fun page(cloud: CloudActivity, index: Int) = cloud.supportFragmentManager.fragments
        .first { it.arguments?.getInt("trending_fragment_index") == index }.requireView()

    /**
     * Returns null until the list exists, is visible and has laid-out children, which makes it
     * usable directly as a waitUntil condition.
     */
    private fun shownItems(root: View, recycler: Int): RecyclerView? =
        root.findViewById<RecyclerView>(recycler)?.takeIf { it.isShown && it.childCount > 0 }

    @Test
    fun trendingImageGoesToTheCropScreenAndTheListIsCached() {
        // Two images under the week document and one under "cats", the settings term, give tab 0
        // two grid items and tab 1 one item.
        val trending = data.document("bing_trending").collection("trending_imgs")
        trending.document("trending_img_week").set(mapOf(
            "original" to listOf(served("web/one.png", big = true), served("web/two.png")),
            "thumbs" to listOf(served("web/one_t.png"), served("web/two_t.png"))))
        trending.document("cats").set(mapOf("original" to listOf(served("web/cat.png")), "thumbs" to listOf(served("web/cat_t.png"))))
        val main = startApp()

        val (request, cloud) = openCloud(main)
        waitUntil { tabTitles(cloud).size == 2 }
        assertEquals(listOf(cloud.getString(R.string.trending_title), "cats"), tabTitles(cloud))
        var grid: RecyclerView? = null
        // grid keeps tab 0's list, so the later click still picks the first, big image after tab 1
        // has been selected.
        waitUntil { grid = shownItems(page(cloud, 0), R.id.trendingBingRecyclerView); grid != null }
        assertEquals(2, grid!!.adapter!!.itemCount)
        cloud.findViewById<TabLayout>(R.id.trendingTabLayout).getTabAt(1)!!.select()
        waitUntil { shownItems(page(cloud, 1), R.id.trendingBingRecyclerView)?.adapter?.itemCount == 1 }
        grid!!.getChildAt(0).findViewById<View>(R.id.cloudImageGridItem).performClick()
        waitUntil { cloud.findViewById<View>(R.id.previewCloudImageLoading).visibility == View.GONE }
        cloud.findViewById<View>(R.id.doneCloudImagePreviewButton).performClick()
        assertTrue(cloud.isFinishing)

        val result = shadowOf(cloud).resultIntent
        val picked = result.getStringExtra("selected")!!
        val image = BitmapFactory.decodeFile(picked)
        // The 2150x1000 source comes back halved to 1075x500, and the pixel near its centre, (537,
        // 250), is still blue.
        assertEquals(listOf(1075, 500, Color.BLUE), listOf(image.width, image.height, image.getPixel(537, 250)))
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result)
        var crop: View? = null
        waitUntil { crop = main.supportFragmentManager.findFragmentByTag("choose_crop_dialog")?.view; crop != null }
        crop!!.findViewById<View>(R.id.smartCutChooseLayout).performClick()
        val editor = follow(main, CropActivity::class.java)
        assertEquals("file://$picked", editor.intent.getStringExtra("imagePath"))

        // the second time the trending list comes from the database, not from the Firestore
        File(FirebaseFirestore.rootDir, "data/bing_trending/trending_imgs/trending_img_week.json").delete()
        val again = openCloud(main).second
        // Two items again although the week document's file is gone, so the list can only come
        // from AppDatabase, which @Before had emptied.
        waitUntil { shownItems(page(again, 0), R.id.trendingBingRecyclerView)?.adapter?.itemCount == 2 }
    }

    @Test
    fun withoutTrendingImagesTheCloudBasesAreShownAndPicked() {
        // With no trending documents, the picker lists the global_bases files. The thumbnail path
        // served below joins dirName, thumbsDirName, the file stem and thumbsSuffix.
        data.document("global_bases").set(mapOf("files" to listOf("cat.png"), "dirName" to "bases",
            "thumbsDirName" to "thumbs", "thumbsSuffix" to "_250x250."))
        served("bases/cat.png")
        served("bases/thumbs/cat_250x250.png")
        val (_, cloud) = openCloud(startApp())

        var grid: RecyclerView? = null
        waitUntil { grid = shownItems(cloud.window.decorView, R.id.cloudTrendingImagesRecycleView); grid != null }
        // When there are no trending images the tab strip stays hidden, and the bases appear in
        // cloudTrendingImagesRecycleView instead.
        assertEquals(View.GONE, cloud.findViewById<View>(R.id.trendingTabLayout).visibility)
        grid!!.getChildAt(0).findViewById<View>(R.id.cloudImageGridItem).performClick()
        val picked = File(context.cacheDir, "cloud/cat.png")
        // The chosen base is downloaded into cacheDir/cloud before the preview stops loading, and
        // CloudActivity returns that local path as "selected".
        waitUntil { picked.exists() && cloud.findViewById<View>(R.id.previewCloudImageLoading).visibility == View.GONE }
        cloud.findViewById<View>(R.id.doneCloudImagePreviewButton).performClick()
        assertEquals(picked.path, shadowOf(cloud).resultIntent.getStringExtra("selected"))
    }

    @Test
    fun memeFromTheCloudIsAddedToTheSticker() {
        data.document("memes").set(mapOf("files" to listOf("doge.png"), "dirName" to "memes",
            "thumbsDirName" to "thumbs", "thumbsSuffix" to "_250x250."))
        served("memes/doge.png")
        served("memes/thumbs/doge_250x250.png")
        val main = startApp()

        // Starts from an empty sticker, then emojiFab opens the overlay list, whose single item
        // comes from the memes document.
        newStickerFrom(main, R.id.imageSourceForEmptyStickerButton)
        val emoji = follow(main, EmojiActivity::class.java)
        emoji.findViewById<View>(R.id.emojiFab).performClick()
        var memes: RecyclerView? = null
        waitUntil { memes = shownItems(emoji.window.decorView, R.id.importedImagesGifOverlayLayout); memes != null }
        assertEquals(1, memes!!.adapter!!.itemCount)
        val sticker = emojingView(emoji.window.decorView)!!
        // The sticker view starts with no images. Tapping the meme must add one and leave the
        // downloaded file in cacheDir/cloud/memes.
        assertTrue(!sticker.hasImages())
        memes!!.getChildAt(0).findViewById<View>(R.id.image_meme).performClick()
        waitUntil { sticker.hasImages() }
        assertTrue(File(context.cacheDir, "cloud/memes/doge.png").exists())
    }

    /**
     * Depth-first search: returns the view itself if it is an EmojingView, otherwise the first
     * match among its children in order, otherwise null.
     */
    private fun emojingView(view: View): EmojingView? = when (view) {
        is EmojingView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { emojingView(view.getChildAt(it)) }
        else -> null
    }
}
