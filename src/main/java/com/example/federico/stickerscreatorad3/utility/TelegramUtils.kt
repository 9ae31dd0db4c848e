/*
 * Hands a list of stickers to Telegram in one of two ways. Still images go through Telegram's
 * sticker-pack creation intent, with content URIs and emojis. Animated stickers are copied into a
 * timestamped export folder instead. doImport runs on an IO coroutine and first calls setUpUris,
 * which saves temporary copies and grants URI access to the Telegram package. It then switches to
 * the main thread to update the UI or start the intent. For animated imports, `activity` must be a
 * MainActivity, because its loading UI is switched on before launch and off at the end.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.models.ImageItem
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TelegramUtils {
    private const val CREATE_STICKER_PACK_ACTION = "org.telegram.messenger.CREATE_STICKER_PACK"
    private const val CREATE_STICKER_PACK_IMPORTER_EXTRA = "IMPORTER"
    private const val CREATE_STICKER_PACK_EMOJIS_EXTRA = "STICKER_EMOJIS"

    /**
     * `progress` is passed through to the temporary save. `onDone` is called only in the animated
     * branch, and `emojis` is used only in the non-animated one.
     */
    fun doImport(
        stickers: List<ImageItem>,
        emojis: ArrayList<String>,
        activity: Activity,
        animated: Boolean,
        packName: String = "telegram_pack",
        progress: (Int) -> Unit = {}, onDone: (String) -> Unit = {},
    ) {
        if (animated)
            (activity as MainActivity).loadingUi(true, true)
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            val toImport = setUpUris(stickers, activity, animated, progress)
            if (animated) {
                val files = ArrayList(toImport.map { it.second })
                // The folder name ends in the epoch milliseconds, so repeated exports of the same
                // pack name land in separate folders.
                val name = StorageUtils.telegramAnimatedExportDir + "/" + packName + "_" + Date().time
                makeDirectoryIfNotExists(name)
                files.forEach { file ->
                    val newFile = File(name, "/sticker_" + Date().time + ".webm")
                    newFile.createNewFile()
                    delay(100)
                    file.inputStream().use { inputStream ->
                        FileOutputStream(newFile).use { targetOutputStream ->
                            inputStream.copyTo(targetOutputStream)
                        }
                    }
                    // Registers the copy with the media scanner as video/webm so other apps can
                    // find it; the completion callback is ignored.
                    MediaScannerConnection.scanFile(
                        activity,
                        arrayOf(newFile.path),
                        arrayOf("video/webm")
                    ) { _, _ -> }
                }
                withContext(Dispatchers.Main) {
                    (activity as MainActivity).loadingUi(false)
                    delay(200)
                    // Report only the last three segments of the export path
                    val final = name.split("/")
                    // For example, ".../Stickers/tg/telegram_pack_123" reports
                    // "Stickers/tg/telegram_pack_123". This needs at least three path segments.
                    onDone(final[final.size - 3] + "/" + final[final.size - 2] + "/" + final[final.size - 1])
                }
            } else {
                val uris = ArrayList(toImport.map { it.first })
                withContext(Dispatchers.Main) {
                    Intent(CREATE_STICKER_PACK_ACTION).apply {
                        // The read grant lets the receiving activity open the URIs passed in
                        // EXTRA_STREAM.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, uris)
                        putExtra(CREATE_STICKER_PACK_IMPORTER_EXTRA, activity.packageName)
                        putExtra(CREATE_STICKER_PACK_EMOJIS_EXTRA, normalizeEmojis(emojis))
                        try {
                            activity.startActivity(this)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private suspend fun setUpUris(
        list: List<ImageItem>,
        activity: Activity,
        animated: Boolean,
        progress: (Int) -> Unit = {},
    ): ArrayList<Pair<Uri, File>> {
        // Returns pairs of (content Uri, saved File); the non-animated branch uses the Uri and the
        // animated branch uses the File.
        val uris = StorageUtils.saveStickerToTmpTelegram(
            activity,
            list,
            animated,
            progress
        )
        Log.d("telegramUtils", "uris -> $uris")
        // Grants read and write access on each Uri to the Telegram package, separately from any
        // grant the intent carries.
        uris.forEach { uriPair ->
            activity.grantUriPermission(
                "org.telegram.messenger",
                uriPair.first,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return uris
    }

    /**
     * Returns a new list holding the same strings in the same order.
     */
    private fun normalizeEmojis(list: ArrayList<String>): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.addAll(list.map { it })
        return arrayList
    }
}
