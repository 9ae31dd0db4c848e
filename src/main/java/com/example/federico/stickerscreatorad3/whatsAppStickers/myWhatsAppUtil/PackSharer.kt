/*
 * Packs a sticker folder into zip archives, then either offers one zip through the system share
 * sheet or uploads three zips to Firebase Storage. sharePack copies the non-.txt files into a temp
 * folder, lets JsonFileManager add its file, zips the folder, deletes the temp copies and opens a
 * chooser through a FileProvider URI. uploadAnimatedPack fills three temp folders: unchanged
 * copies, size-275 re-encoded WebPs, and thumbnails. It zips each folder into a fixed name in the
 * shared packs folder and hands the paths to uploadPackToCloud. resizeAnimated decodes WebP frames
 * with Glide, resizes them and re-encodes them with FFmpegKit. Every step runs on the calling
 * thread except the upload coroutine.
 */
package com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.ZipperPacks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * The Activity is the Context for storage paths, media scans, toasts and the FileProvider URI, and
 * it starts the chooser.
 */
class PackSharer(private val activity: Activity) {
    /**
     * The name after the last '/' names both the temp folder and the zip, e.g. '/x/packs/abc'
     * gives '<tmp>abc' and 'stickers_share_abc.zip'. If the pack folder cannot be listed, no zip
     * is made and no message is shown, but the temp folder created below remains.
     */
    fun sharePack(currentStickerPathPack: String) {
        val sharedPacksDirectory = StorageUtils.getSharedPacksDirectory(activity).path
        if (!File(sharedPacksDirectory).exists()) {
            File(sharedPacksDirectory).mkdirs()
        }
        val outputZipPath =
            sharedPacksDirectory + File.separator + "stickers_share_" + currentStickerPathPack.substring(
                currentStickerPathPack.lastIndexOf("/") + 1
            ) + ".zip"

        val tmpDirectory = StorageUtils.getTmpDirectory(activity)
        // Joined with no separator, so the pack name is appended directly to the string
        // getTmpDirectory returns.
        val pathTmpDirectoryName = tmpDirectory + currentStickerPathPack.substring(
            currentStickerPathPack.lastIndexOf("/") + 1
        )
        val tmpDirectoryFile = File(pathTmpDirectoryName)
        // The log runs only when the folder is missing and mkdirs also returns false; execution
        // continues in either case.
        if (!(tmpDirectoryFile.exists()) && !(tmpDirectoryFile.mkdirs())) {
            Log.d("mkdir", "created.")
        }
        val dir = File(currentStickerPathPack)
        val listFile = dir.listFiles()

        if (listFile != null) {
            // copyFile catches its own errors, so a file that fails to copy is skipped and the
            // loop goes on; this catch covers only errors outside copyFile.
            try {
                for (myFile in listFile) {
                    if (!myFile.absolutePath.endsWith(".txt")) {
                        copyFile(myFile.absolutePath, tmpDirectoryFile.absolutePath)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val jsonFileManager = JsonFileManager(activity)
                // Called before zipping, so whatever it writes into the temp folder ends up in the
                // archive.
                jsonFileManager.copyPackInfoToFolder(
                    tmpDirectoryFile.absolutePath + File.separator,
                    currentStickerPathPack.substring(
                        currentStickerPathPack.lastIndexOf("/") + 1
                    )
                )

                val zipper = ZipperPacks()
                zipper.zipFileAtPath(tmpDirectoryFile.absolutePath, outputZipPath)

                // Only direct children are deleted, then the folder itself; each removed path is
                // passed to the media scanner after deletion.
                val tmpDirectoryFiles = tmpDirectoryFile.listFiles()
                if (tmpDirectoryFiles != null) {
                    for (myFile in tmpDirectoryFiles) {
                        myFile.delete()
                        MediaScannerConnection.scanFile(
                            activity.applicationContext,
                            arrayOf(myFile.toString()), null, null
                        )
                    }
                }
                tmpDirectoryFile.delete()
                MediaScannerConnection.scanFile(
                    activity.applicationContext,
                    arrayOf(tmpDirectoryFile.toString()), null, null
                )

                // The zip is left in the shared packs folder, because the receiving app reads it
                // later through the content URI.
                sharePackIntent(outputZipPath)
            } catch (e: Exception) {
                e.printStackTrace()
                tmpDirectoryFile.listFiles()?.forEach { it.delete() }
                tmpDirectoryFile.delete()
                Toast.makeText(activity.applicationContext, R.string.error_message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies in 1 KB chunks. With overrideFileName false, myOutput is a folder and the source's
     * name is appended, e.g. '/a/b/s1.webp' into '/t' gives '/t/s1.webp'; with true, myOutput is
     * the target file path. Every exception is printed and swallowed, so callers never learn of a
     * failed copy.
     */
    private fun copyFile(myInput: String, myOutput: String, overrideFileName: Boolean = false) {
        try {
            val dir = File(myOutput)

            if (!(dir.exists())) {
                dir.mkdirs()
            }

            FileInputStream(myInput).use { myFileStream ->

            val realMyOutput = if (overrideFileName) {
                myOutput
            } else {
                myOutput + File.separator + myInput.substring(myInput.lastIndexOf("/") + 1)
            }

            FileOutputStream(realMyOutput).use { myFileOutputStreams ->

            var read: Int
            val buffer = ByteArray(1024)
            while (myFileStream.read(buffer)
                    .also { read = it } != -1
            ) {
                myFileOutputStreams.write(buffer, 0, read)
            }

            // The explicit closes repeat what use does on exit; closing these streams a second
            // time has no effect.
            myFileOutputStreams.flush()
            myFileStream.close()
            myFileOutputStreams.close()
            }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getUriForFile throws IllegalArgumentException unless a provider with this authority is
     * declared and exposes the zip's location; that exception reaches sharePack's catch. The read
     * grant lets the chosen app open the content URI.
     */
    private fun sharePackIntent(pathToZip: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/zip"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val uri = FileProvider.getUriForFile(
            activity.applicationContext,
            activity.applicationContext.packageName.toString() + ".my.package.name.provider",
            File(pathToZip)
        )
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        activity.startActivity(
            Intent.createChooser(
                intent,
                activity.applicationContext.getText(R.string.share_intent)
            )
        )
    }

    /**
     * context supplies the upload_animated paths and the resizing, while activity supplies the
     * other folders. The three archive names are fixed, so each call overwrites the previous
     * archives. All copying and FFmpeg encoding block the caller; only the upload runs in the
     * background.
     */
    fun uploadAnimatedPack(
        currentStickerPathPack: String, context: Context, packName: String
    ) {
        val sharedPacksDirectory = StorageUtils.getSharedPacksDirectory(activity).path
        if (!File(sharedPacksDirectory).exists()) {
            File(sharedPacksDirectory).mkdirs()
        }

        // resizeAnimated writes its outputs here and calls createNewFile, which needs this folder
        // to exist already.
        val uploadAnimatedTmp = StorageUtils.getTmpDirectory(context) + "upload_animated/"
        val uploadAnimatedTmpDir = File(uploadAnimatedTmp)
        if (!(uploadAnimatedTmpDir.exists())) {
            uploadAnimatedTmpDir.mkdirs()
        }

        // stickers_final.zip holds unchanged copies, stickers.zip the size-275 re-encodes and
        // thumbs.zip the thumbnails. The same names are reused as Storage object names in
        // uploadPackToCloud.
        val outputZipPathAll = sharedPacksDirectory + File.separator + "stickers.zip"
        val outputZipPathPrev = sharedPacksDirectory + File.separator + "thumbs.zip"
        val outputZipPathAllFinal =
            sharedPacksDirectory + File.separator + "stickers_final.zip"

        val tmpDirectory = StorageUtils.getTmpDirectory(activity)
        val pathTmpDirectoryName = tmpDirectory + currentStickerPathPack.substring(
            currentStickerPathPack.lastIndexOf("/") + 1
        )
        val tmpDirectoryFile = File(pathTmpDirectoryName)
        if (!(tmpDirectoryFile.exists()) && !(tmpDirectoryFile.mkdirs())) {
            Log.d("PackSharer", "final created.")
        }

        val tmpDirectoryPrev = StorageUtils.getTmpDirectory(activity)
        val pathTmpDirectoryNamePrev =
            tmpDirectoryPrev + "animated_exp/" + currentStickerPathPack.substring(
                currentStickerPathPack.lastIndexOf("/") + 1
            )
        val tmpDirectoryFilePrev = File(pathTmpDirectoryNamePrev)
        if (!(tmpDirectoryFilePrev.exists()) && !(tmpDirectoryFilePrev.mkdirs())) {
            Log.d("PackSharer", "preview created.")
        }

        val tmpDirectoryThumb = StorageUtils.getTmpDirectory(activity)
        val pathTmpDirectoryNameThumb =
            tmpDirectoryThumb + "animated_exp_thumb/" + currentStickerPathPack.substring(
                currentStickerPathPack.lastIndexOf("/") + 1
            )
        val tmpDirectoryFileThumb = File(pathTmpDirectoryNameThumb)
        if (!(tmpDirectoryFileThumb.exists()) && !(tmpDirectoryFileThumb.mkdirs())) {
            Log.d("PackSharer", "thumbs created.")
        }

        val dir = File(currentStickerPathPack)
        // !! throws if the pack folder cannot be listed, before any zip is made.
        val listFile = dir.listFiles()!!

        // This count of .webp files is passed as the proposal's sticker count.
        var validStickers = 0
        for (myFile in listFile) {
            if (myFile.name.endsWith(".webp")) {
                validStickers++
            }
        }

        // Every non-.txt file goes unchanged into the full folder. Each .webp is also re-encoded
        // at 275 into the preview folder, and only the first three .webp files in listFiles order
        // get a size-175 thumbnail. A .png goes straight to thumbnails, so one png plus five webps
        // gives four thumbnail files.
        if (listFile.isNotEmpty()) {
            var thumbsHandledCounter = 0
            for (myFile in listFile) {
                if (!myFile.absolutePath.endsWith(".txt")) {
                    copyFile(myFile.absolutePath, tmpDirectoryFile.absolutePath)
                    if (myFile.absolutePath.endsWith(".webp")) {
                        // Both resize calls write the same upload_animated file name. The 275
                        // result must therefore be copied out before the 175 call overwrites it.
                        val path =
                            resizeAnimated(context, 275, myFile).absolutePath
                        copyFile(path, tmpDirectoryFilePrev.absolutePath)

                        if (thumbsHandledCounter < 3) {
                            val thumb = resizeAnimated(context, 175, myFile).absolutePath
                            copyFile(thumb, tmpDirectoryFileThumb.absolutePath)
                        }
                        thumbsHandledCounter += 1
                    } else if (myFile.absolutePath.endsWith(".png")) {
                        copyFile(myFile.absolutePath, tmpDirectoryFileThumb.absolutePath)
                    }
                }
            }
        }


        val jsonFileManager = JsonFileManager(activity)
        jsonFileManager.copyPackInfoToFolder(
            tmpDirectoryFile.absolutePath + File.separator,
            currentStickerPathPack.substring(
                currentStickerPathPack.lastIndexOf("/") + 1
            )
        )
        val zipper = ZipperPacks()
        // The full folder is zipped and removed before the preview folder is handled.
        // JsonFileManager adds its file to the full and preview archives but not to thumbs.
        zipper.zipFileAtPath(tmpDirectoryFile.absolutePath, outputZipPathAllFinal)

        deleteTmpFolder(tmpDirectoryFile)

        val jsonFileManagerPrev = JsonFileManager(activity)
        jsonFileManagerPrev.copyPackInfoToFolder(
            tmpDirectoryFilePrev.absolutePath + File.separator,
            currentStickerPathPack.substring(
                currentStickerPathPack.lastIndexOf("/") + 1
            )
        )
        val zipperPrev = ZipperPacks()
        zipperPrev.zipFileAtPath(tmpDirectoryFilePrev.absolutePath, outputZipPathAll)

        deleteTmpFolder(tmpDirectoryFilePrev)

        val zipperThumbs = ZipperPacks()
        zipperThumbs.zipFileAtPath(tmpDirectoryFileThumb.absolutePath, outputZipPathPrev)

        deleteTmpFolder(tmpDirectoryFileThumb)

        // !! throws if no user is signed in, after all three zips have already been written.
        val user = (FirebaseAuth.getInstance().currentUser)!!
        val userId = user.uid
        uploadPackToCloud(
            outputZipPathAllFinal, outputZipPathAll, outputZipPathPrev,
            userId, packName, validStickers
        )
    }

    /**
     * File.delete fails on a non-empty directory, so a nested folder would leave the parent in
     * place; deletion results are ignored.
     */
    private fun deleteTmpFolder(tmpDirectoryFile: File) {
        val tmpDirectoryFiles = tmpDirectoryFile.listFiles()
        if (tmpDirectoryFiles != null) {
            for (myFile in tmpDirectoryFiles) {
                myFile.delete()
                MediaScannerConnection.scanFile(
                    activity.applicationContext,
                    arrayOf(myFile.toString()), null, null
                )
            }
        }
        tmpDirectoryFile.delete()
        MediaScannerConnection.scanFile(
            activity.applicationContext,
            arrayOf(tmpDirectoryFile.toString()), null, null
        )
    }

    /**
     * Returns a new animated file in upload_animated under the source's name, whether or not
     * FFmpeg succeeds. size is passed both to the bitmap resizer and to FFmpeg's scale width.
     */
    private fun resizeAnimated(
        applicationContext: Context, size: Int, myFile: File
    ): File {
        val outputPath =
            StorageUtils.getTmpDirectory(applicationContext) + "upload_animated/" + myFile.absolutePath.substringAfterLast(
                "/"
            )
        val outputFile = File(outputPath)
        Log.i("PackSharer", "Resizing aniamted at $outputFile")
        // Returns false if the file already exists, which is harmless because -y below lets FFmpeg
        // overwrite it.
        outputFile.createNewFile()

        val path = myFile.absolutePath
        val fileData = File(path).readBytes()
        // init data for image resize
        val strategyWebp = Options().get(WebpFrameLoader.FRAME_CACHE_STRATEGY)
        val bitmapPool = Glide.get(applicationContext).bitmapPool
        val arrayPool = Glide.get(applicationContext).arrayPool
        val gifBitmapProvider = GifBitmapProvider(bitmapPool, arrayPool)
        val rawImage = WebpImage.create(fileData)
        // resize and save frames
        val webpDecoder =
            WebpDecoder(
                gifBitmapProvider,
                rawImage,
                ByteBuffer.wrap(fileData),
                1,
                strategyWebp
            )
        val frames = webpDecoder.frameCount
        // One advance before the loop positions the decoder on the first frame; each pass then
        // reads nextFrame and advances again.
        webpDecoder.advance()

        val tempFiles = ArrayList<String>()
        for (n in 0 until frames) {
            val currentWebPBitmap = webpDecoder.nextFrame
            // Null frames are skipped, so tempFiles can be shorter than frames and the frame
            // numbers used as file names can have gaps.
            if (currentWebPBitmap != null) {
                val newBitmap =
                    BitmapResiser.getBitmapResizer()!!
                        .createResisedBitmap(currentWebPBitmap, size)
                val fileNumber =
                    StorageUtils.saveWebpBitmapToTmpDir(
                        newBitmap, n.toString(),
                        applicationContext, 40
                    )
                tempFiles.add(fileNumber)
            }
            webpDecoder.advance()

            Log.d("PackSharer", "processed webp frame: $n")
        }
        // Builds the concat input, e.g. 'a|b|c' for three frame files; the trailing bar is
        // removed.
        var concatHeader = ""
        for (pathCompletePath in tempFiles) {
            concatHeader += "$pathCompletePath|"
        }
        concatHeader = concatHeader.removeSuffix("|")
        // create resized webp using ffmpeg
        val timeSecond = if (rawImage.duration / 1000 == 0) {
            2
        } else {
            rawImage.duration / 1000
        }
        // This is a frame rate ratio over the frames actually saved. For example, 30 frames over 3 s
        // gives 10 fps, and 5 frames over 2 s gives 2.5.
        val fps = "${tempFiles.count()}/$timeSecond"
        // -framerate and the fps filter use the same ratio, and -t caps the length at timeSecond.
        // scale sets width to size with proportional height. palettegen and paletteuse build a
        // palette from the frames and apply it, and -loop 0 requests endless looping.
        val commandToExecute =
            "-framerate $fps " +
                    "-t $timeSecond " +
                    "-i concat:$concatHeader " +
                    "-vf \"fps=$fps,scale=$size:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\" " +
                    "-y " +
                    "-loop 0 " +
                    outputFile.path
        Log.d("PackSharer", "current command: $commandToExecute")
        // execute blocks until FFmpeg exits, so a pack with many frames keeps the caller busy for
        // the whole encode.
        val currentFFmpegSession = FFmpegKit.execute(commandToExecute)

        if (ReturnCode.isSuccess(currentFFmpegSession.returnCode)) {
            Log.i("PackSharer", "Command execution DONE!")
            Log.i("PackSharer", "Created at $outputFile")
        } else {
            Log.i("PackSharer", "Command execution cancelled by user.")
            Log.i("PackSharer", currentFFmpegSession.allLogs.toString())
        }
        currentFFmpegSession.cancel()

        // clean tmp dir
        for (pathTbd in tempFiles) {
            File(pathTbd).delete()
        }
        // return
        return outputFile
    }

    /**
     * Returns at once. The coroutine creates a proposal through CloudUtility, then uploads the
     * three zips in turn under other_data/users/<id>/proposes/<propId>/, and each await finishes
     * before the next upload starts. Any exception stops the sequence and is only logged, so later
     * files are skipped and the caller is never told. The local zips are not deleted.
     */
    private fun uploadPackToCloud(
        zipAll: String,
        allPrev: String,
        thumbPrev: String,
        id: String,
        title: String,
        count: Int
    ) {
        Log.i("PackSharer", "Starting update flow...")
        Log.i("PackSharer", "All -> $zipAll")
        Log.i("PackSharer", "Prevs -> $allPrev")
        Log.i("PackSharer", "Thumb -> $thumbPrev")

        // A new scope on the IO dispatcher is made for each call, and no reference to it is kept.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Log.e("PackSharer", "Upload failed", e)
        }) {
            val propId = CloudUtility.createAnimatedPropose(id, title, count)
            Log.i("PackSharer", "created propId -> $propId")
            val storageRef = FirebaseStorage.getInstance().reference.child("other_data").child("users")
                .child(id).child("proposes").child(propId).child("stickers_final.zip")
            storageRef.putFile(Uri.fromFile(File(zipAll))).await()
            val storageRefPrev = FirebaseStorage.getInstance().reference.child("other_data").child("users")
                .child(id).child("proposes").child(propId).child("stickers.zip")
            storageRefPrev.putFile(Uri.fromFile(File(allPrev))).await()
            val storageRefThum = FirebaseStorage.getInstance().reference.child("other_data").child("users")
                .child(id).child("proposes").child(propId).child("thumbs.zip")
            storageRefThum.putFile(Uri.fromFile(File(thumbPrev))).await()

            Log.i("PackSharer", "DONE.")
        }
    }
}
