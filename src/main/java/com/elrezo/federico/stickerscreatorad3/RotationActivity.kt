/*
 * Shows a sticker bitmap passed in by URI and lets the user rotate it with a two-finger gesture,
 * step it to the next 90° mark with a floating button, reset it with a double tap, and flip it
 * horizontally with a second button. The angle lives only in the ImageView's rotation property;
 * the flip lives in the mirroing flag plus the container's scaleX. When the forward menu item is
 * pressed, both are read back and baked into a new bitmap. That bitmap is resized around 512 px,
 * saved to the temp dir, and sent to EmojiActivity with the pack extras. Touches reach both
 * detectors through onTouchEvent, and the buttons start hidden until onResume animates them in.
 */
package com.elrezo.federico.stickerscreatorad3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.elrezo.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.elrezo.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity passes itself as the callback to the rotation detector and to the gesture detector;
 * of the gesture callbacks, only onDoubleTapEvent does any work.
 */
class RotationActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener, GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {

    private lateinit var mRotationDetector: RotationGestureDetector
    private lateinit var gDetector: GestureDetectorCompat

    private lateinit var rotationImageView: ImageView
    private lateinit var myScreenDimReader: ScreenDimentionsReader
    private lateinit var rotationFab: FloatingActionButton
    /**
     * Chooses the direction of the rotation button's 90° step. OnRotation sets it to true when the
     * last gesture raised the angle, and onDoubleTapEvent sets it to match the direction of the
     * reset.
     */
    internal var rotateRight = true
    internal lateinit var mirrorFab: FloatingActionButton
    /**
     * True while the container is flipped to scaleX -1. It reverses the sign of gesture angles,
     * changes the displayed angle and adds a horizontal flip to the exported bitmap.
     */
    internal var mirroing = false
    internal lateinit var rotateRelative: RelativeLayout

    private lateinit var mAdView: AdView
    internal lateinit var stickerAngle: TextView

    /**
     * onResume runs on every resume, so this flag keeps the mirror button's slide-in from running
     * more than once.
     */
    private var firstOpen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rotation)
        hidebars()
        title = getText(R.string.rotation_title)

        //instanzio listener e detctor
        mRotationDetector = RotationGestureDetector(this)
        gDetector = GestureDetectorCompat(applicationContext, this)
        gDetector.setOnDoubleTapListener(this)

        //recupro la view
        rotationImageView = findViewById(R.id.imageViewrotation)
        //recupero altezza  e larghezza dello schermo

        myScreenDimReader = ScreenDimentionsReader(applicationContext)

        //recupervo il text view per l'indicazione degli angoli
        stickerAngle = findViewById(R.id.textViewStickerAngle)

        //setto le dimensioni della view sulla base dello schermo
        val params = rotationImageView.layoutParams
        // The view takes the full screen width and two thirds of the height; on a 1080x1920 screen
        // that is 1080x1280.
        params.width = myScreenDimReader.width
        params.height = myScreenDimReader.heigth * 2 / 3
        rotationImageView.isClickable = false

        rotationFab = findViewById(R.id.rotationfloatingActionButton)
        rotationFab.setOnClickListener {
            if (rotateRight) {
                // Each quarter range [i*90, i*90+90] is tested with no break, and a later
                // animate() call replaces the earlier target. At 37° only i=0 matches, so the
                // target is 90. At exactly 90° both i=0 and i=1 match, so the target is 180.
                for (i in 0..3) {
                    if (checkImageRotation(i * 90, i * 90 + 90)) {
                        //non devi interponlare ma cliccando sul floating li fai fare un factor di un determinato angolo sulla base di rotateRight
                        rotationImageView.animate().rotation((i + 1) * 90f).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                var angle = rotationImageView.rotation.toInt()
                                // Storing 360 back as 0 keeps the next rightward step inside the
                                // [0,90] range.
                                if (angle == 360) {
                                    rotationImageView.rotation = 0f
                                    angle = 0
                                }
                                stickerAngle.text = (angle).toString() + "\u00B0"
                            }
                        })
                    }
                }
            } else {
                // This loop stops at the first match. At 37° it animates to 0, and at exactly 90°
                // the range [0,90] matches first, so the target is also 0.
                for (i in 0..3) {
                    if (checkImageRotation(i * 90, i * 90 + 90)) {
                        //non devi interponlare ma cliccando sul floating li fai fare un factor di un determinato angolo sulla base di rotateRight
                        rotationImageView.animate().rotation(i * 90f).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                var angle = rotationImageView.rotation.toInt()
                                // After reaching 0 the rotation is stored as 360, so the next
                                // leftward step matches [270,360] and goes to 270; the label still
                                // reads 0°.
                                if (angle == 0) {
                                    rotationImageView.rotation = 360f
                                    angle = 0
                                }
                                stickerAngle.text = (angle).toString() + "\u00B0"
                            }
                        })
                        break
                    }
                }

            }
        }
        rotateRelative = findViewById(R.id.rotationRelative)
        //animiamo ora la comparsa dei floating partendo dai valori 0
        rotationFab.scaleX = 0f
        rotationFab.scaleY = 0f

        //setto il testo dell'angolo di partenza a 0
        stickerAngle.alpha = 0f


        mirrorFab = findViewById(R.id.mirrorfloatingActionButton)
        // Toggles the container's scaleX between 1 and -1. The button stays unclickable until the
        // animation ends or is cancelled, so a second tap cannot start another flip partway
        // through.
        mirrorFab.setOnClickListener {
            if (mirroing) {
                mirroing = false
                mirrorFab.isClickable = false
                rotateRelative.animate().scaleX(1f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        mirrorFab.isClickable = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        mirrorFab.isClickable = true
                    }
                })
            } else {
                mirroing = true
                mirrorFab.isClickable = false
                rotateRelative.animate().scaleX(-1f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        mirrorFab.isClickable = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        mirrorFab.isClickable = true
                    }
                })
            }

        }

        var myBitmap: Bitmap? = null

        // The extra holds a URI string. An IOException is printed and leaves myBitmap null.
        if (intent.hasExtra("choosenBitmap")) {
            val img = ImageView(this)
            img.scaleType = ImageView.ScaleType.MATRIX

            val o = BitmapFactory.Options()
            o.inScaled = false

            try {
                myBitmap = StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            rotationImageView.setImageBitmap(myBitmap)

        }

        // Images at least two thirds of the screen width are shown at 70%. On a 1080 px wide
        // screen the limit is 720, and a 1000x800 bitmap is shown as 700x560. This line needs a
        // loaded bitmap; if the extra is absent or loading fails it is skipped and the activity
        // finishes below.
        if (myBitmap != null && myBitmap.width >= myScreenDimReader.width *2/3) {
            val bitmapOld70 = Bitmap.createScaledBitmap(myBitmap,
                    (myBitmap.width * 0.7f).toInt(),
                    (myBitmap.height * 0.7f).toInt(),
                    true)
            rotationImageView.setImageBitmap(bitmapOld70)
        }


        ///load banners
        mAdView = findViewById(R.id.adViewRotation)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // finish() is called only after mAdView is assigned, because onPause and onDestroy call it
        // and would throw on an uninitialized lateinit.
        if (myBitmap == null) finish()
    }


    /**
     * Every event goes to both detectors. Exceptions from the rotation detector are printed and
     * ignored, and the return value comes from super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        gDetector.onTouchEvent(event)

        try {
            mRotationDetector.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Both bounds are inclusive, so a boundary angle such as 90 matches two neighbouring quarter
     * ranges.
     */
    internal fun checkImageRotation(angle1: Int, angle2: Int): Boolean {
        if (rotationImageView.rotation >= angle1) {
            if (rotationImageView.rotation <= angle2) {
                return true
            }
        }
        return false
    }


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        var r: Float
        if (!mirroing) {
            // Mirroring reverses the on-screen direction of a rotation, so the detector's angle is
            // applied with the opposite sign in each case.
            val angle = -rotationDetector!!.getAngle()
            r = rotationImageView.rotation + angle
        } else {
            val angle = rotationDetector!!.getAngle()
            r = rotationImageView.rotation + angle
        }
        // The direction is compared before wrapping, so a gesture that crosses 360 still counts as
        // rightward.
        rotateRight = r > rotationImageView.rotation
        // Wraps the value back toward [0,360]: 350 plus 15 gives 365, stored as 5; -10 is stored
        // as 350; exactly 360 is left as is.
        if (r > 360) {
            r -= 360f
        } else if (r < 0) {
            r += 360
        }
        rotationImageView.rotation = r
        if (!mirroing)
            stickerAngle.text = (rotationImageView.rotation.toInt()).toString() + "\u00B0"
        else {
            // When mirrored, the label shows 360 minus the stored angle: a stored 30 reads 330°,
            // and a stored 0 reads 360°.
            stickerAngle.text = (360 - rotationImageView.rotation.toInt()).toString() + "\u00B0"
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.forward_button, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.actionBarForwardButton) {


            //ogni qualvolta clicco sull'icona faccio ruotare l'immagine dell'angolo selezionato dall'utente
            //recupero prima l'immagine dall'imageview
            mirrorFab.clearAnimation()
            rotationFab.clearAnimation()
            // The cast relies on the drawable being the one set by setImageBitmap in onCreate.
            // That is the 70% copy when the downscale was applied.
            var bitmap: Bitmap = (rotationImageView.drawable as BitmapDrawable).bitmap
            //creo una nuova bitmap che sarà l'immagine ruotata
            bitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true)
            val matrix = Matrix()
            val rotationAngle = rotationImageView.rotation
            // Rotating about the centre with filtering makes createBitmap return the bounding box
            // of the rotated image, so a 45° turn gives larger dimensions than the source.
            matrix.postRotate(rotationAngle, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            if (mirroing)
                // The flip is applied after the rotation, matching the screen, where the flipped
                // container holds the rotated image.
                matrix.postScale(-1F, 1F, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            var rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                    bitmap.height, matrix, true)

            val intent2emoji = Intent(Intent.ACTION_VIEW)
            intent2emoji.setClass(this, EmojiActivity::class.java)

            ///da rivedere per catercare tutte le configurazioni possibili, per il momento è ok cosi'
            if (rotateBitmap.width < 512 && rotateBitmap.height < 512 && (rotateBitmap.width < 512 || rotateBitmap.height < 512)) {
                if (rotateBitmap.width > rotateBitmap.height) {
                    //porto la width a 512 mantenendo le proporzioni
                    rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap,
                            512, 512 * rotateBitmap.height / rotateBitmap.width, true)

                } else if (rotateBitmap.height > rotateBitmap.width) {
                    //porto l'height a 512 mantenendo le proporzioni
                    rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, 512 * rotateBitmap.width / rotateBitmap.height, 512, true)
                } else {
                    rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, 512, 512, true)
                }

            }

            //adesso se la bitmap ruotata ha le dimensioni maggiori di 512 la stretcho
            if (rotateBitmap.width > 512 || rotateBitmap.height > 512) {
                // Either side over 512 goes to the stretcher with 512; the !! throws if
                // bitmapStretcher is null.
                rotateBitmap = BitmapStretcherToDims.bitmapStretcher!!.stretch(rotateBitmap, 512)
            }
            // The saved file's URI string goes under the same "choosenBitmap" key this activity
            // reads in onCreate.
            intent2emoji.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(rotateBitmap, "rotation", applicationContext).toString())

            //fino a questo punto ho eportato in intent2emkjoji la choosen bitmap con il ;salvataggio route in memoria

            //se contiene il fileName lo inoltro
            if (intent.hasExtra("fileName")) {
                // fileName is forwarded whenever it is present. pack_name and editFromPack are
                // forwarded only alongside stickers_in_pack, and the count falls back to -1.
                val noExtension = intent.getStringExtra("fileName")
                intent2emoji.putExtra("fileName", noExtension)
            }


            if (intent.hasExtra("stickers_in_pack"))
            {
                intent2emoji.putExtra("stickers_in_pack",intent.getIntExtra("stickers_in_pack",-1))
                intent2emoji.putExtra("pack_name",intent.getStringExtra("pack_name"))
                if (intent.hasExtra("editFromPack"))
                {
                    intent2emoji.putExtra("editFromPack", intent.getStringExtra("editFromPack"))
                }
            }

            startActivity(intent2emoji)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)

        }

        // Every item is reported as handled, including ones other than the forward button.
        return true
    }

    /**
     * The ad view is paused, resumed and destroyed along with the activity.
     */
    override fun onPause() {
        super.onPause()
        mAdView.pause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // The fullscreen flag is applied again on each resume, not only in onCreate.
        hidebars()
        mAdView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroy the AdView
        mAdView.destroy()
    }

    private fun hidebars() {
        // Any exception from setting the window flag is discarded.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {

        }

    }

    override fun onResume() {
        super.onResume()

        //animo la comparsa dei floating, faccio in modo che si generino dopo circa 600 ms
        //in questo modo le animazioni di inizio non si sovrappongono tra di loro
        GlobalScope.launch(Dispatchers.Main){
            delay(600L)
            rotationFab.animate().scaleX(1f).scaleY(1f).setListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    stickerAngle.animate().alpha(1f)
                    showMirrorFab()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    stickerAngle.animate().alpha(1f)
                    showMirrorFab()
                }
            })
        }




    }

    override fun onStart() {
        super.onStart()
    }

    internal  fun showMirrorFab()
    {
        if (firstOpen) {
            firstOpen = false
            // The mirror button starts offset by a quarter of its size and then slides up to sit
            // above the rotation button. With both buttons 168 px tall, translationY goes from 42
            // to -168 (-84 - 84).
            mirrorFab.translationX = (mirrorFab.width / 4).toFloat()
            mirrorFab.translationY = (mirrorFab.height / 4).toFloat()
            mirrorFab.visibility = View.VISIBLE
            mirrorFab.animate().translationY((-rotationFab.height / 2 - mirrorFab.height / 2).toFloat())
        }
    }

    /**
     * At 180° or less the image animates down to 0 and is then stored as 360, with rotateRight
     * false, so the next button step goes to 270. Above 180° it animates up to 360 and is stored
     * as 0, with rotateRight true, so the next step goes to 90. In both cases the flip is undone
     * and the label reads 0°.
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        //doppio tap su rotation impostato a 360
        if (rotationImageView.rotation <=180)
        {
            rotationImageView.animate().rotation(0f).setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationImageView.rotation = 360f
                }
            })
            //questo metodo e' usato per capire qualle FAB animare quindi lo setto a false per animare quello piu' basso
            rotateRight = false

        }
        else
        {
            rotateRight = true
            rotationImageView.animate().rotation(360f).setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationImageView.rotation = 0f
                }
            })

        }


        //riporto in aliniamento anche la scala
        rotateRelative.animate().scaleX(1f)
        mirroing = false
        stickerAngle.text = 0.toString() + "\u00B0"
        return false
    }

    /**
     * The remaining gesture callbacks do nothing and return false, so they never claim an event.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }


    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {

    }

    override fun onLongPress(motionEvent: MotionEvent) {

    }

    override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }
}
