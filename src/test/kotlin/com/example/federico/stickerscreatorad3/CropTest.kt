/*
 * Robolectric tests that drive a picture from the gallery, a GIF frame or a shared intent through
 * the crop chooser into smart cut or the circle crop, then follow the app to EraseActivity and
 * check the bitmap it was handed. chooseCrop picks the crop type from the open dialog.
 * smartCropScreen and smartCut work the CropActivity screen, and assertCutOut decodes the result
 * file named in the "choosenBitmap" extra. Each step reads the next started activity from a shared
 * queue, so a guide screen has to be drained exactly once before following on. smartCut expects
 * the guide still queued, so it cannot take a screen from smartCropScreen.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.example.federico.stickerscreatorad3.custom_views.SmartCroppingView
import com.example.federico.stickerscreatorad3.guide_slides.CropGuide
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CropTest {
    /**
     * The application context, also used to seed the shared preferences the paywall test reads.
     */
    private val context = RuntimeEnvironment.getApplication()

    private fun chooseCrop(main: MainActivity, smart: Boolean) {
        // The cast throws if no fragment has this tag, so the test fails here when the chooser is
        // not showing.
        val dialog = main.supportFragmentManager.findFragmentByTag("choose_crop_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(if (smart) R.id.smartCutChooseLayout else R.id.formCropChooseLayout).performClick()
    }

    /** The cut EraseActivity got: the red subject in the middle, transparent corners; its pixels. */
    private fun assertCutOut(erase: EraseActivity): IntArray {
        // The extra holds a URI string, and its path is the file the cut was saved to.
        val cut = BitmapFactory.decodeFile(Uri.parse(erase.intent.getStringExtra("choosenBitmap")).path)
        assertEquals(Color.RED, cut.getPixel(cut.width / 2, cut.height / 2))
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)))
        // Returns every pixel, row by row, so callers such as noBackgroundLeft can scan the whole
        // cut.
        return IntArray(cut.width * cut.height).also { cut.getPixels(it, 0, cut.width, 0, 0, cut.width, cut.height) }
    }

    /** A gallery photo opened in smart cut, past its guide. */
    private fun smartCropScreen(): CropActivity {
        val main = pickFromGallery(photo(context))
        chooseCrop(main, smart = true)
        val crop = follow(main, CropActivity::class.java)
        // Drops the guide's start so later reads of the queue see the next screen.
        shadowOf(crop).nextStartedActivity   // the guide
        idleFor(800)
        return crop
    }

    /** CropActivity after its guide: a subject stroke on the red square, a background stroke on the green, forward. */
    private fun smartCut(crop: CropActivity): EraseActivity {
        // The guide must still be queued here, and its start is consumed by this check.
        assertEquals(CropGuide::class.java.name, shadowOf(crop).nextStartedActivity.component!!.className)
        idleFor(800)
        val view = views(crop.window.decorView).filterIsInstance<SmartCroppingView>().first()
        // The strokes are fractions of the width, used for y as well. With a width of 1000, the
        // subject stroke runs from (400,500) to (600,500) and the background stroke runs along
        // y=50 from x=50 to x=950.
        val w = view.width.toFloat()
        val items = crop.findViewById<ViewGroup>(R.id.customBottomMenuLayout)
        // The bottom menu items are found by position, so reordering them changes which tool each
        // click selects.
        items.getChildAt(1).performClick()          // subject
        stroke(view, w * 0.4f, w * 0.5f, w * 0.6f, w * 0.5f)
        items.getChildAt(2).performClick()          // background
        stroke(view, w * 0.05f, w * 0.05f, w * 0.95f, w * 0.05f)
        shadowOf(crop).clickMenuItem(R.id.actionBarSkipForwardButton)
        return follow(crop, EraseActivity::class.java)
    }

    /**
     * Only exact pure-green pixels fail the check, so blended edge pixels pass.
     */
    private fun noBackgroundLeft(pixels: IntArray) = assertTrue(pixels.none { it == Color.GREEN })

    @Test
    fun galleryPngThroughSmartCutReachesEraseWithTheBackgroundRemoved() {
        val main = pickFromGallery(photo(context))
        chooseCrop(main, smart = true)
        noBackgroundLeft(assertCutOut(smartCut(follow(main, CropActivity::class.java))))
    }

    @Test
    fun erasingWithTheThinnestBrushWhileZoomedInReachesErase() {
        val crop = smartCropScreen()
        val items = crop.findViewById<ViewGroup>(R.id.customBottomMenuLayout)
        items.getChildAt(0).performClick()          // move
        val bar = crop.findViewById<SeekBar>(R.id.customBottomMenuValueBar)
        bar.progress = 1000                         // zoomed in ten times
        idleFor(800)
        items.getChildAt(3).performClick()          // erase
        // Progress 0, the lowest end of the bar, gives the thinnest brush.
        bar.progress = 0
        val view = views(crop.window.decorView).filterIsInstance<SmartCroppingView>().first()
        stroke(view, view.width * 0.4f, view.width * 0.5f, view.width * 0.6f, view.width * 0.5f)
        shadowOf(crop).clickMenuItem(R.id.actionBarSkipForwardButton)
        // The test passes as long as EraseActivity is reached, and no pixels are checked.
        follow(crop, EraseActivity::class.java)
    }

    @Test
    fun autoCutFallsBackToTheSegmentationExecutorAndReachesErase() {
        val crop = smartCropScreen()
        crop.findViewById<View>(R.id.customBottomMenuAutoFab).performClick()
        idleFor(300)
        val dialog = crop.supportFragmentManager.findFragmentByTag("AutoCutDialog") as DialogFragment
        val shown = dialog.requireView().findViewById<ImageView>(R.id.autoCutDialogImageView)
        // Done is pressed only once the preview holds a bitmap, meaning the auto cut has produced
        // a result.
        waitUntil { shown.drawable is BitmapDrawable }
        dialog.requireView().findViewById<View>(R.id.autoCutDoneTextView).performClick()
        val cut = BitmapFactory.decodeFile(Uri.parse(follow(crop, EraseActivity::class.java).intent.getStringExtra("choosenBitmap")).path)
        assertEquals(Color.RED, cut.getPixel(cut.width / 2, cut.height / 2))
    }

    @Test
    fun freeUserPastThreeSmartCropsGetsThePaywallInsteadOfErase() {
        // commit writes synchronously, so the count of 2 is stored before the activities start,
        // and the cut below becomes the third.
        context.getSharedPreferences("stickers_settings_cloud", 0).edit().putInt("smartCropCount", 2).commit()
        val main = pickFromGallery(photo(context))
        chooseCrop(main, smart = true)
        val crop = follow(main, CropActivity::class.java)
        smartCut(crop)                                           // the third one
        // Empties every queued start, so the check below sees only what forward launches.
        while (shadowOf(crop).nextStartedActivity != null) Unit  // EraseActivity's guide
        shadowOf(crop).clickMenuItem(R.id.actionBarSkipForwardButton)
        idleFor(1500)
        assertEquals(null, shadowOf(crop).nextStartedActivity)
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryPngThroughTheCircleReachesEraseCutToTheCircle() {
        val main = pickFromGallery(photo(context))
        chooseCrop(main, smart = false)
        assertCutOut(circleCut(follow(main, CropFormActivity::class.java)))
    }

    @Test
    fun galleryGifFrameChosenOnTheSeekBarIsCut() {
        // The GIF is copied from a test resource into the cache so it can be picked as a file URI.
        val gif = File(context.cacheDir, "picked/anim.gif").apply { parentFile!!.mkdirs() }
        javaClass.getResourceAsStream("/three_frames.gif")!!.use { gif.writeBytes(it.readBytes()) }
        val main = pickFromGallery(Uri.fromFile(gif))
        val dialog = main.supportFragmentManager.findFragmentByTag("choose_image_source_dialog") as DialogFragment
        // Progress is zero-based, so 2 selects the third frame.
        dialog.requireView().findViewById<SeekBar>(R.id.chooseFrameSeekBar).progress = 2   // the red frame
        dialog.requireView().findViewById<View>(R.id.formCropFrameChooseLayout).performClick()
        assertCutOut(circleCut(follow(main, CropFormActivity::class.java)))
    }

    @Test
    fun sharedImageReachesSmartCutFromTheSplash() {
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo(context))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, send).setup().get()
        // The chooser appears only after the splash has handled the shared stream.
        waitUntil { splash.findViewById<View>(R.id.chooseCropLayoutSplash).visibility == View.VISIBLE }
        splash.findViewById<View>(R.id.smartCutChooseLayoutSplash).performClick()
        noBackgroundLeft(assertCutOut(smartCut(follow(splash, CropActivity::class.java))))
    }

}
