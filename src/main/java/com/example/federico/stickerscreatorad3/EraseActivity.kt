/*
 * Runs the background-erasing step of sticker creation. It loads the image named by a URI string
 * extra, scales it down when it is at least as wide as a given size, pads it with a transparent
 * border and hosts the result in an ErasingView inside a layout that can be zoomed and panned. The
 * bottom menu switches between move, erase, undo and offset modes, held in the flags erasing,
 * undoing and settingOffset. One SeekBar is reused for zoom percent, brush size and offset, and
 * its listener reads the same progress value differently in each mode. Saving crops the image,
 * stretches it, writes it to a temp file and starts the next activity after a delay.
 */
package com.example.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.example.federico.stickerscreatorad3.custom_views.CanvasView
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu.BottomMenuItem
import com.example.federico.stickerscreatorad3.custom_views.ErasingView
import com.example.federico.stickerscreatorad3.databinding.ActivityEraseBinding
import com.example.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.example.federico.stickerscreatorad3.guide_slides.EraseGuide
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapCropper
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Gesture callbacks here are driven only by gDetector, which onTouchEvent feeds in move mode
 * (neither erasing nor undoing); most of them return false.
 */
class EraseActivity : AppCompatActivity(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Created in onCreate; onTouchEvent calls it with a safe call, and a null result falls through
     * to super.onTouchEvent.
     */
    private var gDetector: GestureDetectorCompat? = null
    private lateinit var dv: ErasingView
    private lateinit var circleView: CanvasView

    /**
     * Padding added on every side of the image, set to a quarter of the gap between screen width
     * and image width, made non-negative.
     */
    private var borderSize: Int = 0

    /**
     * Neither default is reassigned here, so saveBitmap animates the image layout's translation
     * back to these values and compares its x against defaultX.
     */
    private var defaultX: Float = 0F
    private var defaultY: Float = 0F
    private lateinit var currentView: View

    /**
     * With erasing and undoing both false the screen is in move mode; only then do touches reach
     * the scale and gesture detectors.
     */
    private var erasing = false
    private var undoing = false
    /**
     * Set from the "editing" extra; it only chooses the exit animation in onBackPressed.
     */
    private var editing = false
    /**
     * Set when back is confirmed, so that onPause leaves the bottom menu alone while the activity
     * closes.
     */
    private var backing = false

    /**
     * Brush sizes (0..10) saved whenever the shared SeekBar is taken over by another mode, so
     * switching back restores them.
     */
    private var previewEraseSize = 0
    private var previewUndoSize = 0
    /**
     * Offset progress (0..maxOffset) kept after finalizeOffset; setCurrentViewZoom re-applies it
     * at each new zoom.
     */
    private var previewOffset = 0
    /**
     * Mode active when offset editing began: 0 move, 1 erase, 2 undo. finalizeOffset returns to
     * undo only for 2 and to erase otherwise.
     */
    private var previewMode = 0
    /**
     * True while the SeekBar edits the offset; releasing the bar or touching the screen ends it
     * through finalizeOffset.
     */
    private var settingOffset = false

    /**
     * Background colour step used by onLongPress: 1 gray, 2 black, 3 white, 4 the theme background
     * colour; a double tap resets it to 1.
     */
    private var color_2 = 1
    /**
     * Brush width for the ErasingView, computed as (15 + size*8) / scaleX + 1; for example size 5
     * at scale 2 gives 55 / 2 + 1 = 28.5.
     */
    private var newPaintWidth = 15F
    private var noAnimation = false

    private lateinit var SGD: ScaleGestureDetector
    /**
     * Zoom is stored as a percent, so 2000 means 20x; it is the SeekBar max in move mode, and
     * onTouchEvent clamps pinch zoom to zoomMax / 100.
     */
    private val zoomMax: Int = 20*100
    /**
     * SeekBar max in offset mode; a progress p sets a vertical offset of -p divided by the current
     * scale.
     */
    private val maxOffset = 300
    /**
     * Base scale for pinch zoom; it is updated on finger up and by the zoom branch of the SeekBar
     * listener.
     */
    private var previewScale = 1F
    private lateinit var screenView: View

    private lateinit var canvasLayout: FrameLayout
    private lateinit var skipLayout: View
    private lateinit var nextActivityClass: Class<*>


    private lateinit var valueBar: SeekBar
    private lateinit var binding: ActivityEraseBinding
    /**
     * True while the menu is shown, so a long drag calls showingLayout(false) only once before the
     * finger lifts.
     */
    private var hidingFabs = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEraseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AdsLoaderUtil.loadBanner(binding.adViewErase)

        title = resources.getText(R.string.erasing_title)
        supportActionBar?.subtitle =  resources.getText(R.string.erase_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        canvasLayout = findViewById(R.id.eraseWidthFrameLayout)
        // Tapping the preview overlay just hides it again.
        canvasLayout.clickWithHaptic{
            canvasLayout.visibility = View.INVISIBLE
        }

        circleView = CanvasView(applicationContext)
        // During onCreate the layout has not been measured yet, so these sizes are normally 0; the
        // SeekBar listener sets the position again before each drawing.
        circleView.setXandY(canvasLayout.width/2, canvasLayout.height/2)
        canvasLayout.addView(circleView)


        // Item order is move, erase, undo, offset; finalizeOffset and resetParameters select items
        // by index 1, 2 and 0, which matches this order.
        binding.eraseBottomMenu.initViews(
            type = CustomBottomMenu.MenuType.ERASE,
            items = listOf(
                BottomMenuItem(
                    drawableId = R.drawable.ic_search_white_48dp,
                    text = getString(R.string.move),
                    callback = {
                        val currentScale = (currentView.scaleX * 100).toInt()

                        if (erasing){
                            // Before the bar is reused, the brush size of the mode being left is
                            // stored; every menu callback follows this pattern.
                            previewEraseSize = valueBar.progress
                        }
                        if (undoing){
                            previewUndoSize = valueBar.progress
                        }

                        erasing = true
                        undoing = false
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)


                        erasing = false
                        undoing = false
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)
                        valueBar.max = zoomMax
                        valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorAccent))
                        valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorAccent))

                        if (currentView.scaleX.toInt() == 0) {
                            // A scale below 1 (for example 0.8) truncates to 0. Both this line and
                            // the animateProgressBar call go through the listener's zoom branch,
                            // so the final zoom comes from currentScale; 80 zooms to 0.8.
                            valueBar.progress = 100
                        }

                        animateProgressBar(currentScale)
                    }
                ),
                BottomMenuItem(
                    drawableId = R.drawable.ic_eraser_white_48dp,
                    text = getString(R.string.erase),
                    callback = {
                        if(undoing){
                            // Leaving undo keeps its size. Entering erase resets the bar to 0..10,
                            // applies the stored size as a brush width and hides any preview
                            // circle.
                            previewUndoSize = valueBar.progress
                        }
                        erasing = true
                        undoing = false
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)
                        valueBar.max = 10
                        valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorErasefab))
                        valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorErasefab))
                        newPaintWidth = (15+ previewEraseSize*8).toFloat()/(currentView.scaleX) + 1
                        dv.setPaintWidth(newPaintWidth)
                        animateProgressBar(previewEraseSize)
                        canvasLayout.visibility = View.INVISIBLE
                    }
                ),
                BottomMenuItem(
                    drawableId = R.drawable.ic_undo_white_48dp,
                    text = getString(R.string.undo),
                    callback = {
                        if(erasing){
                            // Symmetric to the erase item: leaving erase stores its size before
                            // the bar switches to the undo colour and the stored undo size.
                            previewEraseSize = valueBar.progress
                        }
                        erasing = false
                        undoing = true
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)
                        valueBar.max = 10
                        valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorUndofab))
                        valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorUndofab))
                        newPaintWidth = (15+ previewUndoSize*8).toFloat()/(currentView.scaleX) + 1
                        dv.setPaintWidth(newPaintWidth)
                        animateProgressBar(previewUndoSize)
                        canvasLayout.visibility = View.INVISIBLE
                    }
                ),
                BottomMenuItem(
                    drawableId = R.drawable.ic_ray_start_end_white_48dp,
                    text = getString(R.string.offset),
                    callback = {
                        previewMode = 0
                        if(erasing){
                            // A start from move (0) is treated like erase when the offset is
                            // finalized, because only 2 leads back to undo.
                            previewMode = 1
                            previewEraseSize = valueBar.progress
                        }
                        if(undoing){
                            previewMode = 2
                            previewUndoSize = valueBar.progress
                        }

                        erasing = true
                        undoing = false
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)

                        erasing = false
                        undoing = false
                        dv.setMode(erasing)
                        dv.setModeUndo(undoing)
                        settingOffset = true
                        valueBar.max = maxOffset
                        valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.editorColor))
                        valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.editorColor))

                        animateProgressBar(previewOffset)
                    }
                ),
            ),
            selected = BottomMenuItem(
                drawableId = R.drawable.ic_search_white_48dp,
                text = getString(R.string.move),
                callback = {}
            )
        )

        //region Scroll part
        currentView = findViewById(R.id.imageLayout)
        // Only scaleFactor is read from this detector, in onTouchEvent.
        SGD = ScaleGestureDetector(this, ScaleListener())
        // This activity acts as both the gesture and the double-tap listener; the detector only
        // sees events passed in by onTouchEvent.
        gDetector = GestureDetectorCompat(applicationContext, this)
        gDetector?.setOnDoubleTapListener(this)

        //endregion
        val choosePhotoImage: ImageView
        var choosenBitmap: Bitmap? = null

        // The image arrives as a URI string under "choosenBitmap"; saveBitmap passes its result
        // onward under the same key.
        if (intent.hasExtra("choosenBitmap")){
            choosePhotoImage = ImageView(this)
            choosePhotoImage.scaleType = ImageView.ScaleType.MATRIX
            val options = BitmapFactory.Options()
            options.inScaled = false
            // If loading fails, the trace is printed, finish() is called and onCreate returns
            // before anything reads the bitmap.
            choosenBitmap = try {
                StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))
            } catch (e: IOException) {
                e.printStackTrace()
                finish()
                return
            }
            choosePhotoImage.setImageBitmap(choosenBitmap)

            Log.d("borderErase","WxH "+ choosenBitmap!!.width + " x " + choosenBitmap.height);
            // Only width is compared with squareSize (default 300). When it is reached, the longer
            // side becomes 3/4 of squareSize and the aspect ratio is kept with integer division;
            // with squareSize 1080, a 2000x1000 image becomes 810x405.
            val squareSize = intent.getIntExtra("Wscreen", 300)
            if (choosenBitmap.width >= squareSize){
                val newDim  = squareSize*3/4
                if (choosenBitmap.width > choosenBitmap.height) {
                    choosenBitmap =  Bitmap.createScaledBitmap(choosenBitmap, newDim, (newDim * choosenBitmap.height / choosenBitmap.width), true )
                }
                else if (choosenBitmap.height > choosenBitmap.width){
                    // Portrait case: with squareSize 1080, 1000x2000 becomes 405x810.
                    choosenBitmap =  Bitmap.createScaledBitmap(choosenBitmap, (newDim * choosenBitmap.width/ choosenBitmap.height), newDim, true)
                }else{
                    // Square images become newDim on each side, for example 810x810.
                    choosenBitmap =  Bitmap.createScaledBitmap(choosenBitmap, newDim, newDim, true)
                }
            }

        }else{
            finish()
        }

        if (intent.hasExtra("editing")){
            editing = true
        }
        val screenDim = ScreenDimentionsReader.getReader(this)!!
        // Example: screen width 1080 and image width 810 give (1080-810)/4 = 67 px; an image 1200
        // wide gives -30, which becomes 30.
        borderSize = (screenDim.width-choosenBitmap!!.width)/4
        if ((borderSize < 0)) {
            borderSize = kotlin.math.abs(borderSize)
        }

        // The padded canvas is 2*borderSize larger in each dimension, and the image is drawn at
        // (borderSize, borderSize) over transparent pixels.
        val bitmap = Bitmap.createBitmap(choosenBitmap.width + borderSize * 2, choosenBitmap.height + borderSize * 2, choosenBitmap.config)
        val cnvs = Canvas(bitmap)
        cnvs.drawColor(Color.TRANSPARENT)
        cnvs.drawBitmap(choosenBitmap, borderSize.toFloat(), borderSize.toFloat(), null)

        //erasing view
        dv = ErasingView(this, bitmap)
        findViewById<RelativeLayout>(R.id.layoutButtons).addView(dv)
        // The ErasingView's layout size is set to the padded bitmap's pixel size.
        val dvParams = dv.layoutParams
        dvParams.height = bitmap.height
        dvParams.width = bitmap.width
        screenView = findViewById<View>(R.id.provaRelative)
        screenView.setBackgroundColor(Color.GRAY)
        // valueBar must be assigned before animateProgressBar or any menu callback uses it.
        valueBar = binding.eraseBottomMenu.getValueBar()
        // The listener is not attached yet, so this only shows 100% on the bar and changes no
        // zoom.
        animateProgressBar(100)

        // sulla scelta della dimensione del raggio d'azione
        valueBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // In offset mode only user drags count, so animateProgressBar(previewOffset) in
                // the offset callback does not pop up the preview. In the other modes programmatic
                // changes are handled too, which is how the menu callbacks apply stored zoom and
                // sizes.
                if (fromUser || !settingOffset) {
                    when{
                        settingOffset ->{
                            // The offset is divided by the zoom; for example progress 150 at scale
                            // 2 gives -75.
                            dv.setOffsetY((-progress / currentView.scaleX).toInt())
                            var circleSize: Int
                            if (previewMode != 2){
                                // The preview circle takes the stored erase size and is not
                                // divided by scale: size 5 gives (15+40)/2 = 27. It is drawn in
                                // the erase colour unless offset editing started from undo.
                                circleSize = (15 + previewEraseSize*8)/2
                                circleView.reset()
                                circleView.setOffsetY(-progress)
                                circleView.setXandY( canvasLayout.width/2,  canvasLayout.height/2)
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorErasefab))
                                circleView.drawCircle(circleSize)
                                canvasLayout.visibility = View.VISIBLE
                            }
                            else{
                                circleSize = (15 + previewUndoSize*8)/2
                                circleView.reset()
                                circleView.setOffsetY(-progress)
                                circleView.setXandY( canvasLayout.width/2,  canvasLayout.height/2)
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorUndofab))
                                circleView.drawCircle(circleSize)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        }
                        erasing -> {
                            // The width is only computed here; onStopTrackingTouch applies it when
                            // the finger leaves the bar. For example progress 3 at scale 1.5 gives
                            // 39 / 1.5 + 1 = 27.
                            newPaintWidth = (15+ progress*8).toFloat()/(currentView.scaleX) + 1
                            if (fromUser) {
                                // The preview circle appears only for user drags, so restoring a
                                // stored size from a menu callback does not show the overlay.
                                val circleSize = ((15 + progress*8)/2)
                                circleView.reset()
                                circleView.setXandY(canvasLayout.width/2,  canvasLayout.height/2)
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorErasefab))
                                circleView.drawCircle(circleSize)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        }
                        undoing -> {
                            newPaintWidth = (15+ progress*8).toFloat()/(currentView.scaleX) + 1
                            if (fromUser) {
                                val circleSize = ((15 + progress*8)/2)
                                circleView.reset()
                                circleView.setXandY(
                                    canvasLayout.width / 2,
                                    canvasLayout.height / 2
                                )
                                circleView.setColor(ContextCompat.getColor(applicationContext, R.color.colorUndofab))
                                circleView.drawCircle(circleSize)
                                canvasLayout.visibility = View.VISIBLE
                            }
                        }
                        else ->{
                            // Zoom below 100% is raised to 0.8; progress 40 gives 0.8, and 250
                            // gives 2.5.
                            if (progress < 100){
                                setCurrentViewZoom(0.8f)
                                previewScale = 0.8f
                            }
                            else {
                                val scale = progress.toFloat() / 100
                                setCurrentViewZoom(scale)
                                previewScale = scale
                            }
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Releasing the bar in offset mode hands control back to erase or undo through
                // finalizeOffset.
                if (settingOffset){
                    finalizeOffset()
                }

                else if (erasing || undoing){
                    // The brush width changes only on release, so dragging the bar updates just
                    // newPaintWidth and the preview circle.
                    dv.setPaintWidth(newPaintWidth)
                    canvasLayout.visibility = View.INVISIBLE
                }
            }
        })
        binding.eraseBottomMenu.let { dv.setFabMenuAnimator(it) }
        // onBackPressed reads skipLayout's visibility, so it has to be assigned here.
        skipLayout = findViewById(R.id.skipLayout1)

    }

    /**
     * Sets progress directly with no animation. The SeekBar listener reacts to it like any
     * non-user change, for example by zooming in move mode.
     */
    private fun animateProgressBar(to: Int){
        valueBar.progress = to
    }

    private fun finalizeOffset(){

        // Cleared first so the progress changes below pass the listener's guard and go to its
        // erase or undo branch.
        settingOffset = false
        canvasLayout.visibility = View.INVISIBLE
        // Read before max drops to 10, since a smaller max would cut an offset of up to 300 down
        // to 10.
        previewOffset = valueBar.progress
        // previewMode 0 or 1 ends in erase, and the menu selects item 1; 2 ends in undo with item
        // 2.
        if (previewMode != 2){
            erasing = true
            undoing = false
            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorErasefab))
            valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorErasefab))
            newPaintWidth = (15+ previewEraseSize*8).toFloat()/(currentView.scaleX) + 1
            dv.setPaintWidth(newPaintWidth)
            animateProgressBar(previewEraseSize)
            showFloatingButtons()
            binding.eraseBottomMenu.selectItem(null, 1)
        }
        else{
            erasing = false
            undoing = true
            dv.setMode(erasing)
            dv.setModeUndo(undoing)
            valueBar.max = 10
            valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorUndofab))
            valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorUndofab))
            newPaintWidth = (15+ previewUndoSize*8).toFloat()/(currentView.scaleX) + 1
            dv.setPaintWidth(newPaintWidth)
            animateProgressBar(previewUndoSize)
            showFloatingButtons()
            binding.eraseBottomMenu.selectItem(null, 2)
        }
    }

    /**
     * The offset is scaled again for the new zoom: previewOffset 120 at zoom 0.8 gives -150.
     */
    private fun setCurrentViewZoom(zoom: Float){
        currentView.clearAnimation()
        currentView.animate().scaleY(zoom).scaleX(zoom).start()
        dv.setOffsetY((-previewOffset / zoom).toInt())
    }

    /**
     * Both choices set nextActivityClass before calling saveBitmap, which needs it. The listeners
     * are attached again each time the overlay is shown.
     */
    private fun showSkipLayout(){
        skipLayout.visibility = View.VISIBLE
        skipLayout.clickWithHaptic {
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
        }
        //EMOJI
        val nextEmojiImage = findViewById<View>(R.id.nextEmojimageView1)
        nextEmojiImage.clickWithHaptic {
            nextActivityClass = EmojiActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            saveBitmap()
        }

        //BORDER
        val nextBorderImage = findViewById<View>(R.id.nextBordermageView1)
        nextBorderImage.clickWithHaptic {
            nextActivityClass = WhiteBorderActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            saveBitmap()
        }
    }

    /**
     * When the skip overlay is visible, back only closes it. Otherwise a dialog asks for
     * confirmation before the activity is left.
     */
    override fun onBackPressed() {
        if (skipLayout.visibility == View.GONE)
        {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(getString(R.string.sure_to_back))
            dialogBuilder.setPositiveButton(getString(R.string.ok_sticker_rename)) { dialog, _ ->
                dialog.cancel()
                // backing is set on confirmation so that onPause does not hide the bottom menu.
                // The exit animation depends on whether the screen was opened for editing.
                super.onBackPressed()
                backing = true

                if(!editing) {
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
                else{
                    overridePendingTransition( R.anim.none_animation, R.anim.new_sticker_out)
                }
            }
            dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
            val ret = dialogBuilder.create()
            ret.setCancelable(true)
            ret.show()

        }
        else{
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
        }
    }

    /**
     * Returns to move mode with the zoom bar at 100. Through the listener's zoom branch this sets
     * zoom 1.0 and selects menu item 0.
     */
    private fun resetParameters(){
        erasing = false
        undoing = false
        dv.setMode(erasing)
        dv.setModeUndo(undoing)
        noAnimation = true
        valueBar.max = zoomMax
        valueBar.thumb.setTint(ContextCompat.getColor(this, R.color.colorAccent))
        valueBar.progressDrawable.setTint(ContextCompat.getColor(this, R.color.colorAccent))
        binding.eraseBottomMenu.selectItem(null,0)
        animateProgressBar(100)
    }

    private fun saveBitmap(){
        dv.setModeUndo(true)
        dv.setMode(true)

        // The layout is reset only when it is zoomed or moved. Rotation goes to 0 when at most 180
        // and to 360 otherwise.
        if (!(currentView.scaleX == 1F && currentView.x == defaultX)){
            if (currentView.rotation <= 180 ) {
                currentView.animate().translationX(defaultX).translationY(defaultY).scaleX(1F)
                    .scaleY(1F).rotation(0F)
            }
            else{
                currentView.animate().translationX(defaultX).translationY(defaultY).scaleX(1F)
                    .scaleY(1F).rotation(360F)
            }
            dv.setBackgroundPaintColor(Color.GRAY)
            screenView.setBackgroundColor(Color.GRAY)
        }

        // The ErasingView's bitmap is cropped to its bounding box and stretched to 512 before it
        // is written to a temp file.
        val imgBitmap = dv.getBitmap()
        val imgCropper = BitmapCropper.getBitmapCropper()!!
        val croppedImg = imgCropper.cropBitmapToBoundingBox(imgBitmap)
        val imgResizer = BitmapStretcherToDims.getBitmapStretcher()!!
        val resizedImg = imgResizer.stretch(croppedImg, 512)

        val imgPassingIntent = Intent(Intent.ACTION_VIEW)
        imgPassingIntent.setClass(this, nextActivityClass)
        // The saved file's URI string uses the same "choosenBitmap" key this activity reads.
        imgPassingIntent.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(resizedImg, "erase", applicationContext).toString())
        if (intent.hasExtra("fileName")) {
            imgPassingIntent.putExtra("fileName", intent.getStringExtra("fileName"))
        }
        // pack_name and editFromPack are forwarded only with stickers_in_pack; fileName is
        // forwarded on its own.
        if (intent.hasExtra("stickers_in_pack")){
            imgPassingIntent.putExtra("stickers_in_pack", intent.getIntExtra("stickers_in_pack",-1))
            imgPassingIntent.putExtra("pack_name", intent.getStringExtra("pack_name"))

            if (intent.hasExtra("editFromPack")){
                imgPassingIntent.putExtra("editFromPack", intent.getStringExtra("editFromPack"))
            }
        }
        // "skipping" marks any target other than EmojiActivity, which here is WhiteBorderActivity
        // from the skip overlay.
        if(nextActivityClass != EmojiActivity::class.java){
            imgPassingIntent.putExtra("skipping", true)
        }
        // The parameters are reset before the delayed start; the delayed start then picks the
        // transition, fade for the skip target and a slide for the emoji screen.
        resetParameters()

        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            startActivity(imgPassingIntent)
            if(nextActivityClass != EmojiActivity::class.java) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            else{
                overridePendingTransition(R.anim.right_in, R.anim.left_out)
            }
        }
    }


    override fun onDown(p0: MotionEvent): Boolean = false
    /**
     * Activity.onTouchEvent gets only the touches that views do not consume. While the offset is
     * being edited, any such touch ends that editing and is consumed.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {

        if(settingOffset){
            finalizeOffset()
            return false
        }

        val eventTime = motionEvent.eventTime
        val downTime = motionEvent.downTime

        // A move arriving more than 350 ms after the finger went down hides the menu once; finger
        // up shows it again.
        if(motionEvent.action == MotionEvent.ACTION_MOVE && eventTime - downTime > 350 && hidingFabs) {

            binding.eraseBottomMenu.showingLayout(false)
            hidingFabs = false
        }

        if (motionEvent.action == MotionEvent.ACTION_UP) {

            binding.eraseBottomMenu.showingLayout(true)
            hidingFabs = true
        }

        var handled: Boolean? = null
        // Pinch, pan, long press and double tap work only in move mode. In erase or undo mode
        // handled stays null and super handles the event.
        if (!erasing && !undoing) {

            SGD.onTouchEvent(motionEvent)

            if (motionEvent.action == MotionEvent.ACTION_MOVE) {

                if (SGD.scaleFactor != 1F) {
                    // Pinch zoom is clamped to 0.8..20 (zoomMax / 100).
                    var scale = previewScale * SGD.scaleFactor
                    if (scale > zoomMax / 100) {
                        scale = zoomMax / 100F
                    }

                    if (scale <= 0.8f) {
                        scale = 0.8f
                    }

                    currentView.scaleY = scale
                    currentView.scaleX = scale
                }
            }
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // The scale is rounded to a whole percent for the bar: 1.235 becomes 123.5 and
                // rounds to 124. The listener's zoom branch then applies 1.24.
                val scale = if(currentView.scaleX*100 - (currentView.scaleX*100).toInt() >= 0.5f ){
                    (currentView.scaleX*100).toInt() + 1
                } else{
                    (currentView.scaleX*100).toInt()
                }

                animateProgressBar(scale)
                previewScale = currentView.scaleX
            }
            handled = gDetector?.onTouchEvent(motionEvent)
        }
        if (handled!= null) {
            return handled
        }
        return super.onTouchEvent(motionEvent)
    }

    override fun onLongPress(p0: MotionEvent) {
        // Cycles the background of the screen and of the ErasingView: gray, black, white, the
        // theme colour, then gray again.
        when(color_2){
            1->{
                screenView.setBackgroundColor(Color.BLACK)
                dv.setBackgroundPaintColor(Color.BLACK)
                color_2 = 2
            }
            2->{
                screenView.setBackgroundColor(Color.WHITE)
                dv.setBackgroundPaintColor(Color.WHITE)
                color_2 = 3
            }
            3->{
                screenView.setBackgroundColor(resources.getColor(R.color.background_color, null))
                dv.setBackgroundPaintColor(resources.getColor(R.color.background_color, null))
                color_2 = 4
            }
            4->{
                screenView.setBackgroundColor(Color.GRAY)
                dv.setBackgroundPaintColor(Color.GRAY)
                color_2 = 1
            }
        }
    }

    private fun setViewPivot(x:Float, y:Float){
        currentView.pivotX = x
        currentView.pivotY = y
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent,  velocityX: Float, velocityY: Float): Boolean = false
    override fun onShowPress(p0: MotionEvent) {}
    override fun onSingleTapUp(p0: MotionEvent): Boolean = false
    override fun onDoubleTap(p0: MotionEvent): Boolean = false
    /**
     * Resets the background to gray; outside undo it animates the layout back to its place at
     * scale 1, then sets the bar to 100 and centres the pivot.
     */
    override fun onDoubleTapEvent(p0: MotionEvent): Boolean {
        screenView.setBackgroundColor(Color.GRAY)
        dv.setBackgroundPaintColor(Color.GRAY)
        color_2 = 1
        if(undoing){
            animateProgressBar(previewUndoSize)
        }
        else{
            currentView.animate().translationX(0F).translationY(0F).scaleX(1F).scaleY(1F).withEndAction {
                        animateProgressBar(100)
                        setViewPivot((currentView.width/2).toFloat(), (currentView.height/2).toFloat())
                    }
        }
        return false
    }

    override fun onSingleTapConfirmed(p0: MotionEvent): Boolean {return false}
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Both axes use scaleX, which equals scaleY under every setter here. Dragging the finger
        // 30 px right gives distanceX -30, so at scale 2 x grows by 15.
        val nextPivotX = currentView.x - distanceX/currentView.scaleX
        val nextPivotY = currentView.y - distanceY/currentView.scaleX
        currentView.x = nextPivotX
        currentView.y = nextPivotY
        // The pivot is shifted from the view's centre by the negative translation, so later zooms
        // keep working around the same spot on screen.
        setViewPivot(-currentView.translationX + currentView.width/2, -currentView.translationY + currentView.height/2)
        return false
    }

    override fun onPause() {
        super.onPause()
        binding.adViewErase?.pause()
        // When the activity closes through a confirmed back, the menu is left visible during the
        // exit.
        if(!backing) {
            hideFloatingButtons()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.adViewErase?.destroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        binding.adViewErase?.resume()
        // In this coroutine, if the menu is showing, the pivot is re-centred 350 ms later.
        CoroutineScope(Dispatchers.Main).launch {
            if (binding.eraseBottomMenu.isShowing()) {
                delay(350)
                setViewPivot(
                    (currentView.width / 2).toFloat(),
                    (currentView.height / 2).toFloat()
                )
            }
        }

        //region GUIDE
        val prefs = this
            .applicationContext
            .getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
        // The guide opens only when the "eraseguide" key is missing. The key is written
        // synchronously with commit before the guide starts, so it shows once.
        val isOnboardingCompleted = prefs.contains("eraseguide")
        if (! isOnboardingCompleted){
            prefs.edit()?.putBoolean("eraseguide", true)?.commit()
            startActivity(Intent(this, EraseGuide::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        //endregion
    }

    private fun hideFloatingButtons(){
        binding.eraseBottomMenu.showingLayout(false)
    }

    private fun showFloatingButtons(){
        binding.eraseBottomMenu.showingLayout(true)
    }

    override fun onResume() {
        super.onResume()
        // The menu is hidden on every resume and shown again 400 ms later.
        noAnimation = true
        hideComponents()
        CoroutineScope(Dispatchers.Main).launch {
            delay(400)
            showComponents()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    private fun hideComponents(){
        binding.eraseBottomMenu.showingLayout(false)
    }
    private fun showComponents() {
        binding.eraseBottomMenu.showingLayout(true)
    }

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.offset_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        // The skip action stays hidden unless UserSubStatus reports a subscription.
        if(! UserSubStatus.getInstance().subAvailable()){
            menu.findItem(R.id.actionBarSkipOffsetButton).isVisible = false
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Forward goes straight to EmojiActivity without the overlay. Skip opens the overlay,
        // where the target can change to WhiteBorderActivity.
        if (item.itemId == R.id.actionBarForwardOffsetButton){
            nextActivityClass = EmojiActivity::class.java
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
            saveBitmap()
        }

        if (item.itemId == R.id.actionBarSkipOffsetButton){
            nextActivityClass = EmojiActivity::class.java
            showSkipLayout()
        }

        // Home goes through onBackPressed, so it gets the same confirmation dialog. Every item
        // returns true.
        if (item.itemId == android.R.id.home){
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }

        return true
    }

    //endregion
}
