package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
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
    // FileProvider keeps its roots in a static cache, while each test has its own files folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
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

/** A static pack the way the app leaves it: one 512x512 WebP sticker per entry of [emojis], the tray and the index. */
fun makeWebpPack(context: Context, name: String, vararg emojis: String): File {
    val dir = File(context.getExternalFilesDir(null), name).apply { mkdirs() }
    PacksUtils.createStickerPack(dir, PACK_MARKER, "identifing pack directory")
    val tray = writePng(File(dir, "tray.png"))
    val index = JsonFileManager(context)
    emojis.forEachIndexed { i, emoji ->
        val sticker = File(dir, "2024010100000$i.webp")
        val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(i * 40, 90, 200)) }
        sticker.outputStream().use { bitmap.compress(Bitmap.CompressFormat.WEBP, 90, it) }
        when {
            i > 0 -> index.addStickerToJsonArray(sticker.path, listOf(emoji), dir.path)
            File(context.getExternalFilesDir(null), "stickers_creator_packs_info_whatsapp.json").exists() ->
                index.addStickerPackToJsonFile(name.hashCode() and 0xffffff, name, "me", sticker.path, listOf(emoji), tray.path, false)
            else -> index.writeForTheFirstTime(name.hashCode() and 0xffffff, name, "me", sticker.path, listOf(emoji), tray.path, false)
        }
    }
    return dir
}

fun views(v: View): List<View> =
    if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** The view of the dialog fragment shown under [tag], once it is there. */
fun shown(main: MainActivity, tag: String, timeoutMs: Long = 15000): View {
    waitUntil(timeoutMs) { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
    return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
}

/** Taps the menu of the pack [name] in the Packs tab and returns its sheet's view. */
fun openPack(main: MainActivity, name: String): View {
    val grid = main.binding.whatsAppgridView
    val pos = main.whatsAppAdapterData().indexOfFirst { it.title == File(main.getExternalFilesDir(null), name).path }
    grid.adapter.getView(pos, null, grid).findViewById<View>(R.id.ripplePackItem).performClick()
    return shown(main, "stickerpack_details_modal").also { idleFor(300) }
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

/** A 400x400 photo: green background, red square in the middle; its file Uri. */
fun photo(context: Context): android.net.Uri {
    val file = File(context.cacheDir, "picked/photo.png").apply { parentFile!!.mkdirs() }
    val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).apply {
        drawColor(Color.GREEN)
        drawRect(120f, 120f, 280f, 280f, Paint().apply { color = Color.RED })
    }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return android.net.Uri.fromFile(file)
}

/** Stickers tab -> new-sticker button (media permission granted) -> the source dialog's view. */
fun newStickerSource(main: MainActivity): android.view.View {
    shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
    main.binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_stickers
    idleFor(300)
    main.binding.fabNewSticker.performClick()
    idleFor(300)
    return (main.supportFragmentManager.findFragmentByTag("new_sticker_source_dialog") as androidx.fragment.app.DialogFragment).requireView()
}

/** From the start: new sticker -> Gallery -> the picker returns [picked]. */
fun pickFromGallery(picked: android.net.Uri): MainActivity {
    val main = startApp()
    newStickerSource(main).findViewById<android.view.View>(R.id.imageSorceForStickerGalleryButton).performClick()
    shadowOf(main).nextStartedActivityForResult
    val picker = shadowOf(main).nextStartedActivity
    check(picker.action == Intent.ACTION_GET_CONTENT)
    shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
    idleFor(300)
    return main
}

/** CropFormActivity after its guide: the circle, forward. */
fun circleCut(form: CropFormActivity): EraseActivity {
    idleFor(500)
    check(shadowOf(form).nextStartedActivity.component!!.className.endsWith("CropFormGuide"))
    form.findViewById<android.view.ViewGroup>(R.id.customBottomMenuScrollableChild).getChildAt(1).performClick()
    shadowOf(form).clickMenuItem(R.id.actionBarSkipForwardButton)
    return follow(form, EraseActivity::class.java)
}

/** A finger dragged in a straight line over [view], in its own coordinates, [stepMs] between moves. */
fun stroke(view: android.view.View, fromX: Float, fromY: Float, toX: Float, toY: Float, stepMs: Long = 10) {
    val down = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0))
    for (i in 1..10) {
        val x = fromX + (toX - fromX) * i / 10
        val y = fromY + (toY - fromY) * i / 10
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * stepMs, android.view.MotionEvent.ACTION_MOVE, x, y, 0))
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 11 * stepMs, android.view.MotionEvent.ACTION_UP, toX, toY, 0))
}

/** A 64x64 GIF made by Debian's ffmpeg: a white box moving over blue, one step a frame. */
fun writeGif(file: File, frames: Int): File {
    file.parentFile!!.mkdirs()
    ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i",
        "color=c=blue:s=64x64:r=4[a];color=c=white:s=10x10:r=4[b];[a][b]overlay=x=t*48", "-frames:v", "$frames", file.path)
        .redirectErrorStream(true).start().apply { inputStream.readBytes(); waitFor() }
    return file
}
