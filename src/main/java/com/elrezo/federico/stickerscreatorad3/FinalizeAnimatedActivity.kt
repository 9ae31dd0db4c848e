/*
 * Lets the user move, scale, rotate and mirror each frame of an animated sticker on a 512x512
 * canvas, then encodes the adjusted frames into an animated WebP preview and returns the accepted
 * result to MainActivity. onCreate reads frame paths from the intent and routes touch gestures to
 * an AdjustFramesView. onPostResume loads the frame bitmaps once after a short delay. The done
 * menu item runs buildPreview, which renders frames through saveImagesAsWebp and encodes them with
 * FFmpeg; the preview's done button then runs finalizeAnimatedSticker. The loading flag blocks a
 * new build while frames load or encode, and temporary files are tracked in lists so they can be
 * deleted at the end.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.custom_views.AdjustFramesView
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.elrezo.federico.stickerscreatorad3.guide_slides.AnimatedStickersGuide2
import com.elrezo.federico.stickerscreatorad3.models.FrameModel
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the rotation listener so RotationGestureDetector can call back into OnRotation with
 * each angle.
 */
class FinalizeAnimatedActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener {

    /**
     * Its scaleFactor is read in the touch listener and applied to the selected frame during a
     * pinch.
     */
    private var SGD: ScaleGestureDetector? = null
    private var mRotationDetector: RotationGestureDetector? = null
    lateinit var frameSeekBar: SeekBar

    /**
     * Frame file paths from the "frames_list" extra; a seek bar position and a frameOffset entry
     * both index into this list.
     */
    var frames: ArrayList<String> = arrayListOf()
    /**
     * Temporary gallery files, deleted only when the sticker is finalized.
     */
    private var galleryTmpPaths: ArrayList<String> = arrayListOf()
    /**
     * Per-frame WebP files written by saveImagesAsWebp; emptied after every encode attempt.
     */
    private var savedFrames: ArrayList<String> = arrayListOf()
    /**
     * Every encoded preview path; finalize keeps the last one and deletes the rest.
     */
    private var outputAnimationPaths: ArrayList<String> = arrayListOf()

    /**
     * Snapshot of the view's bitmapsCoordinates taken at render time.
     */
    private var frameOffset: ArrayList<FrameModel> = arrayListOf()
    /**
     * Starts true so buildPreview does nothing until onPostResume has loaded the frames.
     */
    private var loading: Boolean = true
    /**
     * Set while more than one pointer is down, so the first single-pointer event after a pinch
     * resets the scale instead of being forwarded as a drag.
     */
    private var doubleTouch = false
    /**
     * One-shot guard so frames are loaded on the first resume only.
     */
    var init: Boolean = true
    private var snackBar: Snackbar? = null

    var adjustFramesView: AdjustFramesView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finalize_animated)
        this.title = getString(R.string.adjust_frames)
        findViewById<View>(R.id.previewFinalizeBarrierLayout).setOnClickListener { showPreviewLayout(false) }
        findViewById<View>(R.id.previewFinalizeCancelButton).setOnClickListener { showPreviewLayout(false) }
        findViewById<View>(R.id.doneFinalizePreviewButton).setOnClickListener { finalizeAnimatedSticker() }
        // Both extras are required; the !! throws if the caller omits one.
        frames = intent.getStringArrayListExtra("frames_list")!!
        mRotationDetector = RotationGestureDetector(this)
        SGD = ScaleGestureDetector(applicationContext, ScaleListener())
        galleryTmpPaths = intent.getStringArrayListExtra("gallery_tmp_list")!!
        // The view starts with a blank 512x512 bitmap and is pinned to 512x512, matching the
        // encoder's output size.
        adjustFramesView = AdjustFramesView(applicationContext, Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888))
        findViewById<LinearLayout>(R.id.previewFinalizeBaseLayout).addView(adjustFramesView)
        adjustFramesView!!.layoutParams.width = 512
        adjustFramesView!!.layoutParams.height = 512
        frameSeekBar = findViewById(R.id.frameSeekBar)
        // Progress then maps directly to frame indices: with 3 frames it runs 0..2.
        frameSeekBar.max = frames.size - 1
        frameSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                adjustFramesView!!.setCurrentSelected(i)
                // Shown 1-based, so progress 0 reads as frame 1.
                findViewById<TextView>(R.id.currentMovingFrameTextView).text = getString(R.string.selected_frame) + " " + (i + 1).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        findViewById<TextView>(R.id.currentMovingFrameTextView).text = getString(R.string.selected_frame) + " 1"
        findViewById<View>(R.id.finalizeAnimatedGestureLayout).setOnTouchListener { _, event ->
            SGD!!.onTouchEvent(event)
            // Rotation errors are logged and swallowed so scaling and dragging still run for the
            // same event.
            try {
                mRotationDetector!!.onTouchEvent(event)
            } catch (e: Exception) {
                Log.d("rotationError", e.toString())
            }
            if (event.pointerCount  > 1) {
                doubleTouch = true
                // A factor of exactly 1 means no change, and scaling only applies while a frame is
                // chosen.
                if (SGD!!.scaleFactor != 1f) {
                    if (adjustFramesView!!.isChoosen) adjustFramesView!!.scaleCurrent(SGD!!.scaleFactor)
                }
            } else if (doubleTouch) {
                doubleTouch = false
                adjustFramesView!!.resetEmojiScale()
            }
            else return@setOnTouchListener adjustFramesView!!.onTouchEvent(event)
            return@setOnTouchListener false
        }
        findViewById<View>(R.id.mirrorFrameButton).setOnClickListener { adjustFramesView!!.mirrorBitmap() }


        // The key is written before the guide opens, so the guide appears only the first time.
        val prefs: SharedPreferences = applicationContext.getSharedPreferences("animatedstickers2", Context.MODE_PRIVATE)
        if (!prefs.contains("animatedGuide2")) {
            val edit = prefs.edit()
            edit.putBoolean("animatedGuide2", true)
            edit.commit()
            showGuide()
        }
    }

    private fun showGuide() {
        startActivity(Intent(this, AnimatedStickersGuide2::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onPostResume() {
        super.onPostResume()
        if (init) {
            // A 750 ms one-shot delay; the 1000 ms tick interval exceeds it, so onTick does
            // nothing. The delay gives the layout time to place the view before its screen
            // position is read.
            object : CountDownTimer(750, 1000) {
                override fun onTick(l: Long) {}
                override fun onFinish() {
                    val location = IntArray(2)
                    adjustFramesView!!.getLocationOnScreen(location)
                    val offsetX = location[0].toFloat()
                    // The vertical position has the action bar and navigation bar heights
                    // subtracted before it is handed to the view.
                    val offsetY = location[1].toFloat() - supportActionBar!!.height - ScreenDimentionsReader(applicationContext).getNavigationBarHeight(applicationContext)
                    adjustFramesView!!.setOffsets(offsetX, offsetY)
                    try {
                        // Frames are loaded and added in list order.
                        frames.forEach { frame ->
                            adjustFramesView!!.setOverlayBitmap(StorageUtils.loadBitmap(applicationContext, Uri.fromFile(File(frame))))
                        }
                        // Clearing loading here is what enables buildPreview; if any frame fails
                        // to load, loading stays true and previews cannot be built.
                        isLoading(false)
                        adjustFramesView!!.invalidate()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showSnackBar(R.string.generic_error)
                    }
                    // Runs even after a failure, so loading is not retried on later resumes.
                    init = false
                }
            }.start()
        }
    }


    private fun buildPreview() {
        // Ignores the done action while frames are still loading or a preview is encoding.
        if (loading) return
        GlobalScope.launch(Dispatchers.Main) {
            isLoading(true)
            // Gives the loading layout a chance to draw before the encoding below starts.
            delay(200)
            try {
                Log.d("animatedStickers", "Avanti.")
                withContext(Dispatchers.IO) { saveImagesAsWebp() }
                val time: Long = Date().time
                // The path is recorded before encoding, so finalize deletes it even if encoding
                // fails.
                val outputPath: String = StorageUtils.getTmpDirectory(applicationContext) + time + "_animation.webp"
                outputAnimationPaths.add(outputPath)
                val f = File(outputPath)
                if (f.exists()) f.delete()
                var str = ""
                // Joins paths for FFmpeg's concat input, e.g. a.webp, b.webp becomes
                // "a.webp|b.webp|" before the trailing bar is cut.
                for (string in savedFrames) {
                    str += "$string|"
                }
                //Delete last "|"
                str = str.substring(0, str.length - 1)

                val duration: Int
                // Output length is 2 seconds for fewer than 5 saved frames, otherwise 3.
                duration = if (savedFrames.size < 5) 2
                else 3

                // Frame rate is half the frame count by integer division (6 frames give 3 fps).
                // The looped input is cut to the duration and scaled to fit within 512x512,
                // keeping its aspect ratio.
                val rc: Int = withContext(Dispatchers.IO) { FFmpeg.execute("-framerate ${savedFrames.size/2} -loop 1 -t $duration -i concat:$str -vf scale=w=512:h=512:force_original_aspect_ratio=decrease -qscale 65 -compression_level 5 -y $outputPath") }

                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i(Config.TAG, "Command execution completed successfully.")
                    findViewById<SimpleDraweeView>(R.id.animatedFinalizeStickerPreview).controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.fromFile(File(outputPath)))
                        .setAutoPlayAnimations(true)
                        .build()
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i(Config.TAG, "Command execution cancelled by user.")
                } else {
                    Log.i(Config.TAG, String.format("Command execution failed with rc=%d and the output below.", rc))
                    showSnackBar(R.string.generic_error)
                    Config.printLastCommandOutput(Log.INFO)
                }
                FFmpeg.cancel()
                // Per-frame files are removed after every attempt; only the encoded animation is
                // kept.
                StorageUtils.deleteFilesFromArray(savedFrames)
                savedFrames = ArrayList()
                showPreviewLayout(true)

            } catch (e: Exception) {
                e.printStackTrace()
                StorageUtils.deleteFilesFromArray(savedFrames)
                savedFrames = ArrayList()
                showSnackBar(R.string.generic_error)
                // On an exception the preview overlay is hidden, so no stale preview is shown.
                showPreviewLayout(false)
            }
            // Cleared on both paths so another preview can be built.
            isLoading(false)
            delay(200)
        }
    }

    /**
     * Keeps the flag and the loading overlay in step.
     */
    private fun isLoading(isLoading: Boolean){
        loading = isLoading
        if (isLoading) findViewById<View>(R.id.animatedFinalizeStickerLoadingLayout).visibility = View.VISIBLE
        else findViewById<View>(R.id.animatedFinalizeStickerLoadingLayout).visibility = View.GONE
    }

    private fun showSnackBar(resId: Int) {
        // Dismisses the previous message first, so only the latest is visible.
        if (snackBar != null) snackBar!!.dismiss()
        snackBar = Snackbar.make(findViewById(R.id.finalizeAnimatedStickerMainLayout), this.resources.getText(resId), Snackbar.LENGTH_SHORT)
        snackBar!!.show()
    }

    private fun showPreviewLayout(show: Boolean){
        val v: View = findViewById(R.id.previewFinalizeBarrierLayout)
        if (show) v.visibility = View.VISIBLE else v.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_sticker, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so all menu selections are consumed here.
        if (item.itemId == R.id.actionBarDoneButton) buildPreview()
        return true
    }

    private fun finalizeAnimatedSticker() {
        var outputAnimationPath: String? = null
        // The newest preview is taken out of the list so the deletion below spares it.
        if (outputAnimationPaths.isNotEmpty()) {
            outputAnimationPath = outputAnimationPaths.last()
            outputAnimationPaths.removeAt(outputAnimationPaths.size-1)
        }

        StorageUtils.deleteFilesFromArray(outputAnimationPaths)
        StorageUtils.deleteFilesFromArray(savedFrames)
        StorageUtils.deleteFilesFromArray(galleryTmpPaths)

        frameOffset.clear()
        savedFrames = ArrayList()
        frames = ArrayList()
        outputAnimationPaths = ArrayList()

        val intent = Intent()
        // With CLEAR_TOP, an existing MainActivity is brought forward and activities above it are
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(applicationContext, MainActivity::class.java)
        // With no preview built, MainActivity is started without sticker extras.
        if (outputAnimationPath != null) {
            intent.putExtra("webp_path", outputAnimationPath.toString())
            // The "pack_path" extra is forwarded under the key "pack_name".
            intent.putExtra("pack_name", this.intent.getStringExtra("pack_path").toString())
            Log.d("animatedStickers", "PACK PATH, Finalize: ${this.intent.getStringExtra("pack_path")}")
        }
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Draws each frame into its own 512x512 bitmap using the stored transform and saves it as
     * WebP. It needs at least one coordinate entry per frame, or indexing frameOffset fails.
     */
    suspend fun saveImagesAsWebp(){
        frameOffset.clear()
        frameOffset.addAll(adjustFramesView!!.bitmapsCoordinates)

        val matrix: Matrix = Matrix()
        for (i in 0 until frames.size) {
            // Prefix is not padded to a fixed width: i=3 gives "0003", i=12 gives "00012".
            val frameNumber = "000$i"
            val bitmap = Bitmap.createBitmap(512, 512, frameOffset[i].bitmap.config)
            val canvas = Canvas(bitmap)
            matrix.reset()
            // Rotation and scale both pivot on the bitmap centre, e.g. (50,50) for a 100x100
            // frame, before the translation moves it to x,y.
            matrix.postRotate(frameOffset[i].rotation, (frameOffset[i].bitmap.width/2).toFloat(), (frameOffset[i].bitmap.height/2).toFloat())
            matrix.postScale(frameOffset[i].scale, frameOffset[i].scale, (frameOffset[i].bitmap.width/2).toFloat(), (frameOffset[i].bitmap.height/2).toFloat())
            matrix.postTranslate(frameOffset[i].x, frameOffset[i].y)
            canvas.drawBitmap(frameOffset[i].bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
            savedFrames.add(StorageUtils.saveWebpBitmapToTmpDir(bitmap, frameNumber, applicationContext))
        }
        // Pads to an even count by repeating the last frame, so size/2 is exact: 5 frames become
        // 6, giving 3 fps.
        if (savedFrames.size % 2 != 0) savedFrames.add(savedFrames.last())
    }

    /**
     * Forwards each detected angle to the selected frame.
     */
    override fun OnRotation(rotationDetector: RotationGestureDetector?) = adjustFramesView!!.rotateCurrent(rotationDetector!!.angle)
}
