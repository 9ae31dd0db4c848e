/*
 * End-to-end Robolectric runs of the sticker editor: Gallery or empty sticker, then crop, erase,
 * decoration, white border and save, checked on the pixels of the written PNG. The private helpers
 * each drive one screen and return the next activity through follow. They must be chained in the
 * app's order: eraseMiddle, decorate, then borderAndSave. Each screen first starts its guide
 * activity. Every helper takes that intent off the started-activity queue, so that follow later
 * sees the real next screen.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.custom_views.EmojingView
import com.example.federico.stickerscreatorad3.custom_views.ErasingView
import com.example.federico.stickerscreatorad3.guide_slides.EmojiGuide
import com.example.federico.stickerscreatorad3.guide_slides.EraseGuide
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StickerEditorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is worked out on each access against the current test's application.
     */
    private val stickers get() = File(context.getExternalFilesDir(null), "StickersCreator")
    private val blue = 0xFF2196F3.toInt()   // the seventh colour card

    /**
     * Row-major copy of all pixels; a 512x512 bitmap gives 262144 entries.
     */
    private fun pixels(bitmap: Bitmap) =
        IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    /**
     * True only for a fully opaque pixel whose red, green and blue each differ from b by at most
     * 11; the alpha of b is ignored. For example, a red channel of 0x28 against 0x21 differs by 7
     * and passes.
     */
    private fun near(a: Int, b: Int) = Color.alpha(a) == 255 &&
        Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12 && Math.abs(Color.blue(a) - Color.blue(b)) < 12

    /**
     * More than 20 matching pixels are needed, so a few blended edge pixels alone do not count as
     * the colour being present.
     */
    private fun has(pixels: IntArray, color: Int) = pixels.count { near(it, color) } > 20

    /** EraseActivity after its guide: back is asked and cancelled, a horizontal stroke through the middle erased, forward. */
    private fun eraseMiddle(erase: EraseActivity): EmojiActivity {
        // Waits for the guide to start, then consumes its intent so that follow below gets
        // EmojiActivity.
        idleFor(600)
        assertEquals(EraseGuide::class.java.name, shadowOf(erase).nextStartedActivity.component!!.className)
        // Back asks for confirmation; the negative button must leave the activity running.
        erase.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(!erase.isFinishing)
        // The bottom menu's second entry is chosen before the stroke is drawn.
        erase.findViewById<ViewGroup>(R.id.customBottomMenuLayout).getChildAt(1).performClick()
        // The first ErasingView in depth-first order of the decor view tree.
        val view = views(erase.window.decorView).filterIsInstance<ErasingView>().first()
        // From the left edge to the right edge at half height, in the view's own coordinates.
        stroke(view, 0f, view.height / 2f, view.width.toFloat(), view.height / 2f)
        shadowOf(erase).clickMenuItem(R.id.actionBarForwardOffsetButton)
        return follow(erase, EmojiActivity::class.java)
    }

    /** EmojiActivity after its guide: the first emoji, then the text "Hi" in blue, forward. */
    private fun decorate(emoji: EmojiActivity, withEmoji: Boolean = true): WhiteBorderActivity {
        idleFor(1000)
        assertEquals(EmojiGuide::class.java.name, shadowOf(emoji).nextStartedActivity.component!!.className)
        val fab = emoji.findViewById<View>(R.id.emojiFab)
        // With withEmoji false the grid is never opened, so only the text ends up on the sticker.
        if (withEmoji) {
            fab.performClick()
            val grid = emoji.findViewById<GridView>(R.id.emojisLayout)
            grid.performItemClick(grid.getChildAt(0), 0, 0)
        }
        fab.performClick()
        emoji.findViewById<EditText>(R.id.emojiTextInput).setText("Hi")
        // fabColor6 is the colour that the tests later look for as the blue field.
        emoji.findViewById<View>(R.id.fabColor6).performClick()
        emoji.findViewById<View>(R.id.imageViewResetText).performClick()
        idleFor(300)
        shadowOf(emoji).clickMenuItem(R.id.actionEmojiBarForwardButton)
        return follow(emoji, WhiteBorderActivity::class.java)
    }

    /** WhiteBorderActivity: the white border, done; MainActivity once EndActivity hands on. */
    private fun borderAndSave(border: WhiteBorderActivity): MainActivity {
        border.findViewById<View>(R.id.imageViewStickerBorderd).performClick()
        shadowOf(border).clickMenuItem(R.id.actionBarWhiteBorderDoneButton)
        // EndActivity is followed first; it in turn starts MainActivity, which is followed second.
        return follow(follow(border, EndActivity::class.java), MainActivity::class.java)
    }

    /** EmojiActivity: the first emoji placed, then its editing sheet opened; returns how many emojis are offered. */
    private fun openEmojiSheet(emoji: EmojiActivity): Int {
        idleFor(1000)
        emoji.findViewById<View>(R.id.emojiFab).performClick()
        val grid = emoji.findViewById<GridView>(R.id.emojisLayout)
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        idleFor(500)
        emoji.findViewById<View>(R.id.flipEmojiImageFab).performClick()
        idleFor(300)
        // The number of emojis the grid offers, which a caller compares against the expected
        // count.
        return grid.adapter.count
    }

    /**
     * Switches to the Stickers tab and returns the adapter titles, which are full file paths.
     */
    private fun listed(main: MainActivity): List<String> {
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        idleFor(300)
        return (main.binding.gridView.adapter as StickersMainScreenAdapter).data.map { it.title }
    }

    @Test
    fun pngCroppedErasedDecoratedAndBorderedIsSavedAndListed() {
        // MainActivity after the picker has returned the 400x400 photo.
        val main = pickFromGallery(photo(context))
        (main.supportFragmentManager.findFragmentByTag("choose_crop_dialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.formCropChooseLayout).performClick()
        val emoji = eraseMiddle(circleCut(follow(main, CropFormActivity::class.java)))
        // The extra holds a file Uri as a string, and its path is decoded directly.
        val erased = BitmapFactory.decodeFile(Uri.parse(emoji.intent.getStringExtra("choosenBitmap")).path)
        // The stroke through the middle must have left the centre pixel fully transparent.
        assertEquals(0, Color.alpha(erased.getPixel(erased.width / 2, erased.height / 2)))

        val after = borderAndSave(decorate(emoji))

        // single fails when no file or more than one file matches sticker_ followed by 8 digits,
        // an underscore, 6 digits and .png.
        val saved = stickers.listFiles()!!.single { it.name.matches(Regex("sticker_\\d{8}_\\d{6}\\.png")) }
        val sticker = pixels(BitmapFactory.decodeFile(saved.path))
        assertTrue(has(sticker, Color.RED))                   // the cut
        assertTrue(has(sticker, 0xFFFFCA28.toInt()))          // the emoji
        assertTrue(has(sticker, blue))                        // the text
        // Setting the alpha byte to full lets a partly transparent white pixel equal Color.WHITE;
        // more than 200 such pixels with alpha above 64 are required.
        assertTrue(sticker.count { Color.alpha(it) > 64 && it or 0xFF000000.toInt() == Color.WHITE } > 200)  // the border
        assertTrue(saved.path in listed(after))
    }

    @Test
    fun emptyStickerWithOnlyATextIsSaved() {
        val main = startApp()
        newStickerSource(main).findViewById<View>(R.id.imageSourceForEmptyStickerButton).performClick()
        val emoji = follow(main, EmojiActivity::class.java)
        // The empty-sticker button must reach EmojiActivity with the empty_sticker flag set.
        assertTrue(emoji.intent.getBooleanExtra("empty_sticker", false))

        borderAndSave(decorate(emoji, withEmoji = false))

        // The folder was empty before, so the single PNG is the one just saved.
        val sticker = pixels(BitmapFactory.decodeFile(stickers.listFiles()!!.single { it.name.endsWith(".png") }.path))
        assertTrue(has(sticker, blue))
        // With no photo and no emoji, neither the emoji colour nor red may appear anywhere.
        assertTrue(sticker.none { near(it, 0xFFFFCA28.toInt()) || near(it, Color.RED) })
    }

    @Test
    fun anImageThatCannotBeReadClosesTheDecorationAndBorderScreens() {
        val main = startApp()
        newStickerSource(main).findViewById<View>(R.id.imageSourceForEmptyStickerButton).performClick()
        val emoji = follow(main, EmojiActivity::class.java)
        val text = File(context.cacheDir, "picked/notes.txt").apply { parentFile!!.mkdirs(); writeText("not an image") }
        // A text file is handed back as the picked image, with request code 1.
        emoji.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(text)))
        assertTrue(emoji.isFinishing)

        // The Uri points at a file that is never written, and create alone must already finish the
        // screen.
        val gone = Intent(context, WhiteBorderActivity::class.java).putExtra("choosenBitmap", Uri.fromFile(File(context.cacheDir, "gone.png")).toString())
        assertTrue(Robolectric.buildActivity(WhiteBorderActivity::class.java, gone).create().get().isFinishing)
    }

    @Test
    fun turningTheDeviceWithTheEmojiSheetOpenClosesTheSheet() {
        val main = startApp()
        newStickerSource(main).findViewById<View>(R.id.imageSourceForEmptyStickerButton).performClick()
        // The controller is kept so that recreate can be called on it; the intent is the one
        // MainActivity started.
        val screen = Robolectric.buildActivity(EmojiActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        openEmojiSheet(screen.get())
        // After recreate, screen.get() is the new instance, and that instance must not have the
        // sheet fragment back.
        screen.recreate()
        idleFor(300)
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("editingEmojiFragment"))
    }

    @Test
    fun editingASavedStickerOverwritesIt() {
        val file = writePng(File(stickers, "sticker_20240101_120000.png"))
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)   // granted when it was made
        val main = startApp()
        assertTrue(file.path in listed(main))
        // Position 0 is the only sticker in the folder.
        main.binding.gridView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleFor(600)
        val sheet = main.supportFragmentManager.findFragmentByTag("sticker_details_modal") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.linearLayoutEditSticker).performClick()
        val erase = follow(main, EraseActivity::class.java)
        // The path of the file that saving later overwrites.
        assertEquals(file.path, erase.intent.getStringExtra("fileName"))

        borderAndSave(decorate(eraseMiddle(erase), withEmoji = false))

        // Only the original name is present; no new timestamped file was added beside it.
        assertEquals(listOf(file.name), stickers.listFiles()!!.filter { it.isFile }.map { it.name })
        val sticker = BitmapFactory.decodeFile(file.path)
        // The 100x100 source comes back with its longer side at 512.
        assertEquals(512, maxOf(sticker.width, sticker.height))
        assertTrue(has(pixels(sticker), blue))
    }

    @Test
    fun decorationsAreDuplicatedInTheSheetDraggedToTheBinAndTakenFromSavedStickers() {
        FirebaseFirestore.rootDir = File(context.cacheDir, "firestore")
        // An empty files list is set on data/memes before the app starts.
        FirebaseFirestore.getInstance().collection("data").document("memes").set(mapOf("files" to listOf<String>()))
        // A blue sticker, so that taking it from the saved-stickers list later shows up as blue
        // pixels.
        writePng(File(stickers, "sticker_1.png"), Color.BLUE)
        val main = startApp()
        newStickerSource(main).findViewById<View>(R.id.imageSourceForEmptyStickerButton).performClick()
        val emoji = follow(main, EmojiActivity::class.java)
        assertEquals(3, openEmojiSheet(emoji))                    // the _PRO one is hidden
        val sheet = emoji.supportFragmentManager.findFragmentByTag("editingEmojiFragment") as DialogFragment
        // Duplicate, then close the sheet, so that two emojis lie on the same spot.
        sheet.requireView().findViewById<View>(R.id.duplicateEmojiRipple).performClick()
        sheet.requireView().findViewById<View>(R.id.closeEditingModalView).performClick()
        idleFor(300)

        val gestures = emoji.findViewById<View>(R.id.gesturesLayout)
        val view = views(emoji.window.decorView).filterIsInstance<EmojingView>().first()
        // Centre of v in gestures' coordinates: screen position of v minus that of gestures, plus
        // half its size. For example, v at (300, 500) sized 100x80 with gestures at (0, 200) gives
        // (350, 340).
        fun centre(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { at ->
            val origin = IntArray(2).also { gestures.getLocationOnScreen(it) }
            floatArrayOf(at[0] - origin[0] + v.width / 2f, at[1] - origin[1] + v.height / 2f)
        }
        val (x, y) = centre(view)
        val (binX, binY) = centre(emoji.findViewById(R.id.emojiFab))
        // With stepMs 40 the ten moves take 400 ms before the up event.
        stroke(gestures, x, y, binX, binY, stepMs = 40)
        idleFor(300)
        assertTrue(view.hasImages())                              // the copy is left
        stroke(gestures, x, y, binX, binY, stepMs = 40)
        idleFor(300)
        // The second drag takes away the copy as well.
        assertTrue(!view.hasImages())

        emoji.findViewById<ViewGroup>(R.id.customBottomMenuLayout).getChildAt(1).performClick()   // saved stickers
        idleFor(500)
        // Tapping the first saved sticker places it on the EmojingView.
        emoji.findViewById<RecyclerView>(R.id.importedStickersGifOverlayLayout).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.image_meme).performClick()
        assertTrue(has(pixels(view.bitmap), Color.BLUE))
    }
}
