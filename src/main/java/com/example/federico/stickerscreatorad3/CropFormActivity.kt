/*
 * Runs the crop step of sticker creation. It loads the image named by the "imagePath" extra, sizes
 * a CropView to fit the screen and wires a bottom menu of crop shapes to that view. The skip
 * overlay and the action bar pick which activity class comes next. launchNextActivity hands that
 * class to the crop view and branches on the numeric result it returns. An interstitial ad is
 * loaded in onCreate and shown at most once, on the first transition forward.
 */
package com.example.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.example.federico.stickerscreatorad3.custom_views.CropView
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu
import com.example.federico.stickerscreatorad3.databinding.ActivityCropFormBinding
import com.example.federico.stickerscreatorad3.guide_slides.CropFormGuide
import com.example.federico.stickerscreatorad3.models.CustomShapePath
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity

class CropFormActivity : AppCompatActivity() {

    /**
     * Decoded source image. It stays null if loading fails, in which case the later !! throws and
     * the second catch in onCreate closes the activity.
     */
    private var imageChoosen: Bitmap? = null

    private var cropRelative: RelativeLayout? = null

    private var myCroppingView: CropView? = null

    private var skipLayout: View? = null

    /**
     * Target screen passed to cropSelectionNew. It defaults to EraseActivity and is reassigned by
     * each skip-overlay destination just before launching.
     */
    private var nextActivityClass: Class<*>? = null

    //size of the crop view, computed from the screen width
    private var scaledWidth = 1000

    /**
     * The defaults of 1000 are always overwritten in onCreate, because the when covers wider,
     * taller and square images.
     */
    private var scaledHeight = 1000


    private var mInterstitialAd: MyInterstitialObj = MyInterstitialObj()
    /**
     * Set on the first transition forward, so the interstitial is offered once per activity
     * instance even if the user crops again.
     */
    private var adShown = false

    private lateinit var binding: ActivityCropFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCropFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = resources.getText(R.string.crop_title)
        supportActionBar?.subtitle = resources.getText(R.string.surround_subject_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        // Starts loading early so the ad can be ready by the time launchEraseTransition calls
        // showIfNotPro on the same object.
        AdsLoaderUtil.loadInterstitial(this, mInterstitialAd)

        val imageToCrop = Uri.parse(intent.getStringExtra("imagePath"))
        try {
            imageChoosen = StorageUtils.loadBitmap(this, imageToCrop)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }


        try {
            imageChoosen!!.let { chosenImage ->
                when {
                    // A landscape image gets 7/8 of the screen width, and the height keeps the
                    // aspect ratio using integer division. For example, with a 1080 px screen and
                    // a 2000x1000 image, the width is 1080*7/8 = 945 and the height is
                    // 945*1000/2000 = 472.
                    chosenImage.width > chosenImage.height -> {
                        scaledWidth = ScreenDimentionsReader.getReader(applicationContext)!!.width * 7 / 8
                        scaledHeight = (scaledWidth * chosenImage.height) / chosenImage.width
                    }
                    // Portrait images use 4/5 of the screen width. With a 1080 px screen and a
                    // 1000x2000 image, the width is 864 and the height is 864*2000/1000 = 1728.
                    imageChoosen!!.width < imageChoosen!!.height -> {
                        scaledWidth = ScreenDimentionsReader.getReader(applicationContext)!!.width * 4 / 5
                        scaledHeight = (scaledWidth * imageChoosen!!.height) / imageChoosen!!.width
                    }
                    // Square images get a square view of 4/5 of the screen width on both sides,
                    // for example 864x864 on a 1080 px screen.
                    imageChoosen!!.width == imageChoosen!!.height -> {
                        scaledWidth = ScreenDimentionsReader.getReader(applicationContext)!!.width * 4 / 5
                        scaledHeight = ScreenDimentionsReader.getReader(applicationContext)!!.width * 4 / 5
                    }
                }


                cropRelative = binding.cropImageLayout


                myCroppingView = CropView(this, chosenImage, intent)
                cropRelative!!.addView(myCroppingView)


                // The layout params are created by addView, so the size is set on them afterwards.
                // The view is added first and then resized to the scaled dimensions.
                val drawParams: ViewGroup.LayoutParams? = myCroppingView?.layoutParams
                drawParams?.height = scaledHeight
                drawParams?.width = scaledWidth
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, " Error while loading Image! ", Toast.LENGTH_SHORT).show()

            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }

        binding.cropFormBottomMenu.initViews(
            CustomBottomMenu.MenuType.FORM_CROP,
            arrayOf(
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.freecut,
                    getString(R.string.free_cut),
                    callback = {
                        myCroppingView!!.apply {
                            // The free-cut, circle and rectangle entries switch the view's mode
                            // number and redraw. The polygon entries below pass a CustomShapePath
                            // to setChoosenPath instead.
                            currentMode = 0
                            invalidate()
                        }
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_checkbox_blank_circle_outline_white_48dp,
                    getString(R.string.circle),
                    callback = {
                        myCroppingView!!.apply {
                            currentMode = 1
                            invalidate()
                        }
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_checkbox_blank_outline_white_48dp,
                    getString(R.string.rectangle),
                    callback = {
                        myCroppingView!!.apply {
                            currentMode = 2
                            invalidate()
                        }
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_rombe,
                    getString(R.string.romb),
                    callback = {
                        myCroppingView!!.setChoosenPath(CustomShapePath.romb())
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_octagon_outline,
                    getString(R.string.octagon),
                    callback = {
                        myCroppingView!!.setChoosenPath(CustomShapePath.octagon())
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_triangle_outline,
                    getString(R.string.triangle),
                    callback = {
                        myCroppingView!!.setChoosenPath(CustomShapePath.triangle())
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_star_outline,
                    getString(R.string.star),
                    callback = {
                        myCroppingView!!.setChoosenPath(CustomShapePath.star())
                    }
                ),
                CustomBottomMenu.BottomMenuItem(
                    R.drawable.ic_heart_outline,
                    getString(R.string.heart),
                    isPro = true,
                    callback = {
                        if (UserSubStatus.getInstance().subAvailable()) {
                            // The heart shape is applied only for subscribers. Other users get the
                            // purchase flow and the current shape stays unchanged.
                            myCroppingView!!.setChoosenPath(CustomShapePath.heart())
                        } else {
                            UserSubStatus.getInstance().launchPurchaseFlow(this, supportFragmentManager)
                        }
                    }
                )
            ).toList()
        )

        skipLayout = findViewById(R.id.skipCropFormLayout)
        nextActivityClass = EraseActivity::class.java

    }

    /**
     * The menu is revealed 200 ms after each resume on the main thread. It preselects index 3 of
     * the item list, which is the fourth entry (the rhombus), and sets the crop view's mode to 3
     * so the view and the menu start in step.
     */
    override fun onPostResume() {
        super.onPostResume()

        // show the bottom menu after a short delay
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            binding.cropFormBottomMenu.showingLayout(showing = true, animating = true)
            binding.cropFormBottomMenu.selectItem(
                selected = null,
                selectedIndex = 3
            )

            myCroppingView!!.apply {
                currentMode = 3
                invalidate()
            }

            LogUtils.log(this, "Showing bottom menu")
        }

        // The guide is shown only once. The key is committed before the guide starts, so a later
        // resume finds it and skips the launch.
        val settings = applicationContext.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)

        if (!settings.contains("cropFormguide")) {
            val editor = settings.edit()
            editor?.putBoolean("cropFormguide", true)
            editor?.commit()
            startActivity(Intent(this, CropFormGuide::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

    }

    override fun onBackPressed() {
        // Back only leaves the screen when the skip overlay is hidden. While the overlay is
        // showing, back just closes it and stops it from taking clicks.
        if (skipLayout!!.visibility == View.GONE) {
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        } else {
            skipLayout!!.visibility = View.GONE
            skipLayout!!.isClickable = false
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.skip_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The skip entry stays hidden for users without a subscription. This runs each time the
        // menu is prepared, so the entry reflects the current subscription status.
        if (!UserSubStatus.getInstance().subAvailable()) {
            menu.findItem(R.id.actionBarSkipButton).isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Returns true for every item, including ids not listed, so no item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                UiUtility.performHaptic(view = window.decorView)
                onBackPressed()
            }
            R.id.actionBarSkipForwardButton -> {
                // The forward button always targets EraseActivity, resetting any choice left from
                // the skip overlay.
                nextActivityClass = EraseActivity::class.java
                launchNextActivity()
            }
            R.id.actionBarSkipButton -> {
                showSkipLayout()
            }
        }
        return true
    }


    private fun launchNextActivity() {
        // The crop view returns a status code. A result of -1 means the full area is used, 0 means
        // the transition goes ahead directly, and -5 shows an error toast and keeps the user on
        // this screen. Any other value calls proceedAreaTooSmall before the transition.
        val cropResult = myCroppingView!!.cropSelectionNew(nextActivityClass!!)
        when (cropResult) {
            -1 -> {
                myCroppingView!!.proceedFullArea()
                launchEraseTransition()
            }
            0 -> {
                launchEraseTransition()
            }
            -5 -> {
                Toast.makeText(this, this.resources.getText(R.string.generic_crop_error), Toast.LENGTH_SHORT).show()
            }
            else -> {
                myCroppingView!!.proceedAreaTooSmall()
                launchEraseTransition()
            }
        }
    }


    /**
     * Click handlers are registered again every time the overlay opens. Each destination first
     * sets nextActivityClass, then hides the overlay, then calls launchNextActivity, so the crop
     * view receives the chosen class.
     */
    private fun showSkipLayout() {
        skipLayout!!.visibility = View.VISIBLE

        UiUtility.clickWithHaptic(skipLayout!!) {
            skipLayout!!.visibility = View.GONE
            skipLayout!!.isClickable = false
        }

        val nextEraseImageView: View = findViewById(R.id.nextErasemageViewFormCrop)
        UiUtility.clickWithHaptic(nextEraseImageView) {
            nextActivityClass = EraseActivity::class.java
            skipLayout!!.visibility = View.GONE
            skipLayout!!.isClickable = false
            launchNextActivity()
        }

        val nextEmojiImageView: View = findViewById(R.id.nextEmojimageViewFormCrop)
        UiUtility.clickWithHaptic(nextEmojiImageView) {
            nextActivityClass = EmojiActivity::class.java
            skipLayout!!.visibility = View.GONE
            skipLayout!!.isClickable = false
            launchNextActivity()
        }


        val nextBorderImageView: View = findViewById(R.id.nextBordermageViewFormCrop)
        UiUtility.clickWithHaptic(nextBorderImageView) {
            nextActivityClass = WhiteBorderActivity::class.java
            skipLayout!!.visibility = View.GONE
            skipLayout!!.isClickable = false
            launchNextActivity()
        }


    }


    private fun launchEraseTransition() {
        // overridePendingTransition only takes effect right after an activity start or finish, so
        // it is called directly after the crop view has handled the result.
        overridePendingTransition(R.anim.right_in, R.anim.left_out)

        // The flag is set even when showIfNotPro shows nothing, so the ad is never attempted a
        // second time.
        if (!adShown) {
            mInterstitialAd.showIfNotPro(this)
            adShown = true
        }
    }
}
