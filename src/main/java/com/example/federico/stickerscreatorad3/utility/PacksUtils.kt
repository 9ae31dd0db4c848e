/*
 * Manages sticker pack folders on disk and keeps the JSON index held by JsonFileManager in step
 * with them. createStickerPack sets up a folder with its marker files. addStickerToPack writes a
 * 512x512 WebP sticker, plus a 96x96 tray PNG when the folder has none yet. jsonStuff then records
 * that sticker with its parsed emojis and deletes both files if that fails. Deleting or moving a
 * pack changes the index after the files, and the last functions hand a pack to the external app
 * and show whether it is already there.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat

import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.example.federico.stickerscreatorad3.whatsapp_stuff.WhitelistCheck
import com.vanniktech.emoji.EmojiEditText

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.apache.commons.text.StringEscapeUtils

/**
 * Holds no state; every function works only from its arguments and the file system.
 */
object PacksUtils {

    /**
     * Removes the files directly inside the folder, then the folder, then the pack's index entry
     * keyed by its full path. If listFiles returns null (missing path or not a directory), nothing
     * happens, including no index change. An index failure is only printed.
     */
    fun deleteStickerPack(currentStickerPathPack: String, context: Context) {
        val filesInPack = File(currentStickerPathPack).listFiles()
        if (filesInPack != null) {
            for (stickerPath in filesInPack)
                stickerPath.delete()
            // Runs after the loop because File.delete removes a directory only when it is empty.
            File(currentStickerPathPack).delete()
            try {
                JsonFileManager(context).removePackFromJsonFile(currentStickerPathPack)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies each file into the newPackName directory, deletes the original, then the old folder,
     * and renames the index entry using the last path segments. For example "/p/cats" to "/p/dogs"
     * calls changePackName("cats", "dogs"). Copy errors propagate, but index errors are only
     * printed.
     */
    @Throws(IOException::class)
    fun moveStickersToNewDirectory(
        newPackName: String, currentStickerPathPack: String,
        context: Context
    ) {
        val directory = File(currentStickerPathPack)
        val stickers = directory.listFiles() ?: return
        for (sticker in stickers) {
            val stickerPath = sticker.absolutePath
            copyFile(stickerPath, newPackName)
            sticker.delete()
        }
        directory.delete()
        try {
            JsonFileManager(context).changePackName(
                currentStickerPathPack.substring(
                    currentStickerPathPack.lastIndexOf(
                        "/"
                    ) + 1
                ),
                newPackName.substring(newPackName.lastIndexOf("/") + 1)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies one file into outputPath under the same file name, creating the directory if needed.
     * For example "/a/b/s1.webp" into "/a/c" gives "/a/c/s1.webp". Errors are printed and
     * rethrown, and the finally block closes whichever streams were opened.
     */
    @Throws(IOException::class)
    private fun copyFile(inputPath: String, outputPath: String) {
        var `in`: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            `in` = FileInputStream(inputPath)
            out = FileOutputStream(
                outputPath + File.separator
                        + inputPath.substring(inputPath.lastIndexOf("/") + 1)
            )
            val buffer = ByteArray(1024)
            var read: Int
            // read returns -1 at end of stream; keeping its count means the last partial chunk
            // writes only the bytes actually read.
            while (`in`.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            out.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            if (`in` != null) {
                `in`.close()
            }
            if (out != null) {
                out.close()
            }
        }
    }

    /**
     * Writes an empty .nomedia file and a file named identifierStickerPackDirectory whose content
     * is animatedIdentifier. IOExceptions are printed, not thrown, so the caller is not told of a
     * failure.
     */
    fun createStickerPack(
        packDirectory: File?,
        identifierStickerPackDirectory: String, animatedIdentifier: String
    ) {
        var writer: FileWriter? = null
        try {
            // Android's media scanner skips folders holding .nomedia. createNewFile leaves an
            // existing file untouched.
            File(packDirectory, ".nomedia").createNewFile()
            val packIdentifier = File(packDirectory, identifierStickerPackDirectory)
            packIdentifier.createNewFile()
            writer = FileWriter(packIdentifier)
            writer.append(animatedIdentifier)
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the folder path under packs storage from the last segment of packPath and counts
     * its .webp files. With 29 the dialog callback runs; with 30 or more a CustomException
     * carrying the string resource and -1 is thrown instead.
     */
    @Throws(CustomException::class)
    fun createNewStickerFromPack(packPath: String, activity: Activity, showImageSourceDialog: () -> Unit) {
        val finalPath = StorageUtils.getPacksStorage(activity) + packPath.substring(
            packPath.lastIndexOf("/") + 1
        )
        if (findFileWithExtensions(finalPath, "webp") < 30
        ) {
            showImageSourceDialog()
        } else {
            throw CustomException(R.string.pack_max_size_please_remove, -1)
        }
    }

    /**
     * Counts entries whose absolute path ends with extension, as a plain suffix match on the
     * folder's direct children. Returns 0 for a missing folder. A null extension throws as soon as
     * one file is present.
     */
    fun findFileWithExtensions(targetPath: String, extension: String?): Int {
        var stickerCount = 0
        val files = File(targetPath).listFiles()
        if (files != null) {
            for (file in files) {
                val name = file.absolutePath
                if (name.endsWith(extension!!)) {
                    stickerCount++
                }
            }
        }
        return stickerCount
    }

    /**
     * Loads the image and resizes it with the value 505. A static sticker is centred on a 512x512
     * canvas and written as WebP at quality 90; an animated one is saved via StorageUtils. Returns
     * the newly made tray file, or trayPng unchanged when the pack already has a PNG. Any
     * exception becomes Exception("file").
     */
    fun addStickerToPack(
        packPath: String,
        activity: Activity,
        imageUri: Uri?,
        mediaFile: File?,
        trayPng: File?,
        animated: Boolean
    ): File? {
        var trayFile = trayPng
        try {
            val bitmap = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(
                StorageUtils.loadBitmap(activity, imageUri), 505
            )

            // Centered canvas, reused for the sticker and then for the tray icon
            var bitmapWrapper: Bitmap? = null
            if (!animated) {
                // Centring example: a 505x380 bitmap is drawn at left 256-252=4 and top
                // 256-190=66, because integer division rounds the halves down.
                if (bitmap.width != 512 || bitmap.height != 512) {
                    bitmapWrapper =
                        Bitmap.createBitmap(512, 512, bitmap.config)
                    val canvas = Canvas(bitmapWrapper)
                    canvas.drawBitmap(
                        bitmap, (256 - bitmap.width / 2).toFloat(),
                        (256 - bitmap.height / 2).toFloat(), Paint(Paint.ANTI_ALIAS_FLAG)
                    )
                }

                FileOutputStream(mediaFile).use { out ->
                    bitmapWrapper!!.compress(Bitmap.CompressFormat.WEBP, 90, out)
                }
            } else
                StorageUtils.saveWebpAsFileToTmpDir(
                    imageUri,
                    activity, mediaFile!!
                )

            // Only a pack with no PNG yet gets a tray icon, so in practice the first sticker added
            // produces it.
            if (findFileWithExtensions(
                    packPath,
                    "png"
                ) == 0
            ) {
                // Named by the current time as fourteen digits from year to seconds; lowercasing
                // leaves digits unchanged.
                trayFile = File(
                    packPath + File.separator
                            + SimpleDateFormat("yyyyMMddHHmmss")
                        .format(Date())
                        .lowercase(Locale.getDefault()) + ".png"
                )
                // Resized from the sticker bitmap already scaled with 505, not from the source
                // image.
                val finalBitmap = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(bitmap, 95)
                if (finalBitmap.width != 96 || finalBitmap.height != 96) {
                    bitmapWrapper =
                        Bitmap.createBitmap(
                            96,
                            96,
                            finalBitmap.config
                        )
                    val canvas = Canvas(bitmapWrapper)
                    // Example: a 95x70 icon is drawn at left 48-47=1 and top 48-35=13.
                    canvas.drawBitmap(
                        finalBitmap,
                        (48 - finalBitmap.width / 2).toFloat(),
                        (48 - finalBitmap.height / 2).toFloat(),
                        Paint(Paint.ANTI_ALIAS_FLAG)
                    )
                }
                FileOutputStream(trayFile).use { out ->
                    bitmapWrapper!!.compress(Bitmap.CompressFormat.PNG, 90, out)
                }
            }
        } catch (e: Exception) {
            // Reported as "file", the same failure jsonStuff reports, so no index entry is written.
            e.printStackTrace()
            throw Exception("file")
        }
        return trayFile
    }

    // Each emoji takes 12 characters once Java-escaped
    fun extractEmojiFromString(text: String): ArrayList<String> {
        // escapeJava turns each non-ASCII UTF-16 unit into a six-character escape, so the escaped
        // length tells how many units were typed.
        val stringToAnalyze = StringEscapeUtils.escapeJava(text)
        val emojis = ArrayList<String>()
        // Escaped lengths not matched by any branch, such as 1 to 5, 7 to 11, 13 to 17 or 19 to
        // 23, yield an empty list, which jsonStuff rejects.
        if (stringToAnalyze.length < 12) {
            if (stringToAnalyze == "") {
                willAddStickerNoEmoji(emojis)
            } else if (stringToAnalyze.length == 6)
                emojis.add(stringToAnalyze)
        } else if (stringToAnalyze.length == 12) {
            val firstEmoji = stringToAnalyze.substring(0, 12)
            emojis.add(firstEmoji)
        } else if (stringToAnalyze.length == 18) {
            var i = 0
            // Walks the raw text by code point so that a surrogate pair stays together. One pair
            // plus one single unit gives two entries, while three single units give three, which
            // jsonStuff rejects.
            while (i < text.length) {
                val n = Character.charCount(text.codePointAt(i))
                emojis.add(StringEscapeUtils.escapeJava(text.substring(i, i + n)))
                i += n
            }
        } else if (stringToAnalyze.length >= 24) {
            // Takes two fixed 12-character slices; anything past the first 24 escaped characters
            // is dropped.
            var firstEmoji = stringToAnalyze.substring(0, 12)
            emojis.add(firstEmoji)
            firstEmoji = stringToAnalyze.substring(12, 24)
            emojis.add(firstEmoji)
        }
        // Logs the entry count, the escaped string and its length under the tag emojiError.
        Log.d(
            "emojiError",
            "emoji lunghezza" + emojis.size + " string " + stringToAnalyze + " " + stringToAnalyze.length
        )
        return emojis
    }

    // Default emojis when none were entered
    private fun willAddStickerNoEmoji(emojis: ArrayList<String>) {
        emojis.add(
            "\ud83c\udf54"
        )
        emojis.add(
            "\ud83d\udc3d"
        )
    }

    /**
     * Takes stickerEmojis when given, otherwise the edit text, and needs 1 or 2 parsed emojis,
     * else it deletes both files and throws "emojis". If the index file exists and already holds
     * the pack, it appends the sticker. If the index exists without the pack, it adds a new pack
     * entry. With no index file it writes one. A new pack needs traPng, and any failure deletes
     * both files and throws "file".
     */
    @Throws(Exception::class)
    fun jsonStuff(
        mediaFile: File, traPng: File?, activity: Activity,
        emojiconTextView: EmojiEditText?, jsonName: String, packPath: String,
        publisherName: String?, animated: Boolean, stickerEmojis: String? = null
    ) {
        val emojiString = stickerEmojis ?: (emojiconTextView!!.text.toString())
        val listOfEmoji = extractEmojiFromString(emojiString)
        if (listOfEmoji.size == 1 || listOfEmoji.size == 2) {
            val jsonFileManager = JsonFileManager(activity)
        try {
            if (File(
                    StorageUtils.getPacksStorage(activity) + jsonName
                ).exists()
            ) {
                if (jsonFileManager.stickerPackIsInIt(packPath, false)) {
                    jsonFileManager.addStickerToJsonArray(
                        mediaFile.absolutePath,
                        listOfEmoji, packPath
                    )
                } else {
                    jsonFileManager.addStickerPackToJsonFile(
                        (Date().time / 1000).toInt(), packPath, publisherName,
                        mediaFile.absolutePath, listOfEmoji, traPng!!.absolutePath, animated
                    )
                }
            } else {
                jsonFileManager.writeForTheFirstTime(
                    (Date().time / 1000).toInt(), packPath,
                    publisherName, mediaFile.absolutePath, listOfEmoji,
                    traPng!!.absolutePath, animated
                )
            }
        } catch (e: Exception) {
            // Removing the files keeps a sticker that failed to be indexed from staying in the
            // folder.
            try {
                mediaFile.delete()
                traPng?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            e.printStackTrace()
            throw Exception("file")
        }
        }else {
            mediaFile.delete()
            traPng?.delete()
            throw Exception("emojis")
        }
    }

    /**
     * Sends the pack id, the content provider authority and the name in an intent started for a
     * result with request code 200. If no activity handles the action, only a long toast is shown.
     */
    fun uploadPackToWhatsApp(activity: Activity, packName: String?, packID: String?) {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(
            "sticker_pack_id",
            packID
        )
        intent.putExtra("sticker_pack_authority", "com.example.stickerscreatorad3.stickercontentprovider")
        intent.putExtra("sticker_pack_name", packName)
        try {
            activity.startActivityForResult(intent, 200)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG)
                .show()
        }

    }

    fun packAddedToWhatsApp(activity: Activity, packId: String?): Boolean {
        // Checked against the application context; a null packId throws here.
        return WhitelistCheck().isWhitelisted(activity.applicationContext, packId!!)
    }

    /**
     * Shows one of two states: grey check and light grey text on a transparent card when already
     * added, otherwise the upload icon and add label on a coloured card.
     */
    fun changePackUi(
        addedToWhatsApp: Boolean, iconView: ImageView, textView: TextView,
        backgroundView: CardView
    ) {
        if (addedToWhatsApp) {
            iconView.setImageResource(R.drawable.ic_check_all_grey600_24dp)
            ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Color.LTGRAY))
            textView.setText(R.string.details_pack_already_added)
            textView.setTextColor(Color.LTGRAY)
            backgroundView.setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            iconView.setImageResource(R.drawable.ic_upload_grey600_48dp)
            ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(
                iconView,
                ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            )
            textView.setText(R.string.add_to_whatsapp)
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            backgroundView.setCardBackgroundColor(Color.parseColor("#4EC317"))
        }
    }

    fun getPackNameFromSticker(stickerPath: String): String {
        // Returns the parent folder's name, for example "/s/packs/cats/a.webp" gives "cats".
        return stickerPath.substringBeforeLast("/").substringAfterLast("/")
    }

    /**
     * Holds the activity through a WeakReference so the running task does not keep it alive. Only
     * the first identifier passed to execute is checked.
     */
    class WhiteListCheckAsyncTask(stickerPackListActivity: MainActivity) :
        AsyncTask<String, Void, Boolean>() {
        private val stickerPackDetailsActivityWeakReference = WeakReference(
            stickerPackListActivity
        )

        override fun doInBackground(vararg stickerPackIdentifier: String): Boolean {
            val identifier = stickerPackIdentifier[0]
            val stickerPackListActivity = stickerPackDetailsActivityWeakReference.get()
            Log.d("whiteListCheck", "called")
            // Gives false when the activity has already been collected.
            if (stickerPackListActivity == null) return java.lang.Boolean.FALSE
            return WhitelistCheck().isWhitelisted(stickerPackListActivity, identifier)
        }

        override fun onPostExecute(result: Boolean) {
            // Runs on the main thread and does nothing if the activity is gone.
            val stickerPackListActivity = stickerPackDetailsActivityWeakReference.get() ?: return
            stickerPackListActivity.updateStickerPackAddUI(result)
        }

    }
}
