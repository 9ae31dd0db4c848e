/*
 * Runs the crop step of sticker creation: it loads the image named by the "imagePath" extra,
 * places a SmartCroppingView inside a RelativeLayout sized by BitmapResiser, and lets the user pan
 * and zoom it or paint background, subject and erase strokes. A bottom menu switches the cropping
 * view's currentMode (0 move/zoom, 1 background, 2 subject, 4 erase) and reuses one SeekBar either
 * as a zoom percentage or as a brush size, keeping the last value of each mode in the preview
 * fields. In mode 0, touches go through a ScaleGestureDetector and a GestureDetector whose
 * callbacks are this class, and pinches, drags and double taps change the container's scale,
 * position and pivot. Going forward sets nextActivityClass, checks the subscription counter and
 * asks the cropping view to save; the result returns through reciveResultFromAsync or
 * reciveFullImageFromAsync, which write the bitmap to a temp file and start the chosen activity.
 */
package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.activity.viewModels
import com.example.federico.stickerscreatorad3.custom_views.CanvasView
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu
import com.example.federico.stickerscreatorad3.custom_views.SmartCroppingView
import com.example.federico.stickerscreatorad3.databinding.ActivityCropBinding
import com.example.federico.stickerscreatorad3.dialogs.AutoCutDialog
import com.example.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.example.federico.stickerscreatorad3.guide_slides.CropGuide
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.SharedPrefsUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.viewModel.AutoCutViewModel
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.opencv.android.OpenCVLoader
import org.opencv.core.Mat

/**
 * Acts as its own gesture listener: gDetector is built with this class as both the gesture and
 * double-tap listener, so the overrides below receive its events.
 */
class CropActivity : AppCompatActivity(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Set once a back press goes through; onPause then leaves the bottom menu as it is instead of
     * hiding it.
     */
    private var backing: Boolean = false
    private var activity: Activity? = null
    /**
     * Last seek bar position for background, subject and erase brushes, stored when a drag stops
     * and restored when that mode is picked again.
     */
    private var previewBackground = 0
    private var previewForeground = 0
    private var previewErase = 0
    private var valueBar: SeekBar? = null
    private var canvasLayout: FrameLayout? = null
    private var circleView: CanvasView? = null
    private var imageChoosen: Bitmap? = null
    private var fullBitmap: Bitmap? = null

    private var cropRelative: RelativeLayout? = null
    /**
     * Seek bar value for zoom mode, as a percent of scale: 100 means scale 1.0, and the bar's max
     * of 1000 means scale 10.
     */
    private var previewZoom = 100
    /**
     * Base scale that pinch gestures multiply by; it is refreshed when a zoom animation started
     * from the seek bar ends.
     */
    private var previewScale = 1f
    private var myCroppingView: SmartCroppingView? = null
    /**
     * True when the "uriparsed" extra is present; fullBitmap is then handed to the cropping view
     * before saving and reset after the next activity starts.
     */
    private var uriParsed: Boolean = false
    /**
     * Set during the double-tap reset animation so that ACTION_UP does not sync the seek bar to a
     * scale that is still changing.
     */
    private var doubleTapped: Boolean = false
    private lateinit var skipLayout: View
    private var forwardButton: MenuItem? = null
    /**
     * Makes sure the low-resolution toast is shown no more than once per activity instance.
     */
    private var imageQualityShowed: Boolean = false
    /**
     * Delayed work started in onResume; it is cancelled in onPause so it cannot run while the
     * screen is paused.
     */
    private var resumeJob: Job? = null

    private lateinit var SGD: ScaleGestureDetector
    private lateinit var gDetector: GestureDetectorCompat
    private val autoCutViewModel: AutoCutViewModel by viewModels()
    /**
     * Target screen for the next step; it must be set before saving because both result callbacks
     * build their Intent from it and nextActivityTransition picks the animation from it.
     */
    private var nextActivityClass: Class<out AppCompatActivity?>? = null
    private lateinit var binding: ActivityCropBinding
    /**
     * Passed as the flag to getCounterForSmartCrops; it is cleared after the first check that lets
     * a non-subscriber continue, so later checks in this instance pass false.
     */
    private var shouldIncreaseProCounter = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = resources.getText(R.string.crop_title)
        if (supportActionBar != null) {
            supportActionBar!!.subtitle = resources.getText(R.string.surround_subject_title)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)
        }
        activity = this
        val uri = Uri.parse(intent.getStringExtra("imagePath"))
        // If loading fails, finish() is called but onCreate keeps running; the null image then
        // makes resizeCroppingView throw, and its catch shows a toast and finishes.
        try {
            imageChoosen = StorageUtils.loadBitmap(this, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        // Loads the same uri a second time as the full bitmap; only IOException is caught here, so
        // fullBitmap stays null on that failure.
        if (intent.hasExtra("uriparsed")) {
            uriParsed = true
            try {
                fullBitmap = StorageUtils.loadBitmap(this, uri)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // OpenCV is initialised before the cropping view is created, and again in every onResume.
        OpenCVLoader.initDebug()
        resizeCroppingView(uri)

        skipLayout = findViewById(R.id.skipLayout)

        val sharedPreferences = applicationContext.getSharedPreferences("appguide",Context.MODE_PRIVATE)

        // Runs the crop guide once: the key is written synchronously with commit() before the
        // guide starts, so later launches skip it.
        if(!sharedPreferences.contains("cropguide")) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("cropguide",true)
            editor.commit()
            showCropGuide()
        }

        // Both detectors are fed every event from onTouchEvent; double taps reach onDoubleTapEvent
        // through the listener set here.
        SGD = ScaleGestureDetector(this, ScaleListener())
        gDetector = GestureDetectorCompat(this,this)
        gDetector.setOnDoubleTapListener(this)
    }

    /**
     * Builds the cropping view, the bottom menu and the seek bar logic; any exception while
     * building them shows a toast and closes the activity.
     */
    private fun resizeCroppingView(imagePath:Uri) {
        try {
            val scaledDims = BitmapResiser.getBitmapResizer()!!.getScaledDims(imageChoosen!!, applicationContext)
            cropRelative = findViewById<View>(R.id.cropImageLayout) as RelativeLayout
            myCroppingView = SmartCroppingView(this, imageChoosen!!,imagePath)
            cropRelative?.addView(myCroppingView)
            // The params exist because addView has already attached the view to the
            // RelativeLayout; the view's size is set to the scaled image dimensions.
            val layoutParams = myCroppingView!!.layoutParams
            layoutParams.width = scaledDims[0]
            layoutParams.height = scaledDims[1]

            // Each menu item sets the bar's tint, the cropping mode, the bar's max (1000 for zoom,
            // 10 for brushes) and then restores that mode's saved value.
            val items = listOf(
                CustomBottomMenu.BottomMenuItem(R.drawable.ic_search_white_48dp,getString(R.string.move)) {
                    valueBar!!.progressTintList = ContextCompat.getColorStateList(this, R.color.colorAccent)
                    valueBar!!.thumbTintList = ContextCompat.getColorStateList(this, R.color.colorAccent)
                    myCroppingView!!.currentMode = 0
                    valueBar!!.max = 1000
                    animateProgressBar(previewZoom)
                },
                CustomBottomMenu.BottomMenuItem(R.drawable.ic_gesture_white_48dp,getString(R.string.subject)) {
                    valueBar!!.progressTintList = ContextCompat.getColorStateList(this, R.color.colorForegroundSmartCut)
                    valueBar!!.thumbTintList = ContextCompat.getColorStateList(this, R.color.colorForegroundSmartCut)
                    myCroppingView!!.currentMode = 2
                    valueBar!!.max = 10
                    // The bar is first moved next to the saved value so that restoring the saved
                    // value is a real change and fires onProgressChanged. For example, with 5
                    // saved the bar goes 4 then 5; with 0 saved it goes 1 then 0.
                    if (previewForeground == 0) {
                        valueBar!!.progress = 1
                    } else {
                        valueBar!!.progress = previewForeground - 1
                    }
                    animateProgressBar(previewForeground)
                    canvasLayout!!.visibility = View.INVISIBLE
                },
                CustomBottomMenu.BottomMenuItem(R.drawable.ic_bg_smart_cut,getString(R.string.background)) {
                    valueBar!!.progressTintList = ContextCompat.getColorStateList(this,R.color.colorBackgroundSmartCut)
                    valueBar!!.thumbTintList = ContextCompat.getColorStateList(this,R.color.colorBackgroundSmartCut)
                    myCroppingView!!.currentMode = 1
                    valueBar!!.max = 10
                    // Same two-step restore as the subject item, so the background thickness and
                    // preview circle are applied even if the bar already held the saved value.
                    if (previewBackground == 0) {
                        valueBar!!.progress = 1
                    } else
                        valueBar!!.progress = previewBackground - 1
                    animateProgressBar(previewBackground)
                    canvasLayout!!.visibility = View.INVISIBLE
                },
                CustomBottomMenu.BottomMenuItem(R.drawable.ic_eraser_white_48dp,getString(R.string.erase)) {
                    valueBar!!.progressTintList = ContextCompat.getColorStateList(this,R.color.colorErasefab)
                    valueBar!!.thumbTintList = ContextCompat.getColorStateList(this,R.color.colorErasefab)
                    myCroppingView!!.currentMode = 4
                    valueBar!!.max = 10
                    // No two-step restore here, so the listener fires only when previewErase
                    // differs from the bar's current value.
                    animateProgressBar(previewErase)
                    canvasLayout!!.visibility = View.INVISIBLE
                }
            )

            // The auto button first selects item 0 (move) and then starts the auto cut dialog.
            binding.smartCropBottomMenu.initViews(
                type = CustomBottomMenu.MenuType.SMART_CROP,
                items = items,
                selected = CustomBottomMenu.BottomMenuItem(R.drawable.ic_search_white_48dp,getString(R.string.move)){},
                autoFabCallback = {
                    binding.smartCropBottomMenu.selectItem(null,0)
                    launchAutoCut()
                }
            )

            // The seek bar is found inside the bottom menu after initViews, so it exists only
            // after the menu has been built.
            valueBar = this.binding.smartCropBottomMenu.findViewById<View>(R.id.customBottomMenuValueBar) as SeekBar
            myCroppingView!!.setFabHideAnimation(this.binding.smartCropBottomMenu)

            canvasLayout = findViewById<View>(R.id.eraseWidthFrameLayoutCrop) as FrameLayout
            UiUtility.clickWithHaptic(canvasLayout!!) {
                canvasLayout!!.visibility = View.INVISIBLE
            }

            // Preview circle drawn over the image while a brush size is being dragged; tapping its
            // frame hides it.
            circleView = CanvasView(applicationContext)
            circleView!!.setXandY(canvasLayout!!.width/ 2, canvasLayout!!.height / 2)
            canvasLayout!!.addView(circleView)

            valueBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Brush thickness grows by 7 per step from 12, and step 0 is a special 5. For
                    // example, progress 3 gives 3*7+12 = 33.
                    var thickness = progress * 7 + 12
                    if (progress == 0)
                        thickness = 5
                    // 0 = move/zoom, 1 = background, 2 = subject, 4 = erase
                    when(myCroppingView!!.currentMode) {
                        0 -> {
                            // Stops any running animation on the container before a new zoom
                            // target is animated.
                            cropRelative!!.clearAnimation()
                            // Values below 100 all map to the minimum scale 0.7; otherwise scale
                            // is progress/100, so 250 gives 2.5. previewScale is set to the target
                            // at once and set again to the real scaleX when the animation ends,
                            // while previewZoom is updated only at the end.
                            if (progress < 100) {
                                cropRelative!!.animate().scaleX(0.7f).scaleY(0.7f)
                                    .withEndAction {
                                        myCroppingView!!.setScaleFactor(cropRelative!!.scaleX)
                                        previewZoom = valueBar!!.progress
                                        previewScale = cropRelative!!.scaleX
                                    }
                                    .start()
                                previewScale = 0.7f
                            } else {
                                cropRelative!!.animate().scaleX(progress / 100f).scaleY(progress / 100f)
                                    .withEndAction {
                                        myCroppingView!!.setScaleFactor(cropRelative!!.scaleX)
                                        previewZoom = valueBar!!.progress
                                        previewScale = cropRelative!!.scaleX
                                    }
                                    .start()
                                previewScale = progress / 100f
                            }
                        }
                        1 -> {
                            circleView!!.reset()
                            circleView!!.setColor(ContextCompat.getColor(applicationContext,R.color.colorBackgroundSmartCut))
                            circleView!!.setXandY(canvasLayout!!.width / 2, canvasLayout!!.height / 2)
                            // The preview radius is half of progress*7+14 using integer division.
                            // For example, progress 3 gives 35/2 = 17.
                            circleView!!.drawCircle((progress * 7 + 14).div(2))
                            canvasLayout!!.visibility = View.VISIBLE
                            myCroppingView!!.setThickness(thickness)
                        }
                        2 -> {
                            circleView!!.reset()
                            circleView!!.setColor(ContextCompat.getColor(applicationContext,R.color.colorForegroundSmartCut))
                            circleView!!.setXandY(canvasLayout!!.width / 2, canvasLayout!!.height / 2)
                            circleView!!.drawCircle((progress * 7 + 14).div(2))
                            canvasLayout!!.visibility = View.VISIBLE
                            myCroppingView!!.setForegroundThickness(thickness)

                        }
                        4 -> {
                            circleView!!.reset()
                            circleView!!.setColor(ContextCompat.getColor(applicationContext,R.color.colorErasefab))
                            circleView!!.setXandY(canvasLayout!!.width / 2, canvasLayout!!.height / 2)
                            circleView!!.drawCircle((progress * 7 + 14).div(2))
                            canvasLayout!!.visibility = View.VISIBLE
                            myCroppingView!!.setEraseThickness(thickness)

                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Hides the preview circle and saves the value for the current brush mode; zoom
                // mode saves its value in the animation end action instead.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    canvasLayout!!.visibility = View.INVISIBLE
                    when(myCroppingView!!.currentMode) {
                        1 -> previewBackground = seekBar.progress
                        2 -> previewForeground = seekBar.progress
                        4 -> previewErase = seekBar.progress
                    }
                }
            })
        } catch (exception: Exception) {
            Toast.makeText(applicationContext, " Error while loading Image! ", Toast.LENGTH_SHORT).show()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }

    }

    /**
     * Only sets progress, but a changed value fires onProgressChanged, so in mode 0 this also
     * animates the container to the new scale.
     */
    private fun animateProgressBar(progress: Int) {
        valueBar!!.progress = progress
    }

    /**
     * While the skip overlay is visible, back only hides it; otherwise the activity closes with a
     * slide animation and backing is set.
     */
    override fun onBackPressed() {
        if(skipLayout.visibility == View.GONE) {
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            backing = true
        }
        else{
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
        }

    }

    /**
     * The forward button is enabled again each time the menu is prepared, and it is hidden for
     * users without a subscription.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        forwardButton = menu.findItem(R.id.actionBarSkipButton)?.also {
            it.isEnabled = true
        }
        if(!UserSubStatus.instance.subAvailable())
            forwardButton?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.skip_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every item is reported as handled, including ids not listed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId) {
            android.R.id.home -> {
                UiUtility.performHaptic(window.decorView)
                onBackPressed()
            }
            // The skip-forward action goes straight to EraseActivity without showing the overlay.
            R.id.actionBarSkipForwardButton -> {
                nextActivityClass = EraseActivity::class.java
                skipLayout.visibility = View.GONE
                skipLayout.isClickable = false
                launchNextActivity()
            }
            R.id.actionBarSkipButton -> {
                showSkipLayout()

            }
        }
        return true
    }

    /**
     * Shows the skip overlay. Each of its three targets sets nextActivityClass, hides the overlay
     * and calls launchNextActivity; tapping the overlay itself only hides it.
     */
    private fun showSkipLayout() {
        skipLayout.visibility = View.VISIBLE
        UiUtility.clickWithHaptic(skipLayout) {
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
        }

        UiUtility.clickWithHaptic(findViewById<View>(R.id.nextErasemageView)) {
            nextActivityClass = EraseActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            launchNextActivity()
        }

        UiUtility.clickWithHaptic(findViewById<View>(R.id.nextEmojimageView)) {
            nextActivityClass = EmojiActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            launchNextActivity()
        }

        UiUtility.clickWithHaptic(findViewById<View>(R.id.nextBordermageView)) {
            nextActivityClass = WhiteBorderActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            launchNextActivity()
        }
    }

    /**
     * Non-subscribers whose counter is above 2 get the purchase flow and nothing else. Otherwise
     * the progress overlay is shown and, 600 ms later on the main thread, the foreground is saved;
     * a result of -1 goes to the full-image path instead.
     */
    private fun launchNextActivity() {
        if(!UserSubStatus.instance.subAvailable()) {
            if(SharedPrefsUtility.getCounterForSmartCrops(this,shouldIncreaseProCounter) > 2) {
                UserSubStatus.instance.launchPurchaseFlow(this,supportFragmentManager)
                return
            }
            shouldIncreaseProCounter = false
        }

        if (uriParsed)
            // The full bitmap must be set before saveFg runs, because resetFullBitmap is called
            // only after the next activity starts.
            myCroppingView!!.setFullSizeBitmap(fullBitmap!!)

        binding.cropProgressLayout.visibility  = View.VISIBLE
        binding.cropProgressLayout.alpha  = 1f
        binding.cropProgressLayout.isClickable = true

        CoroutineScope(Dispatchers.Main).launch {
            delay(600)
            val result = myCroppingView!!.saveFg()
            if (result == -1)
                selectFullBitmap()
        }
    }

    private fun hideFloatingButtons() {
        binding.smartCropBottomMenu.showingLayout(false)
    }

    /**
     * Cancels the delayed resume work and re-enables the forward button that resetParameters
     * disabled.
     */
    override fun onPause() {
        super.onPause()
        resumeJob?.cancel()
        forwardButton?.isEnabled = true
        if (!backing) {
            hideFloatingButtons()
        }
    }
    /**
     * After 350 ms, moves the scale pivot back to the container's centre if the bottom menu is
     * showing.
     */
    override fun onPostResume() {
        super.onPostResume()
        CoroutineScope(Dispatchers.Main).launch {
            delay(350)
            if (binding.smartCropBottomMenu.isShowing()) {
                setViewPivot(
                    (cropRelative!!.width / 2).toFloat(),
                    cropRelative!!.height.div(2).toFloat()
                )
            }
        }
    }

    /**
     * The menu is hidden at once and shown 600 ms later. The low-res toast appears only when both
     * sides are under 512, so a 400x600 image gets no warning.
     */
    override fun onResume() {
        super.onResume()
        OpenCVLoader.initDebug()
        hideComponents()
        resumeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(600)
            showComponents()
            val locations = IntArray(2)
            myCroppingView!!.getLocationOnScreen(locations)
            myCroppingView!!.setOffsets(0, 0)

            if (!imageQualityShowed && imageChoosen!!.width < 512 && imageChoosen!!.height < 512) {
                imageQualityShowed = true
                Toast.makeText(
                    this@CropActivity,
                    this@CropActivity.resources.getText(R.string.bigger_image_please),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Auto cut always leads to EraseActivity; the view model is given the same image uri that
     * onCreate loaded.
     */
    fun launchAutoCut() {
        nextActivityClass = EraseActivity::class.java
        autoCutViewModel.initStuff(this,Uri.parse(intent.getStringExtra("imagePath")))
        AutoCutDialog.newInstance().show(supportFragmentManager, "AutoCutDialog")
    }

    private fun hideComponents() {
        binding.smartCropBottomMenu.showingLayout(false)
    }

    private fun showComponents() {
        binding.smartCropBottomMenu.showingLayout(true)
    }


    /**
     * In mode 0, ACTION_UP sets the bar to the scale rounded to a percent (scaleX 1.236 gives
     * 124), and the bar's listener then animates to that scale and stores previewScale for the
     * next pinch. A pinch multiplies previewScale and is clamped to 0.7–10, so 2 × 6 gives 10.
     * Other modes use default handling.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent == null)
            return true

        try {
            SGD.onTouchEvent(motionEvent)
            gDetector.onTouchEvent(motionEvent)
            if (motionEvent.action == MotionEvent.ACTION_UP && !doubleTapped && myCroppingView!!.currentMode == 0) {
                // round the current scale to the nearest percent
                val scaled = 100 * cropRelative!!.scaleX
                // Rounds half up by hand, for example 123.6 gives 124 and 123.4 gives 123; a scale
                // between 0.7 and 0.99 gives 70–99, which the listener then snaps to 0.7.
                animateProgressBar(if (scaled - scaled.toInt() >= 0.5) scaled.toInt() + 1 else scaled.toInt())
                return true
            }
            // A scale factor of exactly 1 means no pinch is in progress, so the event is consumed
            // without changing the scale.
            return if (myCroppingView!!.currentMode != 0) super.onTouchEvent(motionEvent) else if (SGD.scaleFactor == 1f) true else {
                var scaleF = previewScale * SGD.scaleFactor
                if (scaleF > 10f)
                    scaleF = 10f
                if (scaleF < 0.7f)
                    scaleF = 0.7f
                cropRelative!!.scaleX = scaleF
                cropRelative!!.scaleY = scaleF
                myCroppingView!!.setScaleFactor(scaleF)
                true
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return true
        }

    }

    private fun setViewPivot(pivotX: Float, pivotY: Float) {
        cropRelative!!.pivotX = pivotX
        cropRelative!!.pivotY = pivotY

    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return false
    }

    /**
     * In mode 0, animates the container back to no translation and scale 1. At the end it syncs
     * the bar to 100, clears doubleTapped, updates the view's scale factor and recentres the
     * pivot. It returns false either way.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        if (myCroppingView!!.currentMode == 0) {
            doubleTapped = true
            cropRelative!!.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
                .withEndAction {
                    val scaled = 100 * cropRelative!!.scaleX
                    animateProgressBar(if (scaled - scaled.toInt() >= 0.5) scaled.toInt() + 1 else scaled.toInt())
                    doubleTapped = false
                    myCroppingView!!.setScaleFactor(cropRelative!!.scaleX)
                    setViewPivot(
                        (cropRelative!!.width / 2).toFloat(),
                        cropRelative!!.height.div(2).toFloat()
                    )
                }
                .start()
        }
        return false
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {

        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    /**
     * In mode 0, drag distance is divided by the current scale, so at scale 2 a 20 px drag moves
     * the container 10 px. The pivot is then moved to the visible centre so later zooms stay
     * around what is on screen.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 == null)
            return false
        if (myCroppingView!!.currentMode == 0) {
                cropRelative!!.x = cropRelative!!.x - distanceX / cropRelative!!.scaleX
                cropRelative!!.y = cropRelative!!.y - distanceY / cropRelative!!.scaleX
                setViewPivot(
                    -cropRelative!!.translationX + cropRelative!!.width / 2,
                    -cropRelative!!.translationY + cropRelative!!.height.div(
                        2
                    )
                )
        }
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Hides the bottom menu before starting the guide activity on top of this one.
     */
    private fun showCropGuide() {
        hideFloatingButtons()
        startActivity(Intent(this, CropGuide::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Animates the container back to scale 1 over 400 ms, then restores zoom mode, its tint, max
     * 1000, value 100 and menu item 0. The menu is hidden and the forward button disabled at once;
     * onPause turns the button back on.
     */
    private fun resetParameters() {
        cropRelative!!.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(400)
            .withEndAction {
                myCroppingView!!.currentMode = 0
                myCroppingView!!.setScaleFactor(cropRelative!!.scaleX)
                valueBar!!.progressTintList = ContextCompat.getColorStateList(this, R.color.colorAccent)
                valueBar!!.thumbTintList = ContextCompat.getColorStateList(this, R.color.colorAccent)
                valueBar!!.max = 1000
                animateProgressBar(100)
                binding.smartCropBottomMenu.selectItem(null,0)
            }
            .start()
        hideFloatingButtons()
        forwardButton!!.isEnabled = false
    }

    /**
     * Shows the progress overlay and asks the cropping view to process the whole image after 400
     * ms; this path is taken when saveFg returns -1.
     */
    private fun selectFullBitmap() {
        binding.cropProgressLayout.visibility  = View.VISIBLE
        binding.cropProgressLayout.alpha  = 1f
        binding.cropProgressLayout.isClickable = true
        CoroutineScope(Dispatchers.Main).launch {
            delay(400)
            myCroppingView!!.proceedFullImage()
        }
    }

    /**
     * Resets the crop screen behind the new activity; EraseActivity slides in and every other
     * target fades in.
     */
    private fun nextActivityTransition() {

        resetParameters()
        if(nextActivityClass != EraseActivity::class.java) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * Applies the same subscription gate as launchNextActivity. It then builds the Intent for
     * nextActivityClass with the bitmap size and screen width, saves the bitmap to a temp file and
     * passes its string form, forwards the pack extras, and adds "skipping" for any target other
     * than EraseActivity.
     */
    fun reciveFullImageFromAsync(bmp: Bitmap) {
        if(!UserSubStatus.instance.subAvailable()) {
            if(SharedPrefsUtility.getCounterForSmartCrops(this,shouldIncreaseProCounter) > 2) {
                UserSubStatus.instance.launchPurchaseFlow(this,supportFragmentManager)
                return
            }
            shouldIncreaseProCounter = false
        }

        var bmp = bmp
        val nextActivity = Intent(this, nextActivityClass)

        nextActivity.putExtra("widthscreen", bmp.width)
        nextActivity.putExtra("heightscreen", bmp.height)
        nextActivity.putExtra("Wscreen", ScreenDimentionsReader.getReader(applicationContext)!!.width)


        // Only a bitmap smaller than 512 on both sides is stretched; 300x600 is passed on
        // unchanged.
        if(bmp.height < 512 && bmp.width < 512) {
            Log.d("asyncLog", "stretching bitmap")
            bmp = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(bmp,512)
        }

        nextActivity.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(bmp,"crop",applicationContext).toString())
        if(intent.hasExtra("stickers_in_pack")) {
            nextActivity.putExtra("pack_name",intent.getStringExtra("pack_name"))
            nextActivity.putExtra("stickers_in_pack", intent.getIntExtra("stickers_in_pack",-1))
        }

        if (nextActivityClass != EraseActivity::class.java)
            nextActivity.putExtra("skipping", true)

        activity!!.startActivity(nextActivity)
        if (uriParsed)
            myCroppingView!!.resetFullBitmap()
        nextActivityTransition()
    }

    /**
     * Has no subscription gate. The Intent and temp file are built before the result is checked,
     * so this happens even for -4. Results 0 and -3 both start the next activity and reset; -4
     * shows a directory error toast; any other result does nothing more.
     */
    fun reciveResultFromAsync(result: Int, bmpParameter: Bitmap, showBitmap: Bitmap?, image: Mat?) {
        var bmp = bmpParameter
        val nextActivity = Intent(this, nextActivityClass)

        nextActivity.putExtra("widthscreen", bmp.width)
        nextActivity.putExtra("heightscreen", bmp.height)
        nextActivity.putExtra("Wscreen", ScreenDimentionsReader.getReader(applicationContext)!!.width)


        if(bmp.height < 512 && bmp.width < 512) {
            Log.d("asyncLog", "stretching bitmap")
            bmp = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(bmp,512)
        }

        nextActivity.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(bmp,"crop",applicationContext).toString())
        if(intent.hasExtra("stickers_in_pack")) {
            nextActivity.putExtra("stickers_in_pack", intent.getIntExtra("stickers_in_pack",-1))
            nextActivity.putExtra("pack_name",intent.getStringExtra("pack_name"))
        }

        if (nextActivityClass != EraseActivity::class.java)
            nextActivity.putExtra("skipping", true)

        when (result) {
            0 -> {
                startActivity(nextActivity)
                if (uriParsed)
                    myCroppingView!!.resetFullBitmap()
                nextActivityTransition()
            }
            -3 -> {
                activity!!.startActivity(nextActivity)
                if (uriParsed)
                    myCroppingView!!.resetFullBitmap()
                nextActivityTransition()
            }
            -4 -> Toast.makeText(
                this,
                resources.getText(R.string.choose_a_directory_error),
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
