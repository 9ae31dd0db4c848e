package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.content.Context
import android.view.View
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Runs the main looper, letting the app's background coroutines work, until [done] holds. */
fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Starts the activity that [from] started last, as Android would, and returns it once it is resumed. */
fun <T : Activity> follow(from: Activity, type: Class<T>, timeoutMs: Long = 15000): T {
    var next: Intent? = null
    waitUntil(timeoutMs) { next = shadowOf(from).nextStartedActivity; next != null }
    check(next!!.component!!.className == type.name) { "started ${next!!.component}" }
    return Robolectric.buildActivity(type, next).setup().get()
}

/** The launcher's part: the activity the manifest names as MAIN/LAUNCHER hands over to MainActivity. */
fun startApp(intent: Intent? = null): MainActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    return follow(splash, MainActivity::class.java).also { idleFor(500) }
}

/** A 100x100 PNG: an opaque red square in the middle of a transparent canvas. */
fun writePng(file: File, color: Int = Color.RED): File {
    file.parentFile!!.mkdirs()
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).drawRect(25f, 25f, 75f, 75f, Paint().apply { this.color = color })
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

const val PACK_MARKER = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt"

/** A static pack on disk the way the app leaves it: folder, marker, one sticker and its index entry. */
fun makePack(context: Context, name: String, emoji: String = "😀"): File {
    val dir = File(context.getExternalFilesDir(null), name).apply { mkdirs() }
    PacksUtils.createStickerPack(dir, PACK_MARKER, "identifing pack directory")
    val sticker = writePng(File(dir, "1.png"))
    val tray = writePng(File(dir, "tray.png"))
    JsonFileManager(context).run {
        if (File(context.getExternalFilesDir(null), "stickers_creator_packs_info_whatsapp.json").exists())
            addStickerPackToJsonFile(1, name, "me", sticker.path, listOf(emoji), tray.path, false)
        else writeForTheFirstTime(1, name, "me", sticker.path, listOf(emoji), tray.path, false)
    }
    return dir
}

/** Taps [sticker] in the Stickers tab and returns the details sheet's view once it is shown. */
fun openStickerSheet(main: MainActivity, sticker: File): View {
    main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
    val position = (main.binding.gridView.adapter as StickersMainScreenAdapter).data.indexOfFirst { it.title == sticker.path }
    waitUntil { main.binding.gridView.findViewHolderForAdapterPosition(position) != null }
    main.binding.gridView.findViewHolderForAdapterPosition(position)!!.itemView
        .findViewById<View>(R.id.rippleImageGridView).performClick()
    var sheet: View? = null
    waitUntil { sheet = main.supportFragmentManager.findFragmentByTag("sticker_details_modal")?.view; sheet != null }
    return sheet!!
}

/** A 64x64 GIF made by Debian's ffmpeg: a white box moving over blue, one step a frame. */
fun writeGif(file: File, frames: Int): File {
    file.parentFile!!.mkdirs()
    ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i",
        "color=c=blue:s=64x64:r=4[a];color=c=white:s=10x10:r=4[b];[a][b]overlay=x=t*48", "-frames:v", "$frames", file.path)
        .redirectErrorStream(true).start().apply { inputStream.readBytes(); waitFor() }
    return file
}
