/*
 * Resolves the app's storage folders under the app-specific external files directory and the cache
 * directory, creates them, and moves images between content Uris, bitmaps and files. Every path is
 * built by joining getExternalFilesDir(null) with a fixed subfolder name, so ImportedEmojis and
 * SharedPacks sit inside StickersCreator. loadBitmap turns a Uri into a mutable ARGB_8888 bitmap,
 * and the two save helpers write bitmaps into cacheDir as PNG or WEBP, deleting any partial file
 * and rethrowing if the write fails. createAppFolders creates the shared-packs, cache and external
 * folders, and the save helpers also create cacheDir themselves if it is missing.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/***
 * --- DEFAULTS SAVING DIRECTORIES AND DIRECTORIES NAMES ---
 ***/

object StorageUtils {

    fun getPacksStorage(context: Context): String
    {
        // The trailing slash lets callers append a file name directly; a null external directory
        // turns into the text "null" here, giving "null/".
        val pathPacks = context.getExternalFilesDir(null).toString() + "/"
        return pathPacks
    }

    fun getAppDirectory(context: Context): File? {
        return context.getExternalFilesDir(null)
    }

    fun getStickersDirectory(context: Context): File {
        return File(context.getExternalFilesDir(null).toString() + "/" + "StickersCreator")
    }

    fun getImportedEmojisDirectory(context: Context): File {
        return File(context.getExternalFilesDir(null).toString() + "/" + "StickersCreator/ImportedEmojis")
    }

    fun getSharedPacksDirectory(context: Context): File {
        return File(context.getExternalFilesDir(null).toString() + "/" + "StickersCreator/SharedPacks")
    }

    fun stickersDirectoryExists(context: Context): Boolean {
        val externalDir = context.getExternalFilesDir(null)
        // The null check runs first, so an unavailable external directory returns false instead of
        // building a path from it.
        return externalDir != null && externalDir.exists() && File(externalDir.toString() + "/" + "StickersCreator").exists()
    }

    fun deleteFilesFromArray(paths: List<String?>) {
        for (path in paths) {
            // Each entry must be non-null, because !! throws NullPointerException on a null path;
            // paths that do not exist are skipped and the result of delete is ignored.
            val file = File(path!!)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun getTmpDirectory(context: Context): String
    {
        // Uses the same trailing-slash convention as getPacksStorage.
        return context.cacheDir.path + "/"
    }

    @Throws(IOException::class)
    fun loadBitmap(context: Context, fileUri: Uri?): Bitmap {
        val bitmap: Bitmap
        // ImageDecoder exists only from API 28, so older devices fall back to MediaStore.
        if (Build.VERSION.SDK_INT < 28) {
            // copy(ARGB_8888, true) returns a mutable bitmap whatever configuration the decoder
            // produced, so callers can draw on it.
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, fileUri).copy(Bitmap.Config.ARGB_8888, true)
        } else {
            bitmap = ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(
                    context.contentResolver,
                    fileUri!!
                )
            ).copy(Bitmap.Config.ARGB_8888, true)
        }
        return bitmap
    }

    fun saveBitmapToTmpDir(bitmap: Bitmap, prefix: String, context: Context): Uri {
        val tmpDirectory = context.cacheDir
        if (!tmpDirectory.exists()) {
            if (!tmpDirectory.mkdirs()) {
                Log.d("creatingTmp", "tmp folder created.")
            }
        }
        // The name depends only on prefix, so saving again with prefix "3" overwrites
        // sticker_tmp_3.png.
        val fileName = "sticker_tmp_$prefix.png"
        val imagePath = tmpDirectory.path + File.separator + fileName
        val file = File(imagePath)
        try {
            // use closes the stream even when compress returns false or throws; PNG is lossless,
            // so the quality value has no effect.
            FileOutputStream(file).use { fileOutputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    throw IOException("Could not write $imagePath")
                }
            }
        } catch (e: Exception) {
            // The partial file is removed before the exception is rethrown, so a failed write
            // leaves no truncated image in the cache.
            e.printStackTrace()
            file.delete()
            throw e
        }
        return Uri.fromFile(file)
    }

    fun saveWebpBitmapToTmpDir(bitmap: Bitmap, prefix: String, context: Context): String {
        val tmpDirectory = context.cacheDir
        if (!tmpDirectory.exists()) {
            if (!tmpDirectory.mkdirs()) {
                Log.d("creatingTmp", "tmp folder created.")
            }
        }
        val fileName = "input_$prefix.webp"
        val imagePath = tmpDirectory.path + File.separator + fileName
        val file = File(imagePath)
        try {
            // Quality 10 is strong lossy WEBP compression, and unlike the PNG helper this one
            // returns a plain path string rather than a Uri.
            FileOutputStream(file).use { fileOutputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.WEBP, 10, fileOutputStream)) {
                    throw IOException("Could not write $imagePath")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            throw e
        }
        return file.path
    }

    fun createAppFolders(context: Context)
    {
        // !! throws if external storage is unavailable; mkdirs on SharedPacks also creates its
        // StickersCreator parent.
        if (!getAppDirectory(context)!!.exists()) {
            getAppDirectory(context)!!.mkdirs()
            Log.d("createAppFolders","CREATED: APP")
        }
        if (!getSharedPacksDirectory(context).exists()) {
            getSharedPacksDirectory(context).mkdirs()
            Log.d("createAppFolders","CREATED: SHARED PACKS")
        }
        val tmpDirectory = File(getTmpDirectory(context))
        if (!tmpDirectory.exists())
        {
            tmpDirectory.mkdirs()
            Log.d("createAppFolders","CREATED: TMP")
        }
        // getPacksStorage is the external files directory plus a slash, so this is the same folder
        // checked first.
        val packsDirectory = File(getPacksStorage(context))
        if (!packsDirectory.exists())
        {
            packsDirectory.mkdirs()
            Log.d("createAppFolders","CREATED: PACKS")
        }
    }

    @Throws(IOException::class)
    fun saveWebpAsFileToTmpDir(imageUri: Uri?, context: Context, outputFile: File) {
        val inputStream: InputStream
        val outputPath: String
        // A null Uri, or a provider that returns no stream, throws NullPointerException before any
        // output file is opened.
        inputStream = context.contentResolver.openInputStream(imageUri!!)!!
        outputPath = outputFile.path
        try {
            val fos = FileOutputStream(outputPath)
            try {
                val buffer = ByteArray(1024)
                var count = 0
                // Copies in 1 KB chunks until read returns -1.
                while (inputStream.read(buffer).also { count = it } > 0) {
                    fos.write(buffer, 0, count)
                }
            } finally {
                fos.close()
            }
        } finally {
            inputStream.close()
            // This runs in finally, so the media-scanner broadcast for outputPath is sent even
            // when the copy failed.
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(File(outputPath))
                )
            )
        }
    }
}
