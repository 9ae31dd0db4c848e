/*
 * Resolves and creates the app's storage folders under the external files directory and the cache
 * directory, and moves image data between them, the media index and Telegram import staging.
 * Folder getters build paths by appending fixed names to getExternalFilesDir or cacheDir;
 * getTmpDirectory ends with "/", so callers concatenate names onto it. Bitmap helpers decode URIs
 * into mutable bitmaps and write PNG or WebP files into the cache, while the copy helpers stream
 * bytes in 1024-byte chunks and then notify MediaStore or the media scanner. No state is kept in
 * memory; every call reads the filesystem afresh.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.example.federico.stickerscreatorad3.models.ImageItem
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StorageUtils {
    /**
     * Recomputed on each access, so it follows the public Downloads folder rather than the
     * app-private files directory used elsewhere.
     */
    val telegramAnimatedExportDir: String get() {
        return "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}/Telegram Stickers Export"
    }

    //-------------
    // STICKERS
    //-------------
    /// get main sticker storage
    fun getPacksStorage(context: Context): String {
        // The returned string ends with "/" so callers can append a pack or file name directly; it
        // names the same folder as getAppDirectory.
        val path = context.getExternalFilesDir(null)
        return "$path/"
    }

    //-------------
    // APP FOLDERS
    //-------------
    /*
    * Path -> /Android/Data/com.example.something/files
    * */
    fun getAppDirectory(context: Context): File? {
        return context.getExternalFilesDir(null)
    }

    /**
     * The three StickersCreator paths are only built here, not created; createAppFolders creates
     * them.
     */
    fun getStickersDirectory(context: Context): File {
        return File("${context.getExternalFilesDir(null)}/StickersCreator")
    }

    fun getImportedEmojisDirectory(context: Context): File {
        return File("${context.getExternalFilesDir(null)}/StickersCreator/ImportedEmojis")
    }

    fun getSharedPacksDirectory(context: Context): File {
        return File("${context.getExternalFilesDir(null)}/StickersCreator/SharedPacks")
    }

    /**
     * Returns false both when external storage gives no files directory and when that directory or
     * its StickersCreator child is missing.
     */
    fun stickersDirectoryExists(context: Context): Boolean {
        val directory = context.getExternalFilesDir(null)
        if (directory != null && directory.exists()) {
            val stickersCreatorDir = File("$directory/StickersCreator")
            return stickersCreatorDir.exists()
        }
        return false
    }



    /// all editing/ tmp files
    fun getTmpDirectory(context: Context): String {
        return "${context.cacheDir.path}/"
    }

    fun getTmpPacksCloudDirectory(context: Context): String {
        return "${context.cacheDir.path}/packs_download/"
    }

    fun getCloudTmpDir(context: Context): String {
        // Creates the folder, with any missing parents, on each call if absent; the mkdirs result
        // is not checked, so the path is returned either way.
        val path: String = getTmpDirectory(context) + "cloud/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    fun getCloudMemesTmpDir(context: Context): String {
        val path: String = getTmpDirectory(context) + "cloud/memes/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    // get bitmap from fileUri with respect to <<android build versions>>
    fun loadBitmap(context: Context, fileUri: Uri?): Bitmap {
        val source: Bitmap
        // Below API 28 the MediaStore decoder is used; from 28 ImageDecoder is used. Both results
        // are copied to a mutable ARGB_8888 bitmap so callers can draw on them in either case.
        if (Build.VERSION.SDK_INT < 28) {
            source = MediaStore.Images.Media.getBitmap(
                context.contentResolver,
                fileUri
            ).copy(
                Bitmap.Config.ARGB_8888,
                true
            )!!
        } else {
            val source1 =
                ImageDecoder.createSource(context.contentResolver, fileUri!!)
            source = ImageDecoder.decodeBitmap(source1).copy(
                Bitmap.Config.ARGB_8888,
                true
            )
        }
        return source
    }

    fun saveBitmapToTmpDir(bitmap: Bitmap, prefix: String, context: Context): Uri {
        val directory: File = context.cacheDir
        if (!directory.exists() && !directory.mkdirs()) {
            Log.d("creatingTmp", "tmp folder created.")
        }
        // The name depends only on prefix, so saving again with the same prefix overwrites the
        // earlier file.
        val name = "sticker_tmp_$prefix.png"
        val mypath = File(directory.path + File.separator + name)
        try {
            val fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        // Exceptions during the write are printed and rethrown, so this URI is returned only when
        // the file was written.
        return Uri.fromFile(mypath)
    }

    // WEBP_LOSSY is used on android 11+, WEBP before
    fun saveWebpBitmapToTmpDir(bitmap: Bitmap, prefix: String, context: Context, quality: Int=10): String {
        // The tmp folder is created first so FileOutputStream does not fail on a missing
        // directory.
        makeDirectoryIfNotExists(getTmpDirectory(context))
        // The name depends only on prefix, so a repeated prefix overwrites the previous
        // input_<prefix>.webp.
        val file = File(getTmpDirectory(context) + File.separator + "input_$prefix"+".webp")
        try {
            val fos = FileOutputStream(file)
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(type, quality, fos)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return file.path
    }

    fun createAppFolders(context: Context) {
        // getAppDirectory is asserted non-null, so this throws when the external files directory
        // is unavailable.
        if (!getAppDirectory(context)!!.exists()) {
            getAppDirectory(context)!!.mkdirs()
            Log.d("createAppFolders", "CREATED: APP")
        }
        // mkdirs also creates the StickersCreator parent, so the imported-emojis and shared-packs
        // checks leave the whole StickersCreator tree in place.
        if (!getImportedEmojisDirectory(context).exists()) {
            getImportedEmojisDirectory(context).mkdirs()
            Log.d("createAppFolders", "CREATED: IMPORTED")
        }
        if (!getSharedPacksDirectory(context).exists()) {
            getSharedPacksDirectory(context).mkdirs()
            Log.d("createAppFolders", "CREATED: SHARED PACKS")
        }
        val tmpOriginal = File(getTmpDirectory(context))
        if (!tmpOriginal.exists()) {
            tmpOriginal.mkdirs()
            Log.d("createAppFolders", "CREATED: TMP")
        }
        // getPacksStorage names the app directory created above, so this branch normally finds it
        // already present.
        val folderMain = File(getPacksStorage(context))
        if (!folderMain.exists()) {
            folderMain.mkdirs()
            Log.d("createAppFolders", "CREATED: PACKS")
        }
    }

    /**
     * Every entry must be non-null because of the !! below; missing files are skipped, and the
     * result of delete is ignored.
     */
    fun deleteFilesFromArray(paths: List<String?>) {
        for (filePath in paths) {
            val fileToDelete = File(filePath!!)
            if (fileToDelete.exists()) {
                fileToDelete.delete()
            }
        }
    }

    /**
     * The finally block runs even if the copy throws. The MediaStore insert happens either way;
     * renamePath is deleted only after a complete copy. A failed copy removes the partial
     * targetPath and is rethrown.
     */
    fun moveStickerAndRename(context: Context, renamePath: String, targetPath: String) {
        try {
            val bis = FileInputStream(renamePath)
            try {
                // use closes the output stream even when a read or write throws; the input stream
                // is closed by the finally block below.
                FileOutputStream(targetPath).use { bos ->
                    val byteArray = ByteArray(1024)
                    while (true) {
                        val read = bis.read(byteArray)
                        // read returns -1 at end of file, which ends the copy.
                        if (read <= 0) {
                            break
                        }
                        bos.write(byteArray, 0, read)
                    }
                    bos.flush()
                }
                // Reached only after the loop finished and the output was flushed and closed.
                File(renamePath).delete()
            } finally {
                bis.close()
                val content_values = ContentValues()
                content_values.apply {
                    put(MediaStore.Images.Media.TITLE, "CreatedWithStickersCreator")
                    put(MediaStore.Images.ImageColumns.DESCRIPTION, "A sticker!")
                    put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // DATA stores the absolute target path so the inserted MediaStore row points
                    // at the copied file.
                    put(MediaStore.Images.Media.DATA, File(targetPath).toString())
                }
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content_values)
                // Scans the source path so the media index can drop its entry once it is deleted.
                MediaScannerConnection.scanFile(context, arrayOf(File(renamePath).toString()), null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (File(renamePath).exists()) {
                File(targetPath).delete()
                throw e
            }
        }
    }

    /**
     * On a failed copy the partial outputPath is deleted and the exception is rethrown; the
     * finally block still closes the input and scans outputPath in both cases.
     */
    fun exportSticker(
        context: Context,
        outputPath: String,
        targetPath: String
    ) {
        // The copy reads from targetPath and writes to outputPath. The scan in the finally block
        // is run on outputPath.
        val inputStream = context.contentResolver.openInputStream(Uri.fromFile(File(targetPath)))!!
        try {
            context.contentResolver.openOutputStream(Uri.fromFile(File(outputPath)))!!
                .use { outputStream ->
                    val byteArray = ByteArray(1024)
                    while (true) {
                        val read = inputStream.read(byteArray)
                        if (read <= 0) {
                            break
                        }
                        outputStream.write(byteArray, 0, read)
                    }
                }
        } catch (e: Exception) {
            File(outputPath).delete()
            throw e
        } finally {
            inputStream.close()
            MediaScannerConnection.scanFile(
                context,
                arrayOf(File(outputPath).toString()),
                null,
                null
            )
        }
    }

    // ImageUri must be a webp input uri
    fun saveWebpAsFileToTmpDir(imageUri: Uri?, context: Context, outputFile: File) {
        // The bytes are copied unchanged with no decoding, so the output holds whatever the URI
        // provides; a null imageUri or a null stream throws here.
        val inputStream = context.contentResolver.openInputStream(imageUri!!)!!
        val path = outputFile.path
        try {
            FileOutputStream(path).use { outputStream ->
                val byteArray = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(byteArray)
                    if (read <= 0) {
                        break
                    }
                    outputStream.write(byteArray, 0, read)
                }
            }
        } finally {
            inputStream.close()
            MediaScannerConnection.scanFile(
                context,
                arrayOf(File(path).toString()),
                null,
                null
            )
        }
    }

    // -> output images will be in from converted gifs and non converted images
    suspend fun saveStickerToTmpTelegram(context: Context, list: List<ImageItem>, animatedPack: Boolean, progress: (Int) -> Unit = {}): ArrayList<Pair<Uri, File>> {
        // Clears the previous staging folder before the switch to the IO dispatcher, so this
        // deletion runs on the caller's dispatcher.
        File(getTmpDirectory(context) + "telegram_import").let{ file ->
            if(file.exists()){
                file.deleteRecursively()
            }
        }

        return withContext(Dispatchers.IO) {
            // An empty list returns an empty result before any division by list.size.
            if (list.isEmpty()) {
                return@withContext arrayListOf<Pair<Uri, File>>()
            }
            val resultIncludingGifOutput = ArrayList<Pair<Uri, File>>()
            // Progress is spread over 90 points. For example, 4 images give 90 / 4 = 22 per image,
            // reaching 88 after the fourth. More than 90 images give a step of 0.
            val increaseStep = 90 / list.size
            var progressCounter = 0
            for (image in list) {
                Log.d("StorageUtils", "Processing -> ${image.title}")

                //Create Dir
                File(getTmpDirectory(context)+"telegram_import").mkdirs()
                File(getTmpDirectory(context)+"telegram_import/tmp").mkdirs()

                //Export for Animated Packs
                //------------------------------------------------------
                if (animatedPack) {
                    // Progress is only reported for animated packs; the normal branch never calls
                    // progress.
                    progressCounter += increaseStep
                    progress.invoke(progressCounter)
                    // The conversion receives the shared result list, so the returned list
                    // contains whatever it adds for each animated item.
                    GifUtility().convertAnimatedToWebm(context, image, resultIncludingGifOutput)
                }
                //Export for Normal Packs
                //-----------------------------------------------------
                else {
                    // The staging file takes the last path segment of image.title, so two items
                    // with the same file name share one file, and both result pairs point at it.
                    val _file = File(getTmpDirectory(context) + "telegram_import/" + image.title.substringAfterLast("/"))
                    _file.createNewFile()
                    saveWebpAsFileToTmpDir(
                        FileProvider.getUriForFile(
                            context,
                            context.packageName + ".my.package.name.provider",
                            File(image.title)
                        ),
                        context,
                        _file
                    )
                    // Each pair holds the content URI for sharing and the File for direct access
                    // to the same staged copy.
                    resultIncludingGifOutput.add(
                        Pair(
                            FileProvider.getUriForFile(
                                context,
                                context.packageName + ".my.package.name.provider",
                                _file
                            ), _file
                        )
                    )
                    Log.d("StorageUtils", resultIncludingGifOutput.toString())
                }
            }// resultIncludingGifOutput will be passed for further processes
            resultIncludingGifOutput
        }
    }

    // resize the image file and write it back in place
    fun resizeImageFile(dimes: Int, filePath: String, context: Context) {
        try {
            // If getBitmapResizer returns null, or the resized bitmap is null, the file is left
            // untouched.
            BitmapResiser.getBitmapResizer()?.let{ bitmapResizerLibrary ->
                val bitmap = bitmapResizerLibrary.createResisedBitmap(loadBitmap(context, Uri.fromFile(File(filePath))), dimes)

                if (bitmap != null)
                    try {
                        Log.i("StorageUtils", "Compressing bing image ${bitmap.width} x ${bitmap.height}")
                        val fos = FileOutputStream(filePath)
                        // PNG is lossless, so the quality value 10 does not change the output; the
                        // file at filePath is overwritten in place.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos)
                        fos.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadDrawable(filePath: String): Drawable? {
        // Drawable.createFromPath returns null when the path cannot be decoded, which callers must
        // handle.
        return Drawable.createFromPath(filePath)
    }

    fun getGifResultFileName(context: Context): String {
        // The name is fixed, so every call returns the same path, and each new GIF result
        // overwrites the last one.
        val path: String = getTmpDirectory(context) + "gifResultTapped.gif"
        // The file is created only when linkedFileExists reports it missing; otherwise the
        // existing file is kept as is.
        if(!linkedFileExists(path)) {
            getFile(path).createNewFile()
        }
        return path
    }

    fun getNewAnimatedStickerFileName(context: Context): String {
        // Like the GIF path, this fixed name in tmp is shared by every animated sticker being
        // built.
        val path: String = getTmpDirectory(context) + "newAnimatedSticker.webp"
        if(!linkedFileExists(path))
            getFile(path).createNewFile()
        return path
    }

    fun removeTmpFiles(applicationContext: Context) {
        // Only files directly in the tmp folder are checked, so subfolders such as cloud/ and
        // telegram_import are kept. A null listing deletes nothing.
        getFile(getTmpDirectory(applicationContext)).listFiles()?.toList()?.filter { file ->
                file.name.let{
                    // PNG files such as sticker_tmp_*.png do not match these suffixes and are
                    // kept.
                    it.endsWith(".gif") || it.endsWith(".webp") || it.endsWith(".mp4")
                }
            }?.forEach { it.delete() }
    }
}
