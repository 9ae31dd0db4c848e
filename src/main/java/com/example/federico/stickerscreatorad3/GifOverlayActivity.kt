/*
 * Lets the user decorate every frame of an animated image with emojis, text rendered to bitmaps,
 * imported gallery images and cloud images, then renders the frames into an animated sticker. On
 * the first post-resume pass the frames named by the "selected" extra are extracted and their
 * bitmaps handed to AdjustGifOverlayView. That view holds each overlay's per-frame state, and
 * touch, seek-bar and button handlers drive it. buildPreview snapshots that state, renders each
 * frame with saveImagesAsWebp, builds a GIF and then an animated sticker on an IO coroutine, and
 * shows the result through launchCommand. finalizeAnimatedSticker keeps only the newest output,
 * deletes the temporary files listed in the shared path lists and returns the result to the
 * caller.
 */
package com.example.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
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
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.adapters.FontsAdapter
import com.example.federico.stickerscreatorad3.adapters.GridEmojiAdapterForLollipop
import com.example.federico.stickerscreatorad3.custom_views.AdjustGifOverlayView
import com.example.federico.stickerscreatorad3.custom_views.CanvasTextView
import com.example.federico.stickerscreatorad3.databinding.ActivityGifOverlayBinding
import com.example.federico.stickerscreatorad3.dialogs.GifOverlayEditingModal
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.example.federico.stickerscreatorad3.gesture_listeners.ScaleListener
import com.example.federico.stickerscreatorad3.guide_slides.GifOverlayGuide
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.models.CloudImagesConfig
import com.example.federico.stickerscreatorad3.models.FrameModel
import com.example.federico.stickerscreatorad3.models.GifOverlayModel
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapCropper
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.CloudAuth
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.ConstantsIntent
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.utility.VibrationUtility
import com.example.federico.stickerscreatorad3.utility.file
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseUser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * Also acts as the rotation listener: RotationGestureDetector reports angles through OnRotation,
 * which applies them to the selected overlay.
 */
class GifOverlayActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener {

    /**
     * Assigned in onCreate; every handler reaches views through it, so nothing may touch it before
     * onCreate has run.
     */
    lateinit var binding: ActivityGifOverlayBinding
    /**
     * Activity-scoped view model that carries the loading-dialog mode and the progress percentages
     * pushed during buildPreview.
     */
    val dialogsViewModel: DialogsViewModel by viewModels()

    private var textInput: EditText? = null


    /**
     * Created in onCreate and used with !! everywhere after that; it owns the base frame bitmaps,
     * the overlays and the currently selected item.
     */
    var adjustFramesView: AdjustGifOverlayView? = null
    private var mRotationDetector: RotationGestureDetector? = null
    private var SGD: ScaleGestureDetector? = null
    private var fontsLayout: GridView? = null
    private var myCanvasTextView: CanvasTextView? = null
    private var previewFontTextView: TextView? = null
    /**
     * Loaded in onCreate and shown at most once, from the first successful launchCommand.
     */
    private var mInterstitialAd = MyInterstitialObj()

    /**
     * Raw asset file names under emojisPacks, filtered exactly like the grid's list so that a grid
     * position indexes the same emoji here.
     */
    private var emojisFullSize: ArrayList<String>? = null
    /**
     * Paths gathered by loadFiles; rebuilt on each loadStickersAndImportedImages call.
     */
    private var imagesFullSize: ArrayList<String>? = null
    private var mAdView: AdView? = null
    private var mAdViewMain: AdView? = null
    /**
     * Filled by updateUI from the cloud document; it must be set before a cloud image without a
     * local original is clicked, because showClickedImage dereferences it with !!.
     */
    private var cloudImagesConfig: CloudImagesConfig? = null

    /**
     * Set when a multi-pointer event arrives, so that the next single-pointer event resets the
     * overlay's gesture scale once before normal dragging resumes.
     */
    private var doubleTouch = false
    /**
     * True while a drag has turned the emoji FAB into a delete target; cleared when the finger
     * lifts or a second finger lands.
     */
    private var deletingEmoji = false

    /**
     * Side length in pixels of the square editing view and of every rendered frame before it is
     * resized to 512.
     */
    private var viewDims = 750
    /**
     * Guards the interstitial so that repeated previews show it only once.
     */
    private var adShown = false
    /**
     * Snapshot taken from getBitmapsCoordinates at render time: entry i pairs frame i's base
     * bitmap and transform with the overlays drawn on it.
     */
    private var frameOffset = ArrayList<Pair<FrameModel, List<GifOverlayModel>>>()
    /**
     * Starts true, so buildPreview is refused until isLoading(false) runs; being private, it
     * changes only through isLoading.
     */
    private var loading = true
    private var fetchingCloud = false
    /**
     * Raised in onPostResume while frames are being extracted and lowered when extraction ends or
     * fails.
     */
    private var savingFrames = false
    /**
     * Paths of the rendered WebP frames for the current preview; reset after each preview or
     * failure.
     */
    private var savedFrames = ArrayList<String>()
    /**
     * Every preview adds its output path here; finalizeAnimatedSticker keeps the last one and
     * deletes the others.
     */
    private var outputAnimationPaths = ArrayList<String>()
    private var snackBar: Snackbar? = null
    /**
     * Paths of the extracted source frames; its size sets the frame count for overlays and for
     * rendering.
     */
    private var frames = ArrayList<String>()
    /**
     * Deleted together with the other temporary path lists in finalizeAnimatedSticker.
     */
    private var galleryTmpPaths = ArrayList<String>()
    /**
     * onPostResume extracts frames only while this is true.
     */
    var init = true
    /**
     * Overwritten by the second value returned by getPathsFromGif when frames are extracted.
     */
    var totalDuration = 3.0f
    fun getFrames(): ArrayList<String> {
        return frames
    }

    fun setFrames(frames: ArrayList<String>) {
        this.frames = frames
    }

    fun getSavingFrames(): Boolean {
        return savingFrames
    }

    fun setSavingFrames(savingFrames: Boolean) {
        this.savingFrames = savingFrames
    }

    /**
     * The fetch flag is raised and lowered around the cloud query in updateUI and is exposed
     * through these accessors.
     */
    fun getFetchingCloud(): Boolean {
        return fetchingCloud
    }

    fun setFetchingCloud(fetchingCloud: Boolean) {
        this.fetchingCloud = fetchingCloud
    }

    /**
     * Chooses the branch of the shared result callback; 1 means the gallery picker launched from
     * the options menu.
     */
    private var currentActivityResultCode = -1
    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private val launchResultActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (currentActivityResultCode) {
            1 -> {
                if (result.data != null) {
                    // Both !! assume that a non-null result intent also carries a content URI.
                    val imageUri: Uri = result.data!!.data!!
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    options.inScaled = false
                    try {
                        applicationContext.contentResolver.openInputStream(imageUri)?.use {
                            BitmapFactory.decodeStream(
                                it,
                                null,
                                options
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    var bitmap: Bitmap? = null

                    try {
                        // If the picked image cannot be loaded, the activity closes and the lambda
                        // returns early, so nothing is written or added.
                        bitmap = StorageUtils.loadBitmap(this, imageUri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                        return@registerForActivityResult
                    }
                    // The loaded bitmap goes through cropBitmapToBoundingBox before any size
                    // check.
                    bitmap = BitmapCropper.getBitmapCropper()!!
                        .cropBitmapToBoundingBox(bitmap!!)
                    // The resize runs only when either side exceeds 512; a 1024x400 image is
                    // resized, a 512x512 one is kept as is.
                    if (bitmap.width > 512 || bitmap.height > 512) {
                        bitmap = BitmapResiser.getBitmapResizer()!!.createResisedBitmap(bitmap, 512)
                    }
                    // The file name has one-second resolution, so two imports in the same second
                    // get the same name and the second write replaces the first.
                    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val imageFileName = "$timeStamp.png".lowercase()

                    val storageDir: File =
                        StorageUtils.getImportedEmojisDirectory(applicationContext)
                    // The .nomedia marker tells the media scanner to skip the folder; it is
                    // written only when this call actually created the directory.
                    if (!storageDir.exists()) {
                        if (storageDir.mkdirs()) {
                            try {
                                File(storageDir.path + File.separator + ".nomedia").createNewFile()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    try {
                        // PNG is lossless, so the quality argument of 90 has no effect; a failed
                        // write is only logged, and the image is still registered and placed
                        // below.
                        val fOut = FileOutputStream(storageDir.toString() + File.separator + imageFileName)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut)
                        fOut.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Registering the saved copy makes it reappear in the imported-images tab on
                    // later visits.
                    binding.memesDecorationsGifOverlayLayout.addImportedImage(
                        CloudImage(
                            originalPath =
                            (storageDir.path + File.separator) + imageFileName,
                            name = imageFileName
                        )
                    )

                    // The picked image goes onto the GIF straight away, and the picker layout is
                    // closed.
                    bitmap?.let { addOverlayToGif(it, true) }

                } else {
                    // A result with no data is treated as a cancelled pick; only the exit
                    // animation runs.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
            }
        }
    }

    /**
     * Wires the pager, tabs, text and colour tools, the editing view, the gesture handling and the
     * frame controls; frames themselves are loaded later, in onPostResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGifOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(getString(R.string.decorate_title))
        supportActionBar?.subtitle = getString(R.string.add_emoji_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)


        mAdView = findViewById(R.id.adViewGifOverlay)

        AdsLoaderUtil.loadBanner(mAdView)

        mAdViewMain = findViewById(R.id.adViewGifOverlayMain)

        AdsLoaderUtil.loadBanner(mAdViewMain)

        AdsLoaderUtil.loadInterstitial(this, mInterstitialAd)
        // Users without a subscription see the premium banner, which opens the purchase flow.
        if (!UserSubStatus.instance.subAvailable()) {
            binding.tryPremiumGifOverlayLayout.visibility = View.VISIBLE
            UiUtility.clickWithHaptic(binding.tryPremiumGifOverlayLayout) {
                UserSubStatus.instance.launchPurchaseFlow(
                    this,
                    supportFragmentManager
                )
            }
        }


        // ViewPager's default limit of 1 becomes 2, so with three pages every page stays inside
        // the limit from any position and none is torn down.
        binding.gifOverlayPages.offscreenPageLimit = binding.gifOverlayPages.offscreenPageLimit + 1

        // Pages are existing views from the inflated layout rather than inflated ones, so
        // instantiateItem only looks them up and never adds them to the container.
        binding.gifOverlayPages.adapter = object : PagerAdapter() {
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1
            }

            override fun getCount(): Int {
                return 3
            }

            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                val view: View
                when (position) {
                    0 -> {
                        view = findViewById(R.id.importedImagesExternalGifOverlayLayout)
                    }
                    1 -> {
                        view = findViewById(R.id.gifOverlayLayout)
                    }
                    2 -> {
                        view = findViewById(R.id.linearGifOverlayText)
                    }
                    else -> {
                        view = findViewById(0)
                    }
                }
                return view
            }

            override fun destroyItem(
                container: ViewGroup,
                position: Int,
                `object`: Any
            ) {
                super.destroyItem(container, position, `object`)
            }
        }

        // Custom tab views are set after setupWithViewPager because that call rebuilds the tabs
        // from the adapter.
        binding.gifOverlayTabLayout.setupWithViewPager(binding.gifOverlayPages)





        binding.gifOverlayTabLayout.getTabAt(0)?.setCustomView(R.layout.add_image_to_sticker_tab)


        binding.gifOverlayTabLayout.getTabAt(1)?.setCustomView(R.layout.add_emoji_to_sticker_tab)
        binding.gifOverlayTabLayout.getTabAt(2)?.setCustomView(R.layout.add_text_to_sticker_tab)



        textInput = findViewById(R.id.gifOverlayTextInput)
        // The canvas view lives in a fully transparent container; the add-text button places its
        // bitmap, not the EditText, on the GIF.
        myCanvasTextView =
            CanvasTextView(applicationContext, textInput!!.text.toString())
        binding.offsetRelativeGifOverlay.alpha = 0.0f
        binding.offsetRelativeGifOverlay.addView(myCanvasTextView)

        // Every edit is copied into the canvas view so that its bitmap always matches the typed
        // text.
        textInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                myCanvasTextView!!.setTextString(textInput!!.text.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        UiUtility.clickWithHaptic(binding.imageViewGifOverlayResetText) {
            textInput!!.setText("")
        }

        UiUtility.clickWithHaptic(binding.imageViewGifOverlayAddText) { view ->
            val textString = textInput!!.text.toString()
            // Empty text is ignored; otherwise the keyboard is hidden before the rendered text is
            // added as an overlay.
            if (textString != "") {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                addOverlayToGif(myCanvasTextView!!.getTextBitmap())
            }
        }

        // Clicks on cloud or imported images are routed to showClickedImage.
        binding.memesDecorationsGifOverlayLayout.initAllViews { cloudImage -> showClickedImage(cloudImage) }


        // The picker is open exactly when its container's translationY equals the tab height set
        // by showEmojiLayout; the toggle also switches off base editing first.
        UiUtility.clickWithHaptic(binding.emojiOverlayFab) {
            binding.gifOverlaySelectBaseSwitch.isChecked = false
            adjustFramesView!!.editingBase(false)
            if (binding.gifOverlayLayoutAppear.translationY == binding.gifOverlayTabLayout!!.height.toFloat()) {
                hideEmojiLayout()
            } else {
                showEmojiLayout()
            }
        }
        // The FAB starts at scale 0 and the picker sits one screen height down, i.e. closed.
        binding.emojiOverlayFab.scaleX = 0.0f
        binding.emojiOverlayFab.scaleY = 0.0f
        binding.gifOverlayLayoutAppear.translationY =
            ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat()

        // Clicks are ignored while the picker is invisible; position i indexes emojisFullSize,
        // which only works because loadEmojisFromResources filters that list and the grid's list
        // the same way.
        binding.gifOverlayLayout.setOnItemClickListener { _, _, i, _ ->
            if (binding.gifOverlayLayoutAppear.alpha != 0.0f) {
                val inputStream: InputStream? = try {
                    applicationContext.assets.open("emojisPacks/" + emojisFullSize!![i])
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                val d = Drawable.createFromStream(inputStream, null)
                inputStream?.close()
                // The cast assumes each asset decodes to a BitmapDrawable.
                val bitmapDrawable = d as BitmapDrawable
                val bitmap = bitmapDrawable.bitmap
                addOverlayToGif(bitmap!!)
            }
        }


        // Any colour picked on the slider is applied to the EditText, the canvas text and the font
        // previews.
        binding.colorSliderGifOverlay.maxPosition = 600
        binding.colorSliderGifOverlay.setColorSeeds(R.array.colorBarColorTextEmoji)

        binding.colorSliderGifOverlay.colorBarPosition = 0
        binding.colorSliderGifOverlay.alphaBarPosition = 0
        binding.colorSliderGifOverlay.setShowAlphaBar(false)
        binding.colorSliderGifOverlay.setBarHeight(10f)
        binding.colorSliderGifOverlay.setThumbHeight(35f)
        binding.colorSliderGifOverlay.setBarMargin(5f)
        binding.colorSliderGifOverlay.setOnColorChangeListener { _, _, color ->
            textInput!!.setTextColor(color)
            myCanvasTextView!!.setTextColor(color)
            val fontsAdapter = fontsLayout!!.adapter as FontsAdapter
            fontsAdapter.selectedFont(null, color)
        }


        // Tapping the barrier or Cancel closes the preview without discarding the output file;
        // Done finalizes.
        UiUtility.clickWithHaptic(binding.previewGifOverlayBarrierLayout) { showPreviewLayout(false) }
        UiUtility.clickWithHaptic(binding.previewGifOverlayCancelButton) { showPreviewLayout(false) }
        UiUtility.clickWithHaptic(binding.doneGifOverlayPreviewButton) {
            finalizeAnimatedSticker()
        }

        // A blank 512x512 bitmap is only a placeholder until real frames arrive from onPostResume.
        adjustFramesView = AdjustGifOverlayView(
            applicationContext,
            Bitmap.createBitmap(
                512,
                512,
                Bitmap.Config.ARGB_8888
            )
        )
        binding.previewGifOverlayBaseLayout.addView(adjustFramesView)
        // addView has already given the view default layout params, so they can be resized here to
        // the viewDims square.
        adjustFramesView!!.layoutParams.width = viewDims
        adjustFramesView!!.layoutParams.height = viewDims
        mRotationDetector = RotationGestureDetector(this)
        SGD = ScaleGestureDetector(applicationContext, ScaleListener())
        // One handler drives scaling, rotation and drag-to-delete. Both detectors see every event.
        // Multi-touch scales the selection and cancels delete mode, and the first single-pointer
        // event after it resets the scale. A drag held for more than 250 ms turns the FAB into a
        // delete target, and lifting over it deletes the selected overlay. Every event not
        // consumed earlier ends in the editing view's own onTouchEvent.
        binding.gifOverlayGestureLayout.setOnTouchListener { _, event ->
            if (adjustFramesView!!.hasImages() || adjustFramesView!!.isEditingBase) {
                // The rotation label is shown only when there is something to rotate; a null angle
                // makes showCurrentRotation hide it instead.
                showCurrentRotation(true, adjustFramesView!!.currentSelectedImage?.rotation?.toInt())
            }
            SGD!!.onTouchEvent(event)
            // Rotation detector errors are logged and swallowed so that the rest of the gesture
            // handling still runs.
            try {
                mRotationDetector!!.onTouchEvent(event)
            } catch (e: Exception) {
                Log.d("rotationError", e.toString())
            }
            if (event.pointerCount > 1) {
                doubleTouch = true
                // A scale factor of exactly 1.0 means no pinch change, so it is skipped; scaling
                // also needs a selected overlay.
                if (SGD!!.scaleFactor != 1.0f && adjustFramesView!!.isChoosen()) {
                    adjustFramesView!!.scaleCurrent(SGD!!.scaleFactor)
                }
                // A second finger cancels delete mode, restoring the FAB's position, icon, size,
                // accent tint and the flip button.
                if (deletingEmoji) {
                    binding.emojiOverlayFab.animate().translationY(0f)
                    adjustFramesView!!.invalidate()
                    deletingEmoji = false
                    binding.emojiOverlayFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                    binding.emojiOverlayFab.animate().scaleX(1.0f)
                        .scaleY(1.0f)
                    binding.emojiOverlayFab.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorAccent
                            )
                        )
                    binding.flipEmojiOverlayImageFab.animate().alpha(1f)
                }
                // Returning false leaves multi-touch events to the detectors alone; the editing
                // view does not see them.
                return@setOnTouchListener false
            } else if (doubleTouch) {
                doubleTouch = false
                adjustFramesView!!.resetEmojiScale()
                return@setOnTouchListener adjustFramesView!!.onTouchEvent(event)
            }
            // FAB screen position, lifted by the tab height, is the reference that
            // touchingFabButton compares the finger against.
            val loc = IntArray(2)
            binding.emojiOverlayFab.getLocationOnScreen(loc)
            val x = loc[0]
            val y = loc[1] - binding.gifOverlayTabLayout.height
            // During a delete drag the FAB turns red, with haptic feedback, while the finger is
            // over it and goes back to the accent colour when it leaves.
            if (adjustFramesView!!.checkEmojisMoved() && event.action == MotionEvent.ACTION_MOVE) {
                if (deletingEmoji) {
                    if (touchingFabButton(
                            event,
                            x,
                            y,
                            binding.emojiOverlayFab,
                            binding.emojiOverlayFab.scaleX
                        )
                    ) {
                        if (binding.emojiOverlayFab.backgroundTintList != ColorStateList.valueOf(
                                Color.RED
                            )
                        ) VibrationUtility.vibrate(this, true)
                        binding.emojiOverlayFab.backgroundTintList =
                            ColorStateList.valueOf(Color.RED)
                    } else {
                        binding.emojiOverlayFab.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.colorAccent
                                )
                            )
                    }
                }
            }
            // Time since the gesture began; for example, a move at 1300 ms after a down at 1000 ms
            // gives 300, which is over 250 and enters delete mode.
            val deltaTime = event.eventTime - event.downTime
            if (adjustFramesView!!.checkEmojisMoved() && event.action == MotionEvent.ACTION_MOVE && !deletingEmoji && deltaTime > 250) {
                deletingEmoji = true
                // On a short preview (under two thirds of the screen height) the FAB slides up to
                // just below the preview so that it is within reach of the drag.
                if (binding.previewGifOverlayBaseLayout.height < ScreenDimentionsReader.getReader(
                        applicationContext
                    )!!
                        .heigth * 2 / 3
                ) {
                    binding.emojiOverlayFab.animate().translationY(
                        -(binding.emojiOverlayFab.y - (binding.previewGifOverlayBaseLayout.y + binding.previewGifOverlayBaseLayout.height))
                    )
                }
                binding.emojiOverlayFab.setImageResource(R.drawable.ic_delete_white_24dp)
                binding.emojiOverlayFab.animate().scaleX(1.15f)
                    .scaleY(1.15f)
                binding.flipEmojiOverlayImageFab.animate().alpha(0f)
            }
            // On release in delete mode the FAB always resets; the overlay is deleted only if the
            // finger is over the FAB and the base frame is not selected.
            if (event.action == MotionEvent.ACTION_UP && deletingEmoji) {
                binding.emojiOverlayFab.animate().translationY(0f)
                deletingEmoji = false
                if (touchingFabButton(
                        event,
                        x,
                        y,
                        binding.emojiOverlayFab,
                        binding.emojiOverlayFab.scaleX
                    )
                ) {
                    if (!adjustFramesView!!.baseSelected) {
                        adjustFramesView!!.deleteEmoji()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.cant_delete_base_sticker),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                binding.emojiOverlayFab.setImageResource(R.drawable.ic_emoticon_white_48dp)
                binding.emojiOverlayFab.animate().scaleX(1.0f)
                    .scaleY(1.0f)
                binding.emojiOverlayFab.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorAccent
                        )
                    )
                binding.flipEmojiOverlayImageFab.animate().alpha(1f)
            }
            adjustFramesView!!.onTouchEvent(event)
        }



        // Progress is the zero-based frame index, while the label is one-based: progress 0 reads
        // "1" and disables Previous, and progress equal to max disables Next.
        binding.gifOverlaySelectionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                adjustFramesView!!.setCurrentSelected(progress)
                binding.textView33.text =
                    getString(R.string.selected_frame) + " " + (progress + 1).toString()

                binding.gifOverlayPreviousFrame.isEnabled = progress != 0
                binding.gifOverlayNextFrame.isEnabled =
                    progress != binding.gifOverlaySelectionSeekBar.max
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.flipEmojiOverlayImageFab.scaleX = 0.0f
        binding.flipEmojiOverlayImageFab.scaleY = 0.0f
        binding.textView33.text =
            getString(R.string.selected_frame) + " 1"


        setUpFloatingColors(R.id.fabColor0gifOverlay)
        setUpFloatingColors(R.id.fabColor1gifOverlay)
        setUpFloatingColors(R.id.fabColor2gifOverlay)
        setUpFloatingColors(R.id.fabColor3gifOverlay)
        setUpFloatingColors(R.id.fabColor4gifOverlay)
        setUpFloatingColors(R.id.fabColor5gifOverlay)
        setUpFloatingColors(R.id.fabColor6gifOverlay)
        setUpFloatingColors(R.id.fabColor7gifOverlay)


        fontsLayout = findViewById(R.id.fontsLinearLayoutGifOverlay)

        // True from the view hides the rotation label; false shows it again when there is an
        // overlay or base to rotate.
        adjustFramesView!!.upTouchObserv.observe(this) {
            if (it) {
                showCurrentRotation(false)
            } else if (adjustFramesView!!.hasImages() || adjustFramesView!!.isEditingBase) {
                showCurrentRotation(true, adjustFramesView!!.currentSelectedImage?.rotation?.toInt())
            }
        }

        // SeekBar clamps progress to its range, so pressing Next at the last frame or Previous at
        // the first changes nothing.
        UiUtility.clickWithHaptic(binding.gifOverlayNextFrame) {
            binding.gifOverlaySelectionSeekBar.progress =
                binding.gifOverlaySelectionSeekBar.progress + 1
        }

        UiUtility.clickWithHaptic(binding.gifOverlayPreviousFrame) {
            binding.gifOverlaySelectionSeekBar.progress =
                binding.gifOverlaySelectionSeekBar.progress - 1

        }

        // The flip button is ignored while hidden (alpha 0); otherwise it opens the editing dialog
        // for the chosen overlay, but not while base editing is on.
        UiUtility.clickWithHaptic(binding.flipEmojiOverlayImageFab) {
            if (binding.flipEmojiOverlayImageFab.alpha != 0.0f) {
                if (adjustFramesView!!.isChoosen() && !binding.gifOverlaySelectBaseSwitch.isChecked) {
                    adjustFramesView!!.refreshActiveOverlay()
                    val modal = GifOverlayEditingModal.newInstance()
                    modal.emojingView = adjustFramesView!!
                    modal.show(
                        supportFragmentManager,
                        "editingGifOverlayFragment"
                    )
                } else {
                    Toast.makeText(this, R.string.select_an_emoji, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        // Base editing redirects gestures to the frame itself, so the overlay-only flip button is
        // hidden while the switch is on.
        UiUtility.clickWithHaptic(binding.gifOverlaySelectBaseSwitch) {
            val checked = binding.gifOverlaySelectBaseSwitch.isChecked
            adjustFramesView!!.editingBase(checked)
            binding.flipEmojiOverlayImageFab.animate().alpha(if (checked) 0.0f else 1.0f)
        }
    }

    /**
     * Hit test against a box starting at the FAB's adjusted top-left and scaled by its current
     * scale; a 56 px FAB at scale 1.15 spans 64.4 px right and down. The navigation bar height is
     * subtracted from y before comparing with the event's coordinates.
     */
    private fun touchingFabButton(
        event: MotionEvent,
        x: Int,
        y: Int,
        fab: FloatingActionButton,
        scale: Float
    ): Boolean {
        val realY = y - ScreenDimentionsReader.getNavigationBarHeight(applicationContext)
        return (event.x > x
                && event.y > realY
                && event.y < realY + fab.height * scale
                && event.x < x + fab.width * scale)
    }

    /**
     * A non-null angle shows the label at once, for example "45°"; hiding or a null angle fades
     * back to the hint text.
     */
    private fun showCurrentRotation(show: Boolean, angle: Int? = 0) {
        if(show && angle != null){
            binding.decorationOverlayHintTextView.alpha = 0f
            binding.decorationCurrentOverlayRotationTextView.alpha = 1f
            binding.decorationCurrentOverlayRotationTextView.text = "$angle°"
        }else{
            binding.decorationOverlayHintTextView.animate().alpha(1f)
            binding.decorationCurrentOverlayRotationTextView.animate().alpha(0f)
        }
    }

    /**
     * Builds the font grid from the ads or no-ads asset folder, with the first file as the
     * default. Labels drop the last four characters, so "Lobster.ttf" becomes "Lobster", and
     * typefaces are rebuilt as label + ".ttf". The folder must hold at least one font, since index
     * 0 is read unchecked.
     */
    private fun loadFontsFromResources() {
        val font_path = if (UserSubStatus.instance.showingAds()) "fontsADS/" else "fonts/"
        // assets.list takes the folder name without its trailing slash, so the slash is cut off
        // for the listing and kept for building file paths.
        val fontsArray = assets.list(font_path.substring(0, font_path.length - 1))
            ?.let {
                ArrayList(listOf(*it))
            }
        // The first preview is a standalone TextView that is not in the grid; it only supplies the
        // default font's label and stays highlighted until the first click.
        previewFontTextView = TextView(applicationContext)
        previewFontTextView!!.typeface =
                Typeface.createFromAsset(assets, font_path + fontsArray!![0])
        previewFontTextView!!.text = fontsArray[0].substring(0, fontsArray[0].length - 4)
        previewFontTextView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
        previewFontTextView!!.textSize = 25f
        previewFontTextView!!.setPadding(0, 35, 0, 35)
        previewFontTextView!!.setTextColor(Color.GRAY)
        fontsLayout?.let {
            it.adapter =
                    FontsAdapter(
                        this,
                        R.layout.font_item,
                        fontsArray,
                        font_path,
                        previewFontTextView!!.text.toString(),
                        applicationContext.getColor(R.color.colorAccent)
                    )
        }

        fontsLayout?.let {
            // A click greys out the previously highlighted label, makes the clicked label the
            // current one, and applies its font to both the input and the canvas text.
            it.setOnItemClickListener { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
                val clickedFont = view.findViewById<TextView>(R.id.textView29)
                textInput!!.typeface =
                    Typeface.createFromAsset(
                        applicationContext.assets,
                        font_path + clickedFont.text + ".ttf"
                    )
                myCanvasTextView!!.setTextFontView(clickedFont)
                myCanvasTextView!!.setFontStyle(clickedFont.text.toString())
                previewFontTextView!!.setTextColor(Color.GRAY)
                previewFontTextView = clickedFont
                val fontsAdapter = fontsLayout!!.adapter as FontsAdapter
                fontsAdapter.selectedFont(clickedFont.text.toString())
            }
        }
        // Highlights the default font and applies it to the input before the user picks one.
        previewFontTextView!!.setTextColor(Color.WHITE)
        textInput!!.typeface = Typeface.createFromAsset(
            applicationContext.assets,
            font_path + previewFontTextView!!.text + ".ttf"
        )
    }


    /**
     * Opens the picker by sliding it to exactly the tab height, the value other methods compare
     * against to detect the open state; the FAB becomes a rotated arrow and the hints are hidden.
     */
    private fun showEmojiLayout() {
        binding.flipEmojiOverlayImageFab.clearAnimation()
        binding.flipEmojiOverlayImageFab.animate().scaleX(0f).scaleY(0f)
            .withEndAction { binding.flipEmojiOverlayImageFab.visibility = View.GONE }
        binding.gifOverlayTabLayout!!.animate().translationY(0f)
        binding.gifOverlayLayoutAppear.animate().translationY(binding.gifOverlayTabLayout.height.toFloat())
        binding.emojiOverlayFab.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.arrow_right_48
            )
        )
        binding.emojiOverlayFab.rotation = 90f

        binding.decorationOverlayHintTextView.animate().alpha(0f)
        binding.decorationCurrentOverlayRotationTextView.alpha = 0f
    }


    /**
     * Adds an image from a file path to the GIF; the picker is closed afterwards whether or not
     * loading succeeded.
     */
    fun addMemeToSticker(imagePath: String) {
        try {
            val bitmap = StorageUtils.loadBitmap(
                applicationContext,
                Uri.fromFile(File(imagePath))
            )
            if (bitmap != null) {
                addOverlayToGif(bitmap, false)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        hideEmojiLayout()
    }


    /**
     * Ignored while the image list is invisible. Images with a local original are added directly;
     * otherwise the full file is downloaded on IO into the cloud temp folder, with a loading
     * indicator shown before and removed after.
     */
    private fun showClickedImage(cloudImage: CloudImage) {
        if (binding.memesDecorationsGifOverlayLayout.alpha != 0.0f) {
            Log.d("emojiActivity", "clicked $cloudImage")
            if (cloudImage.hasOriginalPath()) {
                addMemeToSticker(cloudImage.originalPath)
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        startClickedImageLoading()
                    }
                    val ret =
                        CloudUtility.downloadTrendingImageFromCloud(
                            StorageUtils.getCloudMemesTmpDir(this@GifOverlayActivity) + cloudImage.name,
                            cloudImage,
                            cloudImagesConfig!!
                        )
                    if (ret) {
                        // Storing the downloaded path lets the next click on the same image skip
                        // the download.
                        cloudImage.originalPath =
                            StorageUtils.getCloudMemesTmpDir(this@GifOverlayActivity) + cloudImage.name
                        withContext(Dispatchers.Main) {
                            addClickedCloudImage(cloudImage)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            showClickedImageError()
                        }
                    }
                    withContext(Dispatchers.Main) {
                        stopClickedImageLoading()
                    }
                }
            }
        }
    }


    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        adjustFramesView!!.rotateCurrent(rotationDetector!!.angle)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.decorate_gif_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Always reports the item as handled. Done builds a preview, the gallery import is for
     * subscribers only (others get the purchase flow), and Home behaves like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionBarDoneButton) {
            buildPreview()
        }
        if (item.itemId == R.id.actionBarAddEmojiFromGallery) {
            if (UserSubStatus.instance.subAvailable()) {
                val photoPicker = Intent(Intent.ACTION_GET_CONTENT)
                photoPicker.type = "image/*"
                currentActivityResultCode = 1
                launchResultActivity.launch(photoPicker)
                overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
            } else {
                UserSubStatus.instance.launchPurchaseFlow(this, supportFragmentManager)
            }
        }

        if (item.itemId == android.R.id.home) {
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }

        return true
    }

    /**
     * Refused while loading; on IO it renders the frames, builds a GIF from them and the original
     * file, then converts that into an animated WebP. Errors reset the rendered frames and close
     * the preview; the loading indicator is always removed at the end.
     */
    private fun buildPreview() {
        if (loading) return
        if (binding.gifOverlayLayoutAppear.translationY == binding.gifOverlayTabLayout?.height?.toFloat()) {
            hideEmojiLayout()
        }

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                buildPreviewShowLoading(this@GifOverlayActivity)
            }
            try {
                // nextInt's upper bound is exclusive, so these first progress values are 1 to 4
                // and the later ones 6 or 7.
                dialogsViewModel.showLoadingPercentage(Random.nextInt(1, 5))
                saveImagesAsWebp()
                // A millisecond timestamp gives each preview its own file name; it is recorded
                // before creation so that finalize can clean it up even if the build fails.
                val outdirectory =
                    StorageUtils.getTmpDirectory(applicationContext) + Date().getTime() + "_animation.webp"
                outputAnimationPaths.add(outdirectory)

                val outputFile = File(outdirectory).apply {
                    if (exists()) delete()
                }

                dialogsViewModel.showLoadingPercentage(Random.nextInt(6, 8))
                val gifFile = GifUtility().createGifFromImages(
                    applicationContext,
                    savedFrames,
                    intent.getStringExtra("selected")!!.file
                )
                // A null GIF leaves stickerFile null, and that is passed on unchanged to the
                // launch command.
                val stickerFile = gifFile?.let {
                    GifUtility().createAnimatedStickerFromGif(
                        applicationContext,
                        it,
                        outdirectory.file,
                        null,
                        null,
                        BuildPreviewPercentageLambda(this, this@GifOverlayActivity)
                    )
                }
                withContext(Dispatchers.Main) {
                    buildPreviewLaunchCommand(this@GifOverlayActivity, stickerFile)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                savedFrames = ArrayList()
                withContext(Dispatchers.Main) {
                    showSnackBar(R.string.generic_error)
                    showPreviewLayout(false)
                }
            }
            withContext(Dispatchers.Main) {
                buildPreviewHideLoading(this@GifOverlayActivity)
            }
        }
    }

    /**
     * Shows a LoadingDialog tagged "loading_anim" or dismisses whichever dialog has that tag;
     * failures such as showing after state is saved are only logged.
     */
    fun isLoading(load: Boolean, gifInterface: Boolean = true) {
        loading = load
        try {
            if (loading) {
                dialogsViewModel.showGifInterface = gifInterface
                val loadingDialog = LoadingDialog()
                loadingDialog.show(
                    supportFragmentManager,
                    "loading_anim"
                )
            } else {
                val fragment =
                    supportFragmentManager.findFragmentByTag("loading_anim")
                if (fragment != null) {
                    (fragment as LoadingDialog).dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The previous snackbar is dismissed first, so at most one is visible.
     */
    private fun showSnackBar(message: Int) {
        snackBar?.dismiss()
        snackBar = Snackbar.make(
            binding.gifOverlayGestureLayout,
            resources.getText(message),
            Snackbar.LENGTH_SHORT
        )
        snackBar!!.show()
    }

    private fun showPreviewLayout(show: Boolean) {
        binding.previewGifOverlayBarrierLayout.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Frames are processed in order. For each frame i, a viewDims square bitmap gets the base
     * frame and then every overlay using its state for frame i. The result is scaled to 512 and
     * saved as WebP at quality 40 under "000" + i, so frame 12 becomes "00012".
     */
    private fun saveImagesAsWebp() {
        var wbImage: Bitmap
        frameOffset.clear()
        // Fresh snapshot of the view's state; it must hold an entry for every index in frames.
        frameOffset.addAll(adjustFramesView!!.getBitmapsCoordinates())

        val matrix = Matrix()
        frames.indices.forEach {
            val frameName = "000$it"

            wbImage = Bitmap.createBitmap(
                viewDims,
                viewDims,
                frameOffset[it].first.bitmap.config
            )
            val canvas = Canvas(wbImage)

            // Post operations apply in call order: rotate and scale about the bitmap's own centre,
            // then translate the result by the stored x and y.
            matrix.reset()
            matrix.postRotate(
                frameOffset[it].first.rotation,
                (frameOffset[it].first.bitmap.width / 2).toFloat(),
                (frameOffset[it].first.bitmap.height / 2).toFloat()
            )
            matrix.postScale(
                frameOffset[it].first.scale,
                frameOffset[it].first.scale,
                (frameOffset[it].first.bitmap.width / 2).toFloat(),
                (frameOffset[it].first.bitmap.height / 2).toFloat()
            )
            matrix.postTranslate(
                frameOffset[it].first.x,
                frameOffset[it].first.y
            )
            canvas.drawBitmap(frameOffset[it].first.bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
            frameOffset[it].second.forEach { emoji ->
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.colorFilter = emoji.frameStates[it].changeBitmapContrastBrightness()
                // A frame the user never visited copies the previous frame's state; because frame
                // i-1 has already been handled, an overlay untouched on frames 3 to 5 inherits
                // frame 2's state down the chain.
                if (!emoji.frameStates[it].hasBeenVisualized && it != 0) {
                    emoji.frameStates[it].initBasedOnPrevious(emoji.frameStates[it - 1])
                }
                matrix.reset()
                matrix.postRotate(
                    emoji.frameStates[it].rotation,
                    (emoji.bitmap.width / 2).toFloat(),
                    (emoji.bitmap.height / 2).toFloat()
                )
                // Uniform scale times the per-axis percentage; a scale of 1.2 with widthPercentage
                // 50 gives an x factor of 0.6.
                matrix.postScale(
                    emoji.frameStates[it].scale * emoji.frameStates[it].widthPercentage / 100,
                    emoji.frameStates[it].scale * emoji.frameStates[it].heightPercentage / 100,
                    (emoji.bitmap.width / 2).toFloat(),
                    (emoji.bitmap.height / 2).toFloat()
                )
                matrix.postTranslate(
                    emoji.frameStates[it].x,
                    emoji.frameStates[it].y
                )
                canvas.drawBitmap(emoji.bitmap, matrix, paint)
            }
            savedFrames.add(
                StorageUtils.saveWebpBitmapToTmpDir(
                    BitmapResiser.getBitmapResizer()!!.createResisedBitmap(wbImage, 512),
                    frameName,
                    applicationContext,
                    40
                )
            )
        }



        // duplicate the last frame so the frame count is even
        if (savedFrames.size % 2 != 0) {
            // The added entry is the same path string, so no new file is written; 7 frames become
            // 8, with the last one shown twice.
            savedFrames.add(savedFrames.last())
        }

    }

    /**
     * The time-based signature gives Glide a new cache key on every call, so the preview is always
     * decoded afresh. A null path shows an error but still opens the preview; the interstitial is
     * offered only on the first call.
     */
    fun launchCommand(previewSticker: String?) {
        if (previewSticker != null) {
            Glide.with(this)
                .load(previewSticker)
                .apply(
                    RequestOptions()
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .priority(Priority.HIGH)
                ).into(binding.animatedGifOverlayStickerPreview)
        } else {
            showSnackBar(R.string.generic_error)
        }
        savedFrames = ArrayList()
        showPreviewLayout(true)
        if (!adShown) {
            mInterstitialAd.showIfNotPro(this)
            adShown = true
        }
    }

    /**
     * Keeps only the newest preview, deletes the older ones and the other temporary paths, and
     * resets the shared lists. With no preview built, animateWebp stays null and toString() puts
     * the text "null" in the extras.
     */
    private fun finalizeAnimatedSticker() {
        var animateWebp: String? = null
        if (outputAnimationPaths.isNotEmpty()) {
            animateWebp = outputAnimationPaths.last()
            outputAnimationPaths.removeAt(outputAnimationPaths.size - 1)
        }
        StorageUtils.deleteFilesFromArray(
            outputAnimationPaths
        )
        StorageUtils.deleteFilesFromArray(
            savedFrames
        )
        StorageUtils.deleteFilesFromArray(
            galleryTmpPaths
        )
        frameOffset.clear()
        savedFrames = ArrayList()
        frames = ArrayList()
        outputAnimationPaths = ArrayList()
        val returnIntent = Intent()
        // Coming from the image flow, the result is sent forward to MainActivity, which is brought
        // to the top; otherwise it goes back to the caller through setResult with the original
        // editing path when there is one.
        if (intent.hasExtra("creatingFromImages")) {
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            returnIntent.setClass(applicationContext, MainActivity::class.java)
            returnIntent.putExtra("webp_path", animateWebp.toString())
            returnIntent.putExtra("pack_name", intent.getStringExtra("pack_path").toString())
            Log.d("animatedStickers", "PACK PATH, Finalize: " + intent.getStringExtra("pack_path"))
            startActivity(returnIntent)
        } else {
            returnIntent.putExtra("selected", animateWebp.toString())
            if (intent.hasExtra("editingPath")) {
                val editingPath = intent.getStringExtra("editingPath")!!
                returnIntent.putExtra("originalPath", editingPath)
            }
            returnIntent.putExtra(
                "creating_from_pack",
                intent.getStringExtra("pack_path")?.toString()
            )
            returnIntent.data = Uri.parse(animateWebp.toString())
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Each colour card applies its own background colour to the canvas text, the input and the
     * font previews.
     */
    private fun setUpFloatingColors(resId: Int) {
        val fab = findViewById<CardView>(resId)
        UiUtility.clickWithHaptic(fab) {
            myCanvasTextView!!.setTextColor(fab.cardBackgroundColor!!.defaultColor)
            textInput!!.setTextColor(fab.cardBackgroundColor!!.defaultColor)
            val fontsAdapter = fontsLayout!!.adapter as FontsAdapter
            fontsAdapter.selectedFont(null, fab.cardBackgroundColor!!.defaultColor)
        }
    }

    /**
     * Closes the picker by moving it one screen height down and lifting the tabs by their height;
     * it restores the FAB icon, rotation and hint.
     */
    private fun hideEmojiLayout() {
        binding.flipEmojiOverlayImageFab.visibility = View.VISIBLE
        binding.flipEmojiOverlayImageFab.animate().scaleX(1f).scaleY(1f)
        binding.gifOverlayTabLayout!!.animate().translationY(-binding.gifOverlayTabLayout.height.toFloat())
        binding.gifOverlayLayoutAppear.animate()
            .translationY(ScreenDimentionsReader.getReader(applicationContext)!!.heigth.toFloat())
        binding.emojiOverlayFab.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.ic_emoticon_white_48dp
            )
        )
        binding.emojiOverlayFab.rotation = 0f

        binding.decorationOverlayHintTextView.animate().alpha(1f)
        binding.decorationCurrentOverlayRotationTextView.alpha = 0f
    }

    /**
     * Back first closes an open picker; only a second press leaves, with an exit animation chosen
     * by how the activity was started.
     */
    override fun onBackPressed() {
        if (binding.gifOverlayLayoutAppear.translationY == binding.gifOverlayTabLayout?.height?.toFloat()) {
            hideEmojiLayout()
        } else {
            super.onBackPressed()
            if (intent.hasExtra("creatingFromImages")) {
                overridePendingTransition(R.anim.right_out, R.anim.left_in)
            } else {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    private fun loadEmojisFromResources(): ArrayList<String>? {
        emojisFullSize = ArrayList()
        val emojis_res_string_array = try {
            assets.list("emojisPacks")
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        emojisFullSize = emojis_res_string_array?.let { ArrayList(listOf(*it)) }
        var charSequenceList =
            emojis_res_string_array?.let { ArrayList(listOf(*it)) }
        // Replacing each entry in place keeps the list size fixed, so the index loop covers every
        // name exactly once.
        for (i in 0 until charSequenceList!!.size) {
            val prefixedPath = "file:///android_asset/emojisPacks/" + charSequenceList[i]
            charSequenceList.removeAt(i)
            charSequenceList.add(i, prefixedPath)
        }
        if (UserSubStatus.instance.showingAds()) {
            val cleanedCharSequence = ArrayList<String>()
            for (string in charSequenceList) {
                if (!string.contains("_PRO", ignoreCase = false)) {
                    cleanedCharSequence.add(string)
                }
            }
            charSequenceList = cleanedCharSequence
            val cleanedEmojiFullSize = ArrayList<String>()
            for (el in emojisFullSize!!) {
                if (!el.contains("_PRO", ignoreCase = false)) {
                    cleanedEmojiFullSize.add(el)
                }
            }
            emojisFullSize = cleanedEmojiFullSize
        }
        return charSequenceList
    }

    /**
     * After a 650 ms delay, the tab animation and resource loading run on the main thread;
     * loadResources itself does the work only once.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.IO).launch {
            delay(650L)
            withContext(Dispatchers.Main) {
                onResumeAnimateTabs(this@GifOverlayActivity)
                loadResources()
            }
        }
    }

    /**
     * Ad views resume here. While init is true, frames are extracted on IO, each loaded bitmap is
     * handed to the main thread one at a time, and a final layout pass follows; errors are logged
     * and savingFrames is always lowered at the end.
     */
    override fun onPostResume() {
        super.onPostResume()
        mAdView?.resume()
        mAdViewMain?.resume()
        if (init) {
            setSavingFrames(true)
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    onPostResumeShowGuide(this@GifOverlayActivity)
                }
                delay(200L)
                try {
                    val info = GifUtility().getPathsFromGif(
                        intent.getStringExtra("selected")!!,
                        this@GifOverlayActivity
                    )
                    setFrames(info.first)
                    totalDuration = info.second.toFloat()

                    val frameIterator = frames.iterator()

                    while (frameIterator.hasNext()) {
                        val frame = frameIterator.next()
                        val bitmap = StorageUtils.loadBitmap(
                            applicationContext,
                            Uri.fromFile(File(frame))
                        )
                        withContext(Dispatchers.Main) {
                            onPostResumeSetOverlayBitmap(this@GifOverlayActivity, bitmap)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        onPostResumeLayoutOverlay(this@GifOverlayActivity)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                withContext(Dispatchers.Main) {
                    setSavingFrames(false)
                }
            }

        }
    }


    /**
     * A null adapter marks the first call, so repeated resumes do not reload the emoji grid or the
     * fonts.
     */
    fun loadResources() {
        if (binding.gifOverlayLayout.adapter == null) {
            binding.gifOverlayLayout.adapter =
                GridEmojiAdapterForLollipop(this, loadEmojisFromResources()!!)
            loadFontsFromResources()
        }
    }

    override fun onPause() {
        super.onPause()
        mAdView?.pause()
        mAdViewMain?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView?.destroy()
        mAdViewMain?.destroy()
    }

    /**
     * Local imported images are listed first, whatever the sign-in result. A null user shows an
     * error and clears loading. Otherwise the cloud document is read on IO, and each file becomes
     * a CloudImage that points to a cached original, or to a thumbnail path and its cloud location
     * when that thumbnail is not cached.
     */
    private fun updateUI(currentUser: FirebaseUser?) {
        binding.memesDecorationsGifOverlayLayout.addImportedImages(loadStickersAndImportedImages())
        if (currentUser == null) {
            Toast.makeText(
                baseContext, getString(R.string.generic_error),
                Toast.LENGTH_SHORT
            ).show()
            isLoading(false)
            return
        }
        setFetchingCloud(true)
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                startUpdateUiLoading()
            }
            try {
                val doc = CloudUtility.readMemesDocument()

                cloudImagesConfig = doc.toObject(CloudImagesConfig::class.java)!!
                val parsedImages = ArrayList<CloudImage>()

                cloudImagesConfig!!.files.forEach {
                    val cloudImage = CloudImage()
                    cloudImage.name = it
                    // check if full image exists
                    if (File(StorageUtils.getCloudMemesTmpDir(this@GifOverlayActivity) + it).exists()) {
                        cloudImage.originalPath =
                            StorageUtils.getCloudMemesTmpDir(this@GifOverlayActivity) + it
                    } else {
                        // The name is split at its first dot and the dot is dropped: "cat.png"
                        // becomes "cat" + thumbsSuffix + "png", so any separator has to come from
                        // the suffix.
                        val thumbnailName =
                            it.substringBefore(".") + cloudImagesConfig?.thumbsSuffix + it.substringAfter(
                                "."
                            )
                        val thumbnailPath =
                            StorageUtils.getCloudMemesTmpDir(this@GifOverlayActivity) + thumbnailName
                        // The cloud thumbnail path is set only when the thumbnail is not on disk
                        // yet.
                        if (!File(thumbnailPath).exists()) {
                            cloudImage.cloudThumbPath =
                                cloudImagesConfig?.dirName + "/" + cloudImagesConfig?.thumbsDirName + "/" + thumbnailName
                        }
                        cloudImage.thumbPath = thumbnailPath

                    }

                    parsedImages.add(cloudImage)
                }

                // Ordering follows CloudImage's own comparison.
                parsedImages.sort()

                withContext(Dispatchers.Main) {
                    updateUiImages(parsedImages)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) {
                setFetchingCloud(false)
                stopUpdateUiLoading()
            }
        }

    }

    /**
     * Lists the imported-emoji folder, or the stickers folder when the flag is true, as
     * CloudImages named after their last path segment. Both depend on the stickers directory
     * existing; otherwise the list is empty.
     */
    fun loadStickersAndImportedImages(stickers: Boolean = false): List<CloudImage> {
        imagesFullSize = ArrayList()
        if (StorageUtils.stickersDirectoryExists(applicationContext)) {
            val storageDirectory = if (!stickers) {
                StorageUtils.getImportedEmojisDirectory(applicationContext)
            } else {
                StorageUtils.getStickersDirectory(applicationContext)
            }
            loadFiles(storageDirectory)
        }
        return imagesFullSize!!.map {
            CloudImage(originalPath = it, name = it.substringAfterLast("/"))
        }.toList()
    }

    /**
     * Only ".png" entries are read, and each entry's title is kept as the path later used for
     * loading.
     */
    private fun loadFiles(directory: File) {
        val stickersPreviewPacksList = DataGetter.getPreviewStickersData(directory.path, ".png")
        stickersPreviewPacksList.forEach {
            imagesFullSize!!.add(it.title)
        }
    }


    /**
     * Signs in again on every start; the callback result goes to updateUI, which treats a null
     * user as a failure.
     */
    override fun onStart() {
        super.onStart()
        CloudAuth.anonySignIn(this) { user ->
            updateUI(user)
        }
    }

    /**
     * When the view still has room for another decoration, the new overlay is attached across all
     * frames starting from frame 0, and the seek bar jumps to frame 0 so it is visible; otherwise
     * a toast reports the limit.
     */
    private fun addOverlayToGif(bitmap: Bitmap, shouldHideLayout: Boolean = true){
        if(adjustFramesView!!.canAddOverlay()){
            binding.gifOverlaySelectionSeekBar.progress = 0
            adjustFramesView!!.setGifOverlayBitmap(bitmap, 0, frames.size)
            if(shouldHideLayout){hideEmojiLayout()}
        }else{
            Toast.makeText(this, getString(R.string.decorations_limit_reached, ConstantsIntent.DECORATIONS_LIMIT), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the guide only the first time; commit writes the flag synchronously, before the guide
     * starts, so a crash or quick exit cannot show it twice.
     */
    fun showGuide() {
        val prefs = applicationContext.getSharedPreferences(
            "whatsapp_pref",
            Context.MODE_PRIVATE
        )
        if (!prefs.contains("gifoverlayguide")) {
            val editor = prefs.edit()
            if (editor != null) {
                editor.putBoolean("gifoverlayguide", true)
                editor.commit()
            }
            startActivity(Intent(this@GifOverlayActivity, GifOverlayGuide::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }


}
