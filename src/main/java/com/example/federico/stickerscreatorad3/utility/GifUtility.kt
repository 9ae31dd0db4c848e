/*
 * Builds animated stickers by assembling FFmpegKit command strings and running them through
 * createAnimatedSticker, which blocks the caller until FFmpeg finishes. For a GIF, frames are
 * decoded with GifDrawable and written as temporary WebP files. Their paths are joined with "|"
 * into one concat input, and a frame rate and a libwebp -q:v value are derived from the source
 * size and duration. The encode is then repeated at falling qualities from getNewQualityFromStep
 * while the output stays at or above a size limit, with a final attempt at half the duration.
 * Video is first turned into a palette GIF and then sent down the same GIF path, while WebP input
 * can become a GIF or a WebM through Glide's WebP decoder. Most temporary files go to
 * StorageUtils' tmp directory under names built from the current time in milliseconds.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.util.Size

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.models.PngToGifConfig
import com.example.federico.stickerscreatorad3.utility.video_trimmer.library.utils.TrimmerUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.Date

import kotlin.math.roundToInt
import kotlin.random.Random

import pl.droidsonroids.gif.GifDrawable

/**
 * Cap in seconds on the duration used for frame-rate maths; a 12 s GIF is treated as lasting 8 s.
 */
private const val MAX_GIF_DURATION = 8

/**
 * Holds no fields, so every method works only on its arguments and on files, and
 * createGifFromImages can simply create a second instance.
 */
class GifUtility {

    /**
     * Copies the stream into a new tmp file named with the current millisecond time, in 4 KB
     * chunks. An IOException is only printed and the same path is still returned, so the returned
     * path does not by itself show that the copy finished.
     */
    fun saveAnimatedGifToTMP(stream: InputStream, context: Context): String {
        val outputFilePath =
            StorageUtils.getTmpDirectory(context) + Date().time + "_tmp_downloaded_gif.gif"
        try {
            FileOutputStream(getFile(outputFilePath)).use { outputStream ->
                val buffer = ByteArray(4096)
                var byteRead: Int
                // read returns -1 at end of stream; the count is captured so that only the bytes
                // actually read from the last, possibly partial, chunk are written.
                while (stream.read(buffer).also { byteRead = it } != -1) {
                    outputStream.write(buffer, 0, byteRead)
                }
                outputStream.flush()
                // The source stream is closed here, so callers must not read from it afterwards.
                stream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return outputFilePath
    }

    /**
     * Downloads gifPath over HTTP with a 5-second connect timeout and redirects followed, saving
     * the body through saveAnimatedGifToTMP. It returns null for a null or malformed URL, for any
     * response other than 200 and for any exception. The connection is disconnected in finally on
     * every path.
     */
    fun downloadImageFromPath(gifPath: String?, context: Context): String? {
        var downloadedGifPath: String? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(gifPath)
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connectTimeout = 5000
            connection.instanceFollowRedirects = true
            connection.connect()
            val responseCode: Int = connection.getResponseCode()
            // Only 200 counts as success; a 204 or a 304 also ends with a null result.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.inputStream
                downloadedGifPath = saveAnimatedGifToTMP(inputStream, context)
                Log.e("downloadImageFromPath","Gif downloaded and saved to tmp")
            } else {
                Log.e(
                    "Exception",
                    "connection not OK. Response code:" + connection.getResponseCode() + ", " + connection.getResponseMessage()
                )
            }
        } catch (e: java.lang.Exception) {
            Log.e("Exception", e.toString())
        } finally {
            connection?.disconnect()
        }
        return downloadedGifPath
    }


    /**
     * Reads the whole stream into memory, closes it and hands the bytes to android.graphics.Movie;
     * a non-null Movie gives true. Any Throwable while reading or decoding gives false.
     */
    fun uriIsGif(fileInputStream: InputStream): Boolean {

        try {
            val uriBaos = ByteArrayOutputStream()
            var len: Int
            val buffer = ByteArray(1024)
            // The entire file is buffered before decoding, so memory use grows with the file size.
            while (fileInputStream.read(buffer, 0, 1024).also { len = it } != -1) uriBaos.write(
                buffer,
                0,
                len
            )
            fileInputStream.close()
            val gifByteArray = uriBaos.toByteArray()
            return if (Movie.decodeByteArray(gifByteArray, 0, gifByteArray.size) != null) {
                Log.d("Test", "Animated: yes")
                true
            } else Movie.decodeStream(fileInputStream) != null
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * When gifFile is null, the frames and duration come from pngToGifConfig; with neither given,
     * a NullPointerException inside the try gives null. fromVideoFile carries the source video and
     * whether the standard palette was used. The result is the Uri returned by the first FFmpeg
     * run into output, or null on failure. In finally, the temporary frames are deleted, and that
     * includes the images handed in through pngToGifConfig.
     */
    fun createAnimatedStickerFromGif(
        context: Context,
        gifFile: File?,
        output: File,
        fromVideoFile: Pair<File, Boolean>? = null,
        pngToGifConfig: PngToGifConfig? = null,
        progressCallback: (progress: Int) -> Unit
    ): Uri? {
        var uri: Uri? = null
        // The factor is 2 only for video converted with the standard palette, and it halves every
        // KB threshold: 8000 becomes 4000 and the MEDIUM band 6501..7999 becomes 3250..3999.
        val paletteDivisionFactor = if (fromVideoFile != null && fromVideoFile.second) 2 else 1
        var startingQuality: GifQuality = GifQuality.LOW
        var gifDrawable: GifDrawable? = null
        var savedFrames = arrayListOf<String>()
        var convertedFrames = arrayListOf<String>()
        try {

            gifDrawable = if (gifFile != null) GifDrawable(gifFile) else null
            val gifFrameNumber = if (gifFile != null) gifDrawable!!.numberOfFrames else pngToGifConfig!!.frames
            // Despite its name, this holds a duration in milliseconds; it is later divided by 1000
            // and compared with 7000.
            val gifOriginalFps = if (gifFile != null) gifDrawable!!.duration else pngToGifConfig!!.duration
            // Only GIF input is decoded into frames; config input starts with an empty list, so
            // nothing of its own is deleted through savedFrames.
            savedFrames = if (gifFile != null) saveGifAsTmpWebps(context, gifDrawable!!, gifFile, paletteDivisionFactor) else arrayListOf()
            progressCallback(Random.nextInt(10, 30))
            // For GIF input the decimated frames are copied again under input_000N names, so both
            // savedFrames and convertedFrames hold files that finally deletes.
            convertedFrames = if (gifFile != null) saveImagesAsWebp(context, savedFrames) else pngToGifConfig!!.images
            var arrayFrames = ""
            // Builds FFmpeg's concat protocol input, and the substring drops the trailing "|". An
            // empty frame list makes substring(0, -1) throw, which ends in a null result.
            convertedFrames.forEach { arrayFrames = "$arrayFrames$it|" }
            arrayFrames = arrayFrames.substring(0, arrayFrames.length - 1)
            val gifDurationSec: Float = gifOriginalFps.toFloat() / 1000
            var gifMaxDuration: Float = gifDurationSec
            if (gifMaxDuration > MAX_GIF_DURATION)
                gifMaxDuration = MAX_GIF_DURATION.toFloat()

            // Frames per second of the source over its full, uncapped length: 40 frames over 4000
            // ms gives 10.
            val originalFps = gifFrameNumber.toFloat() / gifDurationSec
            val calculatedFps =
                originalFps.let {
                    // If no frames were dropped (equal count, or one more because
                    // saveGifAsTmpWebps visits indices 0 through gifFrameNumber inclusive), the
                    // source rate stays. Otherwise the rate is scaled by capped over real duration
                    // and divided by the decimation factor. For 60 frames over 10 s, originalFps
                    // is 6, and keeping every 3rd of indices 0..60 gives 21 frames, so
                    // 6*8/10/(60/21) = 1.68 rounds to 2.
                    if (gifFrameNumber == convertedFrames.size
                        || convertedFrames.size == gifFrameNumber + 1
                    ) {
                        it
                    } else
                        it * gifMaxDuration / gifDurationSec / (gifFrameNumber.toFloat() / convertedFrames.size)
                }.roundToInt()


            // GIF input is measured by its file size, config input by the sum of its frame files.
            val gifRealSize =
                gifFile?.length() ?: convertedFrames.sumOf { getFile(it).length() }
            val gifSizeInKb = gifRealSize / 1024
            var finalFrameRate = calculatedFps
            // Any rate under 8 is raised to 8. Non-video input under 1000 KB with at most 10
            // frames first has each frame repeated so it plays longer at that rate. With 5 frames
            // or fewer, each frame keeps a single copy; 8 frames become 24 entries, about 3 s at 8
            // fps.
            if (finalFrameRate < 8) {
                if (fromVideoFile == null && gifSizeInKb < 1000 && gifFrameNumber <= 10) {
                    val framesCopy = arrayListOf<String>().apply { addAll(convertedFrames) }
                    // Refilling convertedFrames also changes what finally deletes; repeated paths
                    // are simply deleted more than once.
                    convertedFrames.clear()
                    val loopAmount: Int = if (gifFrameNumber <= 5) 1 else 3
                    framesCopy.forEach { unique -> repeat(loopAmount) { convertedFrames.add(unique) } }
                    var fixedArrayFrames = ""
                    convertedFrames.forEach { fixedArrayFrames = "$fixedArrayFrames$it|" }
                    arrayFrames = fixedArrayFrames.substring(0, fixedArrayFrames.length - 1)
                    LogUtils.log(this, "Adding loops -> $loopAmount")
                }
                finalFrameRate = 8
            }

            //Choose quality according to original filesize and duration
            progressCallback(Random.nextInt(30, 60))
            // Fits the output inside 512x512 and keeps the aspect ratio.
            val defaultRatioForWhatsApp = "-vf scale=w=512:h=512:force_original_aspect_ratio=decrease"
            // Compression level 6 for video and 5 otherwise; the -q:v number is appended when the
            // command is built, and only the LOW branch uses this string.
            val webpCompressionOptionLevel = "-compression_level ${if (fromVideoFile != null) 6 else 5} -q:v"
            var newQuality: Int
            // Video input is encoded with libwebp, while other input uses libwebp_anim.
            val sourceOption = "-vcodec ${if (fromVideoFile != null) "libwebp" else "libwebp_anim"}"
            var option: String
            // Picks the tier with f = paletteDivisionFactor: size under 8000/f KB and duration
            // under 7 s gives MEDIUM inside the 6501/f..7999/f band and HIGH otherwise, including
            // small files; everything else is LOW. With f = 1, non-video input of 7000 KB over 3 s
            // gets MEDIUM at quality 60, and 2000 KB gets HIGH at 70.
            if (gifSizeInKb < 8000/paletteDivisionFactor && gifOriginalFps < 7000) {
                val mediumGifSizeThreshold = 6501/paletteDivisionFactor
                val highGifSizeThreshold = 7999/paletteDivisionFactor
                if(gifSizeInKb in mediumGifSizeThreshold..highGifSizeThreshold && gifOriginalFps < 7000) {
                    LogUtils.log(this, "Creating webpAnim MEDIUM_Quality")
                    option = "$defaultRatioForWhatsApp -compression_level 5 -q:v"
                    newQuality = getNewQualityFromStep(0,GifQuality.MEDIUM,gifOriginalFps,fromVideoFile != null)
                    startingQuality = GifQuality.MEDIUM
                }
                else
                {
                    LogUtils.log(this, "Creating webpAnim HIGH_Quality")
                    startingQuality = GifQuality.HIGH
                    newQuality = getNewQualityFromStep(0,GifQuality.HIGH,gifOriginalFps,fromVideoFile != null)
                    // Non-video HIGH output clamps a computed 9 fps down to 8; the LOW branch does
                    // the same for all input.
                    if (fromVideoFile == null && finalFrameRate == 9)
                        finalFrameRate = 8
                    option = "$defaultRatioForWhatsApp -compression_level 5 -q:v"
                }
            }
            else {
                LogUtils.log(this, "Creating webpAnim LOW_Quality")
                if (finalFrameRate == 9)
                    finalFrameRate = 8
                // LOW video starts at a fixed quality of 10; for other input getNewQualityFromStep
                // runs with fromVideo left at its default of false.
                newQuality = if(fromVideoFile != null) 10 else getNewQualityFromStep(0,GifQuality.LOW,gifOriginalFps)
                startingQuality = GifQuality.LOW
                option = "$defaultRatioForWhatsApp $webpCompressionOptionLevel"
            }
            // -r sets the rate at which the concat frames are read, -y overwrites output and -loop
            // 0 asks for endless looping.
            val format = "-r $finalFrameRate -i concat:$arrayFrames $sourceOption $option $newQuality -y -loop 0 $output"
            LogUtils.log(this, listOf(
                "original gif duration $gifOriginalFps",
                "original gifFrameNumber $gifFrameNumber",
                "original gifFPS $originalFps",
                "original gifSize $gifSizeInKb KB",
                "******",
                "sticker totalDuration $gifMaxDuration",
                "sticker tot frames ${gifMaxDuration * finalFrameRate}",
                "sticker fps $finalFrameRate",
                "factor frames ${gifFrameNumber.toFloat() / convertedFrames.size}",
                "Quality -> $newQuality") )


            // Only this first run's Uri becomes the result; later runs overwrite the same file.
            val stickerUri = createAnimatedSticker(format, output.path)


            //Reduce filesize in up to 4 steps while it stays at or above 320 KB
            if ((fromVideoFile == null || startingQuality != GifQuality.LOW) && output.length() / 1024 >= ConstantsIntent.ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB) {
                for (i in 1..4) {
                    when (i) {
                        1 -> progressCallback(Random.nextInt(61, 70))
                        2 -> progressCallback(Random.nextInt(71, 80))
                        3 -> progressCallback(Random.nextInt(81, 85))
                        4 -> progressCallback(Random.nextInt(86, 89))
                    }
                    newQuality = getNewQualityFromStep(i,startingQuality,gifOriginalFps,fromVideoFile != null)
                    LogUtils.log(
                        this,
                        "Reducing filesize (${output.length() / 1024}). New Quality: $newQuality. Step -> $i"
                    )
                    val format1 =
                        "-r $finalFrameRate -i concat:$arrayFrames $sourceOption $option $newQuality -y -loop 0 $output"
                    createAnimatedSticker(format1, output.path)

                    if (output.length() / 1024 < ConstantsIntent.ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB)
                        break
                }
            }
            LogUtils.log(
                this,
                "Final filesize -> ${output.length() / 1024} kB. End Quality: $newQuality"
            )
            // Only a size strictly above the limit triggers this run. Placing -t before -i limits
            // the input read to half the capped duration, for example 4 s when the GIF lasts 8 s
            // or more.
            if (output.length() / 1024 > ConstantsIntent.ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB) {
                val format1 =
                    "-r $finalFrameRate -t ${gifMaxDuration / 2} -i concat:$arrayFrames $sourceOption $option $newQuality -y -loop 0 $output"
                createAnimatedSticker(format1, output.path)
                LogUtils.log(
                    this,
                    "Filesize after extraTRY -> ${output.length() / 1024} kB. End Quality: $newQuality"
                )

            }
            progressCallback(Random.nextInt(90, 95))

            uri = stickerUri
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Temporary frames are removed on success and on failure.
            savedFrames.forEach {
                getFile(it).delete()
            }

            convertedFrames.forEach {
                getFile(it).delete()
            }
            // Frees the GIF's native buffers; the drawable is null for config input.
            gifDrawable?.recycle()
        }

        return uri
    }

    /**
     * Maps a tier and a reduction step to a libwebp -q:v value, where a higher step gives a lower
     * value and any step of 4 or more gives 5. Durations over 4000 ms lower the LOW and MEDIUM
     * values, and fromVideo raises MEDIUM and HIGH. LOW step 1 gives 25 for a 5 s GIF and 30 for a
     * 3 s one.
     */
    private fun getNewQualityFromStep(
        step: Int,
        sourceQuality: GifQuality,
        gifDurationMs: Int,
        fromVideo: Boolean = false
    ) =
        when (sourceQuality) {
            GifQuality.LOW -> {
                when (step) {
                    0 -> 40
                    1 -> {
                        if (gifDurationMs > 4000) 25 else 30
                    }
                    2 -> {
                        if (gifDurationMs > 4000) 15 else 20
                    }
                    3 -> 10
                    else -> 5
                }
            }
            GifQuality.MEDIUM -> {
                when (step) {
                    0 -> {
                        if (fromVideo) 70 else if (gifDurationMs > 4000) 50 else 60
                    }
                    1 -> {
                        if (fromVideo) 60 else if (gifDurationMs > 4000) 40 else 50
                    }
                    2 -> {
                        if (fromVideo) 45 else if (gifDurationMs > 4000) 25 else 40
                    }
                    3 -> {
                        if (fromVideo) 30 else 15
                    }
                    else -> 5
                }
            }
            GifQuality.HIGH -> {
                when (step) {
                    0 -> {
                        if (fromVideo) 85 else 70
                    }
                    1 -> {
                        if (fromVideo) 70 else 50
                    }
                    2 -> {
                        if (fromVideo) 50 else 30
                    }
                    3 -> {
                        if (fromVideo) 30 else 10
                    }
                    else -> 5
                }
            }
        }

    /**
     * Decodes GIF frames, centres each one on a transparent 512x512 ARGB canvas and saves it as
     * WebP. The WebP quality is chosen once, on the first kept frame, and reused for every later
     * frame. Paths are returned in frame order.
     */
    private fun saveGifAsTmpWebps(
        context: Context,
        gifDrawable: GifDrawable,
        inputGifFile: File,
        paletteDivisionFactor:Int
    ): ArrayList<String> {
        val gifOriginalFps = gifDrawable.duration
        val gifFrameNumber = gifDrawable.numberOfFrames
        val webpFramesPaths = arrayListOf<String>()

        // 15 frames keep every frame, 30 frames keep every 2nd and 60 or more keep every 3rd.
        val everyNFrame = if (gifFrameNumber >= 60) {
            3
        } else {
            if (gifFrameNumber <= 20) 1 else 2
        }
        LogUtils.log(this, "1 every 3, maxCount -> $gifFrameNumber")
        var calculatedQuality = -1
        //With more than 20 frames keep only 1 frame every 2 or 3 to reduce total size and frames to process.
        //Frame files are named by time and index, so frames saved in the same millisecond stay apart
        for (i in 0..gifFrameNumber step 1) {
            var timestamp = Date().time
            var bitmap: Bitmap? = null
            // Frames are skipped only above 20 frames. Index i is kept when divisible by 2 for
            // step 2, and by 3 otherwise.
            if (gifFrameNumber > 20) {
                when (everyNFrame) {
                    2 -> {
                        if (i % 2 == 0) {
                            bitmap = BitmapResiser.getBitmapResizer()!!
                                .createResisedBitmap(
                                    gifDrawable.seekToFrameAndGet(i),
                                    512
                                )
                            // The timestamp is taken again after the resize, so the file name
                            // reflects when the frame was actually saved.
                            timestamp = Date().time
                        }
                    }
                    else -> {
                        if (i % 3 == 0) {
                            bitmap = BitmapResiser.getBitmapResizer()!!
                                .createResisedBitmap(
                                    gifDrawable.seekToFrameAndGet(i),
                                    512
                                )
                            timestamp = Date().time
                        }
                    }
                }
            } else {
                bitmap = BitmapResiser.getBitmapResizer()!!
                    .createResisedBitmap(
                        gifDrawable.seekToFrameAndGet(i),
                        512
                    )
            }
            if (bitmap != null) {
                // After stretching, the offsets centre the frame using integer halves of the
                // leftover space: a 512x384 bitmap is drawn at (0, 64).
                bitmap = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(bitmap, 512,false)
                val didWidth = ((512 - bitmap.width) / 2).toFloat()
                val didHeight = ((512 - bitmap.height) / 2).toFloat()
                val targetBitmap = Bitmap.createBitmap(
                    512,
                    512,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(targetBitmap)
                canvas.drawBitmap(bitmap, didWidth, didHeight, Paint(Paint.ANTI_ALIAS_FLAG))
                // Only the first kept frame runs the quality search; every later frame reuses
                // calculatedQuality.
                if (calculatedQuality == -1) {
                    var fps = 0
                    // Lower the webp quality until the estimated size fits the threshold
                    for (step in 0..9) {
                        // Tries qualities 100, 90, and so on down to 10.
                        val quality = (10 - step) * 10
                        val webpUri = StorageUtils.saveWebpBitmapToTmpDir(targetBitmap, "${timestamp}_$i", context, quality)

                        // Estimated count of kept frames: 60 source frames kept every 3rd give 20.
                        val frames =
                            if (everyNFrame == 2) {
                                gifFrameNumber / 2
                            } else
                                if (everyNFrame == 3) {
                                    gifFrameNumber / 3
                                } else {
                                    gifFrameNumber
                                }

                        val webpFrameSize = getFile(webpUri).length() / 1024
                        // The value is a frame rate: kept frames per capped second, with anything
                        // under 8 replaced by 10.
                        val singleFrameDuration =
                            calculateSingleFrameDuration(gifOriginalFps, gifFrameNumber, frames)
                        val originalGifSize = inputGifFile.length()/1024
                        // Sets a budget of 280 for HIGH, 220 for MEDIUM or 145 for LOW, using the
                        // same KB thresholds as the tier choice, though the duration is not
                        // checked here.
                        if(originalGifSize < 8000/paletteDivisionFactor) {
                            val mediumGifSizeThreshold = 6501/paletteDivisionFactor
                            val highGifSizeThreshold = 7999/paletteDivisionFactor
                            if(originalGifSize in mediumGifSizeThreshold..highGifSizeThreshold) {
                                fps = 220
                                LogUtils.log(
                                    this,
                                    "Saving frames with MEDIUM_Quality"
                                )
                            }
                            else {
                                fps = 280
                                LogUtils.log(
                                    this,
                                    "Saving frames with HIGH_Quality"
                                )
                            }
                        }
                        else {
                            fps = 145
                            LogUtils.log(
                                this,
                                "Saving frames with LOW_Quality"
                            )
                        }
                        // The estimate is frame KB times that rate. A 20 KB frame at 10 fps gives
                        // 200, which fits the HIGH budget at quality 100, while a LOW budget keeps
                        // lowering the quality. Quality 10 is accepted whatever its size.
                        if (webpFrameSize * singleFrameDuration <= fps || quality == 10) {
                            webpFramesPaths.add(webpUri)
                            calculatedQuality = quality
                            LogUtils.log(
                                this,
                                "KB_single->$webpFrameSize ... singleFrameDuration->$singleFrameDuration ... KB_full->${webpFrameSize * singleFrameDuration} ... quality -> $quality"
                            )
                            break
                        }
                    }
                } else
                    webpFramesPaths.add(StorageUtils.saveWebpBitmapToTmpDir(targetBitmap,"${timestamp}_$i", context, calculatedQuality))
            }
            if (i == gifFrameNumber)
                break
        }

        LogUtils.log(this, "Processing frames Done.")
        return webpFramesPaths
    }

    /**
     * Kept frames per capped second, rounded. 30 frames over 2000 ms give 15, and 20 frames over
     * 10000 ms give 20/8 = 2.5, which rounds to 3 and is below 8, so 10 is returned.
     */
    private fun calculateSingleFrameDuration(duration: Int, framesCount: Int, allFrames: Int): Int {
        val durationSec = duration.toFloat() / 1000
        val stickerTotalFps = (allFrames / if (durationSec > MAX_GIF_DURATION) MAX_GIF_DURATION.toFloat() else durationSec).roundToInt()
        return if (stickerTotalFps < 8) 10 else stickerTotalFps
    }

    /**
     * Copies the given frames into sequentially named .webp files in the tmp directory
     *
     * @param context Application context
     * @param frames paths of the frames to copy
     * @return An ordered list of paths to the copied frames
     */
    private fun saveImagesAsWebp(
        context: Context,
        frames: ArrayList<String>
    ): ArrayList<String> {
        // Names depend only on the index (input_0003, input_00012), so each call overwrites the
        // copies of the previous call. Ordering comes from the returned list, not from the names.
        val stickerFramesFile = arrayListOf<String>()
        for (i in 0 until frames.size) {
            val n = "000$i"
            val outputPathList =
                File(StorageUtils.getTmpDirectory(context) + File.separator + "input_$n.webp")
            getFile(frames[i]).copyTo(outputPathList, overwrite = true)
            stickerFramesFile.add(outputPathList.path)
        }
        return stickerFramesFile
    }

    /**
     * Works in two stages: FFmpeg turns the video into a palette GIF in the tmp directory, then
     * that GIF goes through createAnimatedStickerFromGif with Pair(inputFile,
     * shouldTryWithStandardPalette). With returnGif set, the GIF's Uri is returned after the first
     * stage. Any exception gives null, and the intermediate GIF is left in place.
     */
    fun createAnimatedStickerFromVideo(
        context: Context,
        inputFile: File,
        finalOutput: File,
        shouldTryWithStandardPalette: Boolean = false,
        returnGif: Boolean = false,
        progressCallback: (progress: Int) -> Unit
    ): Uri? {
        var uri: Uri? = null
        try {

            val pngGif =
                StorageUtils.getTmpDirectory(context) + Date().time + "_video_toGif.gif"
            if (getFile(pngGif).exists())
                getFile(pngGif).delete()
            //Scale a side reported as 300 to 350, keep the aspect ratio for the other one
            val videoWidthHeight = TrimmerUtils.getScaledVideoWidthHeight(
                context,
                inputFile.path.getUri()
            )
            // A -1 side lets FFmpeg's scale filter derive that side from the aspect ratio: a
            // reported width of 300 gives 350:-1.
            val reducedFinalResolution = Size(
                if (videoWidthHeight[0] == 300) 350 else -1,
                if (videoWidthHeight[1] == 300) 350 else -1
            )
            val frameRate = TrimmerUtils.getFrameRate(
                context,
                inputFile.path.getUri()
            )
            // The standard palette uses a fixed 20 fps and 350 px width with one palette for the
            // whole clip. The default keeps the source frame rate, computes palette statistics per
            // frame and applies them with Bayer dithering and new=1.
            val standardPalette = "-vf \"fps=20,scale=350:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\""
            val defaultPaletteWithRatioFps =
                "-vf \"fps=$frameRate,scale=${reducedFinalResolution.width}:${reducedFinalResolution.height}:flags=lanczos,split[s0][s1];[s0]palettegen=stats_mode=single[p];[s1][p]paletteuse=dither=bayer:bayer_scale=3:new=1\""
            // Gives an early progress value, 7 on the standard-palette attempt and 5 otherwise.
            progressCallback(if (shouldTryWithStandardPalette) 7 else 5)
            var finalPalette = "$defaultPaletteWithRatioFps"
            if (shouldTryWithStandardPalette)
                finalPalette = standardPalette
            val command =
                "-i " + inputFile + " " + finalPalette + " -loop 1 -y " + pngGif
            uri = createAnimatedSticker(command, pngGif)
            if (returnGif)
                return uri

            // A failed GIF stage skips the sticker stage and the null result is returned as is.
            if (uri != null)
                uri = createAnimatedStickerFromGif(
                    context,
                    uri.toFile(),
                    finalOutput,
                    Pair(inputFile, shouldTryWithStandardPalette),
                    null,
                    progressCallback
                )
        } catch (e: Exception) {
            e.printStackTrace()
            uri = null
        }
        return uri
    }

    /**
     * Copies originalGifFile into tmp so that GifDrawable can read its duration and frame count.
     * It then encodes savedFrames to a 512-wide palette GIF, returning the File or null. The tmp
     * copy of the original stays in the tmp directory.
     */
    fun createGifFromImages(
        context: Context,
        savedFrames: ArrayList<String>,
        originalGifFile: File
    ): File? {
        val gifUtility = GifUtility()
        val gifPath =
            gifUtility.saveAnimatedGifToTMP(
                context.contentResolver.openInputStream(Uri.fromFile(originalGifFile))!!,
                context
            )

        val drawable = GifDrawable(getFile(gifPath))

        try {
            val timestamp = Date().time
            val pngGif =
                StorageUtils.getTmpDirectory(context) + "$timestamp" + "_animation" + ".gif"
            if (getFile(pngGif).exists())
                getFile(pngGif).delete()

            var arrayFrames = ""
            savedFrames.forEach {
                arrayFrames = "$arrayFrames$it|"
            }
            arrayFrames = arrayFrames.substring(0, arrayFrames.length - 1)
            var gifMaxDuration: Float = drawable.duration.toFloat() / 1000
            if (gifMaxDuration > MAX_GIF_DURATION)
                gifMaxDuration = MAX_GIF_DURATION.toFloat()

            val gifOriginalFps = drawable.numberOfFrames / gifMaxDuration
            // Despite its name, this is a truncated frame rate: 24 saved frames over a 6 s GIF
            // give -r 4 with -t 6, and 10 frames over 8 s give 1.
            val singleFrameDuration = (savedFrames.size / gifMaxDuration).toInt()
            Log.i("gifUtility", "------")
            Log.i("gifUtility", "original gif fps " + drawable.duration);
            Log.i("gifUtility", "original gif fps " + gifOriginalFps);
            Log.i("gifUtility", "original gifFrameNumber " + drawable.numberOfFrames);
            Log.i("gifUtility", "original singleFrameDuratoin " + singleFrameDuration + " - int: " + singleFrameDuration);
            Log.i("gifUtility", "sticker totdur " + gifMaxDuration + " - " + gifMaxDuration.roundToInt());
            Log.i("gifUtility", "------")

            // split feeds one copy of the scaled frames to palettegen and the other to paletteuse,
            // so the GIF is encoded with a palette built from its own frames.
            val format ="-r $singleFrameDuration -t $gifMaxDuration -i concat:$arrayFrames -vf \"scale=512:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\" -y -loop 0 "+ pngGif
            val gifUri = createAnimatedSticker(format, pngGif)

            drawable.recycle()

            return if (gifUri != null) getFile(pngGif) else null

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Runs FFmpegKit.execute synchronously, so it blocks the calling thread until encoding ends
     * and callers must not run it on the main thread. A successful return code gives a file Uri
     * for outputPath, while failure logs the full session output and gives null.
     */
    private fun createAnimatedSticker(command: String, outputPath: String): Uri? {
        var uri: Uri?
        Log.i("gifUtility-COMMAND", "COMMAND: $command")
        val session = FFmpegKit.execute(command)

        if (ReturnCode.isSuccess(session.returnCode)) {
            Log.i("gifUtility-COMMAND", "Command execution completed successfully.")
            uri = Uri.fromFile(getFile(outputPath))
            return uri
        } else {
            Log.i("gifUtility-COMMAND", session.allLogs.toString())
        }

        return null
    }

    /**
     * Saves every GIF frame, resized to 512, as a WebP at quality 50, with the index in each name.
     * Returns the paths with the duration in seconds, so 2500 ms gives 2.5. The caller owns the
     * saved files.
     */
    fun getPathsFromGif(
        gifFilePath: String,
        context: Context
    ): Pair<ArrayList<String>, Float> {
        val drawable = GifDrawable(gifFilePath)
        val paths = arrayListOf<String>()
        //One resized webp frame for every gif frame; the index keeps frames saved in the same
        //millisecond apart
        for (i in 0 until drawable.numberOfFrames)
            paths.add(
                StorageUtils.saveWebpBitmapToTmpDir(
                    BitmapResiser.getBitmapResizer().createResisedBitmap(
                        drawable.seekToFrameAndGet(i),
                        512
                    )!!,
                    "" + Date().time + "_$i",
                    context,50
                )
            )
        val durationSec = drawable.duration / 1000.0f
        drawable.recycle()
        return Pair(paths, durationSec)
    }

    /**
     * Copies finalPath to a new timestamped .gif name in tmp, whatever format the source has.
     */
    fun createForOverlay(
        finalPath: String,
        context: Context,
        fromVideoFile: Boolean
    ): String {
        val savedGif =
            StorageUtils.getTmpDirectory(context) + Date().time + "_animation" + ".gif"
        getFile(finalPath).copyTo(getFile(savedGif), overwrite = true)
        return savedGif
    }

    /**
     * The fixed name means each call overwrites the file from the previous call.
     */
    fun createGifFileFromUri(context: Context, data: Uri): File {
        val outPath = getFile(StorageUtils.getTmpDirectory(context) + "tmp_gif_from_gallery.gif")
        FileOutputStream(outPath).use { stream ->
            context.contentResolver.openInputStream(data)!!.use { it.copyTo(stream) }
        }
        return outPath
    }


    /**
     * Splits the WebP into frame images with saveSingleBitmapsToTmp, joins their paths and encodes
     * a 512-wide palette GIF. Returns its path, or null on failure.
     */
    fun convertWebpToGif(context: Context, webpFile: File, progressCallback: (progress: Int) -> Unit): String? {
        try {
            progressCallback(Random.nextInt(5, 40))
            val timestamp = Date().time
            val pngGif =
                StorageUtils.getTmpDirectory(context) + "$timestamp" + "_animation" + ".gif"
            val bitmapList = saveSingleBitmapsToTmp(context,webpFile)
            progressCallback(Random.nextInt(50, 70))
            var singleFrames = ""
            bitmapList.second.forEach { singleFrames = "${singleFrames}${it.toFile().path}|" }
            // The rate is frames divided by the summed delay, times 1000, and never below 8: 20
            // frames over 2000 ms give 10, while 5 frames over 2000 ms give 3, which becomes 8.
            val frameDuration = (((bitmapList.second.size.toFloat()/bitmapList.first)*1000).roundToInt()).coerceAtLeast(8)
            singleFrames = singleFrames.substring(0, singleFrames.length - 1)
            LogUtils.log(this,"WebpToGif, calculated fps -> ${(bitmapList.second.size.toFloat()/bitmapList.first)*1000}")
            LogUtils.log(this,"WebpToGif, framerate -> ${frameDuration}")

            val format =
                "-r $frameDuration -i concat:$singleFrames -vf \"scale=512:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\" -y -loop 0 $pngGif"
            return if (createAnimatedSticker(format,pngGif) != null) pngGif else null

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Saves the single frames of an input .webp file as images in the tmp directory.
     * Returns also the total length of the entire animated sticker
     *
     * @param context Application context
     * @return the summed frame delays and an Uri list to single frames of the original .webp file
     */
    private fun saveSingleBitmapsToTmp(
        context: Context,
        originFile: File
    ): Pair<Int,List<Uri>> {
        val originalBytes: ByteArray? = originFile.readBytes()
        val decodeOptions = Options()

        val byteBuffer = ByteBuffer.wrap(originalBytes)
        val image = WebpImage.create(originalBytes)
        // Options is empty, so Glide's Options.get returns the option's default value.
        val cacheStrategy: WebpFrameCacheStrategy = decodeOptions.get<WebpFrameCacheStrategy>(WebpFrameLoader.FRAME_CACHE_STRATEGY)!!
        val glide = Glide.get(context)
        val bitmapPool: BitmapPool = glide.bitmapPool
        val arrayPool: ArrayPool = glide.arrayPool

        val provider = GifBitmapProvider(bitmapPool, arrayPool)
        // A sample size of 1 decodes frames at full resolution.
        val decoder = WebpDecoder(
            provider,
            image,
            byteBuffer,
            1,
            cacheStrategy
        )
        // Glide's frame decoders start before frame 0, so one advance is needed before the first
        // nextFrame.
        decoder.advance()
        val stickerFramesFile = arrayListOf<Uri>()
        var duration = 0
        for (i in 0 until decoder.frameCount) {
            val nextG: Bitmap? = decoder.nextFrame
            if (nextG != null) {
                // Each frame file is named only by its index.
                val outputPathList = StorageUtils.saveBitmapToTmpDir(nextG, i.toString(), context)
                stickerFramesFile.add(outputPathList)
                // A frame that fails to decode adds no delay, so duration covers saved frames
                // only.
                duration += decoder.getDelay(i)
            }
            decoder.advance()

        }
        return Pair(duration, stickerFramesFile)
    }

    /**
     * Create an animated webm sticker starting from .webp
     * @param context context
     * @param sticker source .webp sticker
     * @param finalUris receives the content Uri and the file of the created .webm
     *
     */
    fun convertAnimatedToWebm(context: Context, sticker: ImageItem, finalUris: ArrayList<Pair<Uri, File>>) {
        val title = sticker.title
        val encodedPath = StorageUtils.getTmpDirectory(context) + "telegram_import/"
        // replace changes every "webp" in the name: "a_webp.webp" becomes "a_webm.webm".
        val webmFile = File(encodedPath + title.substringAfterLast("/").replace("webp", "webm"))
        webmFile.createNewFile()
        val tmpPath = StorageUtils.getTmpDirectory(context) + "telegram_import/tmp/"
        // createNewFile throws if the telegram_import folders do not exist, and since this runs
        // outside the try the exception reaches the caller.
        File(tmpPath + title.substringAfterLast("/")).createNewFile()
        // sticker.title is used as the path of the source .webp.
        val bytes: ByteArray? = File(title).readBytes()
        val decodeOptions = Options()
        val cacheStrategy: WebpFrameCacheStrategy =
            decodeOptions.get<WebpFrameCacheStrategy>(WebpFrameLoader.FRAME_CACHE_STRATEGY)!!
        val glide = Glide.get(context)
        val bitmapPool: BitmapPool = glide.bitmapPool
        val arrayPool: ArrayPool = glide.arrayPool
        val byteBuffer = ByteBuffer.wrap(bytes)

        val provider = GifBitmapProvider(bitmapPool, arrayPool)
        val image = WebpImage.create(bytes)
        val decoder = WebpDecoder(
            provider,
            image,
            byteBuffer,
            1,
            cacheStrategy
        )

        // The count is read before the first advance, and the loop below runs exactly that many
        // times.
        val count = decoder.frameCount
        decoder.advance()
        val stickerFramesFile = arrayListOf<Uri>()
        //List of frames for this image
        for (i in 0 until count) {
            val nextG: Bitmap? = decoder.nextFrame
            if (nextG != null) {
                val outputPathList = StorageUtils.saveBitmapToTmpDir(nextG, i.toString(), context)
                stickerFramesFile.add(outputPathList)
            }
            decoder.advance()
            Log.d("StorageUtils", "processed webp frame: $i")
        }

        var arrayFrames = ""
        stickerFramesFile.forEach {
            arrayFrames = "$arrayFrames${it.path}|"
        }
        arrayFrames = arrayFrames.substring(0, arrayFrames.length - 1)

        var finalTry: Uri? = null
        try {
            // WebP duration in milliseconds; anything of 3 s or more is treated as 2.7 s. 30
            // frames over 4 s give 30/2.7, which rounds to 11 fps.
            val gifDuration = image.duration
            var gifMaxDuration = gifDuration.toFloat() / 1000f
            if (gifMaxDuration >= 3)
                gifMaxDuration = 2.7f


            val fps = (count.toFloat() / gifMaxDuration).roundToInt()
            val gifRealSize = image?.sizeInBytes ?: stickerFramesFile.sumBy {
                getFile(it.path!!).length().toInt()
            }
            val gifSizeInKb = gifRealSize / 1024
            var finalFrameRate = fps
            // Only a rate that rounds below 1 triggers this, as with 1 frame over 2.7 s (0.37
            // rounds to 0); the rate is then forced to 1.
            if (finalFrameRate < 1) {
                if (gifSizeInKb < 1000 && count <= 10) {
                    val framesCopy = arrayListOf<String?>()
                    stickerFramesFile.forEach {
                        framesCopy.add(it.path)
                    }

                    stickerFramesFile.clear()
                    val loopAmount: Int = if (count <= 5) 1 else 3
                    framesCopy.forEach { unique ->
                        repeat(loopAmount) { unique?.let { stickerFramesFile.add(Uri.fromFile(getFile(it))) } }
                    }

                    var fixedArrayFrames = ""
                    stickerFramesFile.forEach { fixedArrayFrames = "$fixedArrayFrames$it|" }
                    arrayFrames = fixedArrayFrames.substring(0, fixedArrayFrames.length - 1)
                    LogUtils.log(this, "Adding loops -> $loopAmount")
                }
                finalFrameRate = 1
            }

            //Choose quality according to original filesize and duration
            var newQuality: Int
            var startingQuality: GifQuality
            val webpCompressionOptionLevel = "-compression_level 5 -q:v"
            val defaultRatioForWhatsApp = "-vf scale=w=512:h=512:force_original_aspect_ratio=decrease"
            var format: String
            val option = "$defaultRatioForWhatsApp $webpCompressionOptionLevel"
            // Tiers use the KB thresholds 400 and 150..250 with fromVideo false. A 200 KB sticker
            // over 3 s gets MEDIUM at 60, 100 KB gets HIGH at 70 and 500 KB gets LOW at 40.
            if (gifSizeInKb < 400 && gifDuration < 7000) {
                if(gifSizeInKb in 150..250 && gifDuration < 7000) {
                    LogUtils.log(this, "Creating webpAnim MEDIUM_Quality")
                    startingQuality = GifQuality.MEDIUM
                    newQuality = getNewQualityFromStep(0,GifQuality.MEDIUM,gifDuration)
                }
                else {
                    LogUtils.log(this, "Creating webpAnim HIGH_Quality")
                    startingQuality = GifQuality.HIGH
                    newQuality = getNewQualityFromStep(0,GifQuality.HIGH,gifDuration)
                }
            } else {
                LogUtils.log(this, "Creating webpAnim LOW_Quality")
                startingQuality = GifQuality.LOW
                newQuality = getNewQualityFromStep(0,GifQuality.LOW,gifDuration)
            }
            LogUtils.log(this, listOf(
                "original gif duration $gifDuration",
                "original gifFrameNumber $count",
                "original gifSize $gifSizeInKb KB",
                "******",
                "sticker totalDuration $gifMaxDuration",
                "sticker tot frames ${gifMaxDuration * finalFrameRate}",
                "sticker fps $finalFrameRate",
                "factor frames ${count.toFloat() / stickerFramesFile.size}",
                "Quality -> $newQuality",
                "Options -> $option") )
            // No codec is named, so FFmpeg picks the encoder from the .webm extension of the
            // output.
            format = "-framerate $finalFrameRate -i concat:$arrayFrames $option $newQuality -y $webmFile"


            finalTry = createAnimatedSticker(format, webmFile.path)


            // LOW output is not reduced further; otherwise it follows the same stepped retries as
            // the GIF path, overwriting webmFile each time.
            if (startingQuality != GifQuality.LOW && webmFile.length()/1024 >= ConstantsIntent.TELEGRAM_ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB) {
                for (i in 1..4) {
                    val previousQuality = startingQuality
                    newQuality = getNewQualityFromStep(i,previousQuality,gifDuration)
                    LogUtils.log(
                        this,
                        "Reducing filesize (${webmFile.length() / 1024}). New Quality: $newQuality. Step -> $i"
                    )
                    format =
                        "-framerate $finalFrameRate -i concat:$arrayFrames $option $newQuality -y $webmFile"
                    createAnimatedSticker(format, webmFile.path)

                    if (webmFile.length() / 1024 < ConstantsIntent.TELEGRAM_ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB)
                        break
                }
            }
            LogUtils.log(
                this,
                "Final filesize -> ${webmFile.length() / 1024} kB. End Quality: $newQuality"
            )
            // A last try reads only half the capped duration when the file is still above the
            // limit.
            if (webmFile.length() / 1024 > ConstantsIntent.TELEGRAM_ANIMATED_STICKER_FIRST_FILE_MAX_SIZE_KB) {
                format =
                    "-framerate $finalFrameRate -t ${gifMaxDuration / 2} -i concat:$arrayFrames $option $newQuality -y $webmFile"
                createAnimatedSticker(format, webmFile.path)
                LogUtils.log(
                    this,
                    "Filesize after extraTRY -> ${webmFile.length() / 1024} kB. End Quality: $newQuality"
                )

            }

            // Frames are deleted here on success; the loop after the catch deletes them again, so
            // they also go when an exception occurs.
            stickerFramesFile.forEach {
                it.path?.let {
                    getFile(it).delete()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            finalTry = null
        }

        // Only a successful first encode adds an entry. The authority is built from the package
        // name and has to match a FileProvider that the app declares.
        if(finalTry != null)
        finalUris.add(
            Pair(
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.my.package.name.provider",
                    webmFile
                ), webmFile
            )
        )
        stickerFramesFile.forEach {
            File(it.path).delete()
        }


    }

    companion object {
        /**
         * Method used to determine if a .gif or .webp file is animated
         *
         * @param output: input file path
         * @return true if animated, false if it has a single frame, null for other files or on error
         */
        fun isAnimated(output: String): Boolean? {
            try {
                // The extension check is case-sensitive, so a name ending in ".GIF" gives null.
                if (output.endsWith(".gif")) {
                    val gifDrawable = GifDrawable(output)
                    return gifDrawable.numberOfFrames > 1

                } else if (output.endsWith(".webp")) {
                    // Reads the whole file and counts its frames with WebpImage; more than one
                    // frame means animated.
                    val byteArray: ByteArray? = getFile(output).readBytes()
                    val decoder = WebpImage.create(byteArray)
                    return decoder.frameCount > 1
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
