/*
 * Shows a picked image in three sticker styles (unchanged, outlined with a solid stroke, and
 * ringed with a blurred glow), lets the user tap one, and saves it as a sticker file. onCreate
 * loads the bitmap from the URI in the "choosenBitmap" extra, builds the two bordered variants,
 * and wires taps that each set one of three selection flags and scale the chosen view up. The menu
 * either toggles the border color between white and black by rebuilding both variants from the
 * original, or calls saveSticker. saveSticker reads the selected view's bitmap, brings it toward
 * 512 pixels, writes it through saveBitmapPNG and opens EndActivity. The private stroke overloads,
 * multiplyAlpha, opaque and antialias compose alpha masks on canvases to draw the solid outline.
 */
package com.elrezo.federico.stickerscreatorad3

import android.Manifest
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
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.utility.BitmapResiser
import com.elrezo.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

class WhiteBorderActivity : AppCompatActivity() {

    private lateinit var mAdView : AdView

    /**
     * Selection flags are all false until the user taps a preview. Each tap listener sets exactly
     * one of them to true, and saveSticker takes its bitmap from the view whose flag is set.
     */
    private var normalChoosen:Boolean = false
    private var solidChoosen: Boolean = false
    private var borderChoosen: Boolean = false
    /**
     * Target edge length in saveSticker. An image larger than this on either side is scaled so its
     * longer side is 512, and an image smaller on both sides is handed to the stretcher.
     */
    private val STANDARD_DIMENSION = 512
    /**
     * Scale for the tapped preview. The other two go to deselectedAnimScale, which is also the
     * starting scale that onCreate gives all three.
     */
    private val selectedAnimScale = 1.15F
    private val deselectedAnimScale = 0.55f
    private val defaultAnimScale = 0.8f
    /**
     * Shake animation played on all three previews when Done is pressed before any preview has
     * been selected.
     */
    private lateinit var attentionRequiredAnimation : Animation
    private var imageWithBorder: ImageView? = null
    private var imageChoosen: ImageView? = null
    private var imageSolid: ImageView? = null
    private var myScreenDimReader: ScreenDimentionsReader? = null//Crei il tuo gettore di dimensioni....
    private var intentBitmap: Bitmap? = null
    /**
     * Glow-bordered variant shown in imageWithBorder. It is rebuilt from intentBitmap on every
     * color toggle, so glow passes never pile up across toggles.
     */
    private lateinit var borderdBitmap : Bitmap
    /**
     * Absolute path of the last written sticker. saveBitmapPNG sets it as its final step, and
     * saveSticker then forwards it as webp_path. It is null until the first save.
     */
    private var webpImageFilePath: String? = null
    /**
     * Current border color for the invert menu item: true means both variants are drawn in white.
     */
    private var isWhite: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        myScreenDimReader = ScreenDimentionsReader(applicationContext)
        attentionRequiredAnimation = AnimationUtils.loadAnimation(this.application, R.anim.shake)

        // If this extra is missing or loading fails, intentBitmap stays null and the screen closes
        // below, after the ad view that onPause and onDestroy use is set.
        if (intent.hasExtra("choosenBitmap")) {
            val img = ImageView(this)
            try {
                    // StorageUtils.loadBitmap reads the image behind the URI string held in the
                    // extra. An IOException is only printed.
                    intentBitmap = StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            img.setImageBitmap(intentBitmap)
        }

        title = getText(R.string.select_title)

        hidebars()//Nasconde le barre del sistema

        //loading ad request
        mAdView = findViewById(R.id.adViewBorder)

        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        if (intentBitmap == null) {
            finish()
            return
        }

        imageSolid = findViewById(R.id.imageViewSolidBorder)
        // Tapping the solid-outline preview selects it. The flags make saveSticker read
        // imageSolid's drawable, and the views animate to 1.15 for this one and 0.55 for the other
        // two.
        imageSolid!!.setOnClickListener {
            solidChoosen = true
            borderChoosen = false
            normalChoosen = false

            imageChoosen!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageWithBorder!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageSolid!!.animate().scaleX(selectedAnimScale).scaleY(selectedAnimScale).start()

        }
        // Each preview gets the full screen width and a quarter of the screen height, as read by
        // ScreenDimentionsReader.
        var params = imageSolid!!.layoutParams
        params.width = myScreenDimReader!!.width
        params.height = myScreenDimReader!!.heigth/4

        imageChoosen = findViewById(R.id.imageViewGalleryChoosen)
        imageWithBorder = findViewById(R.id.imageViewStickerBorderd)

        params = imageChoosen!!.layoutParams
        params.width = myScreenDimReader!!.width
        params.height = myScreenDimReader!!.heigth/4

        params = imageWithBorder!!.layoutParams
        params.width = myScreenDimReader!!.width
        params.height = myScreenDimReader!!.heigth/4


        imageChoosen!!.setImageBitmap(intentBitmap)
        // createScaledBitmap at the same width and height yields a separate bitmap for the glow
        // passes to start from.
        borderdBitmap = Bitmap.createScaledBitmap(intentBitmap!!,intentBitmap!!.width,intentBitmap!!.height, true)


        val p = Paint()
        p.isAntiAlias = true
        p.isFilterBitmap = true

        val bitmap = Bitmap.createScaledBitmap(intentBitmap!!,intentBitmap!!.width,intentBitmap!!.height, true)

        // The nine-argument stroke uses a 5 px outline. For a 400x300 source, the result is
        // 410x310 with the image drawn at (5,5).
        imageSolid!!.setImageBitmap(
            stroke(bitmap, p, 5f, RectF(0f, 0f, intentBitmap!!.width.toFloat(), intentBitmap!!.height.toFloat()),
                Color.WHITE, 2f, 0F, true, Canvas())
        )

        // Three glow passes run in sequence. Each pass blurs the alpha of the previous result, so
        // the glow added earlier widens the shape that the next pass rings. The bitmap keeps its
        // size, so glow reaching the edges is cut off.
        for (i in 0..2){
            borderdBitmap = addWhiteBorder(borderdBitmap,Color.WHITE)
        }

        imageWithBorder!!.setImageBitmap(borderdBitmap)

        imageWithBorder!!.setOnClickListener {
            borderChoosen = true
            solidChoosen = false
            normalChoosen = false

            imageSolid!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageChoosen!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageWithBorder!!.animate().scaleX(selectedAnimScale).scaleY(selectedAnimScale).start()

        }
        imageChoosen!!.setOnClickListener {
            borderChoosen = false
            solidChoosen = false
            normalChoosen = true

            imageSolid!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageWithBorder!!.animate().scaleX(deselectedAnimScale).scaleY(deselectedAnimScale).start()
            imageChoosen!!.animate().scaleX(selectedAnimScale).scaleY(selectedAnimScale).start()
        }

        // All previews start at the deselected scale, and no flag is set until the first tap.
        imageChoosen!!.scaleX = deselectedAnimScale
        imageChoosen!!.scaleY = deselectedAnimScale

        imageSolid!!.scaleX = deselectedAnimScale
        imageSolid!!.scaleY = deselectedAnimScale

        imageWithBorder!!.scaleX = deselectedAnimScale
        imageWithBorder!!.scaleY = deselectedAnimScale


    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs right after super, which finishes the activity, so the slide transition
        // replaces the default one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Any exception from setting the full-screen flag is ignored, and the bars then stay visible.
     */
    private fun hidebars() {
        try { //Hide the bars
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {
        }

    }

    /**
     * Paints a colored glow around the opaque parts of bmp into a mutable ARGB_8888 copy of the
     * same size. extractAlpha takes bmp's alpha as a mask. Drawing that mask through an OUTER blur
     * of radius 10 colors only pixels outside the shape, fading over roughly that radius, so the
     * original pixels stay as they were.
     */
    private fun addWhiteBorder(bmp: Bitmap, borderColor: Int): Bitmap {
        val bmpWithBorder =
            Bitmap.createBitmap(bmp).copy(Bitmap.Config.ARGB_8888, true)

        val bmpMask: Bitmap = bmp.extractAlpha()
        val maskFilter: MaskFilter = BlurMaskFilter(10F, BlurMaskFilter.Blur.OUTER)
        val borderPaint =
            Paint()
        borderPaint.setMaskFilter(maskFilter)
        borderPaint.setColor(borderColor)
        val canvas = Canvas(bmpWithBorder)
        canvas.drawBitmap(bmpMask, 0F, 0F, borderPaint)
        return bmpWithBorder
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.whiteborder_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Always returns true, so every item, including unmatched ones, counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection

        when (item!!.itemId) {
            R.id.actionBarInvertBorderColorButton -> {
                // Both variants are rebuilt from intentBitmap in the new color rather than
                // recolored, so the glow passes start from the plain image each time.
                if (isWhite){
                    isWhite = false

                    val p = Paint()
                    p.isAntiAlias = true
                    p.isFilterBitmap = true

                    imageSolid!!.setImageBitmap(
                        stroke(intentBitmap!!, p, 5f, RectF(0f, 0f, intentBitmap!!.width.toFloat(), intentBitmap!!.height.toFloat()),
                            Color.BLACK, 2f, 0F, true, Canvas())
                    )

                    borderdBitmap = Bitmap.createScaledBitmap(intentBitmap!!,intentBitmap!!.width,intentBitmap!!.height, true)

                    for (i in 0..2){
                        borderdBitmap = addWhiteBorder(borderdBitmap,Color.BLACK)
                    }

                    imageWithBorder!!.setImageBitmap(borderdBitmap)

                }else{
                    isWhite = true

                    val p = Paint()
                    p.isAntiAlias = true
                    p.isFilterBitmap = true

                    imageSolid!!.setImageBitmap(
                        stroke(intentBitmap!!, p, 5f, RectF(0f, 0f, intentBitmap!!.width.toFloat(), intentBitmap!!.height.toFloat()),
                        Color.WHITE, 2f, 0F, true, Canvas())
                    )

                    borderdBitmap = Bitmap.createScaledBitmap(intentBitmap!!,intentBitmap!!.width,intentBitmap!!.height, true)

                    for (i in 0..2){
                        borderdBitmap = addWhiteBorder(borderdBitmap,Color.WHITE)
                    }

                    imageWithBorder!!.setImageBitmap(borderdBitmap)
                }

            }
            R.id.actionBarWhiteBorderDoneButton -> {
                // Each missing permission shows the same message. saveSticker is reached only
                // through the else of the read check, so that check alone decides whether saving
                // happens.
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.activity_gallery), getText(R.string.grant_permission_please), Snackbar.LENGTH_LONG).show()
                }
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.activity_gallery), getText(R.string.grant_permission_please), Snackbar.LENGTH_LONG).show()
                } else {//ora so di avere il permesso
                    saveSticker()
                }

            }
            else -> {
            }
        }
        return true
    }

    /**
     * The ad view follows the activity's lifecycle: it is paused here, resumed in onPostResume and
     * destroyed in onDestroy.
     */
    override fun onPause() {
        super.onPause()
        mAdView.pause()
    }

    override fun onPostResume() {
        super.onPostResume()
        mAdView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView.destroy()
    }

    /**
     * Turns the selected preview into a sticker file and moves on. The selected view's bitmap is
     * copied into a mutable ARGB_8888 bitmap, resized toward 512, and written by saveBitmapPNG.
     * EndActivity is then started, and the pack extras are forwarded only when the caller sent
     * stickers_in_pack.
     */
    private fun saveSticker() {
        val originalBitmap: Bitmap?
        if (normalChoosen) {
            originalBitmap = Bitmap.createBitmap((imageChoosen!!.drawable as BitmapDrawable).bitmap).copy(Bitmap.Config.ARGB_8888, true)
        } else if (borderChoosen) {
            originalBitmap = Bitmap.createBitmap((imageWithBorder!!.drawable as BitmapDrawable).bitmap).copy(Bitmap.Config.ARGB_8888, true)
        } else if (solidChoosen) {
            originalBitmap = Bitmap.createBitmap((imageSolid!!.drawable as BitmapDrawable).bitmap).copy(Bitmap.Config.ARGB_8888, true)
        } else {//se non ha scelto un tipo
            // No preview is selected yet, so all three shake and the method stops without saving.
            imageChoosen!!.startAnimation(attentionRequiredAnimation)
            imageWithBorder!!.startAnimation(attentionRequiredAnimation)
            imageSolid!!.startAnimation(attentionRequiredAnimation)
            return
        }

        var resultBitmap = originalBitmap

        // The downscale keeps the aspect ratio: the longer side becomes 512 and the other is
        // scaled with integer math. For example, 1024x768 gives 768*512/1024 = 384, so 512x384. A
        // 300x900 image gives 300*512/900 = 170, so 170x512, and an 800x800 square becomes
        // 512x512.
        if (resultBitmap!!.width > STANDARD_DIMENSION || resultBitmap.height > STANDARD_DIMENSION) {
            if (resultBitmap.width > resultBitmap.height) {
                val bmpOriginalReproportioned = resultBitmap.height * STANDARD_DIMENSION / resultBitmap.width
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, STANDARD_DIMENSION, bmpOriginalReproportioned, true)
            } else if (resultBitmap.height > resultBitmap.width) {
                val bmpOriginalReproportioned = resultBitmap.width * STANDARD_DIMENSION / resultBitmap.height
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, bmpOriginalReproportioned, STANDARD_DIMENSION, true)
            } else {
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, STANDARD_DIMENSION, STANDARD_DIMENSION, true)
            }
        }

        //Stira le immagini piccole fino alla dimensione standard
        if (resultBitmap.width < STANDARD_DIMENSION && resultBitmap.height < STANDARD_DIMENSION) {
            // Reached only when the input was under 512 on both sides, because the downscale above
            // always leaves one side at 512. For example, a 300x200 image goes to the stretcher
            // with target 512.
            val stretcher = BitmapStretcherToDims.bitmapStretcher!!
            resultBitmap = stretcher.stretch(resultBitmap, STANDARD_DIMENSION)
        }
        // This must run before the extras are built, because it sets webpImageFilePath, which is
        // forwarded as webp_path.
        saveBitmapPNG(resultBitmap)
        val intentEndActivity = Intent()
        // With CLEAR_TOP, if EndActivity is already in the task, the activities above it are
        // closed instead of a new one being stacked.
        intentEndActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intentEndActivity.setClass(applicationContext, EndActivity::class.java)
        intentEndActivity.putExtra("stickerCreated", 1)
        if (intent.hasExtra("stickers_in_pack")) {
            intentEndActivity.putExtra("webp_path", webpImageFilePath)
            intentEndActivity.putExtra("pack_name", this.intent.getStringExtra("pack_name"))
            //vedo se partiamo da pack
            if (intent.hasExtra("editFromPack")) {
                intentEndActivity.putExtra("editFromPack", this.intent.getStringExtra("editFromPack"))
            }
        }
        startActivity(intentEndActivity)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Writes the bitmap to a file, registers it with MediaStore and the media scanner, and stores
     * its path in webpImageFilePath. The target is the fileName extra when present, otherwise a
     * new timestamped name in the stickers directory. With editFromPack the sticker is written as
     * WEBP on a 512x512 canvas; otherwise it is written as PNG. IOExceptions while writing are
     * swallowed, and registration still runs.
     */
    private fun saveBitmapPNG(bitmap: Bitmap) {
        val photoDir = StorageUtils.getStickersDirectory(applicationContext)
        if (!photoDir.exists()) {
            // A failed mkdirs is only logged. Opening the stream below then throws, and that
            // IOException is swallowed.
            if (!photoDir.mkdirs()) {
                Log.d("ErrorSavePNG", "Error creating folders")
            }
        }
        // The pattern yyyyMMdd_HHmmss resolves to the second, so two saves within the same second
        // get the same name, and the second save overwrites the first.
        val timestamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val newWebpFileName = "sticker_$timestamp.png"
        val photo: File
        // With the fileName extra, the given path is reused and its contents are replaced.
        photo = if (intent.hasExtra("fileName")) {//Verifico che ho l'extra
            File(intent.getStringExtra("fileName"))
            //Se e' nullo viene creato un nuovo file Photo
        } else {
            File(photoDir.path + File.separator + newWebpFileName)
        }
        var outStream: OutputStream? = null
        var mimeType: String? = null
        try {
            // Opening the FileOutputStream creates or truncates the file on every API level, even
            // where the bytes are then written through contentResolver.
            outStream = FileOutputStream(photo)
            if (intent.hasExtra("editFromPack")) {//se dobbiamo modificare uno sticker
                val resizedBitmap: Bitmap?
                resizedBitmap = BitmapResiser.bitmapResiser!!.createResisedBitmap(bitmap, 505)
                //se e' 512x512 non ho bisogno di cambiarle dimensioni
                var new512BitmapSticker : Bitmap? = null
                // Centers the resized bitmap on a 512x512 canvas using integer offsets. For
                // example, a 505x300 image lands at (256-252, 256-150) = (4, 106).
                if (resizedBitmap.width != 512 || resizedBitmap.height != 512) {
                    new512BitmapSticker = Bitmap.createBitmap(512, 512, resizedBitmap.config)
                    val canvas = Canvas(new512BitmapSticker)
                    canvas.drawBitmap(resizedBitmap, (256 - resizedBitmap.width / 2).toFloat(), (256 - resizedBitmap.height / 2).toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
                }
                // From Android Q, the bytes go through a second stream opened by contentResolver
                // on a file Uri for the same path. Below Q, they go to outStream.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val out = contentResolver.openOutputStream(Uri.fromFile(photo))
                    new512BitmapSticker!!.compress(Bitmap.CompressFormat.WEBP, 100, out)
                    out!!.close()
                } else {
                    new512BitmapSticker!!.compress(Bitmap.CompressFormat.WEBP, 100, outStream)
                }
                mimeType = "image/webp"
            } else {//se invece dobbiamo salvare con normale estensione
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val out = contentResolver.openOutputStream(Uri.fromFile(photo))
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out!!.close()
                } else {
                    // PNG is lossless, so the compressor ignores the quality argument (10 here,
                    // 100 above).
                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, outStream)
                }
                mimeType = "image/png"
            }
            // Only below Q is outStream flushed and closed here, matching the branch that wrote to
            // it.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                outStream!!.flush()
                outStream.close()
            }
        } catch (e: IOException) {
        }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "CreatedWithStickersCreator")
        values.put(MediaStore.Images.Media.DESCRIPTION, "A sticker!")
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        // mimeType is set only after one of the compress branches completes; if an IOException was
        // caught above it is still null here, and the row is inserted with no MIME type.
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        // The DATA column holds the file's path, tying the MediaStore row to the file just
        // written.
        values.put(MediaStore.MediaColumns.DATA, photo.toString())
        applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            // The scan callback does nothing. Exceptions from starting the scan are printed and
            // logged, not rethrown.
            MediaScannerConnection.scanFile(this, arrayOf(photo.toString()), arrayOf("image/*")) { path, uri ->
                //this is done
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("scanFile", "eccezione.")
        }
        webpImageFilePath = photo.absolutePath//questo lo passo a EndActivity
    }

    /**
     * Returns src with every alpha multiplied by the alpha argument and clamped to 0..255, with
     * colors kept. src is first drawn to an ARGB_8888 temporary so any source config can be
     * filtered, then drawn through a color matrix whose only non-identity entry scales A.
     * retain_size picks ARGB_8888 for the result; otherwise the result is ALPHA_8, which holds
     * only alpha. Only paint's flags are copied, so a caller's xfermode or mask filter never
     * reaches these draws.
     */
    private fun multiplyAlpha(src: Bitmap, paint: Paint?, retain_size: Boolean, alpha: Float): Bitmap? {
        var paint = paint
        paint = Paint(paint!!.flags)
        var dst: Bitmap? = null
        val config = if (retain_size) Bitmap.Config.ARGB_8888 else Bitmap.Config.ALPHA_8
        dst = Bitmap.createBitmap(src.width, src.height, config)
        val tmp_dst = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        Canvas(tmp_dst).drawBitmap(src, 0f, 0f, paint) // make image argb
        paint.colorFilter = ColorMatrixColorFilter(
            floatArrayOf(
                1f, 0f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, alpha, 0f
            )
        )
        val c = Canvas(dst)
        c.drawBitmap(tmp_dst, 0f, 0f, paint)
        return dst
    }

    /**
     * Hard silhouette of src. Multiplying by 255 turns any nonzero alpha, even 1, into 255, while
     * fully transparent pixels stay 0.
     */
    private fun opaque(src: Bitmap?, paint: Paint?, retain_size: Boolean): Bitmap {
        return multiplyAlpha(src!!, paint, retain_size, 255f)!!
    }

// create a new rectf by insetting rect by x,y

    private fun inset(rectF: RectF, x: Float, y: Float): RectF {
        var rectF = rectF
        // Copies the rect before insetting so the caller's rect, such as shape_bounds reused
        // across several draws, is left unchanged. Negative x and y grow the rect.
        rectF = RectF(rectF)
        rectF.inset(x, y)
        return rectF
    }

    /**
     * Same copy-then-modify approach as inset. For example, (0,0,400,300) offset by (5,5) returns
     * (5,5,405,305).
     */
    private fun offset(rectF: RectF, dx: Float, dy: Float): RectF {
        var rectF = rectF
        rectF = RectF(rectF)
        rectF.offset(dx, dy)
        return rectF
    }


    /**
     * Builds an ALPHA_8 mask of src's edge. With factor > 0, it draws src's hard silhouette, then
     * clears through an INNER blur of radius factor. This removes the interior, where that mask is
     * strongest, and keeps partial alpha in a band about factor pixels inside the edge. With
     * factor 0 or less, nothing is drawn into the mask. Only paint's flags are used.
     */
    private fun antialias(src: Bitmap, paint: Paint, factor: Float): Bitmap {
        val mask = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ALPHA_8)
        if (factor > 0) {
            val p = Paint(paint.flags)
            val c = Canvas(mask)
            val opaque = opaque(src, p, false)
            c.drawBitmap(opaque, 0f, 0f, p)

            // erase the outer edge
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            p.maskFilter = BlurMaskFilter(factor, BlurMaskFilter.Blur.INNER)
            c.drawBitmap(opaque, 0f, 0f, p)
        }
        return mask
    }

    /**
     * Makes the blurred outline mask that the fuller stroke builds on. The ALPHA_8 result is
     * larger than shape_bounds by stroke_width on each side, rounded up. src's silhouette is drawn
     * into shape_bounds shifted by (-pad_x, -pad_y) through a NORMAL blur of radius stroke_width,
     * so alpha spreads past the shape. For example, 400x300 bounds with stroke 5 and pad (-5,-5)
     * give a 410x310 mask with the silhouette at (5,5,405,305).
     */
    private fun stroke(src: Bitmap, paint: Paint?, stroke_width: Float, shape_bounds:RectF, pad_x: Float, pad_y: Float):Bitmap {
        var paint = paint
        val stroke_only: Bitmap
        paint = Paint(paint!!.flags)
        stroke_only = Bitmap.createBitmap(Math.ceil((shape_bounds.width()+stroke_width*2).toDouble()).toInt(), Math.ceil((shape_bounds.height()+stroke_width*2).toDouble()).toInt(), Bitmap.Config.ALPHA_8)

        //If the stroke is big enough
        if (stroke_width > 0) { // draw shape with a blur mask filter
            // to produce the outer blurred edge of the stroke (minus shape)
            paint.maskFilter = BlurMaskFilter(stroke_width, BlurMaskFilter.Blur.NORMAL)
            val canvas = Canvas(stroke_only)

            //Draw the outter stroke only
            canvas.drawBitmap(opaque(src, paint, false), null, offset(shape_bounds, -pad_x, -pad_y), paint)
        }
        return stroke_only
    }

    /**
     * Draws src over a solid outline in fill_color, on a bitmap grown by stroke_width on each
     * side. The blurred mask from the six-argument stroke becomes a hard silhouette in
     * dst_without_aa, so every pixel the blur reached becomes part of the outline. That mask then
     * fills the new bitmap in fill_color, and src is drawn on top at its padded position.
     */
    private fun stroke(src: Bitmap, paint: Paint?, stroke_width: Float, shape_bounds: RectF, fill_color: Int, aa_factor: Float, disk_factor: Float, fill_inside_shape: Boolean, pad_x: Float, pad_y: Float): Bitmap {
        var paint = paint
        var src = src
        var dst: Bitmap
        paint = Paint(paint!!.flags)
        val c = Canvas()
        val stroke_only: Bitmap
        // The color matters when the ALPHA_8 outline is drawn into dst, since an alpha-only bitmap
        // is drawn in the paint's color.
        paint.color = fill_color
        stroke_only = stroke(src, paint, stroke_width, shape_bounds, pad_x, pad_y)

        // store stroke with antialiasing
        val dst_without_aa = Bitmap.createBitmap(stroke_only.width, stroke_only.height, Bitmap.Config.ALPHA_8)
        c.setBitmap(dst_without_aa)
        c.drawBitmap(opaque(stroke_only, paint, false), 0f, 0f, paint)
        // CLEAR applies to the overlay drawn after antialias. antialias builds its own Paint from
        // the flags, so this xfermode does not reach it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val stroke_only_aa = antialias(stroke_only, paint, aa_factor)
        c.drawBitmap(multiplyAlpha(stroke_only_aa, paint, false, disk_factor), 0f, 0f, paint)
        // The xfermode is reset so that the later draws into dst composite normally.
        paint.xfermode = null

        // draw actual shape over/without stroke
        if (!fill_inside_shape) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            c.drawBitmap(opaque(src, paint, false), null, offset(shape_bounds, -pad_x, -pad_y), paint)
            paint.xfermode = null
        }

        // draw the stroke and then the shape on the result
        val width = dst_without_aa.width
        val height = dst_without_aa.height
        // dst takes src's config and the mask's size, for example 410x310 for a 400x300 shape with
        // stroke 5.
        dst = Bitmap.createBitmap(width, height, src.config)
        c.setBitmap(dst)
        // Insetting the padded rect by -stroke_width restores the full mask area: (5,5,405,305)
        // grows to (0,0,410,310). The outline therefore fills dst, and src, drawn next at
        // (5,5,405,305), sits centered on it.
        c.drawBitmap(dst_without_aa, // bitmap
            null, // rect to of bitmap to get (null is whole)
            inset(offset(shape_bounds, -pad_x, -pad_y), -stroke_width, -stroke_width),  //rect where to draw on canvas
            paint)
        c.drawBitmap(src, // bitmap,
            null, // src rect (null is whole),
            offset(shape_bounds, -pad_x, -pad_y),  //rect where to draw on canvas
            paint) // paint
        // The edge overlay is multiplied by disk_factor. With the 0 that this activity passes, its
        // alpha becomes 0 everywhere.
        val lightColor = multiplyAlpha(antialias(src, paint, aa_factor), paint, false, disk_factor)
        c.drawBitmap(lightColor, null, offset(shape_bounds, -pad_x, -pad_y), paint)
        src = dst
        return src
    }

    /**
     * Derives the padding from the bounds as left - stroke_width and top - stroke_width. Bounds
     * starting at (0,0) with stroke 5 get pad (-5,-5), so src is drawn 5 px in from the result's
     * top-left corner.
     */
    private fun stroke(src: Bitmap, paint: Paint?, stroke_width: Float, shape_bounds: RectF, fill_color: Int, aa_factor: Float, disk_factor: Float, fill_inside_shape: Boolean, c: Canvas): Bitmap {
        return stroke(src, paint, stroke_width, shape_bounds, fill_color, aa_factor, disk_factor, fill_inside_shape, shape_bounds.left - stroke_width, shape_bounds.top - stroke_width)
    }

}
