/*
 * Lets the user layer overlays on an image passed in through the intent and then hands the result
 * to WhiteBorderActivity. The image is padded and shown in an EmojingView. A three-page pager
 * offers imported images and memes, emoji assets, and text drawn by a CanvasTextView in a chosen
 * font and colour. Touches on the gesture layout go through a scale detector, a rotation detector
 * and a drag-to-delete flow on the FAB, sharing the deletingEmoji and doubleTouch flags across
 * events. emojiLayout.translationY is the panel state (tab height means shown, screen height means
 * hidden), and onCreate needs the CHOOSEN_BITMAP_INTENT extra because emojingView and intentBitmap
 * are assigned only from it.
 */
package com.elrezo.federico.stickerscreatorad3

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
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.elrezo.federico.stickerscreatorad3.R
import com.elrezo.federico.stickerscreatorad3.adapters.GridEmojiAdapterForLollipop
import com.elrezo.federico.stickerscreatorad3.adapters.ImportedImagesEmojisAdapter
import com.elrezo.federico.stickerscreatorad3.custom_views.CanvasTextView
import com.elrezo.federico.stickerscreatorad3.custom_views.EmojingView
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.elrezo.federico.stickerscreatorad3.utility.BitmapCropper
import com.elrezo.federico.stickerscreatorad3.utility.BitmapResiser
import com.elrezo.federico.stickerscreatorad3.utility.DataGetter
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.rtugeek.android.colorseekbar.ColorSeekBar

import java.io.File
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passing this to RotationGestureDetector makes OnRotation the callback, which sends each detected
 * angle to emojingView.rotateCurrent.
 */
class EmojiActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener {
    private lateinit var imageChoosen: ImageView
    private lateinit var emojiLayout: RelativeLayout //the emoji, memes, custom font buttons etc
    private lateinit var emojingView: EmojingView
    /**
     * True once a single-finger drag of a moved emoji has lasted over 250 ms, turning the FAB into
     * a delete target; cleared on ACTION_UP or when a second finger lands.
     */
    private var deletingEmoji = false
    /**
     * Set while more than one pointer is down; the next single-pointer event clears it, resets the
     * emoji scale and is not forwarded to emojingView.
     */
    private var doubleTouch = false
    /**
     * Screen position of emojingView, measured in onResume and used to place the flip and
     * duplicate FABs.
     */
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private lateinit var imagesFullSize: ArrayList<String>
    /**
     * Bare asset file names under emojisPacks, in the same order as the emoji grid, so a clicked
     * position opens "emojisPacks/" plus the name.
     */
    private lateinit var emojisFullSize: ArrayList<String>
    private lateinit var emojiFab: FloatingActionButton //the fab for shutting down the emoji bar
    private lateinit var flipEmojiFab: FloatingActionButton
    private lateinit var duplicateEmojiFab: FloatingActionButton
    private lateinit var textInput: EditText
    private lateinit var previewFontTextView: TextView //custom font preview text
    private lateinit var fontsLayout: LinearLayout //layout containing all the choosable fonts
    private lateinit var myCanvasTextView: CanvasTextView //where the text input is actually rendered and drawn
    private lateinit var mRotationDetector: RotationGestureDetector
    private lateinit var screenDimentionsReader: ScreenDimentionsReader
    private lateinit var images: GridView
    private lateinit var emojis: GridView
    private lateinit var mainLayout: RelativeLayout
    private lateinit var mAdView: AdView
    private lateinit var mInterstitialAd: InterstitialAd
    private var adShown: Boolean = false
    /**
     * The intent image after a 3-pixel transparent margin is added; its padded size drives the
     * sizing of emojingView.
     */
    private lateinit var intentBitmap: Bitmap
    private lateinit var tabLayout: TabLayout
    private lateinit var SGD: ScaleGestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji)
        setTitle(getText(R.string.add_emoji_title))
        hidebars()
        // The listener is not kept, so the touch listener reads SGD.scaleFactor directly on every
        // event.
        SGD = ScaleGestureDetector(applicationContext, ScaleListener())
        mRotationDetector = RotationGestureDetector(this)
        mAdView = findViewById(R.id.adViewEmoji)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.interstitial_ad_unit_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {}
        screenDimentionsReader = ScreenDimentionsReader(applicationContext)
        tabLayout = findViewById(R.id.emojiTabLayout)
        val viewPager: ViewPager = findViewById(R.id.emojiPages)
        // ViewPager keeps one page on each side by default, so raising the limit to 2 keeps all
        // three pages attached from any position.
        viewPager.offscreenPageLimit = viewPager.offscreenPageLimit + 1
        // Pages are not inflated: each position returns a view that already exists in the activity
        // layout, chosen by its id.
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return 3
            }

            // instantiateItem returns the page view itself, so a page matches its key only by
            // identity.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1 as View
            }

            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                val layoutId: Int = when (position) {
                    0 -> R.id.importedImagesLayout
                    1 -> R.id.emojiAndAdsLayout
                    2 -> R.id.linearText
                    else -> 0
                }
                return findViewById<View>(layoutId)
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                super.destroyItem(container, position, obj)
            }
        }
        // Tabs are built from the adapter's three pages, then each one gets its custom view, in
        // the same order as the pages.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)?.setCustomView(R.layout.add_image_to_sticker_tab)
        tabLayout.getTabAt(1)?.setCustomView(R.layout.add_emoji_to_sticker_tab)
        tabLayout.getTabAt(2)?.setCustomView(R.layout.add_text_to_sticker_tab)
        imageChoosen = findViewById(R.id.emojiMainimageView)
        emojiLayout = findViewById(R.id.emojiLayoutAppear)
        textInput = findViewById(R.id.emojiTextInput)
        mainLayout = findViewById(R.id.wrapperEmojilayout)
        // The text view sits in a parent with alpha 0, so it is never seen; only its textBitmap is
        // read when text is added.
        myCanvasTextView = CanvasTextView(applicationContext, textInput.text.toString())
        findViewById<RelativeLayout>(R.id.offsetRelative).alpha = 0f
        findViewById<RelativeLayout>(R.id.offsetRelative).addView(myCanvasTextView)
        textInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The whole current text is copied on each edit, so the canvas view always matches
                // the EditText.
                myCanvasTextView.textString = textInput.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        findViewById<ImageView>(R.id.imageViewResetText).setOnClickListener {
            // The TextWatcher passes the empty string on to myCanvasTextView as well.
            textInput.setText("")
        }
        findViewById<ImageView>(R.id.imageViewAddText).setOnClickListener {
            // Empty text is ignored; otherwise the keyboard is closed, the rendered text bitmap
            // goes to setOverlayBitmap and the panel is hidden.
            if (textInput.text.toString() != "") {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
                emojingView.setOverlayBitmap(myCanvasTextView.textBitmap)
                emojingView.invalidate()
                hideEmojiLayout()
            }
        }
        findViewById<RelativeLayout>(R.id.gesturesLayout).setOnTouchListener(object : View.OnTouchListener {
            // Every event reaches both detectors before any branch, so scale and rotation are
            // tracked even when emojingView never sees the event; rotation errors are only logged.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                SGD.onTouchEvent(event)
                try {
                    mRotationDetector.onTouchEvent(event)
                } catch (e: Exception) {
                    Log.d("rotationError", e.toString())
                }


                // Multi-finger branch: scales the current emoji when the factor changed and
                // emojingView.isChoosen is true, and cancels a pending delete by restoring the
                // FAB's position, icon, size, tint and the two action FABs.
                if (event.pointerCount > 1)
                {
                    doubleTouch = true
                    if (SGD.scaleFactor != 1f && emojingView.isChoosen) {
                        emojingView.scaleCurrent(SGD.scaleFactor)
                    }
                    if (deletingEmoji) {
                        emojiFab.animate().translationY(0f)
                        emojingView.invalidate()
                        deletingEmoji = false
                        emojiFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                        emojiFab.animate().scaleY(1f).scaleX(1f)
                        emojiFab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                        flipEmojiFab.animate().alpha(1f)
                        duplicateEmojiFab.animate().alpha(1f)
                    }
                } else {
                    // Only single-pointer events that do not follow a multi-touch reach
                    // emojingView.
                    if (!doubleTouch) {
                        val emojiLocation = IntArray(2)
                        // The FAB's screen y is shifted up by the tab height here and by the
                        // navigation bar height in touchingFabButton to match the touch
                        // coordinates.
                        emojiFab.getLocationOnScreen(emojiLocation)
                        val emojiLocationX = emojiLocation[0]
                        val emojiLocationY = emojiLocation[1] - tabLayout.height
                        // While dragging in delete mode, the FAB turns red only while the finger
                        // is over it and goes back to the accent colour when the finger leaves.
                        if (emojingView.checkEmojisMoved()) {
                            if (event.action == MotionEvent.ACTION_MOVE) {
                                if (deletingEmoji) {
                                    if (touchingFabButton(event, emojiLocationX, emojiLocationY, emojiFab, emojiFab.scaleX))
                                        emojiFab.backgroundTintList = ColorStateList.valueOf(Color.RED)
                                    else
                                        emojiFab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                                }
                            }
                        }
                        // Milliseconds since ACTION_DOWN: down at 1000 and move at 1300 gives 300,
                        // which enters delete mode, while a move at 1200 gives 200 and does not.
                        val eventTime = event.eventTime - event.downTime
                        if (emojingView.checkEmojisMoved() and (event.action == MotionEvent.ACTION_MOVE)) {
                            if (!deletingEmoji && (eventTime > 250))
                            {
                                deletingEmoji = true
                                // The FAB slides up only when mainLayout is shorter than two
                                // thirds of the screen. For example, a screen height of 1800 sets
                                // a limit of 1200, and with mainLayout at y 0 and height 1000 and
                                // the FAB at y 1500, it moves by -(1500 - 1000) = -500.
                                if (mainLayout.height < ((screenDimentionsReader.heigth * 2 / 3)))
                                    emojiFab.animate().translationY(-(emojiFab.y - (mainLayout.y + mainLayout.height)))
                                emojiFab.setImageResource(R.drawable.ic_delete_white_24dp)
                                emojiFab.animate().scaleX(1.15f).scaleY(1.15f)
                                flipEmojiFab.animate().alpha(0f)
                                duplicateEmojiFab.animate().alpha(0f)
                            }
                        }

                        // Lifting the finger always leaves delete mode, but deleteEmoji runs only
                        // when the finger was lifted inside the FAB's box.
                        if (event.action == MotionEvent.ACTION_UP) {
                            if (deletingEmoji) {
                                emojiFab.animate().translationY(0f)
                                deletingEmoji = false
                                if (touchingFabButton(event, emojiLocationX, emojiLocationY, emojiFab, emojiFab.scaleX)) {
                                    emojingView.deleteEmoji()
                                }
                                emojiFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                                emojiFab.animate().scaleX(1f).scaleY(1f)
                                emojiFab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                                flipEmojiFab.animate().alpha(1f)
                                duplicateEmojiFab.animate().alpha(1f)
                            }
                        }

                        // All other single-touch handling is left to emojingView, whose return
                        // value becomes the listener's result.
                        return emojingView.onTouchEvent(event)
                    } else {
                        // The first single-pointer event after a pinch only ends the multi-touch
                        // state and resets the scale.
                        doubleTouch = false
                        emojingView.resetEmojiScale()
                        return false
                    }
                }
                return false
            }
        })
        emojis = findViewById(R.id.emojisLayout)
        // The grid adapter gets full asset URIs, while clicks use the bare names kept in
        // emojisFullSize.
        var emojisData: ArrayList<String>? = loadEmojisFromResources()
        val adapterEmojis = GridEmojiAdapterForLollipop(this, R.layout.grid_emoji_item, emojisData!!)
        emojis.adapter = adapterEmojis
        if (intent.hasExtra(CHOOSEN_BITMAP_INTENT)) {
            try {
                // A load failure finishes the activity and returns before any view that depends on
                // intentBitmap is set up.
                intentBitmap = StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra(CHOOSEN_BITMAP_INTENT)))
            } catch (e: IOException) {
                e.printStackTrace()
                finish()
                return
            }
            // A 3-pixel transparent margin is added on each side, so a 100x80 image becomes 106x86
            // with the original drawn at (3,3).
            var resultBitmap = Bitmap.createBitmap(intentBitmap.width + 6, intentBitmap.height + 6, intentBitmap.config)
            var canvas = Canvas(resultBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(intentBitmap, 3f, 3f, null)
            resultBitmap = Bitmap.createScaledBitmap(
                    resultBitmap,
                    resultBitmap.width,
                    resultBitmap.height,
                    true
            )
            intentBitmap = resultBitmap
            imageChoosen.setImageBitmap(intentBitmap)
            // Built from the padded bitmap and added to mainLayout further down, after the grids
            // are set up.
            emojingView = EmojingView(this, intentBitmap)
        }


        emojiFab = findViewById(R.id.emojiFab)
        emojiFab.setOnClickListener {
            // Only an exact match with the tab height counts as shown, so a tap during the opening
            // animation calls showEmojiLayout again.
            if (emojiLayout.translationY != tabLayout.height.toFloat())
                showEmojiLayout()
            else
                hideEmojiLayout()
        }
        // Starts invisible; onResume scales it up 800 ms after each resume.
        emojiFab.scaleX = 0f
        emojiFab.scaleY = 0f
        flipEmojiFab = findViewById(R.id.flipEmojiImageFab)
        flipEmojiFab.setOnClickListener {
            emojingView.mirrorBitmap()
        }

        duplicateEmojiFab = findViewById(R.id.duplicateEmojiImageFab)
        duplicateEmojiFab.setOnClickListener {
            emojingView.duplicateEmoji()
        }
        // The panel starts at screen height, the same value that hideEmojiLayout animates to and
        // that onResume and onBackPressed compare against.
        emojiLayout.translationY = screenDimentionsReader.heigth.toFloat()
        emojis.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                if (emojis.alpha != 0f) { //only while the emoji grid is visible
                    // The asset is opened by the bare name at the clicked position, and the
                    // drawable is cast to BitmapDrawable to get its bitmap.
                    var PNGStream: InputStream? = null
                    try {
                        PNGStream = applicationContext.assets.open("emojisPacks/" + emojisFullSize[pos])
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val bitmap = Drawable.createFromStream(PNGStream, null)
                    PNGStream?.close()
                    val resultBitmap = (bitmap as BitmapDrawable).bitmap
                    emojingView.setOverlayBitmap(resultBitmap)
                    emojingView.invalidate()
                    hideEmojiLayout()
                }
            }
        }
        images = findViewById(R.id.importedImagesLayout)
        val memesData: ArrayList<String> = loadStickersAndImportedImages()
        val adapterImages = ImportedImagesEmojisAdapter(this, R.layout.grid_meme_item, memesData)
        images.adapter = adapterImages
        images.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                if (images.alpha != 0f) {
                    val bitmap: Bitmap?
                    val drawableFilterPathName = imagesFullSize[pos]
                    if (drawableFilterPathName.startsWith("file:///android_asset/memes")) {
                        var PNGStream: InputStream? = null
                        val resultFilterName = drawableFilterPathName.substring(28, drawableFilterPathName.length)
                        Log.d("memes dir", drawableFilterPathName)
                        Log.d("memes", resultFilterName)
                        try {
                            PNGStream = applicationContext.assets.open("memes/$resultFilterName")
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val bitmapDrawable = Drawable.createFromStream(PNGStream, null)
                        PNGStream?.close()
                        bitmap = (bitmapDrawable as BitmapDrawable).bitmap
                    } else {
                        // Other entries are file paths from storage; a failed load gives null,
                        // which skips the overlay, but the panel still closes.
                        bitmap = try {
                            StorageUtils.loadBitmap(applicationContext, Uri.fromFile(File(drawableFilterPathName)))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    if (bitmap != null) {
                        emojingView.setOverlayBitmap(bitmap)
                        emojingView.invalidate()
                    }
                    hideEmojiLayout()
                }
            }
        }

        val colorSlider = findViewById<ColorSeekBar>(R.id.colorSlider)
        // Each colour change sets both the EditText colour and the canvas text colour, so the
        // preview matches the rendered bitmap.
        colorSlider.setMaxPosition(600)
        colorSlider.setColorSeeds(R.array.colorBarColorTextEmoji)
        colorSlider.setColorBarPosition(0)
        colorSlider.setAlphaBarPosition(0)
        colorSlider.setShowAlphaBar(false)
        colorSlider.setBarHeight(10f)
        colorSlider.setThumbHeight(35f)
        colorSlider.setBarMargin(5f)
        colorSlider.setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(colorBarPosition: Int, alphaBarPosition: Int, color: Int) {
                textInput.setTextColor(color)
                myCanvasTextView.textColor = color

            }
        })
        // The view is sized from the padded image's aspect ratio with integer maths. On a
        // 1080x1920 screen, an 800x600 image gives 1008x756, a 600x800 image gives 864x1152, and a
        // 400x1200 image first gives 864x2592, which reaches 1536 and drops to 432x1296; a square
        // image fills the full width.
        mainLayout.addView(emojingView)
        var bitmapWidth = screenDimentionsReader.width
        var bitmapHeight = screenDimentionsReader.width
        if (intentBitmap.width > intentBitmap.height) {
            bitmapWidth = screenDimentionsReader.width * 28 / 30
            bitmapHeight = bitmapWidth * intentBitmap.height / intentBitmap.width
        } else if (intentBitmap.width < intentBitmap.height) {
            bitmapWidth = screenDimentionsReader.width * 4 / 5
            bitmapHeight = bitmapWidth * intentBitmap.height / intentBitmap.width
            if (bitmapHeight >= (screenDimentionsReader.heigth * 4 / 5)) {
                bitmapWidth = screenDimentionsReader.width * 2 / 5
                bitmapHeight = bitmapWidth * intentBitmap.height / intentBitmap.width
            }
        } else if (intentBitmap.width == intentBitmap.height) {
            bitmapWidth = screenDimentionsReader.width
            bitmapHeight = screenDimentionsReader.width
        }

        // The action FABs start at scale 0 and grow only in hideEmojiLayout or in onResume while
        // the panel is hidden.
        duplicateEmojiFab.scaleX = 0f
        duplicateEmojiFab.scaleY = 0f
        flipEmojiFab.scaleX = 0f
        flipEmojiFab.scaleY = 0f

        // Width and height are written into the params object that emojingView received when it
        // was added to mainLayout.
        val parameterNew = emojingView.layoutParams
        parameterNew.width = bitmapWidth
        parameterNew.height = bitmapHeight
        // Each preset FAB becomes a square one sixth of the screen width, for example 180 pixels
        // on a 1080-wide screen.
        setUpFloatingColors(R.id.fabColor0)
        setUpFloatingColors(R.id.fabColor1)
        setUpFloatingColors(R.id.fabColor2)
        setUpFloatingColors(R.id.fabColor3)
        fontsLayout = findViewById(R.id.fontsLinearLayout)
        // Fonts are loaded last because the handler needs both fontsLayout and myCanvasTextView to
        // exist.
        loadFontsFromResources()
    }

    /**
     * Hit test on the FAB's box, with its top left at x and (y minus the navigation bar height)
     * and its size multiplied by scale. With x 900, y 1500, a bar of 100 and a 150-pixel FAB at
     * scale 1.15, a hit needs 900 < x < 1072.5 and 1400 < y < 1572.5, with edges excluded.
     */
    private fun touchingFabButton(event: MotionEvent, x: Int, y: Int, fab: FloatingActionButton, scale: Float): Boolean
    {
        val intersezioneFinaleX = x
        val intersezioneFinaleY = y - screenDimentionsReader.getNavigationBarHeight(applicationContext)
        return ((event.x > intersezioneFinaleX) && (event.y > intersezioneFinaleY) && (event.y < intersezioneFinaleY + (fab.height * scale)) && (event.x < x + (fab.width * scale)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 carries a picked image; an OK result with no data only plays the
        // transition.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                    return
                }
                val selectedImage = data.data
                val bmOptions = BitmapFactory.Options()
                bmOptions.inJustDecodeBounds = true
                bmOptions.inScaled = false
                try {
                    applicationContext.contentResolver.openInputStream(selectedImage!!)?.use { BitmapFactory.decodeStream(it, null, bmOptions) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var bitmap: Bitmap?
                try {
                    // A failed load finishes the activity instead of keeping the current overlay.
                    bitmap = StorageUtils.loadBitmap(this, selectedImage)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bitmap = null
                    finish()
                    return
                }

                // After cropping, only images with a side over 512 are resized, so an 800x300
                // image is resized and a 400x300 image is kept as is.
                bitmap = BitmapCropper.bitmapCropper!!.cropBitmapToBoundingBox(bitmap!!, 0)
                if (bitmap.width > STANDARD_DIMENSION || bitmap.height > STANDARD_DIMENSION) {
                    bitmap = BitmapResiser.bitmapResiser!!.createResisedBitmap(bitmap, STANDARD_DIMENSION)
                }
                emojingView.setOverlayBitmap(bitmap)
                // Hiding the panel waits 650 ms on the main thread after the overlay is set.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(650)
                    hideEmojiLayout()
                }
            }
        }
        // This transition plays for every result, including cancelled picks and other request
        // codes.
        overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView.destroy()
    }

    /**
     * A tap copies the FAB's default tint colour into both the EditText and the canvas text.
     */
    private fun setUpFloatingColors(fabID: Int) {
        val fab = findViewById<FloatingActionButton>(fabID)
        fab.setOnClickListener {
            myCanvasTextView.textColor = fab.backgroundTintList!!.defaultColor
            textInput.setTextColor(fab.backgroundTintList!!.defaultColor)
        }
        val parameters = fab.layoutParams
        parameters.width = screenDimentionsReader.width / 6
        parameters.height = screenDimentionsReader.width / 6
    }

    /**
     * Closing puts the panel at screen height (the hidden value), slides the tab bar up by its own
     * height, grows the action FABs and resets the FAB's icon and rotation.
     */
    private fun hideEmojiLayout() {
        duplicateEmojiFab.animate().scaleX(1f).scaleY(1f)
        flipEmojiFab.animate().scaleX(1f).scaleY(1f)
        tabLayout.animate().translationY(-tabLayout.height.toFloat())
        emojiLayout.animate().translationY(screenDimentionsReader.heigth.toFloat())
        emojiFab.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_emoticon_white_48dp))
        emojiFab.rotation = 0f
    }

    /**
     * Opening stops any running scale on the action FABs before shrinking them, and moves the
     * panel to exactly the tab height, the value other methods treat as shown.
     */
    private fun showEmojiLayout() {
        duplicateEmojiFab.clearAnimation()
        flipEmojiFab.clearAnimation()
        duplicateEmojiFab.animate().scaleX(0f).scaleY(0f)
        flipEmojiFab.animate().scaleX(0f).scaleY(0f)
        tabLayout.animate().translationY(0f)
        emojiLayout.animate().translationY(tabLayout.height.toFloat())
        emojiFab.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.arrow_right_48))
        emojiFab.rotation = 90f
    }

    /**
     * Appends to imagesFullSize, so that list must already exist; if listing the assets fails,
     * nothing is added.
     */
    private fun loadMemesFromResources() {
        val files: Array<String>?
        try {
            files = assets.list("memes")
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        val strList = ArrayList(listOf(*files!!))
        for (i in strList.indices) {
            val thisEmoji = "file:///android_asset/memes/" + strList[i]
            imagesFullSize.add(thisEmoji)
        }
    }

    /**
     * Fills the list in grid order: asset memes, then imported emojis, then stickers. The two
     * directories are read only when stickersDirectoryExists returns true.
     */
    private fun loadStickersAndImportedImages(): ArrayList<String> {
        imagesFullSize = ArrayList()
        loadMemesFromResources()
        if (StorageUtils.stickersDirectoryExists(applicationContext)) {
            loadFiles(StorageUtils.getImportedEmojisDirectory(applicationContext))
            loadFiles(StorageUtils.getStickersDirectory(applicationContext))
        }
        return imagesFullSize
    }

    private fun loadFiles(dir: File) {
        // Each entry's title is appended as is, and the image click handler later treats it as a
        // file path.
        val stringList = DataGetter.getPreviewStickersData(dir.path, ".png")
        for (thisObject in stringList) {
            imagesFullSize.add(thisObject.title)
        }
    }

    private fun loadEmojisFromResources(): ArrayList<String>? {
        emojisFullSize = ArrayList()
        val files: Array<String>?
        try {
            files = assets.list("emojisPacks")
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        emojisFullSize = ArrayList(files!!.toList())
        val strList = ArrayList(files.toList())
        for (i in strList.indices) {
            val thisEmoji = "file:///android_asset/emojisPacks/" + strList[i]
            // Removing and re-adding at the same index keeps the list's size and order, so index i
            // in both lists still refers to the same file.
            strList.removeAt(i)
            strList.add(i, thisEmoji)
        }
        return strList
    }

    /**
     * Adds one clickable TextView per font asset, each drawn in its own typeface;
     * previewFontTextView tracks the selected one, which is shown in white while the rest stay
     * gray.
     */
    private fun loadFontsFromResources() {
        val files: Array<String>?
        try {
            files = assets.list("fonts")
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        val strList = ArrayList(files!!.toList())
        for (i in strList.indices) {
            val fontView = TextView(applicationContext)
            fontView.typeface = Typeface.createFromAsset(assets, "fonts/" + strList[i])
            // The last four characters are dropped, so "Roboto.ttf" shows as "Roboto"; the click
            // handler adds ".ttf" back to reload it, so the label plus ".ttf" must name an
            // existing asset.
            fontView.text = strList[i].substring(0, strList[i].length - 4)
            fontView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            fontView.textSize = 25f
            fontView.setPadding(0, 35, 0, 35)
            fontView.setTextColor(Color.GRAY)
            // Applies the font to both the canvas text and the EditText, greys the previous
            // selection and highlights this one.
            fontView.setOnClickListener {
                myCanvasTextView.setTextFontView(fontView)
                myCanvasTextView.setFontStyle(fontView.text.toString())
                val custom_font = Typeface.createFromAsset(applicationContext.assets, "fonts/" + fontView.text.toString() + ".ttf")
                textInput.typeface = custom_font
                previewFontTextView.setTextColor(Color.GRAY)
                previewFontTextView = fontView
                previewFontTextView.setTextColor(Color.WHITE)
            }
            fontsLayout.addView(fontView)
        }
        // The sixth child is the initial selection, so at least six font assets are needed; it is
        // set before any click, since the click handler reads previewFontTextView.
        previewFontTextView = fontsLayout.getChildAt(5) as TextView
        previewFontTextView.setTextColor(Color.WHITE)
        myCanvasTextView.setTextFontView(previewFontTextView)
        myCanvasTextView.setFontStyle(previewFontTextView.text.toString())
        var custom_font = Typeface.createFromAsset(applicationContext.assets, "fonts/" + previewFontTextView.text.toString() + ".ttf")
        textInput.typeface = custom_font
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.emoji_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item returns true, but only the forward button shrinks the action FABs and
        // calls startBorder.
        if (item.itemId == R.id.actionEmojiBarForwardButton) {
            emojiFab.clearAnimation()
            duplicateEmojiFab.animate().scaleY(0f).scaleX(0f)
            flipEmojiFab.animate().scaleX(0f).scaleY(0f)
            startBorder()
        }
        return true
    }

    private fun startBorder() {
        // The interstitial appears only for the "empty_sticker" extra, only once it has loaded,
        // and at most once per activity instance because of adShown.
        if (intent.hasExtra("empty_sticker")) {
            Log.d("emojiActivity", "should show ad, creating empty sticker")
            if (mInterstitialAd.isLoaded && !adShown) {
                mInterstitialAd.show()
                adShown = true
            }
        }
        val confirmEmojiIntent = Intent(Intent.ACTION_VIEW)
        confirmEmojiIntent.setClass(this, WhiteBorderActivity::class.java)
        // The EmojingView bitmap is routed through imageChoosen and then copied as a mutable
        // ARGB_8888 bitmap before resizing.
        imageChoosen.setImageBitmap(emojingView.bitmap)
        var bitmap = Bitmap.createBitmap((imageChoosen.drawable as BitmapDrawable).bitmap)
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        bitmap = BitmapResiser.bitmapResiser!!.createResisedBitmap(bitmap, STANDARD_DIMENSION)
        // createResisedBitmap runs a second time when both sides are still under 512 after the
        // first pass.
        if (bitmap.width < STANDARD_DIMENSION && bitmap.height < STANDARD_DIMENSION) {
            bitmap = BitmapResiser.bitmapResiser!!.createResisedBitmap(bitmap, STANDARD_DIMENSION)
        }
        Log.d("bitmapDims", bitmap.width.toString() + " x " + bitmap.height)
        // The saved temp file's URI string goes out under the same key this activity reads from
        // its own intent.
        confirmEmojiIntent.putExtra(CHOOSEN_BITMAP_INTENT, StorageUtils.saveBitmapToTmpDir(bitmap, "emoji", applicationContext).toString())
        if (intent.hasExtra("fileName"))
            confirmEmojiIntent.putExtra("fileName", intent.getStringExtra("fileName"))
        // The pack name and editFromPack are forwarded only together with stickers_in_pack, which
        // falls back to -1 if it is missing.
        if (intent.hasExtra("stickers_in_pack")) {
            confirmEmojiIntent.putExtra("stickers_in_pack", intent.getIntExtra("stickers_in_pack", -1))
            confirmEmojiIntent.putExtra("pack_name", intent.getStringExtra("pack_name"))
            if (intent.hasExtra("editFromPack")) {
                confirmEmojiIntent.putExtra("editFromPack", intent.getStringExtra("editFromPack"))
            }
        }
        startActivity(confirmEmojiIntent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onBackPressed() {
        // While the panel is open, Back closes it instead of leaving; otherwise the exit animation
        // depends on the "skipping" extra.
        if (emojiLayout.translationY == tabLayout.height.toFloat())
            hideEmojiLayout()
        else {
            super.onBackPressed()
            if (intent.hasExtra("skipping")) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                overridePendingTransition(R.anim.left_in, R.anim.right_out)
            }
        }
    }

    /**
     * Resumes the banner and applies fullscreen again after every resume.
     */
    override fun onPostResume() {
        super.onPostResume()
        mAdView.resume()
        hidebars()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hidebars()
    }

    /**
     * Adds FLAG_FULLSCREEN to the window and ignores any exception it throws.
     */
    private fun hidebars() {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The 800 ms wait runs on the main thread so emojingView's screen position can be measured
        // after layout.
        GlobalScope.launch(Dispatchers.Main) {
            delay(800)
            emojiFab.animate().scaleY(1f).scaleX(1f)
            // If the tab bar is at 0 while the panel is hidden, it is snapped up by its height
            // without animation, matching hideEmojiLayout.
            if ((tabLayout.translationY == 0f) and (emojiLayout.translationY == screenDimentionsReader.heigth.toFloat())) {
                tabLayout.translationY = -tabLayout.height.toFloat()
            }
            tabLayout.visibility = View.VISIBLE
            val emojisLayoutLocation = IntArray(2)
            emojingView.getLocationOnScreen(emojisLayoutLocation)
            offsetX = emojisLayoutLocation[0]
            offsetY = emojisLayoutLocation[1]
            // The flip FAB goes to the right of the image when the gap beats 1.4 FAB widths, and
            // inside the right edge otherwise. On a 1080 screen with offsetX 108, view width 864
            // and FAB width 100, the gap is 108, below 140, so x = 872.
            if ((screenDimentionsReader.width - offsetX) - emojingView.width > (flipEmojiFab.width * 1.4)) //if there is space to be next to the bitmap
            {
                flipEmojiFab.x = (offsetX + emojingView.width).toFloat()
            } else {
                flipEmojiFab.x = (offsetX + emojingView.width - flipEmojiFab.width).toFloat()
            }
            if ((offsetY - tabLayout.height) > (flipEmojiFab.height * 1.4)) //if there is space to be above the bitmap
            {
                flipEmojiFab.y = (offsetY - tabLayout.height - flipEmojiFab.height).toFloat()
            } else {
                flipEmojiFab.y = (offsetY - tabLayout.height).toFloat()
            }
            // The duplicate FAB mirrors this on the left, going outside when offsetX exceeds 1.4
            // widths and otherwise lining up with the image's left edge.
            if (offsetX > (flipEmojiFab.width * 1.4)) //if there is space to be next to the bitmap
            {
                duplicateEmojiFab.x = (offsetX - duplicateEmojiFab.width).toFloat()
            } else {
                duplicateEmojiFab.x = (offsetX).toFloat()
            }
            if ((offsetY - tabLayout.height) > (duplicateEmojiFab.height * 1.4)) //if there is space to be above the bitmap
            {
                duplicateEmojiFab.y = (offsetY - tabLayout.height - duplicateEmojiFab.height).toFloat()
            } else {
                duplicateEmojiFab.y = (offsetY - tabLayout.height).toFloat()
            }
            // The y offset subtracts both the tab height and the navigation bar height, the same
            // shifts touchingFabButton applies to the FAB.
            emojingView.setOffsets(offsetX.toFloat(), (offsetY - tabLayout.height - screenDimentionsReader.getNavigationBarHeight(applicationContext)).toFloat())
            // The action FABs grow only while the panel is hidden, so resuming with the panel open
            // keeps them at scale 0.
            if (emojiLayout.translationY == screenDimentionsReader.heigth.toFloat()) {
                duplicateEmojiFab.animate().scaleX(1f).scaleY(1f)
                flipEmojiFab.animate().scaleX(1f).scaleY(1f)
            }
        }
    }

    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        // Each angle the detector reports is applied to the current emoji.
        emojingView.rotateCurrent(rotationDetector!!.angle)
    }

    /**
     * CHOOSEN_BITMAP_INTENT is both read from the incoming intent and written to the outgoing one;
     * STANDARD_DIMENSION, 512, is the size limit used for picked images and for the exported
     * sticker.
     */
    companion object {
        const val CHOOSEN_BITMAP_INTENT = "choosenBitmap"
        private const val STANDARD_DIMENSION = 512
    }


}
