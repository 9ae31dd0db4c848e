/*
 * Lets the user erase parts of a sticker image by touch, restore erased parts, zoom and pan the
 * image, and then pass the result on to a rotation screen. onCreate loads the bitmap named by the
 * intent, pads it with a transparent border and hands it to an ErasingView placed inside a
 * zoomable container view. One SeekBar is shared by zoom, eraser width, restore width and a
 * vertical brush offset, and the flags erasing, undoing and settingOffset decide which of these
 * its progress drives. Touches pinch-zoom, pan, change the background or reset the view only while
 * neither erase nor undo mode is active; otherwise they go to the default Activity handling.
 * saveBitmap crops, stretches and saves the edited bitmap, then starts RotationActivity with the
 * incoming extras forwarded.
 */
package com.elrezo.federico.stickerscreatorad3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Space

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.elrezo.federico.stickerscreatorad3.component_animations.FabHideAnimation
import com.elrezo.federico.stickerscreatorad3.component_animations.FabMenuAnimation
import com.elrezo.federico.stickerscreatorad3.custom_views.CanvasView
import com.elrezo.federico.stickerscreatorad3.custom_views.ErasingView
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.elrezo.federico.stickerscreatorad3.utility.BitmapCropper
import com.elrezo.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils

import java.io.IOException

import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity is its own gesture and double-tap listener: gDetector is built with this as both
 * listeners, so onScroll, onLongPress and onDoubleTapEvent below are called from onTouchEvent
 * through gDetector.
 */
class EraseActivity : AppCompatActivity(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Pinch detector; onTouchEvent reads its scaleFactor while moving, multiplying it by
     * previewScale to get the container's zoom.
     */
    lateinit var SGD: ScaleGestureDetector
    private lateinit var relativeLayout: RelativeLayout

    private lateinit var screenView: View
    private lateinit var fabHideAnimation: FabHideAnimation
    private lateinit var fabMenuAnimation: FabMenuAnimation

    private lateinit var eraseOperationfab: FloatingActionButton
    private lateinit var undoOperationfab: FloatingActionButton
    private lateinit var zoomOperationfab: FloatingActionButton
    private lateinit var currentOperationFab: FloatingActionButton

    private lateinit var valueBar: SeekBar
    /**
     * Stroke width handed to the ErasingView, computed from the slider as (progress * 8 + 15) /
     * scaleX + 1, so the stroke covers the same screen size at any zoom.
     */
    private var newPaintWidth = 15f
    /**
     * Slider positions (0 to 10) remembered separately for erase and undo, so switching modes
     * restores each mode's own width.
     */
    private var previewEraseSize: Int = 0
    private var previewUndoSize: Int = 0
    /**
     * Last committed vertical brush offset in slider units (0 to maxOffset); it is divided by the
     * zoom before being passed to the ErasingView.
     */
    private var previewOffset: Int = 0
    /**
     * Zoom that the pinch gesture starts from; updated when the slider zooms and when a pinch
     * ends.
     */
    private var previewScale: Float = 1f
    var noanimation = false
    /**
     * True until a long drag hides the buttons, so hideFabs runs once per drag; reset to true on
     * ACTION_UP.
     */
    private var hidingFabs = true

    private var defaultX: Float = 0f
    private var defaultY: Float = 0f
    private var scaleFactor: Float = 0f
    /**
     * Background cycle state from 1 to 4 (gray, black, white, app background), advanced by
     * onLongPress and reset to 1 by a double tap.
     */
    private var color: Int = 1

    private var photoWidth: Float = 0f
    private var photoHeight: Float = 0f

    private var editing: Boolean = false
    private var erasing: Boolean = false
    private var undoing: Boolean = false

    private lateinit var gDetector: GestureDetectorCompat
    private lateinit var dv: ErasingView

    private var backing: Boolean = false
    /**
     * Width of the transparent margin drawn around the loaded bitmap on every side.
     */
    private var borderSize: Int = 0
    private var settingOffset: Boolean = false
    /**
     * Mode that was active when offset editing began: 0 none, 1 erase, 2 undo; finalizeOffset goes
     * back to undo only for 2 and to erase otherwise.
     */
    private var previewMode = 0
    private var showingWidthErase = false
    private lateinit var circleView: CanvasView
    private lateinit var canvasLayout: FrameLayout
    /**
     * Slider maximum while zooming; progress is divided by 100, so 2000 allows up to 20x and the
     * pinch clamp uses zoomMax / 100 = 20.
     */
    private val zoomMax: Int = 2000
    /**
     * Slider maximum while setting the brush offset.
     */
    private val maxOffset = 300


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_erase)
        hidebars()
        title = resources.getText(R.string.erase_title)

        currentOperationFab = findViewById(R.id.fabCurrentOperation)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)

        // Overlay that shows the brush-size circle preview; tapping it hides it again.
        canvasLayout = findViewById<FrameLayout>(R.id.eraseWidthFrameLayout)
        canvasLayout.setOnClickListener {
            canvasLayout.visibility = View.INVISIBLE
        }
        // The canvas layout has not been measured yet here, so its width and height are usually 0;
        // the handlers call setXandY again with real sizes before each drawCircle.
        circleView = CanvasView(applicationContext)
        circleView.setXandY((canvasLayout.width / 2), (canvasLayout.height / 2))
        canvasLayout.addView(circleView)
        zoomOperationfab = findViewById(R.id.zoomfloatingActionButton)
        // Switches the slider to zoom control. The current width of the active mode is saved
        // first, and the slider is then set to the current zoom in percent, e.g. scaleX 1.5 gives
        // progress 150.
        zoomOperationfab.setOnClickListener {
            val oldZoom = (100 * currentView.scaleX).toInt()
            if (erasing)
                previewEraseSize = valueBar.progress

            if (undoing)
                previewUndoSize = valueBar.progress

            // The view is put into erase mode and then both modes are cleared, so the ErasingView
            // ends with erase and undo both off.
            erasing = true
            undoing = false

            dv.setMode(erasing)
            dv.setModeUndo(undoing)

            erasing = false
            undoing = false

            dv.setMode(erasing)
            dv.setModeUndo(undoing)

            valueBar.max = zoomMax
            currentOperationFab.setImageDrawable(zoomOperationfab.drawable)
            currentOperationFab.backgroundTintList = zoomOperationfab.backgroundTintList

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueBar.progressTintList = currentOperationFab.backgroundTintList
                valueBar.thumbTintList = currentOperationFab.backgroundTintList
            }
            if (currentView.scaleX.toInt() == 0) {
                valueBar.progress = 100
            }
            valueBar.progress = oldZoom
        }

        SGD = ScaleGestureDetector(this, ScaleListener())

        eraseOperationfab = findViewById(R.id.erasefloatingActionButton)
        // Switches to erase mode, saving the undo width first, and recomputes the stroke width
        // from the stored erase slider position at the current zoom.
        eraseOperationfab.setOnClickListener {
            if (undoing)
                previewUndoSize = valueBar.progress

            erasing = true
            undoing = false
            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            showingWidthErase = false
            currentOperationFab.setImageDrawable(eraseOperationfab.drawable)
            currentOperationFab.backgroundTintList = eraseOperationfab.backgroundTintList

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueBar!!.progressTintList = currentOperationFab.backgroundTintList
                valueBar!!.thumbTintList = currentOperationFab.backgroundTintList
            }
            // Example: previewEraseSize 5 at scaleX 2 gives (5 * 8 + 15) / 2 + 1 = 28.5.
            newPaintWidth = ((previewEraseSize * 8 + 15).toFloat() / currentView.scaleX + 1)
            dv.setPaintWidth(newPaintWidth)
            valueBar.progress = previewEraseSize
            canvasLayout.visibility = View.INVISIBLE
        }

        undoOperationfab = findViewById(R.id.undofloatingActionButton)
        // Switches to restore (undo) mode with the same steps as the erase button, saving the
        // erase width and loading the stored undo width.
        undoOperationfab.setOnClickListener {
            currentOperationFab.setImageDrawable(undoOperationfab.drawable)
            currentOperationFab.backgroundTintList = undoOperationfab.backgroundTintList

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueBar.progressTintList = currentOperationFab.backgroundTintList
                valueBar.thumbTintList = currentOperationFab.backgroundTintList
            }

            if (erasing)
                previewEraseSize = valueBar.progress

            erasing = false
            undoing = true

            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            showingWidthErase = false
            // Uses the undo slider position, so erase and undo widths stay independent.
            newPaintWidth = ((previewUndoSize * 8 + 15).toFloat() / currentView.scaleX + 1)
            dv.setPaintWidth(newPaintWidth)
            valueBar.progress = previewUndoSize
            canvasLayout.visibility = View.INVISIBLE
        }

        gDetector = GestureDetectorCompat(applicationContext, this)
        gDetector!!.setOnDoubleTapListener(this)

        val eraseSpace = findViewById<Space>(R.id.spaceErase)
        val undoSpace = findViewById<Space>(R.id.spaceUndo)

        fabMenuAnimation = FabMenuAnimation(
            zoomOperationfab, eraseOperationfab,
            undoOperationfab, currentOperationFab, undoSpace, eraseSpace, applicationContext
        )


        var orientedBitmap: Bitmap? = null
        var bmapErase: Bitmap? = null
        // orientedBitmap is set only inside this branch, so the border computation below needs the
        // choosenBitmap extra to be present.
        if (intent.hasExtra("choosenBitmap")) {
            val imageToErase = ImageView(this)
            imageToErase.scaleType = ImageView.ScaleType.MATRIX
            val bOp = BitmapFactory.Options()
            bOp.inScaled = false

            try {
                bmapErase = StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))

            } catch (e: IOException) {
                e.printStackTrace()
                finish()
                return
            }
            imageToErase.setImageBitmap(bmapErase)
            Log.d("borderErase", "WxH " + bmapErase!!.width + " x " + bmapErase.height)
            // Screen width passed by the caller, 300 when absent; images at least this wide are
            // shrunk.
            val recScreenWidth = intent.getIntExtra("Wscreen", 300)
            if (bmapErase.width >= recScreenWidth) {
                // The longer side is scaled to three quarters of the screen width while keeping
                // the aspect ratio. Example: width 1080 and a 2000x1000 image give 810x405.
                val sizeForResizing = recScreenWidth * 3 / 4
                if (bmapErase.width > bmapErase.height) {
                    bmapErase = Bitmap.createScaledBitmap(
                        bmapErase, sizeForResizing, bmapErase.height * sizeForResizing / bmapErase.width, true
                    )
                } else if (bmapErase.height > bmapErase.width) {
                    bmapErase = Bitmap.createScaledBitmap(
                        bmapErase, bmapErase.width * sizeForResizing / bmapErase.height, sizeForResizing, true
                    )
                } else {
                    // Square images become sizeForResizing on both sides.
                    bmapErase = Bitmap.createScaledBitmap(bmapErase, sizeForResizing, sizeForResizing, true)
                }
            }
            orientedBitmap = bmapErase
        }
        if(intent.hasExtra("editing"))
            editing = true
        val recommandedScreenWidth = intent.getIntExtra("Wscreen", 300)
        // A quarter of the free width becomes the margin. Example: screen 1080 and bitmap 810 wide
        // give (1080 - 810) / 4 = 67.
        borderSize = (recommandedScreenWidth - orientedBitmap!!.width) / 4
        if (borderSize < 0) {
            borderSize = Math.abs(borderSize)
        }

        // New bitmap larger by borderSize on every side, with the original drawn at (borderSize,
        // borderSize); 810x405 with border 67 becomes 944x539.
        val bmOverlay = Bitmap.createBitmap(
            orientedBitmap.width + 2 * borderSize, orientedBitmap.height + 2 * borderSize, orientedBitmap.config
        )

        val canvas = Canvas(bmOverlay)
        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(orientedBitmap, borderSize.toFloat(), borderSize.toFloat(), null)
        Log.d("borderErase", "WxH with border " + bmOverlay.width + " x " + bmOverlay.height)
        photoWidth = bmOverlay.width.toFloat()
        photoHeight = bmOverlay.height.toFloat()
        // The padded bitmap is what the ErasingView edits and what saveBitmap later reads back.
        dv = ErasingView(this, bmOverlay)

        relativeLayout = findViewById(R.id.layoutButtons)
        relativeLayout.addView(dv)
        // The layout params are changed in place after addView, sizing the ErasingView to the
        // padded bitmap.
        val params: ViewGroup.LayoutParams = dv.layoutParams
        params.height = photoHeight.toInt()
        params.width = photoWidth.toInt()

        currentView = findViewById(R.id.imageLayout)

        screenView = findViewById<View>(R.id.provaRelative)
        screenView.setBackgroundColor(Color.GRAY)



        // While the offset is being set, a tap on the main button commits it; otherwise it toggles
        // the showingfabs flag of the button menu.
        currentOperationFab.setOnClickListener {
            if (settingOffset) {
                finalizeOffset()
                return@setOnClickListener
            }
            if (!fabMenuAnimation.showingfabs) {
                showFloatingButtons()
            } else
                hideFloatingButtons()
        }

        valueBar = findViewById<SeekBar>(R.id.valueBar)
        valueBar.progress = 100
        // One listener serves every slider mode; the branch taken depends on settingOffset,
        // erasing and undoing, checked in that order.
        valueBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress set from code while setting the offset is ignored, so assigning
                    // valueBar.progress in changeViewOffset does not move the preview.
                    if (fromUser || !settingOffset) {
                        if (settingOffset) {
                            // The offset is divided by the zoom, so at scaleX 2 a progress of 100
                            // moves the brush point 50 units up in the ErasingView.
                            dv.setOffsetY(((-progress) / currentView.scaleX).toInt())
                            if (previewMode != 2) {
                                // The preview circle uses the width of the mode that was active
                                // before offset editing, coloured for erase or undo and shifted up
                                // by the progress.
                                val rad = (previewEraseSize * 8 + 15) / 2
                                circleView.reset()
                                val yOff = -progress
                                circleView.setOffsetY(yOff)
                                circleView.setXandY((canvasLayout.width / 2), (canvasLayout.height / 2))
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorErasefab))
                                circleView.drawCircle(rad)
                                canvasLayout.visibility = View.VISIBLE
                            } else {
                                val rad = (previewUndoSize * 8 + 15) / 2
                                circleView.reset()
                                val yOff = -progress
                                circleView.setOffsetY(yOff)
                                circleView.setXandY((canvasLayout.width / 2), (canvasLayout.height / 2))
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorUndofab))
                                circleView.drawCircle(rad)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        } else if (erasing) {
                            // The width is only computed here; it is applied to the ErasingView in
                            // onStopTrackingTouch, and the circle preview is drawn only for user
                            // drags.
                            newPaintWidth = ((progress * 8 + 15).toFloat() / currentView.scaleX + 1)
                            if (fromUser) {
                                // Integer radius in screen pixels, e.g. progress 5 gives (5 * 8 +
                                // 15) / 2 = 27.
                                val rad = (progress * 8 + 15) / 2
                                circleView.reset()
                                circleView.setXandY((canvasLayout.width / 2), (canvasLayout.height / 2))
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorErasefab))
                                circleView.drawCircle(rad)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        } else if (undoing) {
                            newPaintWidth = ((progress * 8 + 15).toFloat() / currentView.scaleX + 1)
                            if (fromUser) {
                                val rad = (progress * 8 + 15) / 2
                                circleView.reset()
                                circleView.setXandY((canvasLayout.width / 2), (canvasLayout.height / 2))
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorUndofab))
                                circleView.drawCircle(rad)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        } else {
                            // Zoom mode: progress below 100 is clamped to 0.8x, otherwise the zoom
                            // is progress / 100, e.g. 250 gives 2.5x; previewScale is kept in step
                            // for the next pinch.
                            if (progress < 100) {
                                setCurrentViewZoom(0.8f)
                                previewScale = 0.8f
                            } else {
                                setCurrentViewZoom(progress.toFloat() / 100)
                                previewScale = progress.toFloat() / 100
                            }
                        }
                        return
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // Lifting the thumb commits the offset in offset mode, or applies the new stroke
                // width and hides the circle preview in erase or undo mode.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (settingOffset) {
                        finalizeOffset()
                        return
                    }
                    if (erasing || undoing) {
                        dv.setPaintWidth(newPaintWidth)
                        canvasLayout.visibility = View.INVISIBLE
                    }
                }
            }
        )

        fabHideAnimation = FabHideAnimation(
            currentOperationFab,
            eraseOperationfab,
            undoOperationfab,
            zoomOperationfab,
            valueBar
        )

        // The ErasingView gets the hide animation so it can drive hiding and showing of the
        // controls as well.
        dv.setFabMenuAnimater(fabHideAnimation)
    }

    /**
     * Leaves offset mode, stores the slider value as previewOffset and goes back to the erase or
     * undo tool chosen by previewMode, with its own stored width at the current zoom.
     */
    private fun finalizeOffset() {
        settingOffset = false
        canvasLayout.visibility = View.INVISIBLE
        previewOffset = valueBar.progress

        if (previewMode != 2) {
            erasing = true
            undoing = false
            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            currentOperationFab.setImageDrawable(eraseOperationfab.drawable)
            currentOperationFab.backgroundTintList = eraseOperationfab.backgroundTintList

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueBar.progressTintList = currentOperationFab.backgroundTintList
                valueBar.thumbTintList = currentOperationFab.backgroundTintList
            }
            newPaintWidth = ((previewEraseSize * 8 + 15).toFloat() / currentView.scaleX + 1)
            dv.setPaintWidth(newPaintWidth)
            valueBar.progress = previewEraseSize

            showFloatingButtons()
        } else {
            currentOperationFab.setImageDrawable(undoOperationfab.drawable)
            currentOperationFab.backgroundTintList = undoOperationfab.backgroundTintList
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueBar.progressTintList = currentOperationFab.backgroundTintList
                valueBar.thumbTintList = currentOperationFab.backgroundTintList
            }
            erasing = false
            undoing = true
            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            newPaintWidth = ((previewUndoSize * 8 + 15).toFloat() / currentView.scaleX + 1)
            dv.setPaintWidth(newPaintWidth)
            valueBar.progress = previewUndoSize
            showFloatingButtons()
        }
    }

    /**
     * The container's scale is animated, but the ErasingView offset is set at once from the target
     * zoom. Example: previewOffset 120 at zoom 2 gives an offset of -60.
     */
    private fun setCurrentViewZoom(zoomProgress: Float) {
        currentView.clearAnimation()
        currentView.animate()
            .scaleX(zoomProgress)
            .scaleY(zoomProgress)
        dv.setOffsetY(((-previewOffset) / zoomProgress).toInt())
    }

    /**
     * Asks for confirmation; only the positive button goes back, setting backing so onPause leaves
     * the buttons alone, and picks the exit transition by whether editing was requested.
     */
    override fun onBackPressed() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.sure_to_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok_sticker_rename),
            DialogInterface.OnClickListener { di, i ->
                di.cancel()
                super@EraseActivity.onBackPressed()
                backing = true
                if (!editing)
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                else
                    overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
            })
        dialogBuilder.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { di, _ -> di.cancel() })
        val alert = dialogBuilder.create()
        alert.setCancelable(true)
        alert.show()
    }

    /**
     * Puts the screen back to zoom mode at 100%, clears the drawing modes, and hides the button
     * menu layout after 500 ms on the main thread.
     */
    private fun resetParameters() {
        erasing = false
        undoing = false
        dv.setMode(erasing)
        dv.setModeUndo(undoing)
        if (fabMenuAnimation.showingfabs)
            hideFloatingButtons()
        noanimation = true
        valueBar.max = zoomMax
        currentOperationFab.setImageDrawable(zoomOperationfab.drawable)
        currentOperationFab.backgroundTintList = zoomOperationfab.backgroundTintList

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueBar.progressTintList = currentOperationFab.backgroundTintList
            valueBar.thumbTintList = currentOperationFab.backgroundTintList
        }
        valueBar.progress = 100


        GlobalScope.launch(Main) {
            delay(500)
            findViewById<View>(R.id.menuFabsLayout).visibility = View.INVISIBLE
        }
    }

    /**
     * Both modes are set true on the ErasingView before the bitmap is read; what that does inside
     * ErasingView depends on its implementation.
     */
    private fun saveBitmap() {
        dv.setModeUndo(true)
        dv.setMode(true)

        // The container is animated back to scale 1, its default translation and an upright
        // rotation unless it is already at scale 1 and the default x; rotations above 180 turn on
        // to 360 so the view takes the shorter way round.
        if (!(currentView.scaleX == 1f && currentView.x == defaultX)) {
            if (currentView.rotation <= 180) //0 to rotate
                currentView.animate()
                    .translationX(defaultX)
                    .translationY(defaultY)
                    .scaleX(1f)
                    .scaleY(1f)
                    .rotation(0f)
            else //360 to rotate
                currentView.animate()
                    .translationX(defaultX)
                    .translationY(defaultY)
                    .scaleX(1f)
                    .scaleY(1f)
                    .rotation(360f)
            screenView.setBackgroundColor(Color.GRAY)
            dv.setBackgroundPaintColor(Color.GRAY)
        }

        // The bitmap is cropped to its bounding box with a 0 argument, which also drops the
        // transparent border added in onCreate, and then stretched with a target of 512.
        val finalbitmap = dv.bitmap

        // Both helpers are reached through singleton fields that are asserted non-null here.
        val croppingAlgorithm = BitmapCropper.bitmapCropper!!
        val crppedBitmapWithoutBorder = croppingAlgorithm
            .cropBitmapToBoundingBox(finalbitmap, 0)

        val stretchingAlgorithm = BitmapStretcherToDims.bitmapStretcher!!
        val adjustedbitmap =
            stretchingAlgorithm.stretch(crppedBitmapWithoutBorder, 512)
        val myIntent = Intent(Intent.ACTION_VIEW)
        myIntent.setClass(this, RotationActivity::class.java)
        // The result is written to a temporary file and only its path string travels in the intent
        // under the same choosenBitmap key this activity reads.
        val tmpFilePath = StorageUtils.saveBitmapToTmpDir(adjustedbitmap, "erase", applicationContext)
        myIntent.putExtra("choosenBitmap", tmpFilePath.toString())
        // File name, pack data and the edit-from-pack flag are forwarded only when present in the
        // incoming intent; pack_name and editFromPack are passed on only together with
        // stickers_in_pack.
        if (intent.hasExtra("fileName"))
            myIntent.putExtra(
                "fileName", intent.getStringExtra("fileName")

            )
        if (intent.hasExtra("stickers_in_pack")) {
            myIntent.putExtra(
                "stickers_in_pack",
                intent.getIntExtra("stickers_in_pack", -1)
            )
            myIntent.putExtra(
                "pack_name",
                intent.getStringExtra("pack_name")
            )
            if (intent.hasExtra("editFromPack"))
                myIntent.putExtra("editFromPack", intent.getStringExtra("editFromPack"))
        }


        resetParameters()

        // The next screen starts 500 ms later on the main thread, the same delay resetParameters
        // uses before hiding the button menu.
        GlobalScope.launch(Main) {
            delay(500)
            startActivity(myIntent)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * A touch while the offset is being set only commits it. After that, drags longer than 350 ms
     * hide the controls until the finger lifts, and touches are split between drawing modes and
     * zoom or pan gestures.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (settingOffset) {
            finalizeOffset()
            return false
        }

        // Time since the finger went down; short moves such as quick taps leave the controls
        // visible.
        val timeFromTouchDown = motionEvent.eventTime - motionEvent.downTime
        if (motionEvent.action == MotionEvent.ACTION_MOVE && timeFromTouchDown > 350)
            if (hidingFabs) {
                fabHideAnimation.hideFabs()
                hidingFabs = false
            }

        if (motionEvent.action == MotionEvent.ACTION_UP) {
            fabHideAnimation.showFabs()
            hidingFabs = true
        }

        // In erase or undo mode the event goes to the default Activity handling and the pinch and
        // gesture detectors get nothing.
        return if (erasing || undoing) {
            super.onTouchEvent(motionEvent)
        } else {
            SGD.onTouchEvent(motionEvent)

            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                // Pinch zoom is the detector's factor times the zoom at gesture start, clamped to
                // 0.8x to 20x; e.g. factor 1.5 from previewScale 2 gives 3x.
                if (SGD.scaleFactor != 1f) {
                    scaleFactor = SGD.scaleFactor
                    var newZoom = scaleFactor * previewScale
                    if (newZoom > zoomMax / 100)
                        newZoom = (zoomMax / 100).toFloat()

                    if (newZoom <= 0.8f)
                        newZoom = 0.8f

                    currentView.scaleY = newZoom
                    currentView.scaleX = newZoom
                }
            }

            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // Zoom converted to slider percent with rounding, e.g. scaleX 1.256 gives 125.6,
                // whose fraction 0.6 is at least 0.5, so the progress is 126.
                val newProgresstoSet = if (currentView.scaleX * 100 - (currentView.scaleX.times(100)).toInt() >= 0.5) {
                    (currentView.scaleX * 100).toInt() + 1
                } else {
                    (currentView.scaleX * 100).toInt()
                }
                valueBar.progress = newProgresstoSet


                // Saved so the next pinch continues from the zoom reached now.
                previewScale = currentView.scaleX
            }



            // The gesture detector's result is what this method returns in zoom and pan mode.
            gDetector!!.onTouchEvent(motionEvent)
        }
    }


    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * A double tap resets the background to gray. In undo mode it restores the undo width on the
     * slider; otherwise it animates the container back to no translation at 1x and then recentres
     * the pivot and sets the slider to 100.
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        screenView.setBackgroundColor(Color.GRAY)
        dv.setBackgroundPaintColor(Color.GRAY)
        color = 1
        if (undoing)
            valueBar.progress = previewUndoSize
        else
            currentView.animate()
                .translationX(0f)
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .withEndAction {
                    valueBar.progress = 100
                    setViewPivot((currentView.width / 2).toFloat(), (currentView.height / 2).toFloat())
                }
        return false
    }

    /**
     * Pivot in view coordinates used for scaling and rotation of the container.
     */
    private fun setViewPivot(x: Float, y: Float) {
        currentView.pivotX = x
        currentView.pivotY = y
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Panning moves the container by the drag distance divided by the zoom, so fingers move less
     * of the image when zoomed in, and the pivot follows the translation so zooming stays centred
     * on the visible middle.
     */
    override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, distX: Float, distY: Float): Boolean {
        currentView.x = currentView!!.x - distX / currentView.scaleX
        currentView.y = currentView!!.y - distY / currentView.scaleX
        setViewPivot(
            -currentView!!.translationX + currentView.width / 2,
            -currentView!!.translationY + currentView.height / 2
        )

        return false
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Each long press moves the background of both the screen and the ErasingView to the next of
     * four colours, wrapping from 4 back to 1.
     */
    override fun onLongPress(motionEvent: MotionEvent) {
        when (color) {
            1 -> {
                screenView.setBackgroundColor(Color.BLACK)
                dv.setBackgroundPaintColor(Color.BLACK)
                color = 2
            }
            2 -> {
                screenView.setBackgroundColor(Color.WHITE)
                dv.setBackgroundPaintColor(Color.WHITE)
                color = 3
            }
            3 -> {
                screenView.setBackgroundColor(resources.getColor(R.color.background_color))
                dv.setBackgroundPaintColor(resources.getColor(R.color.background_color))
                color = 4
            }
            4 -> {
                screenView.setBackgroundColor(Color.GRAY)
                dv.setBackgroundPaintColor(Color.GRAY)
                color = 1
            }
        }
    }

    override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {}

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.offset_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The forward item saves and continues, the offset item enters offset mode; every item is
     * reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionBarForwardOffsetButton)
            saveBitmap()
        if (item.itemId == R.id.actionBarOffsetButton)
            changeViewOffset()
        return true
    }

    private lateinit var currentView: View

    /**
     * The button menu is hidden when leaving for another screen, but not while going back after
     * the confirmation dialog.
     */
    override fun onPause() {
        super.onPause()
        mAdView!!.pause()
        if (!backing) {
            hideFloatingButtons()
            findViewById<View>(R.id.menuFabsLayout).visibility = View.INVISIBLE
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        hidebars()

        mAdView!!.resume()

        // The delayed block runs only when the value bar sits at its resting position, and then
        // shows the menu layout unless the buttons are open and recentres the pivot.
        if (valueBar.translationY == 0f) {
            GlobalScope.launch(Main) {
                delay(350)
                if (!fabMenuAnimation.showingfabs)
                    findViewById<View>(R.id.menuFabsLayout).visibility = View.VISIBLE
                setViewPivot((currentView.width / 2).toFloat(), (currentView.height / 2).toFloat())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView!!.destroy()
    }

    /**
     * Enters brush offset mode: records which tool was active and its slider position in
     * previewMode and the per-mode size, clears both drawing modes, shows the offset icon and sets
     * the slider to 0..maxOffset at the last offset.
     */
    private fun changeViewOffset() {
        previewMode = 0
        if (erasing) {
            previewMode = 1
            previewEraseSize = valueBar.progress
        }
        if (undoing) {
            previewMode = 2
            previewUndoSize = valueBar.progress
        }
        // The view is put into erase mode and then both modes are cleared, so no drawing happens
        // while the offset is adjusted.
        erasing = true
        undoing = false

        dv.setMode(erasing)
        dv.setModeUndo(undoing)

        erasing = false
        undoing = false

        dv.setMode(erasing)
        dv.setModeUndo(undoing)

        hideFloatingButtons()
        currentOperationFab.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext, R.drawable.ic_ray_start_end_white_48dp
            )
        )
        currentOperationFab.backgroundTintList = ContextCompat.getColorStateList(
            applicationContext,
            R.color.editorColor
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueBar.progressTintList = currentOperationFab.backgroundTintList
            valueBar.thumbTintList = currentOperationFab.backgroundTintList
        }
        // settingOffset is set before the progress assignment, so onProgressChanged ignores this
        // programmatic change.
        settingOffset = true
        valueBar.max = maxOffset

        valueBar.progress = previewOffset
    }

    /**
     * Only the showingfabs flag of FabMenuAnimation is changed here.
     */
    private fun hideFloatingButtons() {
        fabMenuAnimation.showingfabs = false
    }

    private fun showFloatingButtons() {
        fabMenuAnimation.showingfabs = true
    }


    /**
     * Each resume hides the main button and the slider, then shows them again 600 ms later on the
     * main thread.
     */
    override fun onResume() {
        super.onResume()
        noanimation = false
        hideComponents()
        GlobalScope.launch(Main) {
            delay(600)
            showComponents()
        }
    }

    public override fun onStart() {
        super.onStart()
    }

    /**
     * The button is shrunk to nothing and the slider moved 300 pixels down, the starting point for
     * showComponents.
     */
    private fun hideComponents() {
        currentOperationFab.scaleX = 0f
        currentOperationFab.scaleY = 0f
        valueBar.translationY = 300f
    }

    /**
     * The main button grows back and the menu layout becomes visible when that animation ends or
     * is cancelled; the slider slides back into place and the button menu flag is set 500 ms
     * later.
     */
    private fun showComponents() {
        currentOperationFab.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<View>(R.id.menuFabsLayout)
                        .visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    findViewById<View>(R.id.menuFabsLayout)
                        .visibility = View.VISIBLE
                }
            })
        valueBar.animate()
            .translationY(0f)

        GlobalScope.launch(Main) {
            delay(500)
            showFloatingButtons()
        }
    }

    private var mAdView: AdView? = null

    /**
     * Requests full-screen mode; any exception from the window call is ignored.
     */
    private fun hidebars() {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {

        }
    }

    /**
     * Full-screen mode is requested again whenever focus changes, as well as in onCreate and
     * onPostResume.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hidebars()
    }
}
