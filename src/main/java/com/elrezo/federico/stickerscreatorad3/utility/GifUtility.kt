/*
 * Turns GIF data or a video file into an animated WebP sticker, with helpers to download a GIF
 * over HTTP and to test whether a stream decodes as a GIF. Incoming GIF bytes are first copied to
 * one fixed file in the temp directory, so a later copy replaces an earlier one.
 * createAnimatedStickerFromGif decodes that file with GifDrawable and samples and resizes frames
 * into temp WebP files. It then redraws each frame onto a 512×512 canvas and joins the frames with
 * FFmpeg into a timestamp-named WebP. createAnimatedStickerFromVideo first has FFmpeg render the
 * video as a GIF, then feeds that file through the same path.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import android.net.Uri
import android.util.Log

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import kotlin.math.roundToInt

import pl.droidsonroids.gif.GifDrawable

class GifUtility {

    /**
     * Save the gif in TMP dir as tmp_downloaded_gif.gif
     * @return the path string of the gif
     */
    fun saveAnimatedGifToTMP(stream: InputStream, context: Context): String {
        // Fixed name: every call writes the same file, replacing what an earlier call saved.
        val fileName = StorageUtils.getTmpDirectory(context) + "tmp_downloaded_gif.gif"
        try {
            FileOutputStream(File(fileName)).use { outputStream ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int

                // Copies in 4 KB chunks until read returns -1 at end of stream; read may fill only
                // part of the buffer, so only the first read bytes are written.
                while (stream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }

                outputStream.flush()
                // On a successful copy the caller's input stream is closed here too, so it cannot
                // be read again.
                stream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The exception is rethrown after logging, so callers get the failure instead of a
            // path.
            throw e
        }
        // The path is returned only after the copy completed.
        return fileName
    }

    /**
     * Downloads the resource at gifPath into the fixed temp GIF file and returns that path. It
     * returns null on a non-200 response or on any exception, including a null or malformed
     * gifPath, which makes URL throw.
     */
    fun downloadImageFromPath(gifPath: String?, context: Context): String? {
        var responseGifPath: String? = null
        var conn: HttpURLConnection? = null
        try {
            conn = URL(gifPath).openConnection() as HttpURLConnection
            conn.doInput = true
            // A connect timeout of 5 s and a read timeout of 4 s; a timeout raises an exception
            // that the catch turns into a null result.
            conn.connectTimeout = 5000
            conn.readTimeout = 4000
            conn.instanceFollowRedirects = true
            conn.connect()
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = conn.inputStream
                responseGifPath = saveAnimatedGifToTMP(inputStream, context)
            } else {
                Log.e(
                    "Exception",
                    "connection not OK. Response code:" + conn.responseCode + ", " + conn.responseMessage
                )
            }
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        } finally {
            // Runs on every path, releasing the connection whether or not the copy succeeded.
            conn?.disconnect()
        }
        return responseGifPath
    }

    /**
     * Buffers the whole stream in memory and reports whether android.graphics.Movie can decode it;
     * an IOException yields false. The stream is consumed and closed, so the caller needs a fresh
     * one for any later use.
     */
    fun uriIsGif(fileInputStream: InputStream): Boolean {
        try {
            val stream = ByteArrayOutputStream()
            var byteToRead: Int
            val bytes = ByteArray(1024)
            while (fileInputStream.read(bytes).also { byteToRead = it } != -1) {
                stream.write(bytes, 0, byteToRead)
            }
            fileInputStream.close()
            val buffer = stream.toByteArray()
            // decodeByteArray returns null for data it cannot decode, and that is the only test
            // applied.
            if (Movie.decodeByteArray(buffer, 0, buffer.size) != null) {
                Log.d("Test", "Animated: yes")
                return true
            } else {
                Log.d("Test", "Animated: no")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Resize the frames of the gif to 512x512 , save them to tmp and concat into an animated webp file
     * @return uri of the generated webp, or null if the conversion failed
     */
    fun createAnimatedStickerFromGif(
        gifInputStream: InputStream,
        context: Context
    ): Uri? {
        var stickerUri: Uri? = null
        // A fresh GifUtility is used; the class has no fields, so this writes the same fixed temp
        // file. Exceptions from this copy or from the GifDrawable constructor are outside the try
        // and reach the caller.
        val gifPath = GifUtility().saveAnimatedGifToTMP(gifInputStream, context)
        val gifFile = File(gifPath)
        val gifDrawable = GifDrawable(gifFile)
        val gifFrameNumber = gifDrawable.numberOfFrames
        var output: String

        // Frame step: every third frame for 60 or more frames, otherwise every second;
        // saveGifAsTmpWebps applies it only to GIFs with 20 or more frames.
        val frameMod = if (gifFrameNumber >= 60) 3 else 2
        val framePathTmp = ArrayList<String>()
        val framePaths = ArrayList<String>()

        try {
            // Two passes: first sampled, resized frames with timestamp names, then those frames
            // redrawn onto 512×512 canvases with index names; finally deletes the files of both
            // lists.
            framePathTmp.addAll(saveGifAsTmpWebps(context, gifDrawable, frameMod))
            framePaths.addAll(saveImagesAsWebp(context, framePathTmp))
            val fileName = Date().time.toString()
            output = StorageUtils.getTmpDirectory(context) + fileName + "_animation.webp"
            val outputFile = File(output)

            // delete if existing
            if (outputFile.exists()) {
                outputFile.delete()
            }

            var inputFiles = ""
            // Joins the paths with '|' as the concat protocol input, then drops the trailing
            // separator; with no frames the substring call throws and the catch leaves the result
            // null.
            framePaths.forEach { inputFiles += "$it|" }
            inputFiles = inputFiles.substring(0, inputFiles.length - 1)

            // keep the gif duration in seconds between 1 and 8
            val fpsMax = 8f
            val fpsMin = 1f
            // Despite the name, this is the GIF's total duration in seconds, clamped to 1–8 below.
            // Example: 3000 ms gives 3.0, while 500 ms is raised to 1.0, so a very short GIF plays
            // slower.
            var originalFps: Float = gifDrawable.duration.toFloat() / 1000

            if (originalFps < fpsMin)
                originalFps = fpsMin

            if(originalFps > fpsMax)
                originalFps = fpsMax

            // This is the original frames per second: 30 frames over 3 s gives 10.
            val eachGifDuration = gifDrawable.numberOfFrames / originalFps.toFloat()

            // when frames were skipped, scale the duration by the frame step
            val totalEachGifDuration = if(gifDrawable.numberOfFrames != framePaths.size)
                // Worked case: 30 frames with a step of 2 keeps 15, so 10 / 2 = 5 fps for the kept
                // frames, and 15 / 5 = 3 s of playback.
                eachGifDuration / frameMod
            else
                eachGifDuration

            // Kept frames divided by that rate gives the length in seconds: 25 / 10 = 2.5, used
            // for the -t argument.
            val singleFrameDuration = framePaths.size / totalEachGifDuration

            Log.i(Config.TAG, "------")
            Log.i(Config.TAG, "original gif fps ${gifDrawable.duration}")
            Log.i(Config.TAG, "original gif fps $eachGifDuration")
            Log.i(Config.TAG, "original gifFrameNumber ${gifDrawable.numberOfFrames}")
            Log.i(Config.TAG, "original singleFrameDuratoin $singleFrameDuration")
            Log.i(Config.TAG, "sticker totalDuration $totalEachGifDuration - ${totalEachGifDuration.roundToInt()}")
            Log.i(Config.TAG, "------")

            // The kept-frame rate, passed without truncation.
            val FPS = totalEachGifDuration
            val QSCALE = 60            // compress image
            val COMPRESSION_LEV = 5

            // Encodes the kept frames at FPS, limits the length with -t, fits them within 512×512
            // keeping the aspect ratio, sets WebP quality and compression, and overwrites the
            // output with -y. In the example above it passes -framerate 5.0 -t 3.0.
            val FFMPEG_CMD =
                "-framerate $FPS -loop 1 -t $singleFrameDuration -i concat:$inputFiles -vf scale=w=512:h=512:force_original_aspect_ratio=decrease -qscale $QSCALE -compression_level $COMPRESSION_LEV -y $output";

            // FFmpeg.execute blocks until the command ends; only a success code sets the result,
            // so a cancel or a failure returns null.
            when (val rc = FFmpeg.execute(FFMPEG_CMD)) {
                Config.RETURN_CODE_SUCCESS -> {
                    Log.i(Config.TAG, "Command execution completed successfully.")
                    stickerUri = Uri.fromFile(File(output))
                }
                Config.RETURN_CODE_CANCEL -> {
                    Log.i(Config.TAG, "Command execution cancelled by user.")
                }
                else -> {
                    Log.i(Config.TAG, java.lang.String.format("Command execution failed with rc=%d and the output below.", rc))
                    Config.printLastCommandOutput(Log.INFO)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // remove all frames used to generate the animation
            for (filepath in framePathTmp) {
                File(filepath).delete()
            }
            for (filepath in framePaths) {
                File(filepath).delete()
            }

            // Recycles the decoder once all frames are extracted; gifDrawable must not be used
            // after this.
            gifDrawable.recycle()
        }
        return stickerUri
    }

    /**
     * Saves a subset of frames as resized temp WebPs and returns their paths in frame order. With
     * fewer than 20 frames every frame is kept. Otherwise only indices that are multiples of
     * frameMod are kept, up to 40 frames for a step of 2 or 60 for a step of 3. Example: 200
     * frames with a step of 3 keeps indices 0, 3, …, 177.
     */
    private fun saveGifAsTmpWebps(
        context: Context,
        gifDrawable: GifDrawable,
        frameMod: Int
    ): ArrayList<String> {
        var lastOneSaved = gifDrawable
        val res = ArrayList<String>()
        var bitmap: Bitmap?
        var fileNameWebP: String
        var filePathWebP: String
        val lastFrame = gifDrawable.numberOfFrames
        var bm: Bitmap?

        for (i in 0 until lastFrame) {
            bitmap = null
            // Frame names are millisecond timestamps taken as each frame is processed.
            fileNameWebP = Date().time.toString();   // Obtain frameName
            if (lastOneSaved.numberOfFrames >= 20) {
                if (frameMod == 2) {
                    if (res.size >= 40) break
                    if (i % 2 == 0) {
                        Log.d("GifUtility", "Processing frame #$i with frameMod $frameMod")
                        val bitmapResiser = BitmapResiser.getBitmapResiser()
                        bm = bitmapResiser?.createResisedBitmap(lastOneSaved.seekToFrameAndGet(i), 512)
                        // The !! throws if BitmapResiser or its result is null, which aborts the
                        // whole conversion through the caller's catch.
                        bitmap = bm!!
                        fileNameWebP = Date().time.toString()
                }
                } else {
                    if (res.size >= 60) break
                    if (i % 3 == 0) {
                        Log.d("GifUtility", "Processing frame #$i with frameMod $frameMod")
                        val bitmapResiser = BitmapResiser.getBitmapResiser()
                        bm = bitmapResiser?.createResisedBitmap(lastOneSaved.seekToFrameAndGet(i), 512)
                        bitmap = bm!!
                        fileNameWebP = Date().time.toString()
                    }
                }
            }
            else {
                Log.d("GifUtility", "Processing frame #$i")
                val bitmapResiser = BitmapResiser.getBitmapResiser()
                bm = bitmapResiser?.createResisedBitmap(lastOneSaved.seekToFrameAndGet(i), 512)
                bitmap = bm!!
            }
            // bitmap stays null for skipped indices, so only selected frames are written.
            if (bitmap != null) {
                filePathWebP =
                    StorageUtils.saveWebpBitmapToTmpDir(bitmap, fileNameWebP, context)
                res.add(filePathWebP)
            }

            if (i == lastFrame) break
        }
        return res
    }

    /**
     * Loads each temp frame, crops it with BitmapCropper and stretches it with
     * BitmapStretcherToDims using 512. It centres the result on a new 512×512 bitmap of the same
     * config and saves it under an index-based name; a null from either helper throws through !!.
     */
    @Throws(IOException::class)
    private fun saveImagesAsWebp(context: Context, framePathTmp: ArrayList<String>): ArrayList<String> {
        val res = ArrayList<String>()

        for (i in framePathTmp.indices) {
            // The name is the index after a 000 prefix: index 7 gives 0007, index 12 gives 00012.
            val outNum = "000$i"
            val bitmap = StorageUtils.loadBitmap(context, Uri.fromFile(File(framePathTmp[i])))
            // create new 512 x 512 background
            val backgroundBitmap = Bitmap.createBitmap(512, 512, bitmap.config)

            // cropping
            val bitmapCropper = BitmapCropper.getBitmapCropper()
            val bitmapResizedAspectTmp = bitmapCropper?.cropBitmapToBoundingBox(bitmap, 0)
            val bitmapResizedAspect = BitmapStretcherToDims.bitmapStretcher?.stretch(bitmapResizedAspectTmp!!,512)

            val canvas = Canvas(backgroundBitmap)
            // The offsets centre the image: a 512×400 result is drawn at (0, 56). The anti-alias
            // flag smooths edges as it is drawn.
            canvas.drawBitmap(
                bitmapResizedAspect!!,
                ((backgroundBitmap.width - bitmapResizedAspect.width) / 2).toFloat(),
                ((backgroundBitmap.height - bitmapResizedAspect.height) / 2).toFloat(),
                Paint(Paint.ANTI_ALIAS_FLAG)
            )

            val filePathWebP =
                StorageUtils.saveWebpBitmapToTmpDir(backgroundBitmap, outNum, context)
            res.add(filePathWebP)
        }
        return res
    }

    /**
     * create a gif file, store it in TMP dir, generate the animation sticker and return its uri
     */
    fun createAnimatedStickerFromVideo(
        inputFile: File,
        context: Context,
        contentResolver: ContentResolver
    ): Uri? {
        // Converts the video to a GIF with FFmpeg and then runs that GIF through
        // createAnimatedStickerFromGif; returns null when the FFmpeg step fails or the GIF cannot
        // be opened.
        var stickerUri: Uri? = null
        var output: String = StorageUtils.getTmpDirectory(context) + Date().time.toString() +
                "_video_toGif.gif"

        val outputFile = File(output)
        if (outputFile.exists()) {
            outputFile.delete()
        }

        // Filter graph: sample at 10 fps and scale to 512 wide, with the height chosen to keep the
        // aspect ratio. It then splits the stream to build a palette and apply it, giving the GIF
        // its own colour table.
        val command = "-i $inputFile -vf \"fps=10,scale=512:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\" -loop 1 $output"

        when (val rc = FFmpeg.execute(command)) {
            Config.RETURN_CODE_SUCCESS -> {
                Log.i(Config.TAG, "Command execution completed successfully.")
                stickerUri = Uri.fromFile(File(output))
            }
            Config.RETURN_CODE_CANCEL -> {
                Log.i(Config.TAG, "Command execution cancelled by user.")
            }
            else -> {
                Log.i(
                    Config.TAG,
                    java.lang.String.format(
                        "Command execution failed with rc=%d and the output below.",
                        rc
                    )
                )
                Config.printLastCommandOutput(Log.INFO)
            }
        }

        // Returns null if the FFmpeg step did not succeed, since stickerUri is then null.
        val inputStream = contentResolver.openInputStream(stickerUri ?: return null) ?: return null

        // The result comes from the GIF stage, so it is null if that stage fails, and exceptions
        // thrown outside its try reach this caller.
        return createAnimatedStickerFromGif(
            inputStream,
            context
        )
    }

}
