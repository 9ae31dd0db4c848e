/*
 * Loads a picture from the URI in the "choosenBitmap" extra and shows it three ways: unchanged,
 * over a padded silhouette filled with borderColor (built by the stroke overloads), and with a
 * halo from three passes of addWhiteBorder. Tapping a preview sets one of normalChoosen,
 * borderChoosen or solidChoosen. The colour bar or the invert menu item changes borderColor and
 * rebuilds both derived previews from intentBitmap. The Done item checks storage permissions and
 * calls saveSticker, which takes the chosen preview's bitmap, brings it toward 512 pixels and
 * passes it to saveBitmapPNG before opening EndActivity. saveBitmapPNG writes a PNG, or a 512×512
 * WebP when editing a pack, registers it with the media store and leaves its path in
 * webpImageFilePath for saveSticker to forward.
 */
package com.example.federico.stickerscreatorad3

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.MaskFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.rtugeek.android.colorseekbar.ColorSeekBar
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WhiteBorderActivity : AppCompatActivity() {

    /**
     * Source picture decoded in onCreate. Every rebuild of the derived previews starts from it
     * rather than from the previous result, so colour changes never stack on each other.
     */
    private lateinit var intentBitmap: Bitmap
    private lateinit var imageSolid: ImageView
    private lateinit var imageChoosen: ImageView
    private lateinit var imageWithBorder: ImageView
    /**
     * Bitmap shown in imageWithBorder: intentBitmap after three addWhiteBorder passes. It is
     * replaced on every colour change.
     */
    private lateinit var borderdBitmap: Bitmap
    private lateinit var colorSeekBar: ColorSeekBar
    /**
     * Fill colour read by addWhiteBorder and passed to stroke. onCreate sets it to white before
     * the first previews are built; the colour bar and the invert item change it later.
     */
    private var borderColor: Int = 0
    /**
     * At most one of these three flags is true, because each preview's click handler sets its own
     * flag and clears the other two. saveSticker reads them to pick which preview to save, and all
     * false means nothing has been chosen yet.
     */
    private var normalChoosen = false
    private var borderChoosen = false
    private var solidChoosen = false
    /**
     * Set at the end of saveBitmapPNG to the written file's absolute path and read by saveSticker
     * straight after, so it is null until the first save.
     */
    private var webpImageFilePath: String? = null
    /**
     * Scale for the chosen preview. The others animate to deselectedAnimScale, which is also the
     * starting scale of all three.
     */
    private val selectedAnimScale = 1.23f
    private val deselectedAnimScale = .65f
    private var mAdView: AdView? = null
    /**
     * Records which of the two fixed colours the invert item applied last. The colour bar changes
     * borderColor without touching this flag, so the next invert press goes by the flag, not by
     * the current colour.
     */
    private var isWhite = true
    /**
     * Shake played on all three previews when Done is pressed with no preview chosen.
     */
    private lateinit var attentionRequiredAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        attentionRequiredAnimation =
            AnimationUtils.loadAnimation(application, R.anim.shake)

        title = getText(R.string.border_title)
        supportActionBar?.subtitle = getText(R.string.select_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)
        mAdView = findViewById<AdView>(R.id.adViewBorder)
        AdsLoaderUtil.loadBanner(mAdView)

        val localHolder = ImageView(this)
        // If loading throws IOException, the screen closes. A null result throws at !! and is not
        // caught here.
        try {
            intentBitmap =
                StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))!!
        } catch (e: IOException) {
            e.printStackTrace()
            finish()
            return
        }
        localHolder.setImageBitmap(intentBitmap)
        imageSolid = findViewById(R.id.imageViewSolidBorder)

        // The handler reads imageChoosen, imageWithBorder and colorSeekBar, which are lateinit
        // fields assigned further down in onCreate, so it must not run before those assignments.
        // Choosing the silhouette brings the colour bar back to translation 0.
        UiUtility.clickWithHaptic(imageSolid) {
            solidChoosen = true
            borderChoosen = false
            normalChoosen = false
            imageChoosen.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageWithBorder.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageSolid.animate().scaleX(selectedAnimScale)
                .scaleY(selectedAnimScale).start()
            colorSeekBar.animate().translationY(0f).start()
        }

        borderColor = Color.WHITE
        // Each preview gets the full width from ScreenDimentionsReader and a quarter of its heigth
        // value as height.
        val solidLayoutParams = imageSolid.layoutParams
        solidLayoutParams.width = ScreenDimentionsReader.getReader(applicationContext)!!
            .width
        solidLayoutParams.height = ScreenDimentionsReader.getReader(applicationContext)!!
            .heigth / 4
        imageChoosen = findViewById(R.id.imageViewGalleryChoosen)
        imageWithBorder = findViewById(R.id.imageViewStickerBorderd)
        val imageChoosenLayoutParams = imageChoosen.layoutParams
        imageChoosenLayoutParams.width = ScreenDimentionsReader.getReader(applicationContext)!!
            .width
        imageChoosenLayoutParams.height = ScreenDimentionsReader.getReader(applicationContext)!!
            .heigth / 4
        val imageWithBorderLayoutParams = imageWithBorder.layoutParams
        imageWithBorderLayoutParams.width = ScreenDimentionsReader.getReader(applicationContext)!!
            .width
        imageWithBorderLayoutParams.height = ScreenDimentionsReader.getReader(applicationContext)!!
            .heigth / 4

        imageChoosen.setImageBitmap(intentBitmap)
        // Same-size scale of intentBitmap, the starting point for the three halo passes below.
        borderdBitmap = Bitmap.createScaledBitmap(
            intentBitmap, intentBitmap.width, intentBitmap.height, true
        )
        val whiteBorderPaint = Paint()
        whiteBorderPaint.isAntiAlias = true
        whiteBorderPaint.isFilterBitmap = true
        val testBitmap = Bitmap.createScaledBitmap(
            intentBitmap, intentBitmap.width, intentBitmap.height, true
        )
        // With a 400×300 picture, radius 5 and this rect, the 8-argument stroke passes dx = dy = 0
        // − 5 = −5. The silhouette is therefore laid out at (5, 5, 405, 305) inside a 410×310
        // result.
        val mask = stroke(
            testBitmap,
            whiteBorderPaint,
            5f,
            RectF(
                0f, 0f, intentBitmap.width.toFloat(), intentBitmap.height.toFloat()
            ),
            borderColor,
            0f,
            true,
            Canvas()
        )
        imageSolid.setImageBitmap(mask)
        // Each pass glows around the whole opaque area of its input, including the glow added by
        // the pass before, so three passes widen the halo. The bitmap size never changes, so glow
        // past the edges is cut off.
        for (i in 0..2) {
            borderdBitmap = addWhiteBorder(borderdBitmap)
        }
        imageWithBorder.setImageBitmap(borderdBitmap)

        UiUtility.clickWithHaptic(imageWithBorder) {
            borderChoosen = true
            solidChoosen = false
            normalChoosen = false
            imageSolid.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageChoosen.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageWithBorder.animate().scaleX(selectedAnimScale)
                .scaleY(selectedAnimScale).start()
            colorSeekBar.animate().translationY(0f).start()
        }

        UiUtility.clickWithHaptic(imageChoosen) {
            borderChoosen = false
            solidChoosen = false
            normalChoosen = true
            imageSolid.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageWithBorder.animate().scaleX(deselectedAnimScale)
                .scaleY(deselectedAnimScale).start()
            imageChoosen.animate().scaleX(selectedAnimScale)
                .scaleY(selectedAnimScale).start()
            // Choosing the unchanged picture slides the colour bar down by four times its height,
            // the same parked offset onResume uses, since colour has no effect on this preview.
            colorSeekBar.animate().translationY((colorSeekBar.height * 4).toFloat()).start()
        }

        colorSeekBar = findViewById(R.id.colorSeekBarBorderSticker)
        colorSeekBar.setMaxPosition(600)
        colorSeekBar.setColorSeeds(R.array.colorBarColorTextEmoji)
        colorSeekBar.setColorBarPosition(0)
        colorSeekBar.setAlphaBarPosition(0)
        colorSeekBar.setShowAlphaBar(false)
        colorSeekBar.setBarHeight(5f)
        colorSeekBar.setThumbHeight(35f)
        colorSeekBar.setBarMargin(5f)
        // Any colour change rebuilds both derived previews from intentBitmap with the new colour
        // and replaces borderdBitmap. The unchanged preview and the three selection flags are left
        // as they are.
        colorSeekBar.setOnColorChangeListener { _, _, color ->
            borderColor = color
            val whiteBorderPaint = Paint()
            whiteBorderPaint.isAntiAlias = true
            whiteBorderPaint.isFilterBitmap = true
            whiteBorderPaint.isDither = true
            val mask = stroke(
                intentBitmap, whiteBorderPaint, 5f,
                RectF(
                    0f,
                    0f,
                    intentBitmap.width.toFloat(),
                    intentBitmap.height.toFloat()
                ),
                borderColor, 0f, true, Canvas()
            )
            imageSolid.setImageBitmap(mask)
            borderdBitmap = Bitmap.createScaledBitmap(
                intentBitmap,
                intentBitmap.width,
                intentBitmap.height,
                true
            )
            for (i in 0..2) {
                borderdBitmap = addWhiteBorder(borderdBitmap)
            }
            imageWithBorder.setImageBitmap(borderdBitmap)
        }
        // The bar starts hidden and all three previews start at the deselected scale, matching all
        // three flags being false.
        colorSeekBar.visibility = View.INVISIBLE
        imageChoosen.scaleX = deselectedAnimScale
        imageChoosen.scaleY = deselectedAnimScale
        imageSolid.scaleX = deselectedAnimScale
        imageSolid.scaleY = deselectedAnimScale
        imageWithBorder.scaleX = deselectedAnimScale
        imageWithBorder.scaleY = deselectedAnimScale
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The "skipping" extra only selects the exit animation: a fade when present, a slide
        // otherwise.
        if (intent.hasExtra("skipping")) {
            overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
        } else {
            overridePendingTransition(
                R.anim.left_in,
                R.anim.right_out
            )
        }
    }

    override fun onResume() {
        super.onResume()
        mAdView?.resume()
        // The bar is made visible only when UserSubStatus reports no ads; with ads it stays
        // INVISIBLE from onCreate even while its translation is animated. After 500 ms on the main
        // thread it is placed four bar heights down, the parked position. This runs on every
        // resume, so it re-parks the bar even if a bordered preview is selected.
        if (!UserSubStatus.instance.showingAds()) {
            val delay: Long = 500
            CoroutineScope(Dispatchers.Main).launch {
                delay(delay)
                colorSeekBar.translationY = (colorSeekBar.height * 4).toFloat()
                colorSeekBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mAdView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView?.destroy()
    }

    /**
     * Returns a mutable ARGB_8888 bitmap of bmp's size with borderColor painted just outside its
     * opaque area. extractAlpha gives the shape's alpha mask, which is drawn with an OUTER
     * BlurMaskFilter of radius 10. Only the blurred spill outside the shape is painted, so the
     * picture itself is not covered.
     */
    private fun addWhiteBorder(
        bmp: Bitmap
    ): Bitmap {
        val alphaBitmap = bmp.extractAlpha()
        val filter: MaskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.OUTER)
        val paint = Paint()
        paint.maskFilter = filter
        paint.color = borderColor
        val outlineBmp: Bitmap = Bitmap.createBitmap(bmp)
        // The copy is mutable, which Canvas needs in order to draw into it.
        val result = outlineBmp.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(alphaBitmap, 0f, 0f, paint)
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.whiteborder_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                UiUtility.performHaptic(window.decorView)
                onBackPressed()
            }
            R.id.actionBarWhiteBorderDoneButton -> {
                // Below API 33, both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be
                // granted; from API 33 only READ_MEDIA_IMAGES is checked. A missing permission
                // shows a snackbar and is not requested here.
                if (Build.VERSION.SDK_INT < 33) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val snackbar =
                            Snackbar.make(
                                findViewById(R.id.activity_gallery),
                                getText(R.string.grant_permission_please),
                                Snackbar.LENGTH_LONG
                            )
                        snackbar.show()
                    } else if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            "android.permission.READ_EXTERNAL_STORAGE"
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val snackbar =
                            Snackbar.make(
                                findViewById(R.id.activity_gallery),
                                getText(R.string.grant_permission_please),
                                Snackbar.LENGTH_LONG
                            )
                        snackbar.show()
                    } else {
                            saveSticker()
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            "android.permission.READ_MEDIA_IMAGES"
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val snackbar =
                            Snackbar.make(
                                findViewById(R.id.activity_gallery),
                                getText(R.string.grant_permission_please),
                                Snackbar.LENGTH_LONG
                            )
                        snackbar.show()
                    } else {
                            saveSticker()
                    }
                }
            }
            // Switches between black and white and rebuilds both derived previews the same way the
            // colour bar listener does.
            R.id.actionBarInvertBorderColorButton -> {
                if (isWhite) {
                    isWhite = false
                    borderColor = Color.BLACK
                    val whiteBorderPaint = Paint()
                    whiteBorderPaint.isAntiAlias = true
                    whiteBorderPaint.isFilterBitmap = true
                    whiteBorderPaint.isDither = true
                    val mask = stroke(
                        intentBitmap, whiteBorderPaint, 5f,
                        RectF(
                            0f,
                            0f,
                            intentBitmap.width.toFloat(),
                            intentBitmap.height.toFloat()
                        ),
                        borderColor, 0f, true, Canvas()
                    )
                    imageSolid.setImageBitmap(mask)
                    borderdBitmap = Bitmap.createScaledBitmap(
                        intentBitmap,
                        intentBitmap.width,
                        intentBitmap.height,
                        true
                    )
                    for (i in 0..2) {
                        borderdBitmap = addWhiteBorder(borderdBitmap)
                    }
                    imageWithBorder.setImageBitmap(borderdBitmap)
                } else {
                    isWhite = true
                    borderColor = Color.WHITE
                    val whiteBorderPaint = Paint()
                    whiteBorderPaint.isDither = true
                    whiteBorderPaint.isAntiAlias = true
                    whiteBorderPaint.isFilterBitmap = true
                    val mask = stroke(
                        intentBitmap, whiteBorderPaint, 5f,
                        RectF(
                            0f,
                            0f,
                            intentBitmap.width.toFloat(),
                            intentBitmap.height.toFloat()
                        ),
                        borderColor, 0f, true, Canvas()
                    )
                    imageSolid.setImageBitmap(mask)
                    borderdBitmap = Bitmap.createScaledBitmap(
                        intentBitmap,
                        intentBitmap.width,
                        intentBitmap.height,
                        true
                    )
                    for (i in 0..2) {
                        borderdBitmap = addWhiteBorder(borderdBitmap)
                    }
                    imageWithBorder.setImageBitmap(borderdBitmap)
                }
            }
        }
        // True is returned for every item, including ids not matched above, so no item reaches the
        // superclass handler.
        return true
    }

    /**
     * Saves the preview picked by the flags, checked in the order normal, border, solid. If none
     * is set, it shakes all three previews and returns without saving or leaving the screen.
     */
    private fun saveSticker() {
        var extractedBitmap: Bitmap
        if (normalChoosen) {
            // The cast needs each preview's drawable to be a BitmapDrawable; every preview here is
            // filled only through setImageBitmap.
            extractedBitmap = (imageChoosen.drawable as BitmapDrawable).bitmap
        } else if (borderChoosen) {
            extractedBitmap = (imageWithBorder.drawable as BitmapDrawable).bitmap
        } else if (solidChoosen) {
            extractedBitmap = (imageSolid.drawable as BitmapDrawable).bitmap
        } else {
            imageChoosen.startAnimation(attentionRequiredAnimation)
            imageWithBorder.startAnimation(attentionRequiredAnimation)
            imageSolid.startAnimation(attentionRequiredAnimation)
            return
        }
        // Later steps work on a mutable ARGB_8888 copy, not on the bitmap the preview displays.
        extractedBitmap =
            Bitmap.createBitmap(extractedBitmap).copy(Bitmap.Config.ARGB_8888, true)
        // A larger side above 512 goes through the resizer first; then, only if both sides are
        // under 512, the stretcher runs. A 300×200 picture skips the resizer and is stretched. A
        // 600×300 one is resized, and stretched as well only if both resized sides end up under
        // 512. A picture with one side exactly 512 and the other smaller passes both checks
        // untouched.
        if (extractedBitmap.width > 512 || extractedBitmap.height > 512) {
            extractedBitmap =
                BitmapResiser.getBitmapResizer()!!.createResisedBitmap(extractedBitmap, 512)!!
        }
        if (extractedBitmap.width < 512 && extractedBitmap.height < 512) {
            extractedBitmap =
                BitmapStretcherToDims.getBitmapStretcher()!!.stretch(extractedBitmap, 512)!!
        }

        // saveBitmapPNG must run first because it sets webpImageFilePath, which is forwarded
        // below.
        saveBitmapPNG(extractedBitmap)
        val endActivityIntent = Intent()
        endActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        endActivityIntent.setClass(
            applicationContext,
            EndActivity::class.java
        )
        // Pack extras are forwarded only when "stickers_in_pack" is present; otherwise EndActivity
        // gets no path or pack name.
        if (intent.hasExtra("stickers_in_pack")) {
            endActivityIntent.putExtra("webp_path", webpImageFilePath)
            endActivityIntent.putExtra(
                "pack_name",
                intent.getStringExtra("pack_name")
            )
            if (intent.hasExtra("editFromPack")) {
                endActivityIntent.putExtra(
                    "editFromPack",
                    intent.getStringExtra("editFromPack")
                )
            }
        }
        startActivity(endActivityIntent)
        overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
    }

    /**
     * Picks the target file, writes targetBitmap there (PNG, or WebP when "editFromPack" is
     * present), then records the file in the media store. Write and media-store failures are only
     * printed, and webpImageFilePath is set either way.
     */
    private fun saveBitmapPNG(
        targetBitmap: Bitmap
    ) {

        val storageDir = StorageUtils.getStickersDirectory(applicationContext)
        // A failure to create the directory is only logged, and saving carries on.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d("externalStorage", "can't create directories...")
        }
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the later write replaces the earlier file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileNameSticker = "sticker_$timeStamp.png"
        val mediaFile: File
        val fileNameScreenshot: String
        // A "fileName" extra replaces the generated name with its full path, so that file is
        // overwritten in place.
        if (intent.hasExtra("fileName")) {
            mediaFile =
                File(intent.getStringExtra("fileName"))
        } else {
            fileNameScreenshot = fileNameSticker
            mediaFile = File(
                storageDir.path + File.separator
                        + fileNameScreenshot
            )
        }
        Log.d("sticekrFormPack", "" + mediaFile.absolutePath)

        var mimeType: String? = null
        try {
            // Opening this stream creates or truncates mediaFile before either branch writes.
            val fos = FileOutputStream(mediaFile)
            if (intent.hasExtra("editFromPack")) {

                // For pack edits, the picture goes through the resizer with 505 and is then
                // centred on a new, transparent 512×512 bitmap. The offsets use integer halves: a
                // 505×300 result is drawn at left 256 − 252 = 4, top 256 − 150 = 106.
                val resizedBitmap =
                    BitmapResiser.getBitmapResizer()!!.createResisedBitmap(targetBitmap, 505)!!
                val canvasBitmap =
                    if (resizedBitmap.width == 512 && resizedBitmap.height == 512) {
                        null
                    } else {
                        Bitmap.createBitmap(
                            512,
                            512,
                            resizedBitmap.config
                        ).also { newBitmap ->
                            Canvas(newBitmap).drawBitmap(
                                resizedBitmap,
                                (256 - resizedBitmap.width / 2).toFloat(),
                                (
                                        256 - resizedBitmap.height / 2).toFloat(),
                                Paint(Paint.ANTI_ALIAS_FLAG)
                            )
                        }
                    }
                fixWebpFinalFileSize(mediaFile, canvasBitmap!!)
                mimeType = "image/webp"
            } else {
                // From Android Q, the PNG goes through a ContentResolver stream on a file URI;
                // earlier versions write to fos.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val out: OutputStream? = contentResolver.openOutputStream(Uri.fromFile(mediaFile))
                    targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, out!!)
                    out.close()
                } else {
                    targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                mimeType = "image/png"
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !intent.hasExtra("editFromPack")) {
                fos.flush()
                fos.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // If writing threw before mimeType was assigned, it is still null here and the entry is
        // inserted without a type. The entry goes into the external images collection with the
        // file path, and then a scan is requested for the same path; the scan callback does
        // nothing.
        val videoVlues = ContentValues()
        videoVlues.put(MediaStore.Video.Media.TITLE, "CreatedWithStickersCreator")
        videoVlues.put(
            MediaStore.Video.Media.DESCRIPTION,
            "A sticker!"
        )
        videoVlues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
        videoVlues.put(MediaStore.Video.Media.MIME_TYPE, mimeType)
        videoVlues.put(MediaStore.Video.Media.DATA, mediaFile.toString())
        try {
            applicationContext.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoVlues)

            MediaScannerConnection.scanFile(
                this, arrayOf(mediaFile.toString()), arrayOf("image/*")
            ) { path, uri ->
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set after the media-store step, whether or not the write succeeded.
        webpImageFilePath = mediaFile.absolutePath
    }

    /**
     * Writes canvasBitmap as WebP at quality 100. While the file is at least 97280 bytes, it
     * rewrites the file at 95, 90, and so on down to 5. After the write at 5, quality becomes 0
     * and the loop ends without checking the size, so there are at most 19 rewrites and the last
     * file may still be over the limit. The two branches differ only in using a ContentResolver
     * stream (Android Q and up) or a FileOutputStream. For example, a 120000-byte first write
     * triggers a rewrite at 95; if that yields 90000 bytes, the loop stops.
     */
    private fun fixWebpFinalFileSize(
        mediaFile: File,
        canvasBitmap: Bitmap
    ) {
        mediaFile.delete()
        mediaFile.createNewFile()
        var quality = 95
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val out: OutputStream? = contentResolver.openOutputStream(Uri.fromFile(mediaFile))
            canvasBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out!!)
            out.close()
            while (true) {
                if (mediaFile.length() >= 97280L) {
                    //keeps file under 95 KB
                    Log.d(
                        this.javaClass.simpleName,
                        "File too big (" + mediaFile.length() / 1024 + "). New quality " + quality + "..."
                    )
                } else {
                    break
                }
                mediaFile.delete()
                mediaFile.createNewFile()
                val outS: OutputStream? = contentResolver.openOutputStream(Uri.fromFile(mediaFile))
                canvasBitmap.compress(Bitmap.CompressFormat.WEBP, quality, outS!!)
                outS.close()
                // The quality in the log line above is the one about to be used for that rewrite.
                quality -= 5
                if (quality == 0) break
            }
        } else {
            val fos = FileOutputStream(mediaFile)
            canvasBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos)
            fos.flush()
            fos.close()
            while (true) {
                if (mediaFile.length() >= 97280L) {
                    //keeps file under 95 KB
                    Log.d(
                        this.javaClass.simpleName,
                        "File too big(" + mediaFile.length() / 1024 + "). New quality " + quality + "..."
                    )
                } else {
                    break
                }
                mediaFile.delete()
                mediaFile.createNewFile()
                val fosq = FileOutputStream(mediaFile)
                canvasBitmap.compress(Bitmap.CompressFormat.WEBP, quality, fosq)
                fosq.flush()
                fosq.close()
                quality -= 5
                if (quality == 0) break
            }
        }
    }

    /**
     * Redraws mask into an ARGB_8888 bitmap, then copies it through a colour matrix that keeps
     * red, green and blue and multiplies alpha by amount. The output is ARGB_8888 when color is
     * true, otherwise ALPHA_8. The filtered alpha is clamped to 0–255: with amount 0.5, alpha 200
     * becomes 100; with 255, any alpha of 1 or more becomes 255; with 0, every alpha becomes 0.
     */
    private fun multiplyAlpha(
        mask: Bitmap, paint: Paint, color: Boolean, amount: Float
    ): Bitmap? {
        // Paint(flags) copies only the flag bits (anti-alias, bitmap filtering, dither), so the
        // caller's colour, xfermode and mask filter are not applied inside this helper.
        val tmpPaint = Paint(paint.flags)
        val dst = Bitmap.createBitmap(
            mask.width,
            mask.height,
            if (color) Bitmap.Config.ARGB_8888 else Bitmap.Config.ALPHA_8
        )
        val src = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
        Canvas(src).drawBitmap(mask, 0f, 0f, tmpPaint)
        val matrix = floatArrayOf(
            1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, amount, 0f
        )
        tmpPaint.colorFilter = ColorMatrixColorFilter(matrix)
        Canvas(dst).drawBitmap(src, 0f, 0f, tmpPaint)
        return dst
    }

    /**
     * Gives every pixel with any coverage full alpha, producing a hard-edged silhouette of mask.
     */
    private fun opaque(mask: Bitmap, paint: Paint, color: Boolean): Bitmap? {
        return multiplyAlpha(mask, paint, color, 255f)
    }

    /**
     * This helper and offset both work on a copy, so the rect that stroke passes to several calls
     * is never changed. A negative inset grows the rect: (5, 5, 405, 305) inset by −5 gives (0, 0,
     * 410, 310).
     */
    private fun inset(rect: RectF, dx: Float, dy: Float): RectF {
        val copy = RectF(rect)
        copy.inset(dx, dy)
        return copy
    }

    private fun offset(rect: RectF, dx: Float, dy: Float): RectF {
        val copy = RectF(rect)
        copy.offset(dx, dy)
        return copy
    }

    /**
     * With radius 0 or less, the result is an empty ALPHA_8 bitmap of mask's size. Otherwise it
     * draws mask's opaque silhouette, then draws the same silhouette in CLEAR mode through an
     * INNER blur of that radius. The 8-argument stroke reaches this with radius 170.
     */
    private fun antialias(mask: Bitmap, paint: Paint, radius: Float): Bitmap? {
        val dst =
            Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ALPHA_8)
        if (radius > 0) {
            val tmpPaint = Paint(paint.flags)
            val canvas = Canvas(dst)
            val src: Bitmap? = opaque(mask, tmpPaint, false)
            canvas.drawBitmap(src!!, 0f, 0f, tmpPaint)
            tmpPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            tmpPaint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER)
            canvas.drawBitmap(src, 0f, 0f, tmpPaint)
        }
        return dst
    }

    /**
     * Returns an ALPHA_8 bitmap 2×radius wider and taller than rect, rounded up. Mask is drawn
     * into rect shifted by (−dx, −dy) through a NORMAL blur of radius; with radius 0 or less the
     * bitmap stays empty. For a 400×300 rect with radius 5 and dx = dy = −5, the result is 410×310
     * and the shape lands at (5, 5, 405, 305), leaving 5 pixels on each side for the blur to
     * spread into.
     */
    private fun stroke(
        mask: Bitmap, paint: Paint, radius: Float, rect: RectF, dx: Float, dy: Float
    ): Bitmap? {
        val tmpPaint = Paint(paint.flags)
        val expand = 2 * radius
        val dst = Bitmap.createBitmap(
            ceil((rect.width() + expand).toDouble()).toInt(),
            ceil((rect.height() + expand).toDouble()).toInt(),
            Bitmap.Config.ALPHA_8
        )
        if (radius > 0) {
            tmpPaint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            val canvas = Canvas(dst)
            val src: Bitmap? = opaque(mask, tmpPaint, false)
            // The blur lives on tmpPaint, while opaque builds its own flag-only paint, so the mask
            // filter applies only to this draw.
            canvas.drawBitmap(src!!, null, offset(rect, -dx, -dy), tmpPaint)
        }
        return dst
    }

    /**
     * Builds the silhouette bitmap for imageSolid. The shape from the 6-argument stroke is made
     * fully opaque in tmpAlpha and then painted in color over the whole enlarged output. Mask
     * itself is drawn on top at its shifted rect, so the picture sits on a solid backing larger
     * than its shape. When blurOuterStroke is false, mask's silhouette is first cleared out of
     * tmpAlpha. The output uses mask's config at the size of the 6-argument result.
     */
    private fun stroke(
        mask: Bitmap,
        paint: Paint,
        radius: Float,
        rect: RectF,
        color: Int,
        antialias: Float,
        blur: Float,
        blurOuterStroke: Boolean,
        dx: Float,
        dy: Float
    ): Bitmap? {
        val tmpPaint = Paint(paint.flags)
        val canvas = Canvas()
        tmpPaint.color = color
        var image = stroke(mask, tmpPaint, radius, rect, dx, dy)
        var tmpAlpha = Bitmap.createBitmap(image!!.width, image.height, Bitmap.Config.ALPHA_8)
        canvas.setBitmap(tmpAlpha)
        // Making the blurred shape fully opaque turns the blur's soft edge into a hard one, so the
        // backing reaches past the shape by the blur's spread.
        canvas.drawBitmap(opaque(image, tmpPaint, false)!!, 0f, 0f, tmpPaint)
        tmpPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // With blur 0, as the 8-argument overload passes, multiplyAlpha turns every alpha to 0, so
        // the bitmap drawn next in CLEAR mode is fully transparent.
        image = multiplyAlpha(antialias(image, tmpPaint, antialias)!!, tmpPaint, false, blur)
        canvas.drawBitmap(image!!, 0f, 0f, tmpPaint)
        tmpPaint.xfermode = null
        if (!blurOuterStroke) {
            tmpPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawBitmap(opaque(mask, tmpPaint, false)!!, null, offset(rect, -dx, -dy), tmpPaint)
            tmpPaint.xfermode = null
        }
        val dst = Bitmap.createBitmap(tmpAlpha!!.width, tmpAlpha.height, mask.config)
        canvas.setBitmap(dst)
        // inset with −radius grows the shifted rect back to the whole output: (5, 5, 405, 305)
        // becomes (0, 0, 410, 310). tmpAlpha is ALPHA_8, so Canvas draws it in tmpPaint's colour.
        canvas.drawBitmap(tmpAlpha, null, inset(offset(rect, -dx, -dy), -radius, -radius), tmpPaint)
        canvas.drawBitmap(mask, null, offset(rect, -dx, -dy), tmpPaint)
        // Runs the same antialias and multiplyAlpha chain on mask's own shape. With blur 0, both
        // multiplyAlpha steps zero every alpha before the result is drawn over the picture.
        tmpAlpha = multiplyAlpha(
            antialias(
                multiplyAlpha(
                    antialias(mask, tmpPaint, antialias)!!, tmpPaint, false, blur
                )!!, tmpPaint, antialias
            )!!, tmpPaint, false, blur
        )
        canvas.drawBitmap(tmpAlpha!!, null, offset(rect, -dx, -dy), tmpPaint)
        return dst
    }

    /**
     * Fixes antialias at 170 and sets dx and dy to rect.left − radius and rect.top − radius, so
     * the shifted rect always starts at (radius, radius). For rect (0, 0, w, h) and radius 5, that
     * means −5 each, placing the shape 5 pixels in from the output's top-left corner.
     */
    private fun stroke(
        mask: Bitmap,
        paint: Paint,
        radius: Float,
        rect: RectF,
        color: Int,
        blur: Float,
        blurOuterStroke: Boolean,
        canvas: Canvas
    ): Bitmap? {
        return stroke(
            mask, paint, radius,
            rect,
            color, 170f, blur, blurOuterStroke, rect.left - radius, rect.top - radius
        )
    }
}
