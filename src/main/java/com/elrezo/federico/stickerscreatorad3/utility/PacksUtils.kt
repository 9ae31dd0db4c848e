/*
 * Manages sticker packs stored as directories on device storage and keeps a JSON catalog, handled
 * through JsonFileManager, in step with them. Adding a sticker runs through three calls in order.
 * createNewStickerFromPack enforces the webp limit before calling back to the image picker.
 * addStickerToPack writes the 512x512 sticker and, when the pack has no png yet, a 96x96 tray
 * image. jsonStuff validates the emojis and records both paths in the catalog. Deleting and
 * renaming change the files on disk first and then update the catalog, printing catalog errors
 * instead of throwing them. The remaining helpers launch the external sticker-enable intent, query
 * the whitelist and restyle the add button; the nested AsyncTask runs the whitelist query off the
 * main thread.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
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
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.elrezo.federico.stickerscreatorad3.MainActivity
import com.elrezo.federico.stickerscreatorad3.R
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.WhitelistCheck
import com.vanniktech.emoji.EmojiEditText

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

import org.apache.commons.text.StringEscapeUtils

/**
 * Deprecation warnings are suppressed for the whole object, which covers the AsyncTask subclass
 * and the startActivityForResult call below.
 */
@Suppress("DEPRECATION")
object PacksUtils {



    /**
     * Deletes each file directly inside the pack directory, then the directory itself, then
     * removes the pack's catalog entry keyed by the same path. File.delete only removes an empty
     * directory, so the files must go first.
     */
    fun deleteStickerPack( currentStickerPathPack:String?,context: Context){
        val files = File(currentStickerPathPack).listFiles()
        for (file in files) {
            file.delete()
        }
        val currentPackageDir = File(currentStickerPathPack)
        currentPackageDir.delete()
        // A catalog failure is printed and not rethrown, so the caller sees no error even though
        // the files on disk are already deleted.
        try {
            val jsonFileManager = JsonFileManager(context)
            jsonFileManager.removePackFromJsonFile(currentStickerPathPack!!)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Renames a pack by copying each file into newPackName, a full directory path, deleting the
     * original, and then deleting the emptied old directory. The catalog receives only the last
     * path segments: '/x/packs/old' and '/x/packs/new' become changePackName("old", "new").
     * copyFile rethrows errors, so a failed copy aborts the loop before that source file is
     * deleted.
     */
    @Throws(IOException::class)
    fun moveStickersToNewDirectory( newPackName:String,currentStickerPathPack: String,context: Context) {
        //fondamentalmente quello che devo fare è spostare file da una cartella A ad una cartella B sia su un .json sia sulle vere directory
        val stickerFile = File(currentStickerPathPack)

        for (file in stickerFile.listFiles()) {
            file.absolutePath.substring(file.absolutePath.lastIndexOf("/") + 1)
            // copyFile creates newPackName when missing and keeps the file's own name, so each
            // copy lands at newPackName/<name>.
            copyFile(file.absolutePath, newPackName)
            // Reached only after the copy returned without an exception, so a source file is never
            // removed before its copy exists.
            file.delete()
        }

        // Succeeds only if the loop emptied the directory.
        stickerFile.delete()
        try {
            val jsonFileManager = JsonFileManager(context)
            jsonFileManager.changePackName(
                currentStickerPathPack.substring(currentStickerPathPack.lastIndexOf("/") + 1),
                newPackName.substring(newPackName.lastIndexOf("/") + 1)
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Copies one file into the directory outputPath, creating that directory and its parents when
     * absent, and names the copy after the part of inputPath following its last '/'. Any exception
     * is printed and rethrown, and both streams are closed in finally whether or not the copy
     * succeeded.
     */
    @Throws(IOException::class)
    private fun copyFile(inputPath: String, outputPath: String) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            //outputStream OGGETTO STICKER PACK MIO
            val file = File(outputPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            //inputStream STICKER ATTUALE NELLA SUA DIRECTORY
            inputStream = FileInputStream(inputPath)
            outputStream = FileOutputStream(
                outputPath + File.separator + inputPath.substring(
                    inputPath.lastIndexOf("/") + 1
                )
            )
            val buffer = ByteArray(1024)
            var length: Int
            // The also block stores the byte count before the comparison, so the last partial
            // chunk is written with its exact length and the loop stops at -1.
            while (inputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            outputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    }


    /**
     * Prepares a pack directory with an empty .nomedia file and a file named
     * identifierStickerPackDirectory whose whole content is animatedIdentifier. createNewFile
     * leaves an existing file in place, but FileWriter then replaces its contents. IO errors are
     * printed, not thrown, so the caller cannot tell whether the files were written.
     */
    fun createStickerPack(packDirectory: File?,identifierStickerPackDirectory:String?,animatedIdentifier:String) {
        var writer: FileWriter? = null
        try {

            // Create a .nomedia file, so as we don't want to show our stickers images in any gallery app.
            File(packDirectory, ".nomedia").createNewFile()

            // Create the identifier file.
            val contentsFile = File(packDirectory, identifierStickerPackDirectory)
            contentsFile.createNewFile()
            writer = FileWriter(contentsFile)
            // Write the animated identifier.
            writer.append(animatedIdentifier)
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in its own try keeps a close failure from escaping the method.
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Finds the pack under the packs storage root by its last path segment and counts its .webp
     * files. At 30 or more it throws CustomException with the limit message instead of opening the
     * image source dialog. With a storage string of '/root/', packPath '/a/b/myPack' is checked as
     * '/root/myPack'.
     */
    @Throws(CustomException::class)
    fun createNewStickerFromPack(packPath:String,activity: Activity, showImageSourceDialog:()->Unit){

        val packsStorage = StorageUtils.getPacksStorage(activity)
        val packPathNeeded = packsStorage + packPath.substring(packPath.lastIndexOf("/") + 1)
        // Only 30 or more is rejected, so a pack holding 29 stickers can still take one more and
        // reach 30.
        if(findFileWithExtentions(packPathNeeded,"webp")>=30){
            throw CustomException(R.string.pack_max_size_please_remove,-1)
        }else{
            showImageSourceDialog()
        }
    }



    /**
     * Counts the direct children of targetPath whose absolute path ends with extention. A missing
     * or unlistable directory gives 0 because listFiles returns null there.
     */
    fun findFileWithExtentions(targetPath:String?,extention:String?): Int {
        var sumBothAnimatedNormalSticker = 0
        val listPath = File(targetPath).listFiles()
        if(listPath !=null) {
            for (file in listPath) {
                if (file.absolutePath.endsWith(extention!!))
                    sumBothAnimatedNormalSticker++
            }

        }

        return sumBothAnimatedNormalSticker
    }

    /**
     * Writes one sticker to mediaFile and, when the pack has no .png yet, a tray icon. It returns
     * the tray file named here, or the trayPng passed in when no tray was needed. Static images go
     * through BitmapResiser with 505, are centered on a 512x512 canvas and saved as WEBP at
     * quality 90. Animated ones are copied by StorageUtils.saveWebpAsFileToTmpDir.
     */
    fun addStickerToPack(packPath:String,activity: Activity,imageUri:Uri?,mediaFile: File?,trayPng:File?,animated: Boolean):File?{

        var fileStream: File? = trayPng
        try {

            val originalBitmap = StorageUtils.loadBitmap(activity, imageUri)
            val resizedBitmapLoaded = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(originalBitmap, 505)
            //CREO IL FILE
            var spaceBitmap: Bitmap? = null
            if(!animated){
                //sto aprendo file
                //creo un nuovo spazio bitmap
                if (resizedBitmapLoaded.width != 512 || resizedBitmapLoaded.height != 512) {
                    val matrixBitmap =
                        Bitmap.createBitmap(512, 512, resizedBitmapLoaded.config)
                    Canvas(matrixBitmap).drawBitmap(
                        resizedBitmapLoaded,
                        (256 - resizedBitmapLoaded.width / 2).toFloat(),
                        (256 - resizedBitmapLoaded.height / 2).toFloat(),
                        Paint(Paint.ANTI_ALIAS_FLAG)
                    )
                    spaceBitmap = matrixBitmap
                }

                FileOutputStream(mediaFile).use { fileOutputStream ->
                    spaceBitmap!!.compress(Bitmap.CompressFormat.WEBP,90, fileOutputStream)
                }
            }else{
                // Animated stickers skip the canvas, but the resized bitmap above is still needed
                // because the tray icon is derived from it.
                StorageUtils.saveWebpAsFileToTmpDir(imageUri, activity, mediaFile!!)
            }
            //CREO IL FILE PER LA TRAY IMAGE
            if (findFileWithExtentions(packPath, "png")==0) {
                // The tray is named with the current time as a 14-digit yyyyMMddHHmmss string plus
                // .png.
                fileStream = File(packPath + File.separator + SimpleDateFormat("yyyyMMddHHmmss").format(
                    Date()).lowercase(
                ) + ".png")

                val newH =
                    95
                val resizedBitmapLoadedTray = BitmapResiser.getBitmapResiser()!!.createResisedBitmap(resizedBitmapLoaded, newH)
                // Same centering on a 96x96 canvas with 48 as the midpoint: a 95x60 icon is drawn
                // at (1, 18).
                if (resizedBitmapLoadedTray.width != 96 || resizedBitmapLoadedTray.height != 96) {
                    val trayResizedBitmap = Bitmap.createBitmap(96, 96,
                        resizedBitmapLoadedTray.config)
                    Canvas(trayResizedBitmap).drawBitmap(resizedBitmapLoadedTray, (48 - resizedBitmapLoadedTray.width / 2).toFloat(),
                        (48- resizedBitmapLoadedTray.height / 2).toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))

                    spaceBitmap = trayResizedBitmap
                }

                val fileOutputStreamTray = FileOutputStream(fileStream)
                spaceBitmap!!.compress(Bitmap.CompressFormat.PNG,90, fileOutputStreamTray)
                fileOutputStreamTray.close()

            }
            return fileStream
        }catch (e:Exception){
            e.printStackTrace()
        }
        // After a caught exception, the caller gets whatever fileStream holds at that point, which
        // may be the newly assigned tray name even if its write did not finish.
        return fileStream
    }

    fun extractEmojiFromString(emojiconTextView: EmojiEditText,activity: Activity):ArrayList<String>{
        var text = StringEscapeUtils.escapeJava(emojiconTextView.text.toString())
        val emojis = ArrayList<String>()


        // Empty text gets two default emojis. Exactly 6 or 12 characters gives one entry, 18 gives
        // one entry per code point, and 24 or more gives the first two 12-character pairs. Any
        // other length (1–5, 7–11, 13–17, 19–23) yields an empty list, which jsonStuff rejects.
        when {
            text.length < 12 -> {
                if(text.length == 0){
                    willAddStickerNoEmoji(emojis,activity)
                }else if(text.length == 6){
                    emojis.add(text)
                }
            }
            text.length == 12 -> {
                text = text.substring(0, 12)
                emojis.add(text)
            }
            // For example, one surrogate-pair emoji followed by one single-unit symbol gives two
            // escaped entries, while three single-unit symbols give three, which jsonStuff
            // rejects.
            text.length == 18 -> {
                val rawText = emojiconTextView.text.toString()
                var i = 0
                while (i < rawText.length) {
                    val n = Character.charCount(rawText.codePointAt(i))
                    emojis.add(StringEscapeUtils.escapeJava(rawText.substring(i, i + n)))
                    i += n
                }
            }
            // The cuts sit at fixed offsets 0–12 and 12–24, so anything after the 24th escaped
            // character is ignored.
            text.length >= 24 -> {
                val byteEmoji1 = text.substring(0, 12)
                emojis.add(byteEmoji1)

                val byteEmoji2 = text.substring(12, 24)
                emojis.add(byteEmoji2)
            }
        }

        Log.d("emojiError","emoji lunghezza" + emojis.size + " string " + text + " " +text.length )

        return emojis
    }
    /**
     * Adds two fixed defaults as literal characters, unlike the escaped entries produced for typed
     * text.
     */
    private fun willAddStickerNoEmoji(emojis: ArrayList<String>,activity: Activity){
        emojis.add("\uD83C\uDF54")
        emojis.add("\uD83D\uDC3D")
    }
    /**
     * Shows a warning in a padded, colored TextView; setCancelable(false) blocks back and outside
     * taps, so only the positive button, which calls cancel, closes it.
     */
    private fun showNoEmojisDialog(activity: Activity) {
        val dialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(activity)
        dialogBuilder.setTitle(activity.getString(com.elrezo.federico.stickerscreatorad3.R.string.warning_label_title))
        val tv = TextView(activity.applicationContext)
        tv.setText(com.elrezo.federico.stickerscreatorad3.R.string.no_emoji_warning)
        tv.textSize = 15f
        tv.setPadding(30, 30, 30, 30)
        tv.setTextColor(
            ContextCompat.getColor(
                activity.applicationContext,
                com.elrezo.federico.stickerscreatorad3.R.color.infoColorLight
            )
        )
        dialogBuilder.setView(tv as View)
        dialogBuilder.setPositiveButton(activity.getString(com.elrezo.federico.stickerscreatorad3.R.string.guide_got_it),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.cancel()
                }
            })
        val alertDialog: AlertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false) // can't cancel dialog
        alertDialog.show()
    }
    /**
     * Records a written sticker in the catalog and accepts only one or two emoji entries. If the
     * catalog file exists, the sticker is appended to a pack already in it, or a new pack entry is
     * created with the tray path. Otherwise the catalog is written for the first time. On a
     * catalog error or a wrong emoji count, mediaFile and traPng are deleted and an Exception with
     * message 'file' or 'emojis' tells the caller which case occurred.
     */
    @Throws(Exception::class)
    fun jsonStuff(mediaFile: File,traPng:File?,activity: Activity, emojiconTextView: EmojiEditText,jsonName:String,packPath:String?,
                  publisherName:String?,animated: Boolean){

        val emojis: ArrayList<String> = extractEmojiFromString(emojiconTextView,activity)
        if(emojis.size == 1 || emojis.size == 2){
            val jsonFileManager = JsonFileManager(activity)
            try {
                if(File(StorageUtils.getPacksStorage(activity) + jsonName ).exists() ){
                    if(jsonFileManager.stickerPackIsInIt(packPath!!,false)){
                        jsonFileManager.addStickerToJsonArray(mediaFile.absolutePath,emojis,packPath)
                    }else{
                        // New pack entries get the current time in whole seconds since the epoch,
                        // converted to Int.
                        jsonFileManager.addStickerPackToJsonFile((Date().time / 1000).toInt(),packPath,publisherName,
                            mediaFile.absolutePath,
                            emojis,traPng!!.absolutePath,animated)
                    }
                }else{
                    jsonFileManager.writeForTheFirstTime((Date().time / 1000).toInt(),packPath!!,publisherName,mediaFile.absolutePath,emojis,traPng!!.absolutePath,animated)
                }

            }catch (e:Exception){
                // Cleanup has its own try so that a delete failure cannot replace the 'file'
                // exception thrown below.
                try {
                    mediaFile.delete()
                    traPng?.delete()
                }catch (e1:Exception){
                    e1.printStackTrace()
                }
                e.printStackTrace()

                throw Exception("file")
            }

        }else{
            mediaFile.delete()
            traPng?.delete()
            throw Exception("emojis")
        }
    }
    /**
     * Asks an installed app that handles the ENABLE_STICKER_PACK action to add the pack, passing
     * its id, name and content provider authority as extras. The answer comes back through the
     * activity's onActivityResult with request code 200. If no app handles the action, a long
     * toast is shown instead.
     */
    fun uploadPackToWhatsApp(activity: Activity,packName:String?,packID:String?){
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra("sticker_pack_id", packID)
        intent.putExtra("sticker_pack_authority", "com.example.stickerscreatorad3.stickercontentprovider")
        intent.putExtra("sticker_pack_name", packName)
        try {
            activity.startActivityForResult(intent, 200)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, com.elrezo.federico.stickerscreatorad3.R.string.error_adding_sticker_pack,Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs WhitelistCheck synchronously on the calling thread; packId must be non-null or the
     * assertion throws.
     */
    fun packAddedToWhatsApp(activity: Activity, packId: String?):Boolean {
        return WhitelistCheck().isWhitelisted(activity.applicationContext, packId!!)
    }
    /**
     * Styles the pack's add control for two states. Added shows a check icon, light grey tint and
     * text, and a transparent card. Not added shows an upload icon, white tint and text, and a
     * fixed card color. SRC_ATOP applies the tint only where the drawable has opaque pixels.
     */
    fun changePackUi(addedToWhatsApp:Boolean,iconView:ImageView,textView:TextView,backgroundView:CardView){
        if (addedToWhatsApp) {
            iconView.setImageResource(com.elrezo.federico.stickerscreatorad3.R.drawable.ic_check_all_grey600_24dp)
            ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(
                iconView,
                ColorStateList.valueOf(Color.LTGRAY)
            )
            textView.setText(com.elrezo.federico.stickerscreatorad3.R.string.details_pack_already_added)
            textView.setTextColor(Color.LTGRAY)
            backgroundView.setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            iconView.setImageResource(com.elrezo.federico.stickerscreatorad3.R.drawable.ic_upload_grey600_48dp)
            ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(
                iconView,
                ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            )
            textView.setText(com.elrezo.federico.stickerscreatorad3.R.string.add_to_whatsapp)
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            backgroundView.setCardBackgroundColor(Color.parseColor("#4EC317"))
        }

    }


    /**
     * Runs the whitelist check off the main thread and passes the result to
     * MainActivity.updateStickerPackAddUI on the main thread. The pack identifier is the first
     * argument given to execute. The activity is held through a WeakReference, so a pending task
     * does not keep it from being collected.
     */
    class WhiteListCheckAsyncTask(stickerPackListActivity: MainActivity) :
        AsyncTask<String?, Void?, Boolean>() {
        private val stickerPackDetailsActivityWeakReference: WeakReference<MainActivity> =
            WeakReference<MainActivity>(stickerPackListActivity)
        override fun doInBackground(vararg params: String?): Boolean {
            val identifier = params[0]
            val stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get()
            Log.d("whiteListCheck","called")
            // A collected activity yields false without running the check, and onPostExecute then
            // finds the reference empty and updates nothing.
            return if (stickerPackDetailsActivity == null) {
                false
            } else WhitelistCheck().isWhitelisted(stickerPackDetailsActivity, identifier!!)

        }

        override fun onPostExecute(result: Boolean) {
            val stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get()
            if (stickerPackDetailsActivity != null) {
                stickerPackDetailsActivity.updateStickerPackAddUI(result)
            }
        }

    }


}
