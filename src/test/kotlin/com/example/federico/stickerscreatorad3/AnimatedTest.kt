package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.adapters.FramesAdapter
import com.example.federico.stickerscreatorad3.adapters.GridAdapterPreviewStickers
import com.example.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.ui.ActVideoTrimmer
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Animated stickers in an animated pack: from frames, a gallery GIF, a video; the overlay editor; editing one. */
@RunWith(RobolectricTestRunner::class)
class AnimatedTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = context.getExternalFilesDir(null)!!
    private val pack = File(root, "moving")

    @Before
    fun animatedPackAndGuidesSeen() {
        pack.mkdirs()
        PacksUtils.createStickerPack(pack, PACK_MARKER, "animated_pack")
        context.getSharedPreferences("animatedstickers", Context.MODE_PRIVATE).edit()
            .putBoolean("animatedGuide", true).putBoolean("animatedGuide2", true).commit()
        context.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).edit()
            .putBoolean("gifoverlayguide", true).commit()
    }

    private fun <T : DialogFragment> shown(activity: FragmentActivity, tag: String): T {
        var dialog: DialogFragment? = null
        waitUntil(60000) { dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; dialog?.view != null }
        @Suppress("UNCHECKED_CAST") return dialog as T
    }

    /** Main screen -> the pack's sheet. */
    private fun packSheet(main: MainActivity): View {
        val packs = main.binding.whatsAppgridView
        (packs.adapter as WhatsappPackAdapter).getView(0, null, packs).findViewById<View>(R.id.ripplePackItem).performClick()
        return shown<DialogFragment>(main, "stickerpack_details_modal").requireView()
    }

    /** From the start: pack sheet -> "create sticker" -> [button] of the animated sticker dialog. */
    private fun createAnimated(button: Int): MainActivity {
        val main = startApp()
        packSheet(main).findViewById<View>(R.id.linearLayoutCreateStickerStickerPack).performClick()
        shown<DialogFragment>(main, "new_animated_sticker_dialog").requireView().findViewById<View>(button).performClick()
        return main
    }

    /** The picker [activity] started last answers with [data]. */
    private fun pick(activity: Activity, data: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(data))
    }

    /** [child] finished: its result goes back to [main]'s launcher. */
    private fun returnResult(main: MainActivity, child: Activity) {
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idleFor(300)
    }

    private fun answerDecorationsDialog(yes: Boolean) =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()

    /** The add-to-pack dialog [main] shows for the new sticker: "done"; returns the sticker in [into]. */
    private fun addToPack(main: MainActivity, into: File = pack): File {
        shown<DialogFragment>(main, "add_sticker_pack_layout").requireView().findViewById<View>(R.id.doneStickerAddTextView).performClick()
        idleFor(500)
        return into.listFiles()!!.single { it.name.endsWith(".webp") }
    }

    /** Waits until the overlay editor has its frames in and its loading dialog gone. */
    private fun editorReady(editor: GifOverlayActivity) = waitUntil {
        editor.getFrames().isNotEmpty() && editor.binding.gifOverlaySelectionSeekBar.max == editor.getFrames().size - 1 &&
            editor.supportFragmentManager.findFragmentByTag("loading_anim") == null
    }

    /** The overlay editor once its frames are in: the first emoji on every frame, done, the preview's done. */
    private fun decorate(editor: GifOverlayActivity, edit: (GifOverlayActivity) -> Unit = {}) {
        editorReady(editor)
        editor.binding.emojiOverlayFab.performClick()
        waitUntil { editor.binding.gifOverlayLayout.adapter != null }
        editor.binding.gifOverlayLayout.performItemClick(null, 0, 0)
        edit(editor)
        shadowOf(editor).clickMenuItem(R.id.actionBarDoneButton)
        waitUntil(60000) { editor.binding.previewGifOverlayBarrierLayout.visibility == View.VISIBLE }
        editor.binding.doneGifOverlayPreviewButton.performClick()
    }

    private fun webpInfo(webp: File) =
        ProcessBuilder("webpmux", "-info", webp.path).start().inputStream.bufferedReader().readText()

    private fun frameCount(webp: File) = Regex("Number of frames: (\\d+)").find(webpInfo(webp))?.groupValues?.get(1)?.toInt()

    /** The first frame of an animated WebP (a whole canvas), through Debian's webp tools. */
    private fun firstFrame(webp: File): Bitmap {
        val one = File(context.cacheDir, "frame.webp")
        val png = File(context.cacheDir, "frame.png")
        ProcessBuilder("webpmux", "-get", "frame", "1", webp.path, "-o", one.path).start().waitFor()
        ProcessBuilder("dwebp", one.path, "-o", png.path).start().waitFor()
        return BitmapFactory.decodeFile(png.path)
    }

    private fun isEmoji(pixel: Int) = Color.red(pixel) > 200 && Color.blue(pixel) < 100

    private fun isBlue(pixel: Int) = Color.blue(pixel) > 200 && Color.red(pixel) < 60

    @Test
    fun threeFramesBecomeAnAnimatedStickerInThePack() {
        val main = createAnimated(R.id.animatedStickerFromFramesButton)
        val chooser = follow(main, AnimatedStickerActivity::class.java)
        listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, color ->
            chooser.findViewById<View>(R.id.animatedStickersGalleryOpenGalleryTextView).performClick()
            pick(chooser, Uri.fromFile(writePng(File(context.cacheDir, "frame$i.png"), color)))
        }
        shadowOf(chooser).clickMenuItem(R.id.actionBarForwardButton)
        val finalize = follow(chooser, FinalizeAnimatedActivity::class.java)
        waitUntil { finalize.supportFragmentManager.findFragmentByTag("loading_anim") == null }
        idleFor(500)
        shadowOf(finalize).clickMenuItem(R.id.actionBarDoneButton)
        waitUntil(60000) { finalize.findViewById<View>(R.id.previewFinalizeBarrierLayout).visibility == View.VISIBLE }
        finalize.findViewById<View>(R.id.doneFinalizePreviewButton).performClick()
        answerDecorationsDialog(yes = false)
        val sticker = addToPack(follow(finalize, MainActivity::class.java))

        assertEquals(3, frameCount(sticker))
        val entry = JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText())
            .getJSONArray("sticker_packs").getJSONObject(0)
        assertTrue(entry.getBoolean("animated_sticker_pack"))
        assertEquals(sticker.name, entry.getJSONArray("stickers").getJSONObject(0).getString("image_file"))
    }

    @Test
    fun animatedPackCreatedFromTheStickersTabKeepsAGifSticker() {
        val main = startApp()
        newStickerSource(main).tap(R.id.creatingStaticFromStickersTextView)
        idleFor(300)
        val naming = ShadowDialog.getLatestDialog() as AlertDialog
        views(naming.window!!.decorView).filterIsInstance<EditText>().single().setText("quick")
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shown<DialogFragment>(main, "new_animated_sticker_dialog").requireView().tap(R.id.animatedStickerFromGifButton)
        pick(main, Uri.fromFile(writeGif(File(context.cacheDir, "two.gif"), 2)))
        idleFor(300)
        answerDecorationsDialog(yes = false)
        val sticker = addToPack(main, File(root, "quick"))

        assertEquals(2, frameCount(sticker))
        val entry = JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText())
            .getJSONArray("sticker_packs").getJSONObject(0)
        assertEquals("quick", entry.getString("name"))
        assertTrue(File(root, "quick/" + entry.getString("tray_image_file")).isFile)
        assertEquals(sticker.name, entry.getJSONArray("stickers").getJSONObject(0).getString("image_file"))
    }

    @Test
    fun frameChooserNeedsTwoFramesAndReplacesOrDeletesTheOnePreviewed() {
        val main = createAnimated(R.id.animatedStickerFromFramesButton)
        val chooser = follow(main, AnimatedStickerActivity::class.java)
        fun galleryFrame(color: Int) {
            chooser.findViewById<View>(R.id.animatedStickersGalleryOpenGalleryTextView).performClick()
            pick(chooser, Uri.fromFile(writePng(File(context.cacheDir, "frame$color.png"), color)))
        }
        fun preview(position: Int) {
            val grid = chooser.findViewById<RecyclerView>(R.id.animatedFramesGridView)
            val adapter = grid.adapter as FramesAdapter
            adapter.onCreateViewHolder(grid, 0).also { adapter.onBindViewHolder(it, position) }.stickerDrawee.performClick()
        }
        galleryFrame(Color.RED)
        shadowOf(chooser).clickMenuItem(R.id.actionBarForwardButton)
        assertNull(shadowOf(chooser).nextStartedActivity)

        galleryFrame(Color.GREEN)
        galleryFrame(Color.BLUE)
        preview(1)
        chooser.findViewById<View>(R.id.editFrameimageButton).performClick()
        galleryFrame(Color.YELLOW)
        preview(0)
        chooser.findViewById<View>(R.id.deleteFrameimageButton).performClick()
        shadowOf(chooser).clickMenuItem(R.id.actionBarForwardButton)
        val sent = shadowOf(chooser).nextStartedActivity
        val picked = sent.getStringArrayListExtra("gallery_tmp_list")!!
        assertEquals(listOf(picked[3], picked[2]), sent.getStringArrayListExtra("frames_list"))
    }

    @Test
    fun gifFromTheGalleryGetsAnEmojiOnItsFramesInTheOverlayEditor() {
        val main = createAnimated(R.id.animatedStickerFromGifButton)
        pick(main, Uri.fromFile(writeGif(File(context.cacheDir, "four.gif"), 4)))
        idleFor(300)
        answerDecorationsDialog(yes = true)
        val editor = follow(main, GifOverlayActivity::class.java, 60000)
        decorate(editor) {
            repeat(3) { editor.binding.gifOverlayNextFrame.performClick() }
            assertEquals(editor.getString(R.string.selected_frame) + " 4", editor.binding.textView33.text.toString())
            assertFalse(editor.binding.gifOverlayNextFrame.isEnabled)
            // the overlay editing sheet: the emoji's width down to its least
            editor.binding.flipEmojiOverlayImageFab.performClick()
            val width = shown<DialogFragment>(editor, "editingGifOverlayFragment").requireView().findViewById<SeekBar>(R.id.emojiWidthBar)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                width.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, width.height / 2f, 0))
        }
        returnResult(main, editor)
        val sticker = addToPack(main)

        assertEquals(4, frameCount(sticker))
        val frame = firstFrame(sticker)
        assertTrue(isEmoji(frame.getPixel(frame.width / 2, frame.height / 2)))
        assertTrue(isBlue(frame.getPixel(frame.width / 2 + 20, frame.height / 2)))
        assertTrue(isBlue(frame.getPixel(10, frame.height - 10)))
    }

    @Test
    fun overlayEditorOffersSavedStickersAndImportedImagesAndAddsTextAndStickers() {
        val firestore = FirebaseFirestore.rootDir
        FirebaseFirestore.rootDir = File(context.cacheDir, "firestore")
        File(FirebaseFirestore.rootDir, "data/memes.json").apply { parentFile!!.mkdirs() }.writeText("""{"files": []}""")
        writePng(File(root, "StickersCreator/sticker_1.png"), Color.GREEN)
        writePng(File(root, "StickersCreator/ImportedEmojis/imported.png"), Color.YELLOW)
        try {
            val main = createAnimated(R.id.animatedStickerFromGifButton)
            pick(main, Uri.fromFile(writeGif(File(context.cacheDir, "two.gif"), 2)))
            idleFor(300)
            answerDecorationsDialog(yes = true)
            val editor = follow(main, GifOverlayActivity::class.java, 60000)
            editorReady(editor)
            val decorations = editor.binding.memesDecorationsGifOverlayLayout
            val stickers = decorations.findViewById<RecyclerView>(R.id.importedStickersGifOverlayLayout).adapter!!
            assertEquals(1, decorations.findViewById<RecyclerView>(R.id.importedImportedGifOverlayLayout).adapter!!.itemCount)
            assertEquals(1, stickers.itemCount)
            val grid = decorations.findViewById<RecyclerView>(R.id.importedStickersGifOverlayLayout)
            stickers.createViewHolder(grid, 0).also { stickers.bindViewHolder(it, 0) }.itemView.findViewById<View>(R.id.image_meme).performClick()
            editor.findViewById<EditText>(R.id.gifOverlayTextInput).setText("hi")
            editor.binding.imageViewGifOverlayAddText.performClick()

            // both frames carry the saved sticker (100 px wide) and the text over it
            val overlays = editor.adjustFramesView!!.getBitmapsCoordinates().map { frame -> frame.second.map { it.bitmap.width } }
            assertEquals(2, overlays.size)
            assertTrue(overlays.toString(), overlays.all { it.size == 2 && it[0] == 100 })
        } finally {
            FirebaseFirestore.rootDir = firestore
        }
    }

    @Test
    fun editingAnAnimatedStickerInThePackRewritesIt() {
        val sticker = File(pack, "1.webp")
        val frames = listOf(Color.RED, Color.GREEN, Color.BLUE).map { writePng(File(context.cacheDir, "s$it.png"), it).path }
        ProcessBuilder(listOf("img2webp", "-loop", "0") + frames + listOf("-o", sticker.path)).start().waitFor()
        JsonFileManager(context).writeForTheFirstTime(1, "moving", "me", sticker.path, listOf("😀"), writePng(File(pack, "tray.png")).path, true)
        val main = startApp()
        val grid = packSheet(main).findViewById<RecyclerView>(R.id.stickersGridView)
        waitUntil { grid.adapter?.itemCount == 1 }
        val adapter = grid.adapter as GridAdapterPreviewStickers
        adapter.onCreateViewHolder(grid, 0).also { adapter.onBindViewHolder(it, 0) }.draweeView.performClick()
        shown<DialogFragment>(main, "add_sticker_pack_layout").requireView().findViewById<View>(R.id.editStickerFromPackImageView).performClick()
        val editor = follow(main, GifOverlayActivity::class.java, 60000)
        decorate(editor)
        returnResult(main, editor)

        assertEquals(listOf("1.webp"), pack.listFiles()!!.map { it.name }.filter { it.endsWith(".webp") })
        assertEquals(3, frameCount(sticker))
        val frame = firstFrame(sticker)
        assertTrue(isEmoji(frame.getPixel(frame.width / 2, frame.height / 2)))
        val entry = JSONObject(File(root, "stickers_creator_packs_info_whatsapp.json").readText()).getJSONArray("sticker_packs").getJSONObject(0)
        assertEquals(2, entry.getInt("image_data_version"))
    }

    /**
     * The host's part: Robolectric's media framework reads no files, so the size and frame rate
     * Android would read from [video] are read by ffprobe and handed to its shadows.
     */
    private fun describeVideo(video: File) {
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=width,height,r_frame_rate", "-of", "csv=p=0", video.path).start()
        val (width, height, rate) = probe.inputStream.bufferedReader().readText().trim().split(",")
        val source = DataSource.toDataSource(context, Uri.fromFile(video))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height)
        val format = MediaFormat.createVideoFormat("video/avc", width.toInt(), height.toInt())
        format.setInteger(MediaFormat.KEY_FRAME_RATE, rate.substringBefore("/").toInt())
        ShadowMediaExtractor.addTrack(source, format, ByteArray(0))
    }

    private fun seconds(video: String) = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video)
        .start().inputStream.bufferedReader().readText().trim().toDouble()

    @Test
    fun videoTrimmedToTwoSecondsBecomesAnAnimatedSticker() {
        val video = File(context.cacheDir, "three.mp4")
        ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=s=64x64:r=10:d=3", "-pix_fmt", "yuv420p", video.path)
            .redirectErrorStream(true).start().apply { inputStream.readBytes(); waitFor() }
        val main = createAnimated(R.id.animatedStickerFromVideoButton)
        pick(main, Uri.fromFile(video))
        val trimmer = follow(main, ActVideoTrimmer::class.java)
        waitUntil(30000) { trimmer.findViewById<TextView>(R.id.txt_end_duration).text == "00:03.0" }
        idleFor(300)
        val bar = trimmer.findViewById<View>(R.id.range_seek_bar)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width, MotionEvent.ACTION_MOVE to bar.width * 2 / 3, MotionEvent.ACTION_UP to bar.width * 2 / 3))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), bar.height / 2f, 0))
        trimmer.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_done, 0)
        waitUntil(30000) { trimmer.isFinishing }
        val trimmed = shadowOf(trimmer).resultIntent.getStringExtra("trimmed_video_path")!!
        assertTrue(trimmed.startsWith(context.cacheDir.path))
        assertEquals(2.0, seconds(trimmed), 0.15)
        describeVideo(File(trimmed))
        returnResult(main, trimmer)
        answerDecorationsDialog(yes = false)

        assertTrue(frameCount(addToPack(main))!! > 1)
    }
}
