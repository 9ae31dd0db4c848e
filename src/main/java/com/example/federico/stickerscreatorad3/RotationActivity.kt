/*
 * Hosts the rotate-and-mirror step of sticker editing: it loads the image named by the
 * "choosenBitmap" extra, shows it, and lets the user turn it by two-finger gesture, by quarter
 * turns from a button, or mirror it horizontally. Rotation lives on the ImageView's rotation
 * property, and mirroring lives on the scaleX of the surrounding RelativeLayout, tracked by the
 * mirroing flag. On moving forward, launchNextActivity bakes both into a new bitmap, fits it to
 * 512 pixels, saves it to a temp file and passes its URI and the pack extras on. A skip overlay
 * and menu let the user choose which activity comes next.
 */
package com.example.federico.stickerscreatorad3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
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

import com.example.federico.stickerscreatorad3.gesture_listeners.RotationGestureDetector
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RotationActivity : AppCompatActivity(), RotationGestureDetector.OnRotationGestureListener,
GestureDetector.OnGestureListener,
GestureDetector.OnDoubleTapListener {

    private lateinit var mRotationDetector: RotationGestureDetector
    private var mAdView: AdView? = null
    private lateinit var gDetector: GestureDetectorCompat
    /**
     * Direction of the next quarter-turn button press: true steps up to the next multiple of 90,
     * false steps back down; updated by the gesture and double-tap handlers.
     */
    internal var rotateRight: Boolean = true
    /**
     * True while the container is flipped (scaleX -1); OnRotation, the angle label and
     * launchNextActivity all read it.
     */
    internal var mirroing = false
    internal lateinit var rotationFab: FloatingActionButton
    internal lateinit var mirrorFab: FloatingActionButton
    private lateinit var nextActivityClass: Class<*>
    private lateinit var skipLayout: View
    /**
     * Makes showMirrorFab run its entrance animation only once per activity instance, even though
     * onResume can run many times.
     */
    private var firstOpen: Boolean = true
    internal lateinit var stickerAngle: TextView
    internal lateinit var rotateRelative: RelativeLayout
    internal lateinit var rotationImageView: ImageView


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rotation)
        hidebars()
        title = getText(R.string.rotation_title)


        mAdView = findViewById(R.id.adViewRotation)
        AdsLoaderUtil.loadBanner(mAdView)

        mRotationDetector = RotationGestureDetector(this)
        gDetector = GestureDetectorCompat(applicationContext, this)
        gDetector.setOnDoubleTapListener(this)


        rotationImageView = findViewById(R.id.imageViewrotation)
        stickerAngle = findViewById(R.id.textViewStickerAngle)


        val layoutParams = rotationImageView.layoutParams
        // The image view is given the full screen width and two thirds of the screen height.
        layoutParams.width = ScreenDimentionsReader.getReader(applicationContext)!!.width
        layoutParams.height = ScreenDimentionsReader.getReader(applicationContext)!!.heigth * 2 / 3
        rotationImageView.isClickable = false

        rotationFab = findViewById(R.id.rotationfloatingActionButton)
        rotationFab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!rotateRight) {
                    for (i in 0..3) {
                        // Finds the quarter range holding the current rotation and animates back
                        // to its lower bound; the return stops after the first match.
                        if (checkImageRotation(90 * i, 90 * (i + 1))) {
                            rotationImageView.animate().rotation((90 * i).toFloat()).setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    var angle = rotationImageView.rotation.toInt()
                                    // An animation landing on 0 is moved to 360 so the next left
                                    // press matches the 270..360 range and goes on to 270, rather
                                    // than matching 0..90 and staying at 0.
                                    if (angle == 0) { // TODO agggiungere controllo negativi
                                        rotationImageView.setRotation(360f)
                                        angle = 0
                                    }
                                    stickerAngle.text = angle.toString()+"°"

                                }
                            })
                            return
                        }
                    }
                } else {
                    for (i in 0..3) {
                        // Each quarter range that holds the current rotation starts an animation
                        // to that range's upper bound, e.g. rotation 30 animates to 90.
                        if (checkImageRotation(90 * i, 90 * (i + 1))) {
                            rotationImageView.animate().rotation((90 * (i + 1)).toFloat()).setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    var angle = rotationImageView.rotation.toInt()
                                    // Reaching 360 is normalized to 0 so the stored rotation stays
                                    // inside the 0..360 window used by the range checks.
                                    if (angle == 360) {
                                        rotationImageView.setRotation(0f)
                                        angle = 0
                                    }
                                    stickerAngle.text = angle.toString()+"°"
                                }
                            })
                        }
                    }
                }
            }
        })

        mirrorFab = findViewById(R.id.mirrorfloatingActionButton)
        mirrorFab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap flips between normal and mirrored. Clicks are disabled until the flip
                // animation ends or is cancelled, so taps cannot stack up mid-animation.
                if (mirroing) {
                    mirroing = false
                    mirrorFab.isClickable = false
                    rotateRelative.animate().scaleX(1f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mirrorFab.isClickable = true
                        }
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            mirrorFab.isClickable = true

                        }
                    })
                } else {
                    mirroing = true
                    mirrorFab.isClickable = false
                    rotateRelative.animate().scaleX(-1f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mirrorFab.isClickable = true

                        }
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            mirrorFab.isClickable = true

                        }
                    })
                }
            }
        })

        var mBitmap: Bitmap? = null
        // BitmapFactory options built here are not passed to loadBitmap; the bitmap comes from the
        // URI string held in the extra.
        if (intent.hasExtra("choosenBitmap")) {
            val thumbnail = ImageView(this)
            thumbnail.scaleType = ImageView.ScaleType.MATRIX
            val options = BitmapFactory.Options()
            options.inScaled = false
            try {
                mBitmap =
                        StorageUtils.loadBitmap(applicationContext, Uri.parse(intent.getStringExtra("choosenBitmap")))
            } catch (e: IOException) {
                e.printStackTrace()
            }

            rotationImageView.setImageBitmap(mBitmap)
        }
        // Without a loaded bitmap the screen cannot work (launchNextActivity casts the drawable to
        // BitmapDrawable), so the activity closes at once.
        if (mBitmap == null) {
            finish()
            return
        }

        // Wide images are shown at 70%: on a 1080-pixel-wide screen the threshold is 720, so a
        // 1000x800 image is shown as 700x560.
        if (mBitmap.width >= ScreenDimentionsReader.getReader(applicationContext)!!.width * 2 / 3) {
            rotationImageView.setImageBitmap(Bitmap.createScaledBitmap(
                    mBitmap, (mBitmap.width * 0.70f).toInt(), (mBitmap.height * 0.70f).toInt(), true))
        }
        // The rotation button and angle label start hidden; onResume grows and fades them in.
        rotationFab.scaleX = 0f
        rotationFab.scaleY = 0f

        stickerAngle.alpha = 0f
        // Assigned after the click listeners are set; those listeners read it only when tapped, by
        // which point it is set.
        rotateRelative = findViewById(R.id.rotationRelative)

        skipLayout = findViewById(R.id.skipLayout2)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to both detectors: the standard one for double taps, the two-finger one
        // for rotation. Exceptions from the rotation detector are printed and swallowed so a bad
        // event does not crash the screen.
        gDetector.onTouchEvent(event)
        try {
            mRotationDetector.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.onTouchEvent(event)
    }

    /**
     * Both ends are inclusive, so an exact multiple of 90 such as 90 lies in two ranges (0..90 and
     * 90..180).
     */
    internal fun checkImageRotation(start: Int, end: Int): Boolean {
        return (rotationImageView.rotation >= start && rotationImageView.rotation <= end)
    }

    /**
     * Shows the overlay offering to jump straight to emoji or white-border editing. Tapping the
     * overlay itself hides it; each choice sets nextActivityClass before launching, as
     * launchNextActivity needs.
     */
    private fun showSkipLayout() {

        skipLayout.visibility = View.VISIBLE
        skipLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                skipLayout.visibility = View.GONE
                skipLayout.isClickable = false
            }
        })

        findViewById<View>(R.id.nextEmojimageView2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                nextActivityClass = EmojiActivity::class.java
                skipLayout.visibility = View.GONE
                skipLayout.isClickable = false
                launchNextActivity()
            }
        })

        findViewById<View>(R.id.nextBordermageView2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                nextActivityClass = WhiteBorderActivity::class.java
                skipLayout.visibility = View.GONE
                skipLayout.isClickable = false
                launchNextActivity()
            }
        })
    }

    override fun onBackPressed() {
        // While the skip overlay is shown, back only hides it. Otherwise the exit transition
        // depends on whether this screen was reached by skipping.
        if (skipLayout.visibility == View.GONE) {
            super.onBackPressed()
            if (intent.hasExtra("skipping"))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            else
                overridePendingTransition(R.anim.left_in, R.anim.right_out)

        } else {
            skipLayout.visibility = View.GONE
            skipLayout.isClickable = false
        }
    }

    /**
     * The detector's angle is a change applied to the current rotation. It is subtracted when
     * unmirrored and added when mirrored, because the flipped container reverses the visual
     * direction. Example: rotation 350, detector angle -20, unmirrored gives 370, which wraps to
     * 10.
     */
    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        var angle = rotationDetector!!.angle

        angle =if (!mirroing)
            -angle + rotationImageView.rotation
        else rotationImageView.rotation+angle

        // Compared before wrapping, so the button's direction follows the way the fingers last
        // turned.
        rotateRight = angle > rotationImageView.rotation
        if (angle > 360) {
            angle -= 360
        } else if (angle < 0) {
            angle += 360
        }
        rotationImageView.rotation = angle

        // When mirrored the label shows the complement, e.g. view rotation 90 displays "270°".
        if(!mirroing)
            stickerAngle.text = rotationImageView.rotation.toInt().toString() + "°"
         else
            stickerAngle.text = (360-rotationImageView.rotation.toInt()).toString() + "°"

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.skip_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The skip button is hidden whenever subAvailable() returns false.
        if (!UserSubStatus.getInstance().subAvailable()) {
            menu.findItem(R.id.actionBarSkipButton).isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Skip opens the chooser overlay; skip-forward goes straight to EmojiActivity. Every item
        // is reported as handled.
        when (item.itemId) {
            R.id.actionBarSkipButton -> showSkipLayout()
            R.id.actionBarSkipForwardButton -> {
                nextActivityClass = EmojiActivity::class.java
                skipLayout.visibility = View.GONE
                skipLayout.isClickable = false
                launchNextActivity()
            }
        }
        return true
    }

    /**
     * Callers must set nextActivityClass first. The drawable is a BitmapDrawable because onCreate
     * only continues after setImageBitmap.
     */
    private fun launchNextActivity() {
        mirrorFab.clearAnimation()
        rotationFab.clearAnimation()

        var bitmap = (rotationImageView.drawable as BitmapDrawable).bitmap
        bitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true)
        val matrix = Matrix()

        val angle = rotationImageView.rotation
        // Rotation and then mirroring are applied about the bitmap centre. Because createBitmap
        // with a matrix makes the output hold the whole transformed image, a rotated result can be
        // larger than the source.
        matrix.postRotate(angle, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
        if (mirroing) {
            matrix.postScale(-1f, 1f, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
        }

        var finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClass(this, nextActivityClass)

        // When both sides are under 512, the longer side is scaled up to 512 keeping aspect, e.g.
        // 400x200 becomes 512x256 and 300x300 becomes 512x512.
        if (finalBitmap.width < 512 && finalBitmap.height < 512 && (finalBitmap.width < 512 || finalBitmap.height < 512)) {
            if (finalBitmap.width > finalBitmap.height) {
                finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 512,
                        finalBitmap.height * 512 / finalBitmap.width, true)
            } else if (finalBitmap.height > finalBitmap.width) {
                finalBitmap = Bitmap.createScaledBitmap(finalBitmap,
                        finalBitmap.width * 512 / finalBitmap.height, 512, true)
            } else {
                finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 512, 512, true)
            }
        }
        // Any side over 512 is passed to the stretcher with 512 as the target.
        if (finalBitmap.width > 512 || finalBitmap.height > 512) {
            finalBitmap = BitmapStretcherToDims.getBitmapStretcher()!!.stretch(finalBitmap, 512)
        }

        // The result is written to the temp dir and only its URI string travels in the intent,
        // under the same key this activity reads. Pack name, count, edit source and file name are
        // forwarded when present.
        intent.putExtra("choosenBitmap", StorageUtils.saveBitmapToTmpDir(finalBitmap, "rotation", applicationContext).toString())
        if (getIntent().hasExtra("stickers_in_pack")) {
            intent.putExtra("stickers_in_pack", getIntent().getIntExtra("stickers_in_pack", -1))
            intent.putExtra("pack_name", getIntent().getStringExtra("pack_name"))
            if (getIntent().hasExtra("editFromPack"))
                intent.putExtra("editFromPack", getIntent().getStringExtra("editFromPack"))
        }
        if (getIntent().hasExtra("fileName"))
            intent.putExtra("fileName", getIntent().getStringExtra("fileName"))

        // The "skipping" flag tells the next screen it was reached through the skip path, and the
        // transition here matches it: fade for skipping, slide for the normal step.
        if (nextActivityClass != EmojiActivity::class.java) {
            intent.putExtra("skipping", true)
        }
        startActivity(intent)
        if (nextActivityClass != EmojiActivity::class.java) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }

    }

    override fun onPostResume() {
        super.onPostResume()
        // Full-screen mode is re-applied on every resume, and the banner's lifecycle follows the
        // activity's.
        hidebars()
        if (mAdView != null) {
            mAdView!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mAdView != null) {
            mAdView!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAdView != null) {
            mAdView!!.destroy()
        }
    }

    private fun hidebars() {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } catch (e: Exception) {
            Log.d("Exception hideBars", e.message!!)

        }


    }

    override fun onResume() {
        super.onResume()
        // After a 600 ms delay on the main thread, grows the rotation button. When that ends or is
        // cancelled, fades in the angle label and brings in the mirror button.
        GlobalScope.launch(Dispatchers.Main) {
            delay(600)
            rotationFab.animate().scaleX(1f).scaleY(1f).setListener(object : AnimatorListenerAdapter() {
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

    /**
     * The mirror button starts a quarter of its size down and right, then slides up by half of
     * each button's height so it sits above the rotation button.
     */
    internal fun showMirrorFab() {
        if (firstOpen) {
            firstOpen = false
            mirrorFab.translationX = (mirrorFab.width / 4).toFloat()
            mirrorFab.translationY = (mirrorFab.height / 4).toFloat()
            mirrorFab.visibility = View.VISIBLE
            mirrorFab.animate().translationY((-rotationFab.height / 2 - mirrorFab.height / 2).toFloat())
        }
    }

    /**
     * The framework calls this for the down, move and up events of a double tap. Each call resets
     * the sticker: it turns to whichever of 0 or 360 is nearer, normalizes 0 to 360 or 360 to 0
     * afterwards, un-mirrors and shows "0°".
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {

        if (rotationImageView.rotation <= 180) {
            rotationImageView.animate().rotation(0F).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationImageView.setRotation(360f)
                }
            })
            // After going back down to 0 the next quarter-turn press should step backward from
            // 360; after going up to 360 it should step forward from 0.
            rotateRight = false
        } else {
            rotateRight = true
            rotationImageView.animate().rotation(360f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationImageView.setRotation(0f)
                }
            })
        }
        rotateRelative.animate().scaleX(1f)
        mirroing = false
        stickerAngle.text ="0°"
        return false
    }

    /**
     * The remaining gesture callbacks do nothing and report the event as not consumed.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {

    }

    override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {

    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }
}
