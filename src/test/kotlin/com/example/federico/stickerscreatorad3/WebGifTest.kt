/*
 * Robolectric UI tests that walk the app from MainActivity into WebSearchActivity, pick a GIF from
 * a local Tenor replacement, and check the sticker made from it. Before each test, setup writes
 * three GIFs into the cache and puts the string that TenorServer.start returns in the tenor.url
 * system property. The helpers run in order: search types a word and clicks search, choose taps a
 * result and its done button, and returnResult hands the finished activity's result back to
 * MainActivity. One test saves an animated sticker and counts its frames with webpmux; the other
 * crops one GIF frame into a circle and checks its pixels.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.federico.stickerscreatorad3.adapters.GifWebResearchAdapter
import com.example.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.example.federico.stickerscreatorad3.guide_slides.CropFormGuide
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.ProState
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.tenor.TenorServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Web GIFs (Tenor search, served here by the replacement in stubs/com/tenor) for animated and static stickers. */
@RunWith(RobolectricTestRunner::class)
class WebGifTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun tenorReplacement() {
        // The GIFs are written before the server is started on that folder; the 4 is the frame
        // count the animated-sticker test later reads back from webpmux.
        val gifs = File(context.cacheDir, "tenor")
        for (name in listOf("cat_dance", "dog_run", "fat_cat")) writeGif(File(gifs, "$name.gif"), 4)
        System.setProperty("tenor.url", TenorServer.start(gifs))
    }

    /**
     * Polls until a fragment with this tag exists and has created its view, so its children can be
     * clicked; a fragment under the tag that is not a DialogFragment fails the cast.
     */
    private fun <T : DialogFragment> shown(main: MainActivity, tag: String): T {
        var dialog: DialogFragment? = null
        waitUntil(60000) { dialog = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; dialog?.view != null }
        @Suppress("UNCHECKED_CAST") return dialog as T
    }

    /** Once trending shows, searches [word] and returns the results the list shows. */
    private fun search(web: WebSearchActivity, word: String): GifWebResearchAdapter {
        // Three trending items means all three GIFs from setup have loaded before the search
        // starts.
        waitUntil { web.binding.webSeachingTrendingRecyclingView.adapter!!.itemCount == 3 }
        web.binding.gifSearchEditText.setText(word)
        web.binding.gifSearchButton.performClick()
        val results = web.binding.webSeachingRecyclingView.adapter as GifWebResearchAdapter
        waitUntil { results.itemCount > 0 }
        return results
    }

    /** Taps the result at [position] and "done" on its preview. */
    private fun choose(web: WebSearchActivity, results: GifWebResearchAdapter, position: Int) {
        // The holder is created and bound directly instead of being taken from the laid-out list,
        // so position indexes results.data and the click runs whatever handling onBindViewHolder
        // attached.
        val holder = results.onCreateViewHolder(web.binding.webSeachingRecyclingView, 0)
        results.onBindViewHolder(holder, position)
        holder.itemView.performClick()
        web.findViewById<View>(R.id.doneDownloadGifButton).performClick()
        idleFor(500)
    }

    /** [web] finished: its result goes back to [main]'s launcher. */
    private fun returnResult(main: MainActivity, web: WebSearchActivity) {
        waitUntil { web.isFinishing }
        // The request that main started is needed so that receiveResult can answer it with the web
        // activity's result code and data intent.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        idleFor(300)
    }

    @Test
    fun searchedWebGifNeedsProThenBecomesAnAnimatedSticker() {
        val pack = File(context.getExternalFilesDir(null), "moving").apply { mkdirs() }
        PacksUtils.createStickerPack(pack, PACK_MARKER, "animated_pack")
        val main = startApp()
        val packs = main.binding.whatsAppgridView
        (packs.adapter as WhatsappPackAdapter).getView(0, null, packs).findViewById<View>(R.id.ripplePackItem).performClick()
        shown<DialogFragment>(main, "stickerpack_details_modal").requireView().findViewById<View>(R.id.linearLayoutCreateStickerStickerPack).performClick()
        shown<DialogFragment>(main, "new_animated_sticker_dialog").requireView().findViewById<View>(R.id.animatedStickerFromWebButton).performClick()
        val web = follow(main, WebSearchActivity::class.java)

        val results = search(web, "cat")
        // Only the two ids that contain cat match; dog_run is left out.
        assertEquals(listOf("cat_dance", "fat_cat"), results.data.map { it.id })
        choose(web, results, 1)
        // Without an active pro state, choosing fat_cat (position 1) gives the generic error toast
        // and leaves the search open.
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        assertFalse(web.isFinishing)

        // The preview is still open, so with pro now active, tapping done again is enough to
        // finish.
        UserSubStatus.instance.proState.value = ProState(subActive = true)
        web.findViewById<View>(R.id.doneDownloadGifButton).performClick()
        returnResult(main, web)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shown<DialogFragment>(main, "add_sticker_pack_layout").requireView().findViewById<View>(R.id.doneStickerAddTextView).performClick()
        idleFor(500)
        // single fails unless exactly one webp sticker was written to the pack.
        val sticker = pack.listFiles()!!.single { it.name.endsWith(".webp") }
        // Needs webpmux on the PATH; its output is also the assertion message, so a failure shows
        // it.
        val info = ProcessBuilder("webpmux", "-info", sticker.path).start().inputStream.bufferedReader().readText()
        assertTrue(info, info.contains("Number of frames: 4"))
    }

    @Test
    fun webGifFrameIsCroppedForAStaticSticker() {
        UserSubStatus.instance.proState.value = ProState(subActive = true)
        val main = startApp()
        // Media read permissions are granted before the stickers tab and its button are used.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        idleFor(300)
        main.binding.fabNewSticker.performClick()
        shown<DialogFragment>(main, "new_sticker_source_dialog").requireView().findViewById<View>(R.id.staticStickerFromWebButton).performClick()
        val web = follow(main, WebSearchActivity::class.java)
        choose(web, search(web, "dog"), 0)
        returnResult(main, web)
        val frames = shown<DialogFragment>(main, "choose_image_source_dialog").requireView()
        frames.findViewById<SeekBar>(R.id.chooseFrameSeekBar).progress = 2
        frames.findViewById<View>(R.id.formCropFrameChooseLayout).performClick()
        val form = follow(main, CropFormActivity::class.java)
        idleFor(500)
        // The first screen that CropFormActivity starts is its guide; the crop screen itself stays
        // the activity in hand.
        assertEquals(CropFormGuide::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        form.findViewById<ViewGroup>(R.id.customBottomMenuScrollableChild).getChildAt(1).performClick()   // the circle
        shadowOf(form).clickMenuItem(R.id.actionBarSkipForwardButton)

        // The choosenBitmap extra holds a URI string, and its path is the file the cropped frame
        // was saved to.
        val cut = BitmapFactory.decodeFile(Uri.parse(follow(form, EraseActivity::class.java).intent.getStringExtra("choosenBitmap")).path)
        val middle = cut.getPixel(cut.width / 2, cut.height / 2)
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60)   // the GIF's blue
        // A circle cut leaves the top-left corner outside the shape, so that pixel must be fully
        // transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)))
    }
}
