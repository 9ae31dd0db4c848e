/*
 * Lets the user place, scale, rotate and mirror each frame of a list of images, then encodes the
 * frames with FFmpeg into an animated WebP or GIF sticker. Frame paths arrive through the intent,
 * and onPostResume loads them into the AdjustFramesView after a short timer; the frame seekbar
 * picks which frame the gestures act on. The done menu item calls buildPreview, which renders each
 * frame to a temporary WebP through saveImagesAsWebp, builds an FFmpeg command and awaits
 * launchCommand, which shows the result and deletes the frame files. From the preview,
 * finalizeAnimatedSticker either repeats the build as a GIF for GifOverlayActivity or cleans up
 * and returns to MainActivity with the newest WebP. The loading flag blocks builds until the
 * frames have loaded and while an encode runs.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.example.federico.stickerscreatorad3.custom_views.AdjustFramesView
import com.example.federico.stickerscreatorad3.databinding.ActivityFinalizeAnimatedBinding
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.example.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.example.federico.stickerscreatorad3.guide_slides.AnimatedStickersGuide2
import com.example.federico.stickerscreatorad3.models.FrameModel
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.io.IOException
import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FinalizeAnimatedActivity : AppCompatActivity(),
    RotationGestureDetector.OnRotationGestureListener {
    /**
     * Stays true until the first post-resume timer has run, so later resumes do not load the
     * frames into the view again.
     */
    var init = true
    var adjustFramesView: AdjustFramesView? = null
    /**
     * Set by a multi-pointer event; the next single-pointer event then resets the scale instead of
     * reaching the view as a drag.
     */
    private var doubleTouch = false
    /**
     * Side in pixels of the on-screen editing view and of the canvas each frame is redrawn on
     * before it is resized to 512.
     */
    private var viewDims = 750
    /**
     * Source frame paths from "frames_list"; an index here matches the seekbar progress and the
     * entries of frameOffset.
     */
    var frames: ArrayList<String> = ArrayList()
    /**
     * Temporary WebP frames for the current encode, written by saveImagesAsWebp and deleted by
     * launchCommand after FFmpeg runs.
     */
    private var savedFrames: ArrayList<String> = ArrayList()
    /**
     * Snapshot of each frame's bitmap, position, rotation and scale, taken from the view at the
     * start of every render.
     */
    private var frameOffset: ArrayList<FrameModel> = ArrayList()
    private var mRotationDetector: RotationGestureDetector? = null
    private var SGD: ScaleGestureDetector? = null
    private var snackBar: Snackbar? = null
    private lateinit var binding: ActivityFinalizeAnimatedBinding
    lateinit var frameSeekBar: SeekBar
    /**
     * Starts true so buildPreview does nothing until onPostResume has loaded the frames.
     */
    private var loading = true
    /**
     * Every WebP produced by a preview build; when finishing without a GIF, the last one is kept
     * and the rest are deleted.
     */
    private var outputAnimationPaths = ArrayList<String>()
    /**
     * Every GIF path produced by a build with createGif set.
     */
    private var outputAnimationGifsPath = ArrayList<String>()
    private var mAdView: AdView? = null
    /**
     * Temporary gallery files from the intent, deleted when the user finishes to MainActivity.
     */
    private var galleryTmpPaths: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFinalizeAnimatedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.adjusting_frames_title)
        supportActionBar?.subtitle = getString(R.string.adjust_frames)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)
        mAdView = findViewById(R.id.adViewFinalizeAnimated)
        AdsLoaderUtil.loadBanner(mAdView)


        findViewById<View>(R.id.previewFinalizeBarrierLayout).clickWithHaptic {
            showPreviewLayout(false)
        }
        findViewById<View>(R.id.previewFinalizeCancelButton).clickWithHaptic {
            showPreviewLayout(false)
        }
        findViewById<View>(R.id.doneFinalizePreviewButton).clickWithHaptic {
            finalizeAnimatedSticker()
        }
        frames = intent.getStringArrayListExtra("frames_list")!!
        mRotationDetector = RotationGestureDetector(this)
        SGD = ScaleGestureDetector(applicationContext, ScaleListener())
        galleryTmpPaths = intent.getStringArrayListExtra("gallery_tmp_list")!!



        // The view is constructed with a blank 512×512 bitmap; the real frames are added later
        // through setOverlayBitmap.
        val b = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        adjustFramesView = AdjustFramesView(applicationContext, b)
        val baseLayout = findViewById<LinearLayout>(R.id.previewFinalizeBaseLayout)
        baseLayout.addView(adjustFramesView)
        // Forcing the view to viewDims square keeps it the same size as the canvas that
        // saveImagesAsWebp redraws the frames on.
        adjustFramesView!!.layoutParams.width = viewDims
        adjustFramesView!!.layoutParams.height = viewDims
        frameSeekBar = findViewById(R.id.frameSeekBar)
        // Progress runs from 0 to size - 1 so it indexes frames directly; with 3 frames the range
        // is 0..2 and the label shows 1..3.
        frameSeekBar.max = frames.size - 1
        frameSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                adjustFramesView!!.setCurrentSelected(progress)
                val n = progress + 1
                findViewById<TextView>(R.id.currentMovingFrameTextView).text =
                    "${getString(R.string.selected_frame)} $n"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        findViewById<TextView>(R.id.currentMovingFrameTextView).text =
            "${getString(R.string.selected_frame)} 1"
        findViewById<View>(R.id.finalizeAnimatedGestureLayout)
            .setOnTouchListener { _, event ->
                SGD!!.onTouchEvent(event)
                try {
                    mRotationDetector!!.onTouchEvent(event)
                } catch (ex: Exception) {
                    Log.d("rotationError", ex.toString())
                }
                // Scale and rotation detectors see every event first; while two or more pointers
                // are down, the chosen frame is scaled by the detector's current factor and the
                // event is not passed to the view.
                if (event.pointerCount > 1) {
                    doubleTouch = true
                    if (SGD!!.scaleFactor != 1f) {
                        if (adjustFramesView!!.isChoosen()) {
                            adjustFramesView!!.scaleCurrent(SGD!!.scaleFactor)
                        }
                    }
                    return@setOnTouchListener false
                }
                // A single-pointer event goes to the view unless a multi-pointer gesture has just
                // happened; in that case the flag is cleared, the scale is reset and this event is
                // dropped.
                if (!doubleTouch) return@setOnTouchListener adjustFramesView!!.onTouchEvent(event)
                doubleTouch = false
                adjustFramesView!!.resetEmojiScale()
                return@setOnTouchListener false
            }

        findViewById<View>(R.id.mirrorFrameButton).clickWithHaptic {
            adjustFramesView!!.mirrorBitmap()
        }
        //If the guide wasn't already shown, show the guide.
        val sharedPref = applicationContext.getSharedPreferences("animatedstickers", MODE_PRIVATE)
        // The flag is written before the guide opens, so the guide is shown at most once; commit
        // writes it synchronously.
        if (!sharedPref.contains("animatedGuide2")) {
            val edit = sharedPref.edit()
            edit.putBoolean("animatedGuide2", true)
            edit.commit()
            showGuide()
        }
        // Progress 0..2 maps to a total duration of 1 to 3 seconds, always read as progress + 1.
        binding.totalDurationSeekBar.max = 2
        binding.totalDurationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.totalDurationTextView.text =
                    "${getString(R.string.animated_total_duration)} ${progress + 1}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Changing the progress from its starting 0 to 1 fires onProgressChanged, which fills the
        // label with the default of 2 s.
        binding.totalDurationSeekBar.progress = 1

    }

    private fun showGuide() {
        startActivity(Intent(this, AnimatedStickersGuide2::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onPause() {
        super.onPause()
        mAdView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView?.destroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        mAdView?.resume()
        if (init) {
            // Only onFinish does work; waiting 350 ms gives the layout time to place the view, so
            // getLocationOnScreen returns its real position.
            object : CountDownTimer(350,1000){
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    val loc = IntArray(2)
                    adjustFramesView!!.getLocationOnScreen(loc)
                    // The view gets its screen origin, with the action bar height and navigation
                    // bar height subtracted from y.
                    adjustFramesView!!.setOffsets(
                        loc[0].toFloat(),
                        loc[1].toFloat() - supportActionBar!!.height - ScreenDimentionsReader.getNavigationBarHeight(
                            applicationContext
                        )
                    )
                    try {
                        // Frames are stretched to 750 and added in list order, so the view's
                        // overlay index lines up with the seekbar progress.
                        for (str in frames) {
                            val bitmap = StorageUtils.loadBitmap(
                                applicationContext, Uri.fromFile(
                                    File(str)
                                )
                            )
                            adjustFramesView!!.setOverlayBitmap(
                                BitmapStretcherToDims.getBitmapStretcher()!!.stretch(
                                    bitmap,
                                    750
                                )
                            )
                        }
                        // Loading is cleared only when every frame has loaded; after an exception
                        // it stays true and buildPreview keeps returning early.
                        isLoading(false)
                        adjustFramesView!!.invalidate()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showSnackBar(R.string.generic_error)
                    }
                    // Cleared even after a failure, so loading is not retried on later resumes.
                    init = false
                }

            }.start()


        }
    }

    private fun buildPreview(createGif: Boolean = false) {
        // Ignored while frames are still loading or another encode is in progress.
        if (loading) return
        CoroutineScope(Dispatchers.Main)
            .launch {
                isLoading(true)
                // Suspending here lets the loading dialog appear before the encode starts.
                delay(200L)
                try {
                    withContext(Dispatchers.IO) { saveImagesAsWebp() }
                    // Named from the temp directory, the current time in milliseconds and a suffix
                    // chosen by format; the path is recorded in its list before the encode runs.
                    val outputStickerPath =
                        "${StorageUtils.getTmpDirectory(applicationContext)}${Date().time}${if (createGif) "_animation.gif" else "_animation.webp"}"
                    if (createGif) outputAnimationGifsPath.add(outputStickerPath) else outputAnimationPaths.add(
                        outputStickerPath
                    )
                    val file = File(outputStickerPath)
                    if (file.exists()) file.delete()
                    // Frame paths are joined with "|" for FFmpeg's concat input, so a, b, c become
                    // "a|b|c" once the trailing pipe is cut off.
                    var paths = ""
                    savedFrames.forEach { paths += "$it|" }
                    paths = paths.substring(0, paths.length - 1)
                    val totalDuration = binding.totalDurationSeekBar.progress + 1
                    // Integer frames-per-second with a floor of 8: 20 frames over 2 s gives 10,
                    // while 6 frames over 2 s gives 3 and is raised to 8.
                    val framerate = max(savedFrames.size / totalDuration, 8)

                    // The GIF branch scales to width 512 and builds a palette from the frames
                    // before applying it; the WebP branch fits the image inside 512×512 keeping
                    // its aspect ratio. -y overwrites the output and -loop 0 makes it loop
                    // forever.
                    val command = "-framerate $framerate " +
                            "-t $totalDuration " +
                            "-i concat:$paths " +
                            (if (createGif) "-vf \"fps=$framerate,scale=512:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse\"" else
                                "-vf scale=w=512:h=512:force_original_aspect_ratio=decrease -qscale 65 -compression_level 5") +
                            " -y -loop 0 " +
                            "$outputStickerPath"
                    launchCommand(command, outputStickerPath, createGif)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showSnackBar(R.string.generic_error)
                    showPreviewLayout(false)
                }
                // Reached after launchCommand returns or after an error, so the dialog is always
                // dismissed and new builds are allowed again.
                isLoading(false)
                delay(200L)
            }
    }


    private suspend fun launchCommand(strCommand: String, output: String, creatingForOverlay: Boolean = false) {
        Log.i("FinalizeAnimated", "COMMAND: $strCommand")
        // execute blocks until ffmpeg finishes, so it runs on the IO dispatcher.
        val session: FFmpegSession = withContext(Dispatchers.IO) { FFmpegKit.execute(strCommand) }
        // On success the preview view is given a controller that plays the output file
        // automatically.
        if (ReturnCode.isSuccess(session.returnCode)) {
            val gif = findViewById<SimpleDraweeView>(R.id.animatedFinalizeStickerPreview)
            val img = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(output)))
                .setAutoPlayAnimations(true)
                .build()
            gif.controller = img as DraweeController
        } else {
            Log.i("FinalizeAnimated", "Command execution cancelled by user.");
            Log.i("FinalizeAnimated", session.allLogs.toString())
            showSnackBar(R.string.generic_error)
        }
        // The rendered frames are deleted whatever the outcome; the next build renders them again
        // from frameOffset.
        StorageUtils.deleteFilesFromArray(savedFrames)
        savedFrames = ArrayList()
        // For a GIF, an output that GifUtility does not report as animated shows the warning
        // dialog; otherwise GifOverlayActivity opens with the output path and this intent's
        // pack_path.
        if (creatingForOverlay) {
            if (GifUtility.isAnimated(output) != true) {
                showErrorDialog()
                return
            }
            val gifPath = outputAnimationGifsPath.last()
            val intent = Intent()
            intent.setClass(applicationContext, GifOverlayActivity::class.java)
            intent.putExtra("creatingFromImages", true)
            intent.putExtra("selected", output)
            val pack = this.intent.getStringExtra("pack_path").toString()
            intent.putExtra("pack_path", pack)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        } else { //show result
            // For a WebP, the preview overlay is shown only when the output is animated.
            if (GifUtility.isAnimated(output) == true) showPreviewLayout(true)
            else showErrorDialog()
        }
    }

    private fun showErrorDialog(){
        val alertDialogBuilder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.warning_label_title))
        alertDialogBuilder.setMessage(R.string.error_animated_sticker_has_one_frame)
        alertDialogBuilder.setPositiveButton(R.string.ok_sticker_rename) { dialog, _ ->
            dialog.cancel()
        }
        alertDialogBuilder.create().show()
    }

    /**
     * Each true call shows a new LoadingDialog under the "loading_anim" tag; false dismisses
     * whichever dialog is found under that tag.
     */
    private fun isLoading(loading: Boolean) {
        this.loading = loading
        if (loading) {
            LoadingDialog().show(supportFragmentManager, "loading_anim")
        } else {
            supportFragmentManager.findFragmentByTag("loading_anim")?.apply {
                (this as LoadingDialog).dismiss()
            }
        }
    }

    private fun showSnackBar(stringId: Int) {
        // The previous snackbar is dismissed first, so only one message is visible at a time.
        if (snackBar != null) snackBar!!.dismiss()
        val mainLayout = findViewById<View>(R.id.finalizeAnimatedStickerMainLayout)
        snackBar = Snackbar.make(mainLayout, resources.getText(stringId), Snackbar.LENGTH_SHORT)
        snackBar!!.show()
    }

    private fun showPreviewLayout(showing: Boolean) {
        val barrier = findViewById<View>(R.id.previewFinalizeBarrierLayout)
        if (showing) barrier.visibility = View.VISIBLE else barrier.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_sticker, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.actionBarDoneButton) {
            buildPreview()
        }
        if(item.itemId == android.R.id.home){
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }
        // Returns true for every item, including ones not handled above.
        return true
    }


    @Throws(IOException::class)
    private fun saveImagesAsWebp() {
        // Runs on the IO dispatcher from buildPreview and rebuilds savedFrames from scratch each
        // time.
        savedFrames = ArrayList()
        this.frameOffset.clear()
        frameOffset.addAll(adjustFramesView!!.getBitmapsCoordinates())
        val m = Matrix()
        for (i in frames.indices) {
            // Used as the file name of the frame: i = 3 gives "0003" and i = 12 gives "00012".
            val num = "000$i"
            val b = Bitmap.createBitmap(viewDims, viewDims, this.frameOffset[i].bitmap.config)
            val c = Canvas(b)
            m.reset()
            // The frame is rotated and then scaled about the centre of its own bitmap, then moved
            // to its stored x and y on the viewDims canvas.
            m.postRotate(
                this.frameOffset[i].rotation,
                (this.frameOffset[i].bitmap.width / 2).toFloat(),
                (this.frameOffset[i].bitmap.height / 2).toFloat()
            )
            m.postScale(
                this.frameOffset[i].scale,
                this.frameOffset[i].scale,
                (this.frameOffset[i].bitmap.width / 2).toFloat(),
                (this.frameOffset[i].bitmap.height / 2).toFloat()
            )
            m.postTranslate(this.frameOffset[i].x, this.frameOffset[i].y)
            c.drawBitmap(this.frameOffset[i].bitmap, m, Paint(Paint.ANTI_ALIAS_FLAG))
            // The viewDims canvas is resized to 512 before it is saved as a WebP in the temp
            // directory.
            savedFrames.add(
                StorageUtils.saveWebpBitmapToTmpDir(
                    BitmapResiser.getBitmapResizer()!!
                        .createResisedBitmap(b, 512), num, applicationContext
                )
            )

        }
        // An odd number of frames is padded by repeating the last path, so 5 frames produce 6
        // entries with the last one twice.
        if (savedFrames.size % 2 != 0) {
            savedFrames.add(savedFrames.last())
        }

    }


    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        // The detector's angle is applied to whichever frame is currently selected in the view.
        adjustFramesView!!.rotateCurrent(rotationDetector!!.angle)
    }

    private fun finalizeAnimatedSticker() {
        // The dialog cannot be dismissed, so the user must choose: Yes hides the preview and
        // rebuilds as a GIF, which then opens GifOverlayActivity; No cleans up and returns to
        // MainActivity.
        DialogsUtility.buildGifDecorationDialog(this)
            .setPositiveButton(getString(R.string.yes_label)) { _, _ ->
                showPreviewLayout(false)
                buildPreview(true)
            }.setNegativeButton(getString(R.string.no_label)) { _, _ ->
                var safeguard: String? = null
                // The newest WebP is held back so that only older outputs are deleted; it is
                // passed to MainActivity as webp_path.
                if (outputAnimationPaths.isNotEmpty()) {
                    safeguard = outputAnimationPaths.last()
                    outputAnimationPaths.removeAt(outputAnimationPaths.size - 1)
                }
                StorageUtils.deleteFilesFromArray(outputAnimationPaths)
                StorageUtils.deleteFilesFromArray(savedFrames)
                StorageUtils.deleteFilesFromArray(galleryTmpPaths)
                frameOffset.clear()
                savedFrames = ArrayList()
                frames = ArrayList()
                outputAnimationPaths = ArrayList()
                val intent = Intent()
                // CLEAR_TOP removes the activities above an existing MainActivity, so this screen
                // is not left on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.setClass(applicationContext, MainActivity::class.java)
                // When no preview was ever built, MainActivity starts with no extras; otherwise
                // pack_path from this intent is sent as pack_name.
                if (safeguard != null) {
                    intent.putExtra("webp_path", safeguard.toString())
                    val pack = this.intent.getStringExtra("pack_path").toString()
                    intent.putExtra("pack_name", pack)
                    Log.d("animatedStickers", "PACK PATH, Finalize: ${this.intent.getStringExtra("pack_path")}")
                }
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }.setCancelable(false).show()

    }
}
