/*
 * Builds a decorated sticker by stacking overlay bitmaps on an EmojingView: images imported from
 * the gallery or from local folders, cloud memes, bundled emoji assets, and typed text rendered to
 * a bitmap. onCreate wires the three-page panel, the text input, the gesture layer and the FABs,
 * and creates the canvas from the passed bitmap. onStart signs in and fills the image lists.
 * onPostResume sets up the emoji grid, the color bar and the fonts the first time it runs, and
 * onResume places views and hands the canvas offsets on. The panel counts as open when
 * emojiLayout.translationY equals the tab height and as closed when it equals the screen height;
 * several handlers compare against exactly these values. The forward action saves the canvas at a
 * size tied to 512 px and starts WhiteBorderActivity.
 */
package com.example.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.federico.stickerscreatorad3.adapters.FontsAdapter
import com.example.federico.stickerscreatorad3.adapters.GridEmojiAdapterForLollipop
import com.example.federico.stickerscreatorad3.custom_views.EmojingView
import com.example.federico.stickerscreatorad3.databinding.ActivityEmojiBinding
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.dialogs.EditingEmojiModal
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.example.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.example.federico.stickerscreatorad3.guide_slides.EmojiGuide
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.models.CloudImagesConfig
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapCropper
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.CloudAuth
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.FirebaseAnalyticsLogger
import com.example.federico.stickerscreatorad3.utility.LogItem
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.utility.VibrationUtility
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseUser
import com.rtugeek.android.colorseekbar.ColorSeekBar
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the rotation listener so the RotationGestureDetector built in onCreate reports back
 * through OnRotation.
 */
class EmojiActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener {

    /**
     * Scale detector fed by the gesture layer's touch listener; its scaleFactor is applied to the
     * selected overlay only while more than one finger is down.
     */
    private var SGD: ScaleGestureDetector? = null
    private var textInput: EditText? = null
    /**
     * Captured in onPostResume after a 400 ms delay. The text-commit handler swaps in a
     * transparent background for the snapshot and then restores this one.
     */
    private var originalInputTextBg: Drawable? = null
    private var emojiLayout: RelativeLayout? = null
    private lateinit var emojiFab: FloatingActionButton
    private lateinit var flipEmojiFab: FloatingActionButton
    private var emojingView: EmojingView? = null
    private var fontsLayout: GridView? = null
    private var mAdView: AdView? = null
    private var mAdViewMain: AdView? = null
    private var tabLayout: TabLayout? = null
    private var previewFontTextView: TextView? = null
    private var emojis: GridView? = null
    private var mRotationDetector: RotationGestureDetector? = null
    /**
     * Asset file names kept in the same order as the emoji grid entries, so a grid position
     * indexes straight into this list when the asset is opened.
     */
    private lateinit var emojisFullSize: ArrayList<String>
    /**
     * True once a drag of moved overlays has lasted more than 250 ms and the emoji FAB has become
     * a delete target; cleared when the finger lifts or a second finger lands.
     */
    private var deletingEmoji = false
    /**
     * Makes startBorder show the interstitial at most once per activity instance.
     */
    private var adShown = false
    /**
     * Set while more than one pointer is down, so the first single-pointer event afterwards resets
     * the overlay scale before it is forwarded.
     */
    private var doubleTouch = false
    private var mainLayout: RelativeLayout? = null
    /**
     * Rebuilt from empty by every loadStickersAndImportedImages call and filled by loadFiles.
     */
    private lateinit var imagesFullSize: ArrayList<String>
    private var mInterstitialAd = MyInterstitialObj()
    private lateinit var binding: ActivityEmojiBinding
    /**
     * Assigned inside the updateUI coroutine; being lateinit, reading it before that parse step
     * has run throws.
     */
    lateinit var cloudImagesConfig: CloudImagesConfig
    /**
     * Holds the bitmap from the choosenBitmap extra, then the copy padded by 3 px on each side
     * that the canvas is built from.
     */
    private lateinit var intentBitmap: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmojiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getText(R.string.decorate_title)
        supportActionBar?.subtitle = getText(R.string.add_emoji_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)
        AdsLoaderUtil.loadInterstitial(this,mInterstitialAd)
        mAdView = findViewById(R.id.adViewEmoji)
        AdsLoaderUtil.loadBanner(mAdView)
        mAdViewMain = findViewById(R.id.adViewEmoji2)
        AdsLoaderUtil.loadBanner(mAdViewMain)
        // The try-premium banner and its purchase link are only shown to users without a
        // subscription.
        if (!UserSubStatus.getInstance().subAvailable()){
            val tryPremiumLayout = findViewById<View>(R.id.tryPremiumEmojisLayout)
            tryPremiumLayout.visibility = View.VISIBLE
            UiUtility.clickWithHaptic(tryPremiumLayout){
                UserSubStatus.getInstance().launchPurchaseFlow(this, supportFragmentManager)
            }
        }
        // Both detectors have to exist before the gesture layer's touch listener runs, because it
        // dereferences them with !!.
        SGD = ScaleGestureDetector(this.applicationContext, ScaleListener())
        mRotationDetector = RotationGestureDetector(this)
        tabLayout = findViewById(R.id.emojiTabLayout)

        val emojiViewPager = findViewById<ViewPager>(R.id.emojiPages)
        // ViewPager keeps one page per side by default. Raising the limit to 2 keeps all three
        // pages attached from any position, so the adapter never has to rebuild a page.
        emojiViewPager.offscreenPageLimit = emojiViewPager.offscreenPageLimit + 1
        // Pages are not inflated: instantiateItem returns views that already exist in the activity
        // layout, looked up by id for positions 0 to 2. The id 0 fallback is never reached because
        // getCount is 3.
        emojiViewPager.adapter = object : PagerAdapter() {
            override fun instantiateItem(collection: ViewGroup, position: Int): Any {

                val id: Int = when (position) {
                    0 -> R.id.importedImagesExternalLayout
                    1 -> R.id.emojisLayout
                    2 -> R.id.linearText
                    else -> 0
                }
                return findViewById<View>(id)
            }

            // The identity check works because instantiateItem returns the page view itself as its
            // key object.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
            }

            override fun getCount(): Int {
                return 3
            }
        }
        // Custom tab views are set by index and must follow the page order: imported images,
        // emojis, text.
        tabLayout!!.setupWithViewPager(emojiViewPager)
        tabLayout!!.getTabAt(0)?.setCustomView(R.layout.add_image_to_sticker_tab)
        tabLayout!!.getTabAt(1)?.setCustomView(R.layout.add_emoji_to_sticker_tab)
        tabLayout!!.getTabAt(2)?.setCustomView(R.layout.add_text_to_sticker_tab)
        emojiLayout = findViewById(R.id.emojiLayoutAppear)
        textInput = findViewById(R.id.emojiTextInput)
        mainLayout = findViewById(R.id.wrapperEmojilayout)
        fontsLayout = findViewById(R.id.fontsLinearLayout)
        // Alpha 0 only hides this layout; it keeps its place in the layout and still receives
        // touches.
        findViewById<RelativeLayout>(R.id.offsetRelative).alpha = 0f

        //here i limit the number of characters in input text
        textInput!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    // setText re-runs this watcher, but the second pass sees exactly 140
                    // characters and stops. Pasting 150 characters keeps the first 140 and puts
                    // the cursor at the end.
                    if (it.length > 140){
                        textInput!!.setText(it.toString().subSequence(0,140))
                        textInput!!.setSelection(140)
                    }
                }
            }

        })

        // Done hides the keyboard and consumes the action. Any other action returns false so it is
        // handled the default way.
        textInput!!.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textInput!!.windowToken, 0)
                handled = true
            }
            handled
        })
        // Together with the raw input type, which has no multi-line flag, this lets the text wrap
        // on screen while the keyboard still shows the Done action set in imeOptions.
        textInput?.setSingleLine(false)
        textInput!!.imeOptions = EditorInfo.IME_ACTION_DONE
        textInput!!.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // This image commits the typed text: it renders the input into a bitmap overlay. Empty or
        // blank text does nothing.
        val imageViewResetTextlocal = findViewById<ImageView>(R.id.imageViewResetText)
        UiUtility.clickWithHaptic(imageViewResetTextlocal){
            if (textInput!!.text.toString() == ""){
                return@clickWithHaptic
            }else{
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textInput!!.windowToken, 0)
                // The transparent background means the snapshot below holds only the glyphs. The
                // original background is put back at the end.
                textInput!!.background = ColorDrawable(Color.TRANSPARENT)
                textInput!!.invalidate()
                textInput!!.clearComposingText()
                textInput!!.clearFocus()
                if (textInput!!.text.isNullOrBlank()){
                    return@clickWithHaptic
                }else{
                    val listOfLines = ArrayList<String>()
                    textInput!!.text?.let { editable ->
                        //split input text into the lines shown by the input layout
                        val myStringForBreak = editable.toString()
                        val layoutLocal = textInput!!.layout
                        listOfLines.clear()
                        // With several visual lines, each one is cut out between its layout start
                        // and end and stripped of newlines, so soft wraps become hard line breaks.
                        // "hello world" wrapped as "hello " and "world" becomes "hello \nworld".
                        if (layoutLocal.lineCount == 1){
                            listOfLines.add(myStringForBreak)
                        }else{
                            for (i in 0 until layoutLocal.lineCount){
                                listOfLines.add(myStringForBreak.substring(layoutLocal.getLineStart(i),layoutLocal.getLineEnd(i)).replace("\n",""))
                            }
                        }
                    }
                    var final = ""
                    //reconnect substrings separated by new line characters
                    listOfLines.forEach {
                        final = "$final$it\n"
                    }
                    // Each line was appended with "\n", so the last character is dropped. ["ab",
                    // "cd"] joins to "ab\ncd\n" and becomes "ab\ncd".
                    textInput!!.setText(final.subSequence(0, final.length-1))
                    val width = textInput!!.width
                    // The input is re-measured and laid out at the origin, so drawToBitmap
                    // captures the reflowed text at its new measured size.
                    textInput!!.measure(width, textInput!!.height * 2)
                    val newWidth = textInput!!.measuredWidth
                    textInput!!.layout(0, 0, newWidth, textInput!!.measuredHeight)
                    // The cropped snapshot becomes a new overlay, and the panel closes before the
                    // input's background is restored.
                    emojingView!!.setOverlayBitmap(BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(textInput!!.drawToBitmap()))
                    hideEmojiLayout()
                    textInput!!.background = originalInputTextBg
                    textInput!!.invalidate()
                }
            }
        }

        // Each event first refreshes the rotation readout and feeds both detectors; detector
        // exceptions are only logged. It then chooses between multi-touch scaling, scale reset,
        // delete handling and forwarding to the canvas.
        findViewById<RelativeLayout>(R.id.gesturesLayout).setOnTouchListener { _, event ->
            if (emojingView!!.hasImages()){
                showCurrentRotation(true, emojingView!!.currentSelectedImage.rotation.toInt())
            }
            SGD!!.onTouchEvent(event)
            try {
                mRotationDetector!!.onTouchEvent(event)
            } catch (e: Exception) {
                Log.d("rotationError", e.toString())
            }
            // Any multi-touch event scales the selected overlay when the factor differs from 1 and
            // cancels delete mode, restoring the FAB. It returns false without forwarding the
            // event to emojingView.
            if (event.pointerCount > 1) {
                doubleTouch = true
                if (SGD!!.scaleFactor != 1f) {
                    if (emojingView!!.isChoosen()) {
                        emojingView!!.scaleCurrent(SGD!!.scaleFactor)
                    }
                }
                if (deletingEmoji) {
                    emojiFab.animate().translationY(0f)
                    emojingView!!.invalidate()
                    deletingEmoji = false
                    emojiFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                    emojiFab.animate().scaleX(1f).scaleY(1f)
                    emojiFab.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                    flipEmojiFab.animate().alpha(1f)
                }
                return@setOnTouchListener false
            } else if (doubleTouch) {
                doubleTouch = false
                emojingView!!.resetEmojiScale()
                return@setOnTouchListener emojingView!!.onTouchEvent(event)
            }

            // The FAB's screen position is shifted up by the tab height, and touchingFabButton
            // then subtracts the navigation bar height. A FAB at screen y 1500 with 120 px tabs
            // and an 80 px bar is compared at y 1300.
            val loc = IntArray(2)
            emojiFab.getLocationOnScreen(loc)
            val x = loc[0]
            val y = loc[1] - tabLayout!!.height
            // While deleting, the FAB turns red when the finger is over it. The tint check before
            // the assignment makes the vibration fire only on the change to red, not on every
            // move.
            if (emojingView!!.checkEmojisMoved() && event.action == MotionEvent.ACTION_MOVE && deletingEmoji) {
                if (touchingFabButton(event, x, y, emojiFab, emojiFab.scaleX)) {
                    if (emojiFab.backgroundTintList != ColorStateList.valueOf(Color.RED))
                        VibrationUtility.vibrate(this, true)
                    emojiFab.backgroundTintList = ColorStateList.valueOf(Color.RED)
                } else {
                    emojiFab.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                }
            }
            // A move of moved overlays more than 250 ms after the finger went down turns on delete
            // mode, makes the FAB larger and fades the flip FAB out.
            val elapsedTime = event.eventTime - event.downTime
            if (emojingView!!.checkEmojisMoved() && event.action == MotionEvent.ACTION_MOVE && !deletingEmoji && elapsedTime > 250) {
                deletingEmoji = true
                // This runs only when mainLayout is shorter than two thirds of the screen. The
                // FAB's top is then moved to mainLayout's bottom edge: with fab.y 1400, mainLayout
                // y 200 and height 900, the translation is -300, so the top sits at 1100.
                if (mainLayout!!.height < ScreenDimentionsReader.getReader(applicationContext)!!.heigth * 2 / 3)
                    emojiFab.animate().translationY(
                        -(emojiFab.y - (mainLayout!!.y + mainLayout!!.height))
                    )
                emojiFab.setImageResource(R.drawable.ic_delete_white_24dp)
                emojiFab.animate().scaleX(1.15f).scaleY(1.15f)
                flipEmojiFab.animate().alpha(0f)
            }

            // On lift in delete mode the selected overlay is deleted if the finger ended over the
            // FAB; the base sticker is refused with a toast. The FAB is restored whether or not
            // anything was deleted.
            if (event.action == MotionEvent.ACTION_UP && deletingEmoji) {
                emojiFab.animate().translationY(0f)
                deletingEmoji = false
                if (touchingFabButton(event, x, y, emojiFab, emojiFab.scaleX)) {
                    if (!emojingView!!.isBaseSelected)
                        emojingView!!.deleteEmoji()
                    else{
                        Toast.makeText(this,getString(R.string.cant_delete_base_sticker),Toast.LENGTH_SHORT).show()
                    }
                }
                emojiFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                emojiFab.animate().scaleX(1f).scaleY(1f)
                emojiFab.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                flipEmojiFab.animate().alpha(1f)
            }
            // Every single-pointer event that gets this far goes to the canvas, and its result
            // decides whether the listener consumed the event.
            return@setOnTouchListener emojingView!!.onTouchEvent(event)
        }
        // Taps in the memes, decorations and imported-images panel are routed to showClickedImage.
        binding.memesDecorationsEmojisLayout.initAllViews{
            showClickedImage(it)
        }
        //did we receive the imported bitmap?
        if (intent.hasExtra("choosenBitmap")) {
            try {
                // If the bitmap cannot be read, the activity closes instead of opening an empty
                // editor.
                intentBitmap = StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))!!
            } catch (e: IOException) {
                e.printStackTrace()
                finish()
                return
            }
            //i add 3px per side in order to allow images to go a little out of frame
            val bmp = Bitmap.createBitmap(intentBitmap!!.width + 6, intentBitmap!!.height + 6, intentBitmap!!.config)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(intentBitmap!!,3f,3f,null)

            // Scaling to the same width and height yields a bitmap with the padded contents, which
            // becomes the canvas base.
            intentBitmap = Bitmap.createScaledBitmap(bmp,bmp.width,bmp.height,true)
            val fileUri = intent.getStringExtra("choosenBitmap")
            // A URI containing tmp_empty_ marks a blank canvas. Only a non-blank image is also
            // stretched to screen width and added as an overlay, with the extra true argument.
            val isEmptyScreen = fileUri!!.contains("tmp_empty_")
            emojingView = EmojingView(this,
                intentBitmap,
                ScreenDimentionsReader.getReader(applicationContext)!!.width,
                !isEmptyScreen
            )
            if (!isEmptyScreen) {
                emojingView!!.setOverlayBitmap(
                    BitmapStretcherToDims.getBitmapStretcher()!!.stretch(
                        intentBitmap,
                        ScreenDimentionsReader.getReader(this)!!.width
                    ), true
                )
                emojingView!!.invalidate()
            }

        }
        // The FAB toggles the panel, and it tests the open marker, translationY equal to the tab
        // height, to decide which way.
        emojiFab = findViewById<FloatingActionButton>(R.id.emojiFab).also {
            UiUtility.clickWithHaptic(it){
                if (emojiLayout!!.translationY == tabLayout!!.height.toFloat()) {
                    hideEmojiLayout()
                } else {
                    //SHOW EMOJI GRID
                    showEmojiLayout()
                }
            }
        }
        // Both FABs start collapsed. onResume grows the emoji FAB after 650 ms; the flip FAB grows
        // in onResume or hideEmojiLayout.
        emojiFab.scaleX = 0f
        emojiFab.scaleY = 0f
        flipEmojiFab = findViewById(R.id.flipEmojiImageFab)
        // The editing modal gets a direct reference to the canvas and is only opened when an
        // overlay is selected; otherwise a toast asks for a selection.
        UiUtility.clickWithHaptic(flipEmojiFab) {
            if (emojingView!!.isChoosen()) {
                val dialogFragment = EditingEmojiModal.newInstance()
                dialogFragment.emojingView = emojingView!!
                dialogFragment.show(supportFragmentManager,"editingEmojiFragment")
            } else
                Toast.makeText(
                    this,
                    R.string.select_an_emoji,
                    Toast.LENGTH_SHORT
                )
                    .show()
        }

        val screenDim = ScreenDimentionsReader.getReader(applicationContext)!!
        // The panel starts one full screen height down, which is the closed value that onResume
        // compares against.
        emojiLayout!!.translationY = screenDim.heigth.toFloat()
        mainLayout!!.addView(emojingView)
        flipEmojiFab.scaleX = 0f
        flipEmojiFab.scaleY = 0f
        // The canvas is made square at screen width by editing the params object it received from
        // addView.
        val params = emojingView!!.layoutParams

        params.width = screenDim.width
        params.height = screenDim.width
        // Each of the eight color cards applies its background color to the input text and to the
        // font preview.
        setUpFloatingColors(R.id.fabColor0)
        setUpFloatingColors(R.id.fabColor1)
        setUpFloatingColors(R.id.fabColor2)
        setUpFloatingColors(R.id.fabColor3)
        setUpFloatingColors(R.id.fabColor4)
        setUpFloatingColors(R.id.fabColor5)
        setUpFloatingColors(R.id.fabColor6)
        setUpFloatingColors(R.id.fabColor7)

        // A true value from the canvas hides the rotation readout; false shows the selected
        // overlay's rotation if any overlays exist.
        emojingView!!.upTouchObserv.observe(this){
            if (it){
                showCurrentRotation(false)
            }else{
                if (emojingView!!.hasImages()){
                    showCurrentRotation(true, emojingView!!.currentSelectedImage.rotation.toInt())
                }
            }
        }
    }

    // The memes steps hand on to the functions that hold their bodies.
    private suspend fun loadImagesDoc() = readMemesDocumentSnapshot()

    /**
     * Called on the IO dispatcher from updateUI. The caller sorts and shows the passed list
     * afterwards, so this call is what fills it.
     */
    private fun collectCloudImages(activity: EmojiActivity, imagesList: ArrayList<CloudImage>) = addCloudImages(activity, imagesList)

    /**
     * Returns the download result; showClickedImage treats true as a file now sitting in the cloud
     * memes temp folder.
     */
    private suspend fun loadCloudImage(activity: EmojiActivity, cloudImage: CloudImage) = ClickedImageDownload(activity, cloudImage).download()

    /**
     * Taps are ignored while the panel's alpha is 0. An image with a local path is added at once.
     * Otherwise it is downloaded on IO behind the loading dialog, and its originalPath is set to
     * the temp folder plus its name, so the next tap skips the download.
     */
    private fun showClickedImage(cloudImage: CloudImage) {
        if (binding.memesDecorationsEmojisLayout.alpha != 0f){
            FirebaseAnalyticsLogger.getInstance().log(LogItem(cloudImage.name,"memes"))
            Log.d("emojiActivity","clicked $cloudImage")
            if (cloudImage.hasOriginalPath()){
                addMemeToSticker(cloudImage.originalPath)
            }else{
                CoroutineScope(Dispatchers.Main).launch {
                    loadingUI(true)
                    delay(100)
                    val result = withContext(Dispatchers.IO) {
                        loadCloudImage(this@EmojiActivity, cloudImage)
                    }
                    // A failed download only shows a toast, and the loading dialog is closed in
                    // both cases.
                    if (result){
                        //i execute function with original path
                        cloudImage.originalPath =
                            StorageUtils.getCloudMemesTmpDir(this@EmojiActivity) + cloudImage.name
                        addMemeToSticker(cloudImage.originalPath)
                    }else{
                        Toast.makeText(baseContext,getString(R.string.generic_error),Toast.LENGTH_SHORT).show()
                    }
                    loadingUI(false)
                }
            }

        }
    }

    /**
     * A null bitmap or a read error leaves the canvas unchanged, but the panel still closes.
     */
    private fun addMemeToSticker(path: String){
        try {
            val bitmap = StorageUtils.loadBitmap(applicationContext, Uri.fromFile(File(path)))
            if (bitmap != null){
                emojingView!!.setOverlayBitmap(bitmap)
                emojingView!!.invalidate()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        hideEmojiLayout()
    }

    /**
     * Sign-in and the list refresh run on every start, so coming back to this screen reloads the
     * image lists.
     */
    public override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        CloudAuth.anonySignIn(this) { firebaseUser -> updateUI(firebaseUser) }
    }

    /**
     * Any dialog with the same tag is removed before a new one is shown, so repeated true calls do
     * not stack dialogs. Fragment manager exceptions are printed and ignored.
     */
    private fun loadingUI(loading: Boolean){
        try {
            if (loading){
                DialogsUtility.hideDialogWithTag(supportFragmentManager,"loading_emoji")
                val loadingDialog = LoadingDialog()
                loadingDialog.show(supportFragmentManager,"loading_emoji")
            }else{
                DialogsUtility.hideDialogWithTag(supportFragmentManager,"loading_emoji")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    /**
     * Imported images are added first, whatever the sign-in result. A null user gets an error
     * toast.
     */
    private fun updateUI(firebaseUser: FirebaseUser?) {
        binding.memesDecorationsEmojisLayout.addImportedImages(loadStickersAndImportedImages())
        // With a user, the config document is fetched and parsed, then the cloud list is
        // collected, sorted and shown, followed by saved stickers. Any exception, including a null
        // parse caught by !!, skips the remaining steps.
        if (firebaseUser == null) {
            Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            loadingUI(false)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                loadingUI(true)
                delay(100L)
                try {
                    //download document from firebase
                    val doc = withContext(Dispatchers.IO) { loadImagesDoc() }
                    //parse config document
                    cloudImagesConfig = doc.toObject(CloudImagesConfig::class.java)!!
                    //collect images to show from firebase
                    val toReturn = ArrayList<CloudImage>()
                    // Collection runs off the main thread, but the sorting and adding to views
                    // afterwards happen back on Main.
                    withContext(Dispatchers.IO) {
                        collectCloudImages(this@EmojiActivity,toReturn)
                    }
                    //sort memes and show them
                    toReturn.sort()
                    // The short pauses space out the panel updates before saved stickers are
                    // loaded.
                    binding.memesDecorationsEmojisLayout.addMemesImages(toReturn)
                    delay(150)
                    //show saved stickers
                    binding.memesDecorationsEmojisLayout.addStickersImages(loadStickersAndImportedImages(true))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The loading dialog closes 150 ms later whether or not the steps above succeeded.
                delay(150)
                loadingUI(false)
            }

        }
    }

    /**
     * Strict inequalities form a box that starts at the FAB's top-left corner and grows with
     * scale. At 1.15, a 56 px FAB tests 64.4 px across from x.
     */
    private fun touchingFabButton(ev: MotionEvent, x: Int, y: Int, fab: FloatingActionButton, scale: Float): Boolean {
        val finalY = y - ScreenDimentionsReader.getNavigationBarHeight(applicationContext)
        if (ev.x > x && ev.y > finalY && ev.y < finalY + fab.height * scale && ev.x < x + fab.width * scale) {

            return true
        }
        return false
    }


    /**
     * Only request 1, the gallery pick, is processed. A successful result with no data only plays
     * the return animation.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Decoding with inJustDecodeBounds reads only the image header into bounds; no pixels
            // are decoded here.
            if (data == null) {
                overridePendingTransition(R.anim.left_in, R.anim.right_out)
                return
            }
            val uri = data.data
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            bounds.inScaled = false
            try {
                val contentResolver = applicationContext.contentResolver
                contentResolver.openInputStream(uri!!)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A failed load closes the activity.
            var bitmap: Bitmap? = null
            try {
                bitmap = StorageUtils.loadBitmap(this, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
                return
            }
            // The picked image is cropped first, then scaled down only when either side is over
            // 512. A 600x300 image is resized; a 400x300 one is kept as is.
            val bmp = BitmapCropper.getBitmapCropper()!!.cropBitmapToBoundingBox(bitmap!!)
            //redimesion image if too large
            var resized = if (bmp!!.width > 512 || bmp.height > 512) {
                // The resizer gets 512 as its size argument.
                BitmapResiser.getBitmapResizer()!!.createResisedBitmap(bmp!!,512)!!
            } else {
                bmp
            }
            // The timestamp goes down to the second, so two imports within the same second share a
            // name and the later write replaces the file.
            val fileName = "${SimpleDateFormat("yyyyMMddHHmmss").format(Date()).lowercase(
                Locale.getDefault()
            )}.png"
            val sdImageMainDirectory = StorageUtils.getImportedEmojisDirectory(applicationContext)
            // The .nomedia marker is only created when the folder is created by this call.
            if (!sdImageMainDirectory.exists()) {
                if (sdImageMainDirectory.mkdirs()) {
                    //create .nomedia for android to not mess with this folder considering them as other files
                    try {
                        File("${sdImageMainDirectory.path}${File.separator}.nomedia").createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            try {
                val fi = FileOutputStream(sdImageMainDirectory.toString() + File.separator + fileName)
                // PNG is lossless, so the quality argument of 90 has no effect for this format.
                resized!!.compress(Bitmap.CompressFormat.PNG, 90, fi)
                fi.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // The saved file is listed in the panel right away and also becomes an overlay; the
            // panel closes after 450 ms.
            binding.memesDecorationsEmojisLayout.addImportedImage(CloudImage(originalPath = "${sdImageMainDirectory.path}${File.separator}${fileName}", name = fileName))
            emojingView!!.setOverlayBitmap(resized!!)
            CoroutineScope(Dispatchers.Main).launch {
                delay(450)
                hideEmojiLayout()
            }
        }
        // This transition runs for every result, including other request codes.
        overridePendingTransition(R.anim.none_animation,R.anim.new_sticker_out)
    }

    //capture pick image intent
    private fun pickImage() {
        val pickPhoto = Intent(Intent.ACTION_GET_CONTENT)
        pickPhoto.type = "image/*"
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(pickPhoto, 1)
        overridePendingTransition(R.anim.new_sticker_in,R.anim.none_animation)
    }

    /**
     * The card's default background color is used as both the input text color and the selected
     * color in FontsAdapter. This relies on loadFontsFromResources having installed that adapter.
     */
    private fun setUpFloatingColors(idFloat: Int) {
        val fabColor = findViewById<CardView>(idFloat)
        UiUtility.clickWithHaptic(fabColor){
                textInput!!.setTextColor(fabColor.cardBackgroundColor!!.defaultColor)
                (fontsLayout!!.adapter as FontsAdapter).selectedFont(selectedColor = fabColor.cardBackgroundColor!!.defaultColor)
        }
    }

    /**
     * Puts the screen in its closed state: panel at screen height, which is the marker other code
     * tests, tabs slid up by their own height, FAB icon reset to unrotated, hint shown and
     * rotation readout hidden.
     */
    private fun hideEmojiLayout() {
        flipEmojiFab.visibility = View.VISIBLE
        flipEmojiFab.animate().scaleX(1f).scaleY(1f)
        tabLayout!!.animate().translationY(-tabLayout!!.height.toFloat())
        emojiLayout!!.animate().translationY(ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat())
        emojiFab.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.ic_emoticon_white_48dp
            )
        )
        emojiFab.rotation = 0f
        binding.decorationHintTextView.animate().alpha(1f)
        binding.decorationCurrentRotationTextView.alpha = 0f
    }

    /**
     * Puts the screen in its open state: panel at tab height, which is the marker the FAB and back
     * handling test, and the flip FAB made GONE once its shrink animation ends. The FAB shows an
     * arrow turned 90 degrees.
     */
    private fun showEmojiLayout() {
        flipEmojiFab.clearAnimation()
        flipEmojiFab.animate().scaleX(0f).scaleY(0f).withEndAction { flipEmojiFab.visibility = View.GONE }
        tabLayout!!.animate().translationY(0f)
        emojiLayout!!.animate().translationY(tabLayout!!.height.toFloat())
        emojiFab.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.arrow_right_48
            )
        )
        emojiFab.rotation = 90f

        binding.decorationHintTextView.animate().alpha(0f)
        binding.decorationCurrentRotationTextView.alpha = 0f
    }


    /**
     * true sets the alphas at once because it runs on every touch event, while false fades the
     * readout out. A rotation of 45 shows "45°".
     */
    private fun showCurrentRotation(override: Boolean, rotation: Int = 0) {
        if (override){
            binding.decorationHintTextView.alpha = 0f
            binding.decorationCurrentRotationTextView.alpha = 1f
            binding.decorationCurrentRotationTextView.text = "${rotation}°"
        }else{
            binding.decorationHintTextView.animate().alpha(1f)
            binding.decorationCurrentRotationTextView.animate().alpha(0f)
        }

    }


    private fun loadEmojisFromResources(): ArrayList<String>? {
        emojisFullSize = ArrayList()
        val emojis = try {
            assets.list("emojisPacks")
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        //map resources to path string
        val assets = ArrayList(listOf(*emojis!!))
        // Replacing each entry in place keeps both lists in the same order.
        emojisFullSize = assets
        var emojisProcessed = ArrayList(listOf(*emojis))
        // Each index is removed and the URL is inserted at the same index, so the list size never
        // changes and every index stays valid.
        for (i in emojisProcessed.indices) {
            val resourcePath = "file:///android_asset/emojisPacks/${emojisProcessed[i]}"
            emojisProcessed.removeAt(i)
            emojisProcessed.add(i, resourcePath)
        }
        //remove pro files from list
        if (UserSubStatus.getInstance().showingAds()) {
            val filtered = ArrayList<String>()
            for (i in emojisProcessed) {
                if (!i.contains("_PRO")) {
                    filtered.add(i)
                }
            }
            val filteredFullSize = ArrayList<String>()
            for (i in emojisFullSize) {
                if (!i.contains("_PRO")) {
                    filteredFullSize.add(i)
                }
            }
            emojisProcessed = filtered
            emojisFullSize = filteredFullSize
        }
        return emojisProcessed
    }

    /**
     * Reads the imported-emojis folder by default, or the stickers folder when loadingStickers is
     * true. Either way it reads only when the stickers directory exists, otherwise it returns an
     * empty list.
     */
    private fun loadStickersAndImportedImages(loadingStickers:Boolean = false): List<CloudImage> {
        imagesFullSize = ArrayList()
        if (StorageUtils.stickersDirectoryExists(applicationContext)) {
            if (!loadingStickers){
                loadFiles(StorageUtils.getImportedEmojisDirectory(applicationContext))
            }else{
                loadFiles(StorageUtils.getStickersDirectory(applicationContext))
            }

        }
        // The name is the part after the last slash, so "/a/b/x.png" gives "x.png".
        return imagesFullSize.map {CloudImage(originalPath = it, name = it.substringAfterLast("/"))}
    }

    /**
     * Appends each entry's title, which callers treat as a full file path, to imagesFullSize
     * without clearing it first.
     */
    private fun loadFiles(callDir: File) {

        val folder = callDir.path
        val emojiArray = DataGetter.getPreviewStickersData(folder,".png")
        emojiArray.forEach {
            imagesFullSize.add(it.title)
        }
    }

    /**
     * Users who see ads get fonts from fontsADS/, others from fonts/. The first listed font is
     * previewed and applied to the input, so the folder needs at least one file.
     */
    private fun loadFontsFromResources() {
        var path = "fonts/"
        if (UserSubStatus.getInstance().showingAds()) path = "fontsADS/"
        val assets = assets
        // Assets are listed by folder name, so the trailing slash is cut off first.
        val fonts = ArrayList(listOf(*assets.list(path.substring(0, path.length - 1))!!))
        val text = TextView(applicationContext)
        // The preview TextView is never added to a layout; only its text and color are used. A
        // name such as "Bold.ttf" is shown as "Bold" after dropping four characters.
        text.typeface = Typeface.createFromAsset(assets, path + fonts[0])
        text.text = fonts[0].substring(0, fonts[0].length - 4)
        text.textAlignment = View.TEXT_ALIGNMENT_CENTER
        text.textSize = 25f
        text.setPadding(0, 35, 0, 35)
        text.setTextColor(Color.GRAY)
        fontsLayout?.let {
            it.adapter = FontsAdapter(this, R.layout.font_item, fonts, path, text.text.toString(), applicationContext.getColor(R.color.colorAccent))
        }
        // A tapped item's label is turned back into a file name by adding ".ttf". The previous
        // preview is greyed before the tapped one becomes the preview.
        fontsLayout?.setOnItemClickListener { _, view,_, _ ->
            val currentTextView = view.findViewById<TextView>(R.id.textView29)
            textInput!!.typeface = Typeface.createFromAsset(applicationContext.assets, path + currentTextView.text + ".ttf")
            previewFontTextView!!.setTextColor(Color.GRAY)
            previewFontTextView = currentTextView
            (fontsLayout!!.adapter as FontsAdapter).selectedFont(currentTextView.text.toString())
        }
        // The first font starts out as the selected preview, shown in white.
        previewFontTextView = text
        previewFontTextView!!.setTextColor(Color.WHITE)
        textInput!!.typeface = Typeface.createFromAsset(applicationContext.assets, path + previewFontTextView!!.text + ".ttf")


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.emoji_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home does a haptic tap and goes back, forward collapses the flip FAB and exports, and
     * gallery import is offered only to users without ads; the others get the purchase flow. True
     * is returned for any item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            UiUtility.performHaptic(window.decorView)
            onBackPressed()

        } else if (itemId == R.id.actionEmojiBarForwardButton) {
            emojiFab.clearAnimation()
            flipEmojiFab.animate().scaleX(0f).scaleY(0f).withEndAction {
                flipEmojiFab.visibility = View.GONE
            }
            startBorder()

        } else if (itemId == R.id.actionBarAddEmojiFromGallery) {
           // Users who see ads are sent to the purchase flow instead of the picker.
           if (!UserSubStatus.getInstance().showingAds()){
               pickImage()
           }else{
               UserSubStatus.getInstance().launchPurchaseFlow(this, supportFragmentManager)
           }
        }
        return true
    }

    /**
     * Exports the canvas to a temp file and starts WhiteBorderActivity with its URI, forwarding
     * any pack details this activity was given.
     */
    private fun startBorder() {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClass(this@EmojiActivity, WhiteBorderActivity::class.java)
        // The canvas bitmap is copied as mutable ARGB_8888 and then resized with 512 as the size
        // argument.
        val bmp = Bitmap.createBitmap(emojingView!!.bitmap).copy(Bitmap.Config.ARGB_8888, true)
        val resized = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(bmp!!, 512)!!
        // A second resize runs only when both sides are still under 512.
        val finalBmp = if (resized.width < 512 && resized.height < 512)
            BitmapResiser.getBitmapResizer()!!.createResisedBitmap(resized,512)
        else
            resized
        intent.putExtra(
            "choosenBitmap",
            StorageUtils.saveBitmapToTmpDir(finalBmp!!,"emoji",applicationContext).toString()
        )
        // fileName, stickers_in_pack (default -1), pack_name and editFromPack are copied only when
        // present in the incoming intent.
        if (getIntent().hasExtra("fileName")) {
            val pathStrig = getIntent().getStringExtra("fileName")
            intent.putExtra("fileName", pathStrig)
        }
        if (getIntent().hasExtra("stickers_in_pack")) {
            intent.putExtra("stickers_in_pack", getIntent().getIntExtra("stickers_in_pack", -1))
            intent.putExtra("pack_name", getIntent().getStringExtra("pack_name"))
            if (getIntent().hasExtra("editFromPack")) {
                val packName = getIntent().getStringExtra("editFromPack")
                intent.putExtra("editFromPack", packName)
            }
        }
        startActivity(intent)
        Log.d("emojiActivity", "should show ad, creating empty sticker")
        // The interstitial is requested only on the first export; showIfNotPro receives the
        // activity.
        if (!adShown) {
            mInterstitialAd.showIfNotPro(this@EmojiActivity)
            adShown = true
        }
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * When the panel is open, back closes it and the activity stays open.
     */
    override fun onBackPressed() {
        if (emojiLayout!!.translationY == tabLayout!!.height.toFloat()) {
            hideEmojiLayout()
        } else {
            super.onBackPressed()
            // The skipping extra picks a fade instead of the usual slide for the exit.
            if (intent.hasExtra("skipping")) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                overridePendingTransition(R.anim.left_in, R.anim.right_out)
            }
        }
    }

    /**
     * Ads resume at once; everything else waits 400 ms.
     */
    override fun onPostResume() {
        super.onPostResume()
        mAdView?.resume()
        mAdViewMain?.resume()
        CoroutineScope(Dispatchers.Main).launch{
            delay(400)
            originalInputTextBg = textInput!!.background
            val sharedPreferences = applicationContext.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
            // The guide opens only while the preference key is missing. The key is written before
            // the guide starts, so it appears once per install.
            if (!sharedPreferences.contains("emojiguideshow")) {
                val mEditor = sharedPreferences.edit()
                if (mEditor != null) {
                    mEditor.putBoolean("emojiguideshow", true)
                    mEditor.commit()
                }
                val intent = Intent(this@EmojiActivity, EmojiGuide::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }


            emojis = findViewById<GridView>(R.id.emojisLayout)
            // The grid, the color bar and the fonts are set up only when the grid has no adapter
            // yet, so later resumes skip all of it.
            if (emojis?.adapter == null) {
                val emojisArray = loadEmojisFromResources()
                val adapterEmoji = GridEmojiAdapterForLollipop(this@EmojiActivity, emojisArray!!)
                emojis!!.adapter = adapterEmoji
                emojis!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    if (emojis!!.alpha != 0f) {
                        // Taps are ignored while the grid's alpha is 0. A grid position maps to
                        // the same index in emojisFullSize, and the asset is decoded as a
                        // BitmapDrawable and added as an overlay.
                        var emojiStream: InputStream? = null
                        emojiStream = try {
                            applicationContext.assets.open("emojisPacks/" + emojisFullSize[position])
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                        val `object`: Any? = Drawable.createFromStream(emojiStream, null)
                        emojiStream?.close()
                        val bmp = (`object` as BitmapDrawable).bitmap
                        emojingView!!.setOverlayBitmap(bmp)
                        emojingView!!.invalidate()
                        hideEmojiLayout()
                    }
                }

                val bar = findViewById<ColorSeekBar>(R.id.colorSlider)
                // The bar is set up with 600 positions over the colorBarColorTextEmoji seeds,
                // starting at position 0 with the alpha bar hidden.
                bar.setMaxPosition(600)
                bar.setColorSeeds(R.array.colorBarColorTextEmoji)
                bar.setColorBarPosition(0)
                bar.setAlphaBarPosition(0)
                bar.setShowAlphaBar(false)
                bar.setBarHeight(10f)
                bar.setThumbHeight(35f)
                bar.setBarMargin(5f)
                // The third argument is the picked color, applied the same way as the color cards.
                bar.setOnColorChangeListener { _, _, p2 ->
                    textInput!!.setTextColor(p2)
                    (fontsLayout!!.adapter as FontsAdapter).selectedFont(selectedColor = p2)
                }
                //load fonts only when the emoji grid is first set up
                loadFontsFromResources()
            }



        }



    }

    /**
     * The banners are paused here and resumed in onPostResume.
     */
    override fun onPause() {
        super.onPause()
        mAdView?.pause()
        mAdViewMain?.pause()
    }

    /**
     * Both banners are destroyed after the activity itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdView?.destroy()
        mAdViewMain?.destroy()
    }

    /**
     * The 650 ms delay lets views settle before their positions are read.
     */
    override fun onResume() {
        super.onResume()



        CoroutineScope(Dispatchers.Main).launch{
            delay(650)
            emojiFab.animate().scaleX(1f).scaleY(1f)
            // Tabs that are showing while the panel is closed are pushed up out of view.
            if (tabLayout!!.translationY == 0f && emojiLayout!!.translationY == ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()) {
                tabLayout!!.translationY = -tabLayout!!.height.toFloat()
            }
            tabLayout!!.visibility = View.VISIBLE
            // The canvas gets its screen position minus the tab height and the navigation bar
            // height, matching the adjustment used for the FAB hit test.
            val loc = IntArray(2)
            emojingView!!.getLocationOnScreen(loc)
            val x = loc[0].toFloat()
            val y = loc[1] - tabLayout!!.height - ScreenDimentionsReader.getNavigationBarHeight(
                applicationContext
            )
            emojingView!!.setOffsets(x, y.toFloat())
            // The flip FAB comes back only when the panel is closed.
            if (emojiLayout!!.translationY == ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()) {
                flipEmojiFab.visibility = View.VISIBLE
                flipEmojiFab.animate().scaleX(1f).scaleY(1f)
            }
            // The bottom padding equals the tab height, so the panel's last row is not hidden
            // behind the tabs.
            binding.memesDecorationsEmojisLayout.setPadding(0,0,0, binding.emojiTabLayout.height)

        }
    }


    /**
     * The detector's angle is passed to rotateCurrent, and the readout then shows the selected
     * overlay's rotation.
     */
    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        val angle = rotationDetector!!.angle
        emojingView!!.rotateCurrent(angle)
        if (emojingView!!.hasImages()){
            showCurrentRotation(true, emojingView!!.currentSelectedImage.rotation.toInt())
        }
    }
}
