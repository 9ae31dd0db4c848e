/*
 * Robolectric tests of sending a pack out of the app: to WhatsApp through the enable-pack intent
 * and the sticker content provider, to Telegram through its create-pack intent or, for an animated
 * pack, a WebM export in Downloads, and to the Telegram stickers bot. Packs are made on disk with
 * makeWebpPack or by hand and opened from their sheet. Each test checks the intent the app starts
 * and what the provider or the exported files hold. The animated test runs img2webp and ffprobe as
 * host processes, so both must be on the path.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import com.example.federico.stickerscreatorad3.guide_slides.TelegramBotGuide
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Sending a pack to WhatsApp and Telegram, and the Telegram bot. */
@RunWith(RobolectricTestRunner::class)
class ShareToAppsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = context.getExternalFilesDir(null)!!
    /**
     * The action the pack is sent to WhatsApp with; it also picks that start out from the other
     * queued starts.
     */
    private val ENABLE_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
    /**
     * Base of the content provider's URIs; its authority is the one sent to WhatsApp in the
     * intent.
     */
    private val provider = "content://com.example.stickerscreatorad3.stickercontentprovider"

    /**
     * Sorted by name to match the order in which the provider lists the stickers.
     */
    private fun stickers(name: String) = File(root, name).listFiles()!!.filter { it.name.endsWith(".webp") }.sortedBy { it.name }

    /**
     * Reads every row of the query, keeping the named columns as strings in row order; use closes
     * the cursor, and an unknown column throws.
     */
    private fun rows(uri: String, vararg columns: String) = context.contentResolver.query(Uri.parse(uri), null, null, null, null)!!.use { c ->
        List(c.count) { c.moveToPosition(it); columns.map { col -> c.getString(c.getColumnIndexOrThrow(col)) } }
    }

    private fun texts(main: MainActivity) = views(main.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun addToWhatsAppSendsThePackThatTheProviderServesAsWhatsAppReadsIt() {
        makeWebpPack(context, "cats", "😀", "🐶", "🐱")
        val main = startApp()
        val sheet = openPack(main, "cats")
        // WhatsApp is not installed, so the pack is not added yet
        assertEquals("Add to WhatsApp", sheet.findViewById<TextView>(R.id.addToWhatsapp_textView).text.toString())
        sheet.tap(R.id.uploadToWhatsappBtn)
        // The pack is sent with startActivityForResult, so it sits in the for-result queue.
        val sent = shadowOf(main).nextStartedActivityForResult
        assertEquals(ENABLE_PACK to 200, sent.intent.action to sent.requestCode)
        assertEquals("com.example.stickerscreatorad3.stickercontentprovider", sent.intent.getStringExtra("sticker_pack_authority"))
        assertEquals("cats", sent.intent.getStringExtra("sticker_pack_name"))
        val id = sent.intent.getStringExtra("sticker_pack_id")!!

        // The metadata row WhatsApp reads for the pack: the id from the intent, the name, tray.png
        // as icon and 0 for a pack that is not animated.
        assertEquals(listOf(listOf(id, "cats", "tray.png", "0")), rows("$provider/metadata",
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_icon", "animated_sticker_pack"))
        val files = rows("$provider/stickers/$id", "sticker_file_name", "sticker_emoji")
        // Emojis come back in the order the stickers were made.
        assertEquals(listOf("😀", "🐶", "🐱"), files.map { it[1] })
        assertEquals(stickers("cats").map { it.name }, files.map { it[0] })
        // Every sticker and the tray must be served byte for byte from the pack folder through the
        // stickers_asset path.
        for (name in files.map { it[0] } + "tray.png") {
            val served = context.contentResolver.openAssetFileDescriptor(Uri.parse("$provider/stickers_asset/$id/$name"), "r")!!
                .createInputStream().use { it.readBytes() }
            assertTrue(served.contentEquals(File(root, "cats/$name").readBytes()))
        }
    }

    @Test
    fun withTwoStickersAcceptingTheOfferDuplicatesTheFirstUntilThree() {
        makeWebpPack(context, "cats", "😀", "🐶")
        val main = startApp()
        openPack(main, "cats").tap(R.id.uploadToWhatsappBtn)
        idleFor(300)
        // Two stickers are fewer than the three a WhatsApp pack needs, so the app offers to fill
        // the pack up, and the positive button accepts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The queue is drained on every poll until the enable-pack start shows up, after the copy
        // is made.
        waitUntil { generateSequence { shadowOf(main).nextStartedActivityForResult }.any { it.intent.action == ENABLE_PACK } }
        assertEquals(3, stickers("cats").size)
        // The index gets the copy's emojis too, so the third entry carries the first sticker's 😀.
        assertEquals(listOf("😀", "🐶", "😀"), JsonFileManager(context).readAssignedEmojis("cats"))
    }

    @Test
    fun telegramShowsTheBotGuideOnceThenSendsTheStickersAndEmojis() {
        makeWebpPack(context, "cats", "😀", "🐶", "🐱")
        val main = startApp()
        val sheet = openPack(main, "cats")
        sheet.tap(R.id.uploadToTelegramBtn)
        var next: Intent? = null
        // The first Telegram tap starts the bot guide instead of sending.
        waitUntil { next = shadowOf(main).nextStartedActivity; next != null }
        // the device is turned once while the guide shows
        val guide = Robolectric.buildActivity(TelegramBotGuide::class.java, next).setup().recreate().get()
        // The last button is the forward one; three taps step through the slides and close the
        // guide.
        repeat(3) { views(guide.window.decorView).filterIsInstance<Button>().last().performClick(); idleFor(100) }
        assertTrue(guide.isFinishing)

        // The second tap finds the guide already seen and sends the pack.
        sheet.tap(R.id.uploadToTelegramBtn)
        var sent: Intent? = null
        waitUntil { sent = shadowOf(main).nextStartedActivity; sent != null }
        assertEquals("org.telegram.messenger.CREATE_STICKER_PACK", sent!!.action)
        assertEquals(context.packageName, sent!!.getStringExtra("IMPORTER"))
        assertEquals(listOf("😀", "🐶", "🐱"), sent!!.getStringArrayListExtra("STICKER_EMOJIS"))
        val streams = sent!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(3, streams.size)
        for (uri in streams) {
            val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            // RIFF opens the WebP container, so each stream is a WebP sticker.
            assertEquals("RIFF", bytes.copyOf(4).decodeToString())
        }
    }

    /** An animated WebP of three tiny frames, made with Debian's img2webp. */
    private fun animatedWebp(file: File) {
        // Three solid 64×64 frames, red, green and blue, written as PNG files into the cache
        // folder.
        val frames = listOf(Color.RED, Color.GREEN, Color.BLUE).mapIndexed { i, color ->
            File(context.cacheDir, "frame$i.png").also { f ->
                f.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        // -d 300 gives each frame 300 ms and -loop 0 repeats the animation endlessly; the frames
        // go in list order.
        val cmd = listOf("img2webp", "-loop", "0") + frames.flatMap { listOf("-d", "300", it.path) } + listOf("-o", file.path)
        // Stderr is merged and left unread; the test checks just the exit code, and a missing
        // img2webp throws on start.
        assertEquals(0, ProcessBuilder(cmd).redirectErrorStream(true).start().waitFor())
    }

    @Test
    fun anAnimatedPackIsExportedAsOneVp9WebmPerSticker() {
        val dir = File(root, "moving").apply { mkdirs() }
        PacksUtils.createStickerPack(dir, PACK_MARKER, "animated_pack")
        writePng(File(dir, "tray.png"))
        for (i in 0..1) animatedWebp(File(dir, "2024010100000$i.webp"))
        // The index entries are written by hand: the first sticker creates the pack, and the
        // second is appended to it.
        JsonFileManager(context).writeForTheFirstTime(7, "moving", "me", "$dir/20240101000000.webp", listOf("😀"), "$dir/tray.png", true)
        JsonFileManager(context).addStickerToJsonArray("$dir/20240101000001.webp", listOf("🐶"), dir.path)

        val main = startApp()
        openPack(main, "moving").tap(R.id.uploadToTelegramBtn)
        // Encoding the WebM files takes a while, so the export dialog is waited for with a long
        // limit.
        val dialog = shown(main, "export_animated_pack_dialog", 60000)
        val export = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Telegram Stickers Export")
        // single() fails if the export folder holds anything but this one pack folder.
        val folder = export.listFiles()!!.single()
        assertTrue(folder.name.startsWith("moving_"))
        // The dialog shows the folder relative to the public storage root.
        assertEquals("Download/Telegram Stickers Export/${folder.name}",
            dialog.findViewById<TextView>(R.id.exportedAnimatedPackPathTextView).text.toString())
        val webms = folder.listFiles()!!.toList()
        assertEquals(2, webms.size)
        for (webm in webms) {
            assertTrue(webm.name.endsWith(".webm"))
            // ffprobe prints only the codec name of the first video stream, as bare CSV.
            val probe = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", webm.path).start()
            assertEquals("vp9", probe.inputStream.bufferedReader().readText().trim())
        }
    }

    @Test
    fun theBotItemOpensTheStickersBotOnlyWithTelegramInstalled() {
        val main = startApp()
        shadowOf(main).clickMenuItem(R.id.actionGalleryOpenBot)
        idleFor(300)
        // Without Telegram installed, the item shows a message and starts nothing.
        assertTrue("Telegram is not installed" in texts(main))
        assertNull(shadowOf(main).nextStartedActivity)

        // Registering the package in the shadow PackageManager is enough for the app to see
        // Telegram as installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "org.telegram.messenger" })
        shadowOf(main).clickMenuItem(R.id.actionGalleryOpenBot)
        val bot = shadowOf(main).nextStartedActivity
        // The bot is opened as a plain VIEW of its web link.
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://telegram.me/Stickers"), bot.action to bot.data)
    }
}
