/*
 * Robolectric tests of the Packs tab that check both the UI and what ends up on disk under the
 * external files directory. Each pack is a folder holding a marker file, .nomedia and .webp
 * stickers, and all packs are listed in the JSON index
 * "stickers_creator_packs_info_whatsapp.json". Helpers chain into one another. tapFab and
 * nameDialog create or rename packs. addSaved and addPicked go through a pack's sheet and the
 * stickers gallery dialog to addWithEmojis. throughTheEditor walks the editor screens back to
 * MainActivity. Checks read files fresh on every call, through pack, emojis and stickers, so they
 * see what the app has written by then.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

/** The Packs tab: create, open, add stickers, change emojis, edit, rename, delete, share and import packs. */
@RunWith(RobolectricTestRunner::class)
class PacksTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every pack folder, the index and the StickersCreator folder live under this directory, and
     * the !! fails the test if there is no external storage.
     */
    private val root = context.getExternalFilesDir(null)!!

    /**
     * Reparses the index on each call and returns null when no entry has this name, which is how
     * removal is checked.
     */
    private fun pack(name: String) = JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText())
        .getJSONArray("sticker_packs").let { packs -> (0 until packs.length()).map { packs.getJSONObject(it) } }
        .firstOrNull { it.getString("name") == name }

    /**
     * Returns one emoji string per sticker, in the order the tests compare against.
     */
    private fun emojis(name: String) = JsonFileManager(context).readAssignedEmojis(name)

    /** Fills in and confirms the new-pack / rename dialog. */
    private fun nameDialog(name: String) {
        // Waits for the dialog opened by the previous click, so that getLatestDialog returns it.
        idleFor(400)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        views(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The wait after confirming lets the folder and index writes finish before callers check
        // them.
        idleFor(800)
    }

    private fun tapFab(main: MainActivity) {
        // The permission is granted before each tap so the tap is not stopped by a permission
        // request.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        main.binding.fabNewSticker.performClick()
    }

    private fun addWithEmojis(main: MainActivity, emojis: String) {
        val add = shown(main, "add_sticker_pack_layout")
        add.findViewById<EditText>(R.id.emojicon_edit_text).setText(emojis)
        add.tap(R.id.doneStickerAddTextView)
        idleFor(800)
    }

    /** Pack "cats" -> add a sticker -> the first saved sticker, added with [emojis]. */
    private fun addSaved(main: MainActivity, emojis: String) {
        openPack(main, "cats").tap(R.id.linearLayoutEditStickerPack)
        val saved = shown(main, "stickers_gallery_dialog").findViewById<RecyclerView>(R.id.stickersNestedGridView)
        // The grid fills in asynchronously, so the first saved sticker exists only after waiting.
        waitUntil { saved.childCount > 0 }
        saved.getChildAt(0).tap(R.id.nestedStickerImage)
        addWithEmojis(main, emojis)
    }

    /** Pack "cats" -> add a sticker -> the gallery, which returns [picked], added with [emojis]. */
    private fun addPicked(main: MainActivity, picked: File, emojis: String) {
        openPack(main, "cats").tap(R.id.linearLayoutEditStickerPack)
        shown(main, "stickers_gallery_dialog").tap(R.id.stickersGalleryOpenGalleryTextView)
        // Answers the gallery intent the dialog started with RESULT_OK and the file's URI, as a
        // picker would.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        addWithEmojis(main, emojis)
    }

    /** The sticker previews of the pack sheet, once laid out. */
    private fun previews(sheet: View): RecyclerView {
        val grid = sheet.findViewById<RecyclerView>(R.id.stickersGridView)
        waitUntil { grid.childCount > 0 }
        return grid
    }

    /**
     * Only .webp names are kept, sorted, so the marker and .nomedia never count and index 1 is the
     * second name in sort order.
     */
    private fun stickers(name: String) = File(root, name).list()!!.filter { it.endsWith(".webp") }.sorted()

    @Test
    fun newStaticPackFromThePacksTabAndAnimatedPackFromTheSourceDialogLink() {
        val main = startApp()
        tapFab(main)
        nameDialog("cats")
        // A fresh pack folder holds only .nomedia and the marker.
        assertEquals(setOf(".nomedia", PACK_MARKER), File(root, "cats").list()!!.toSet())
        assertEquals("identifing pack directory", File(root, "cats/$PACK_MARKER").readText())
        // Adapter titles are full folder paths, not pack names.
        assertEquals(listOf(File(root, "cats").path), main.whatsAppAdapterData().map { it.title })

        // On the stickers tab the FAB opens the new sticker source dialog instead of the name
        // dialog.
        main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
        tapFab(main)
        shown(main, "new_sticker_source_dialog").tap(R.id.creatingStaticFromStickersTextView)
        nameDialog("moving")
        // The marker text tells an animated pack apart from the static marker text checked above.
        assertEquals("animated_pack", File(root, "moving/$PACK_MARKER").readText())
        assertTrue(main.whatsAppAdapterData().single { it.title.endsWith("/moving") }.animated)
        // the new animated pack opens and offers the animated sources at once
        shown(main, "new_animated_sticker_dialog")
    }

    @Test
    fun aPacksMenuShowsItsStickersAndEmojis() {
        makeWebpPack(context, "cats", "😀", "🐶")
        val main = startApp()
        val sheet = openPack(main, "cats")
        assertEquals("cats", sheet.findViewById<TextView>(R.id.packPreviewtextView).text.toString())
        assertEquals("Stickers: 2", sheet.findViewById<TextView>(R.id.previewStickersCountTextView).text.toString())
        val grid = previews(sheet)
        assertEquals(listOf("😀", "🐶"), (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<TextView>(R.id.stickerAssignedEmojis).text.toString()
        })
    }

    /** The editor from [start] on (EraseActivity, or CropFormActivity and its circle first), plain forward each time. */
    private fun throughTheEditor(start: Intent): MainActivity {
        // Waits, then drops one queued start (the screen's guide) and returns the same activity,
        // so the next follow sees the editor's next screen.
        fun <T : Activity> guided(activity: T) = activity.also { idleFor(600); shadowOf(it).nextStartedActivity }  // its guide
        // Builds whichever activity the intent names, with that intent, so both the crop and the
        // edit-from-pack entry points are covered.
        val first = guided(Robolectric.buildActivity(Class.forName(start.component!!.className) as Class<Activity>, start).setup().get())
        val erase = if (first is CropFormActivity) {
            // The second item of the scrollable menu is tapped before going forward.
            first.findViewById<ViewGroup>(R.id.customBottomMenuScrollableChild).getChildAt(1).performClick()
            shadowOf(first).clickMenuItem(R.id.actionBarSkipForwardButton)
            guided(follow(first, EraseActivity::class.java))
        } else first
        shadowOf(erase).clickMenuItem(R.id.actionBarForwardOffsetButton)
        val emoji = guided(follow(erase, EmojiActivity::class.java))
        shadowOf(emoji).clickMenuItem(R.id.actionEmojiBarForwardButton)
        val border = follow(emoji, WhiteBorderActivity::class.java)
        // Tapping the bordered preview chooses that version before Done.
        border.findViewById<View>(R.id.imageViewStickerBorderd).performClick()
        shadowOf(border).clickMenuItem(R.id.actionBarWhiteBorderDoneButton)
        // Goes on through EndActivity back to MainActivity, which is returned so the add-sticker
        // sheet can be finished there.
        return follow(follow(border, EndActivity::class.java), MainActivity::class.java)
    }

    @Test
    fun aNewStickerMadeInTheEditorIsAddedWithItsEmojis() {
        val main = startApp()
        tapFab(main)
        nameDialog("cats")
        openPack(main, "cats").tap(R.id.linearLayoutCreateStickerStickerPack)
        shown(main, "new_sticker_source_dialog").tap(R.id.imageSorceForStickerGalleryButton)
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(writePng(File(context.cacheDir, "picked.png")))))
        shown(main, "choose_crop_dialog").tap(R.id.formCropChooseLayout)
        var crop: Intent? = null
        // crop is set inside the lambda, and waiting continues until a start with an explicit
        // component arrives, so any other queued entries are skipped.
        waitUntil { crop = shadowOf(main).nextStartedActivity; crop?.component != null }
        // The pack is passed to the editor as its full folder path.
        assertEquals(File(root, "cats").path, crop!!.getStringExtra("pack_name"))
        addWithEmojis(throughTheEditor(crop!!), "😀🐶")

        val webp = File(root, "cats/" + stickers("cats").single())
        BitmapFactory.decodeFile(webp.path).run { assertEquals(512 to 512, width to height) }
        // A WebP file starts with a RIFF header.
        assertEquals("RIFF", webp.readBytes().copyOf(4).decodeToString())
        val tray = File(root, "cats/" + pack("cats")!!.getString("tray_image_file"))
        BitmapFactory.decodeFile(tray.path).run { assertEquals(96 to 96, width to height) }
        // The index entry must name the same file that was written to the folder.
        assertEquals(webp.name, pack("cats")!!.getJSONArray("stickers").getJSONObject(0).getString("image_file"))
        assertEquals(listOf("😀🐶"), emojis("cats"))
    }

    @Test
    fun existingStickersComeFromTheSavedOnesOrTheGallery() {
        makeWebpPack(context, "cats", "😀")
        // Saved stickers offered by the gallery dialog are read from StickersCreator under the
        // root.
        writePng(File(root, "StickersCreator/sticker_1.png"))
        val main = startApp()
        addSaved(main, "🐱")
        assertEquals(listOf("😀", "🐱"), emojis("cats"))

        idleFor(1000) // the next sticker's name takes the next second
        addPicked(main, writePng(File(context.cacheDir, "g.png")), "🦊")
        assertEquals(listOf("😀", "🐱", "🦊"), emojis("cats"))
        assertEquals(3, stickers("cats").size)

        // a picked file that is not an image is refused and the pack stays as it was
        idleFor(1000)
        // The file has a .png name but text content, so decoding it fails.
        addPicked(main, File(context.cacheDir, "notes.png").apply { writeText("not an image") }, "🐸")
        assertEquals(context.getString(R.string.json_error), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("😀", "🐱", "🦊"), emojis("cats"))
    }

    @Test
    fun aStickerAddedWithAHeartAndASmileyKeepsItsFileAndBothEmojis() {
        makeWebpPack(context, "cats", "😀")
        writePng(File(root, "StickersCreator/sticker_1.png"))
        val main = startApp()
        addSaved(main, "❤😀")
        assertEquals(2, stickers("cats").size)
        assertEquals(listOf("😀", "❤😀"), emojis("cats"))
    }

    @Test
    fun tappingAStickerChangesItsEmojisOrDeletesIt() {
        makeWebpPack(context, "cats", "😀", "🐶", "🐱")
        val main = startApp()
        previews(openPack(main, "cats")).getChildAt(0).tap(R.id.stickerPreviewDrawee)
        val edit = shown(main, "add_sticker_pack_layout")
        assertEquals("😀", edit.findViewById<EditText>(R.id.emojicon_edit_text).text.toString())
        addWithEmojis(main, "🍔🐽")
        assertEquals(listOf("🍔🐽", "🐶", "🐱"), emojis("cats"))

        // The name and version are taken before deleting so the file's removal and the version
        // bump of exactly one can be checked afterwards.
        val second = stickers("cats")[1]
        val version = pack("cats")!!.getInt("image_data_version")
        previews(openPack(main, "cats")).getChildAt(1).tap(R.id.stickerPreviewDrawee)
        shown(main, "add_sticker_pack_layout").tap(R.id.deleteStickerFromPackImageView)
        idleFor(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(500)
        assertFalse(File(root, "cats/$second").exists())
        assertEquals(listOf("🍔🐽", "🐱"), emojis("cats"))
        assertEquals(version + 1, pack("cats")!!.getInt("image_data_version"))
    }

    @Test
    fun editingAStaticStickerInAPackRewritesItsWebpUnder95KbAndRaisesTheVersion() {
        // makeWebpPack returns the pack folder, and the existing sticker in it is overwritten.
        val noisy = File(makeWebpPack(context, "cats", "😀"), "20240101000000.webp")
        val random = java.util.Random(1)
        // The seeded generator makes the noise repeatable, and "or (0xFF shl 24)" forces every
        // pixel opaque. Noise compresses poorly, so the file exceeds 95 × 1024 = 97280 bytes,
        // which is the precondition asserted next.
        val noise = android.graphics.Bitmap.createBitmap(IntArray(512 * 512) { random.nextInt() or (0xFF shl 24) }, 512, 512, android.graphics.Bitmap.Config.ARGB_8888)
        noisy.outputStream().use { noise.compress(android.graphics.Bitmap.CompressFormat.WEBP, 100, it) }
        assertTrue(noisy.length() > 95 * 1024)
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = startApp()
        previews(openPack(main, "cats")).getChildAt(0).tap(R.id.stickerPreviewDrawee)
        shown(main, "add_sticker_pack_layout").tap(R.id.editStickerFromPackImageView)
        val erase = shadowOf(main).nextStartedActivity
        assertEquals(EraseActivity::class.java.name, erase.component!!.className)
        val webp = File(root, "cats/" + stickers("cats").single())
        // The editor gets the sticker's own path and the editFromPack flag, so it rewrites that
        // file in place.
        assertEquals(webp.path, erase.getStringExtra("fileName"))
        assertTrue(erase.hasExtra("editFromPack"))

        throughTheEditor(erase)
        idleFor(500)

        assertEquals("RIFF", webp.readBytes().copyOf(4).decodeToString())
        assertTrue(webp.length() < 95 * 1024)
        BitmapFactory.decodeFile(webp.path).run { assertEquals(512 to 512, width to height) }
        // The version rises by one to 2 because the image changed.
        assertEquals(2, pack("cats")!!.getInt("image_data_version"))
    }

    @Test
    fun renamingAPackMovesItsFolderAndIndexEntry() {
        makeWebpPack(context, "cats", "😀")
        val main = startApp()
        // Tapping the pack title opens the rename dialog.
        openPack(main, "cats").tap(R.id.packPreviewtextView)
        nameDialog("dogs")
        assertFalse(File(root, "cats").exists())
        assertTrue(File(root, "dogs/20240101000000.webp").exists() && File(root, "dogs/$PACK_MARKER").exists())
        assertEquals(null, pack("cats"))
        assertEquals(listOf("😀"), emojis("dogs"))
        assertEquals(listOf(File(root, "dogs").path), main.whatsAppAdapterData().map { it.title })
    }

    @Test
    fun aDeletedPackCanBeRestoredUntilTheSnackbarGoes() {
        makeWebpPack(context, "cats", "😀")
        makeWebpPack(context, "dogs", "🐶")
        val main = startApp()
        openPack(main, "cats").tap(R.id.linearLayoutDeleteStickerPack)
        // The pack disappears from the list as soon as the snackbar shows, before any files are
        // removed.
        waitUntil { main.snackbarPack?.isShown == true && main.whatsAppAdapterData().size == 1 }
        // The snackbar's action button undoes the delete.
        views(main.snackbarPack!!.view).first { it.id == com.google.android.material.R.id.snackbar_action }.performClick()
        waitUntil { main.snackbarPack?.isShown == false }
        idleFor(500)
        assertEquals(2, main.whatsAppAdapterData().size)
        assertTrue(File(root, "cats/$PACK_MARKER").exists())

        openPack(main, "cats").tap(R.id.linearLayoutDeleteStickerPack)
        waitUntil { main.snackbarPack?.isShown == true }
        // Without the undo, the folder is removed once the snackbar goes, which can take several
        // seconds.
        waitUntil(10000) { !File(root, "cats").exists() }
        assertEquals(null, pack("cats"))
        assertEquals(listOf("🐶"), emojis("dogs"))
        assertEquals(listOf(File(root, "dogs").path), main.whatsAppAdapterData().map { it.title })
    }

    /** Shares [name] from its sheet and returns the zip's uri from the chooser's ACTION_SEND. */
    private fun share(main: MainActivity, name: String): Uri {
        // The sheet must be laid out before its share item can be tapped.
        previews(openPack(main, name))
        shown(main, "stickerpack_details_modal").tap(R.id.linearLayoutShareStickerPack)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/zip", send.action to send.type)
        return send.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    @Test
    fun aPackIsSharedAsAZipWithItsIndexEntry() {
        makeWebpPack(context, "cats", "😀", "🐶")
        val uri = share(startApp(), "cats")
        assertEquals("content", uri.scheme)
        val zip = File(root, "StickersCreator/SharedPacks/stickers_share_cats.zip")
        val entries = ZipFile(zip).use { z -> z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() } }
        // Entry names start with a slash and the pack name, and the zip carries its own
        // sticker_index.json.
        assertEquals(setOf("/cats/20240101000000.webp", "/cats/20240101000001.webp", "/cats/tray.png", "/cats/.nomedia", "/cats/sticker_index.json"), entries.keys)
        assertEquals("cats", JSONObject(entries.getValue("/cats/sticker_index.json").decodeToString()).getString("name"))
        // Reading the shared content URI must give exactly the bytes of the zip file.
        assertTrue(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.contentEquals(zip.readBytes()))
    }

    @Test
    fun aSharedZipIsImportedUnderAFreeNameAndRefusedUnderATakenOne() {
        makeWebpPack(context, "cats", "😀", "🐶")
        val main = startApp()
        val zip = share(main, "cats")
        openPack(main, "cats").tap(R.id.packPreviewtextView)
        // Renaming frees the name "cats", so importing the zip creates it again beside "dogs".
        nameDialog("dogs")
        val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, zip)

        val imported = startApp(send)
        assertEquals(setOf(File(root, "cats").path, File(root, "dogs").path), imported.whatsAppAdapterData().map { it.title }.toSet())
        assertEquals(listOf("😀", "🐶"), emojis("cats"))
        assertEquals("identifing pack directory", File(root, "cats/$PACK_MARKER").readText())
        // The zip's own index file is not left in the imported folder.
        assertFalse(File(root, "cats/sticker_index.json").exists())
        assertTrue(pack("cats")!!.getString("identifier") != pack("dogs")!!.getString("identifier"))

        // A second import arrives while "cats" exists, so it must be refused.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, send).setup().get()
        follow(splash, MainActivity::class.java)
        val snack = views(splash.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(snack.any { it.startsWith("These packs could not be imported:") && "cats" in it })
        // The refused import adds no second index entry with the same name.
        assertEquals(1, JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText())
            .getJSONArray("sticker_packs").let { p -> (0 until p.length()).count { p.getJSONObject(it).getString("name") == "cats" } })
    }

    @Test
    fun aSharedZipThatCannotBeReadOpensThePacksUnchanged() {
        makeWebpPack(context, "cats", "😀")
        // Nothing is ever written at this path, so opening the stream fails.
        val gone = Uri.fromFile(File(context.cacheDir, "gone/stickers_share_dogs.zip"))
        val main = startApp(Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, gone))
        assertEquals(listOf(File(root, "cats").path), main.whatsAppAdapterData().map { it.title })
        assertEquals(listOf("😀"), emojis("cats"))
    }

    @Test
    fun rules_packNamesAndTheThirtyStickerCap() {
        makeWebpPack(context, "cats", "😀")
        val main = startApp()
        // The rejected names are ones containing a dot, slash or comma, the empty name, and the
        // name of a pack that already exists.
        for (bad in listOf("a.b", "a/b", "a,b", "", "cats")) {
            tapFab(main)
            nameDialog(bad)
            assertEquals("This name is not valid", ShadowToast.getTextOfLatestToast())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        }
        // No folder was created for any rejected name.
        assertEquals(setOf("cats", "StickersCreator"), root.list()!!.filter { File(root, it).isDirectory }.toSet())

        // Adds 29 copies, named 20240102000001.webp to 20240102000029.webp, to the existing
        // sticker, which gives 30 stickers.
        for (i in 1..29) File(root, "cats/2024010200%04d.webp".format(i)).writeBytes(File(root, "cats/20240101000000.webp").readBytes())
        ShadowToast.reset()
        val sheet = openPack(main, "cats")
        sheet.tap(R.id.linearLayoutCreateStickerStickerPack)
        assertEquals("The pack is full, please remove a sticker first", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        sheet.tap(R.id.linearLayoutEditStickerPack)
        assertEquals("The pack is full, please remove a sticker first", ShadowToast.getTextOfLatestToast())
        // At the cap neither entry point opens its dialog, only the toast.
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog"))
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("stickers_gallery_dialog"))
    }
}
