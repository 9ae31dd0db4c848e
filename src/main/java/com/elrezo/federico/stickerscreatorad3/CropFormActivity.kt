/*
 * Loads a bitmap from the URI string passed in the intent under "imagePath", sizes a CropView to a
 * fraction of the screen width while keeping the image's aspect ratio, and lets the user pick a
 * crop mode from a floating-action-button menu. Picking the forward menu action runs
 * cropSelectionNew on the CropView and branches on the integer it returns. Success calls
 * launchEraseTransition directly, and the other codes show snackbars, some with an action that
 * proceeds anyway. Each snackbar lifts the FAB layouts while it is visible and lowers them when
 * dismissed, and an interstitial ad loaded in onCreate is shown at most once per activity
 * instance.
 */
package com.elrezo.federico.stickerscreatorad3

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.component_animations.FabMenuAnimation
import com.elrezo.federico.stickerscreatorad3.custom_views.CropView
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CropFormActivity : AppCompatActivity()
{
    private var myCroppingView: CropView? = null

    private var imageChoosen: Bitmap? = null
    /**
     * These defaults are replaced in onCreate, because the three width/height branches cover every
     * possible pair of sides; they only survive if an exception is thrown before a branch runs.
     */
    private var scaledWidth = 1000
    private var scaledHeight = 1000

    /**
     * Used only as a threshold: an image whose width and height are both under 512 gets a warning
     * snackbar, but cropping still goes ahead.
     */
    private val STANDARD_DIMENSION = 512

    /**
     * Set once the interstitial has been shown, so later calls to launchEraseTransition skip the
     * ad.
     */
    private var adShown = false

    private var cropRelative: RelativeLayout? = null
    /**
     * Assigned in onCreate; the mode listeners below read currentOpFab, which is assigned after
     * them but before any click can be delivered.
     */
    private lateinit var freeCutFab: FloatingActionButton
    private lateinit var circleCutFab: FloatingActionButton
    private lateinit var rectCutFab: FloatingActionButton
    private lateinit var currentOpFab: FloatingActionButton
    private var fabMenuAnimation: FabMenuAnimation? = null

    private var screenDimentionsReader: ScreenDimentionsReader? = null
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_form)
        hideBars() //nasconde la status bar

        title = resources.getText(R.string.surround_subject_title)

       //Creo e configuro interstitial ad
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd!!.adUnitId = this.getText(R.string.interstitial_ad_unit_id).toString()
            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            // The listener is empty, so load or close events cause no further action here.
            mInterstitialAd!!.adListener = object : AdListener() {}

        screenDimentionsReader = ScreenDimentionsReader(applicationContext)

        var imageUri: Uri = Uri.parse(intent.getStringExtra("imagePath"))

        //Carico l'immagine dall'URI ricevuto nell'intent
        try
        {
            imageChoosen = StorageUtils.loadBitmap(this, imageUri)
        }catch (exception : Exception)
        {
            // finish() does not return from onCreate, so execution goes on; with imageChoosen
            // still null, the first !! in the next try throws into its catch, which calls finish
            // again.
            exception.printStackTrace()
            finish()
        }


        try
        {
        //Calcolo le dimensioni della cropView in base alla larghezza dello schermo e alle proporzioni dell'immagine
        if(imageChoosen!!.width > imageChoosen!!.height)
        {
            // Integer math, multiplying before dividing: on a 1080-px-wide screen, a 2000x1000
            // image gives scaledWidth = 7560/8 = 945 and scaledHeight = 945*1000/2000 = 472.
            scaledWidth = (screenDimentionsReader!!.width * 7/8)
            scaledHeight = (scaledWidth * imageChoosen!!.height)/imageChoosen!!.width
        }
        else if(imageChoosen!!.width < imageChoosen!!.height)
        {
            scaledWidth = (screenDimentionsReader!!.width * 4/5)
            // For a 1000x2000 image on a 1080-px screen this gives 864 wide and 864*2000/1000 =
            // 1728 tall, so the height follows the aspect ratio and is not capped by the screen
            // height.
            scaledHeight = (scaledWidth * imageChoosen!!.height)/imageChoosen!!.width
        }
        else if(imageChoosen!!.width == imageChoosen!!.height)
        {
            scaledWidth = (screenDimentionsReader!!.width * 4/5)
            scaledHeight = (screenDimentionsReader!!.width * 4/5)
        }

        if(imageChoosen!!.width < STANDARD_DIMENSION && imageChoosen!!.height < STANDARD_DIMENSION)
        {
                var bigImageMsg = Snackbar.make(findViewById(R.id.cropImageLayout), resources.getText(R.string.bigger_image_please), Snackbar.LENGTH_SHORT).also { it.show() }

                // The callback raises the FABs while the snackbar is on screen so it does not
                // cover them.
                bigImageMsg.setCallback(object : Snackbar.Callback()
                    {
                        override fun onDismissed(snackbar: Snackbar, event: Int)
                        {
                            super.onDismissed(snackbar, event)
                            animateFabs(false)
                        }

                        override fun onShown(snackbar: Snackbar)
                        {
                            super.onShown(snackbar)
                            animateFabs(true)
                        }
                     })
        }

            cropRelative = findViewById(R.id.cropImageLayout) as RelativeLayout //recupero referenza alla relativelayout che ospita la cropView
            // The CropView gets the whole intent as well as the decoded bitmap.
            myCroppingView = CropView(this, imageChoosen!!, intent)
            assert(cropRelative != null)
            cropRelative!!.addView(myCroppingView) //aggiungo cropview come view figlia
            // The size is set after addView because the parent supplies default layout params when
            // the child is added; before that, layoutParams would be null.
            myCroppingView!!.layoutParams.width = scaledWidth
            myCroppingView!!.layoutParams.height = scaledHeight

        }catch (e : Exception)
        {
            e.printStackTrace()
            Toast.makeText(applicationContext, " Error while loading Image! ", Toast.LENGTH_SHORT).show()
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }

        freeCutFab = findViewById(R.id.freeCropFab) as FloatingActionButton
        freeCutFab.setOnClickListener {
            // Each mode button writes its mode number into the CropView and copies its icon and
            // tint onto currentOpFab, so that button always shows the active mode.
            myCroppingView!!.currentMode = 0 //Ritaglio libero
            currentOpFab.setImageDrawable(freeCutFab.drawable)
            currentOpFab.backgroundTintList = freeCutFab.backgroundTintList
        }

        circleCutFab = findViewById(R.id.circleCropFab) as FloatingActionButton
        circleCutFab.setOnClickListener {
            myCroppingView!!.currentMode = 1 //Ritaglio a cerchio
            currentOpFab.setImageDrawable(circleCutFab.drawable)
            currentOpFab.backgroundTintList = circleCutFab.backgroundTintList
        }

        rectCutFab = findViewById(R.id.rectCropFab) as FloatingActionButton
        rectCutFab.setOnClickListener {
            myCroppingView!!.currentMode = 2 //Ritaglio quadrato
            currentOpFab.setImageDrawable(rectCutFab.drawable)
            currentOpFab.backgroundTintList = rectCutFab.backgroundTintList
        }

        currentOpFab = findViewById(R.id.currentCropFab) as FloatingActionButton
        currentOpFab.setOnClickListener {
            // fabMenuAnimation is created at the end of onCreate, after this listener is set but
            // before any click can arrive.
            fabMenuAnimation!!.showingfabs = !fabMenuAnimation!!.showingfabs
        }

        val spaceOne= findViewById(R.id.spaceFree) as Space
        val spaceTwo = findViewById(R.id.spaceCircle) as Space

        // Built last because it needs every FAB and both spacers to be looked up first.
        fabMenuAnimation = FabMenuAnimation(freeCutFab, rectCutFab, circleCutFab, currentOpFab, spaceTwo, spaceOne,  this)
    }

    override fun onPostResume() {
        super.onPostResume()

        // Alpha is restored on every resume, and the menu is opened 500 ms later on the main
        // dispatcher, where view changes are allowed.
        findViewById<View>(R.id.cropMenuFabsLayout).alpha = 1f
        //mostro le fab dopo mezzo secondo
        GlobalScope.launch(Dispatchers.Main){
            delay(500)
            fabMenuAnimation!!.showingfabs = true
        }
    }


    fun hideBars()
    {

        try
        {
            // Any exception from setting the flag is swallowed, so the screen simply keeps its
            // bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        } catch (e : Exception){}
    }

    override fun onBackPressed()
    {
        // overridePendingTransition is called after super so the left_in/right_out pair applies to
        // this activity's exit.
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The inflated menu holds actionBarForwardButton, which onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.forward_button, menu)

        return super.onCreateOptionsMenu(menu)
    }

    //=========================================================================================================
    fun animateFabs(showingBar: Boolean)
    {
        // Translating by the negative height moves the layouts up, e.g. a 168-px FAB gives
        // translationY -168; passing false animates them back to 0.
        var value = if(showingBar) currentOpFab.height.toFloat() else 0f
        findViewById<View>(R.id.fabsLayoutCrop).animate().translationY(- value)
        findViewById<View>(R.id.cropMenuFabsLayout).animate().translationY(- value)
    }
    //======================================================================================================
    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if(item!!.itemId == R.id.actionBarForwardButton)
        {
            // Only 0, -1 and -5 have dedicated branches; every other value falls through to the
            // crop-too-big branch.
            var cropResult = myCroppingView!!.cropSelectionNew() //recupero il codice di ritorno del ritaglio per risalire ai casi di errore

            if(cropResult == 0) //Ritaglio eseguito correttamente
            {
                launchEraseTransition()
            }

            else if(cropResult == -1) //Chiedo di circondare meglio il soggetto
            {
                //Creo Snackbar con su scritto "amplia la selezione di ritaglio"
                Snackbar.make(findViewById(R.id.cropImageLayout), resources.getText(R.string.surround_please_message), Snackbar.LENGTH_SHORT).apply {
                    // The action calls launchEraseTransition even though the selection was judged
                    // too small.
                    setAction(getString(R.string.procede_anyway), View.OnClickListener { launchEraseTransition() })
                    show()
                } .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        animateFabs(false)
                    }

                    override fun onShown(sb: Snackbar) {
                        super.onShown(sb)
                        animateFabs(true)
                    }
                })

            }

            else if(cropResult == -5) //Errore durante il ritaglio
            {
                // Unlike the other warnings, this snackbar has no proceed action, so the user has
                // to change the selection and try again.
                Snackbar.make(findViewById(R.id.cropImageLayout), resources.getText(R.string.generic_crop_error), Snackbar.LENGTH_SHORT).apply {  show() }
                        .addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                animateFabs(false)
                            }

                            override fun onShown(sb: Snackbar) {
                                super.onShown(sb)
                                animateFabs(true)
                            }
                        })
            }

            else //Ritaglio troppo grande
            {
                Snackbar.make(findViewById(R.id.cropImageLayout), resources.getText(R.string.big_crop_please), Snackbar.LENGTH_SHORT).apply {
                    // Like the -1 case, this lets the user continue with the oversized crop.
                    setAction(getString(R.string.procede_anyway), View.OnClickListener { launchEraseTransition() })

                    show()
                }.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        animateFabs(false)
                    }

                    override fun onShown(sb: Snackbar) {
                        super.onShown(sb)
                        animateFabs(true)
                    }
                })
            }
        }

        // Returns true for every item, so all menu selections count as handled here and super is
        // never called.
        return true
    }
    //=========================================================================================================
    fun launchEraseTransition()
    {
        // Sets the right_in/left_out pair for the next activity transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out)

        // If the ad has not finished loading, nothing is shown and adShown stays false, so a later
        // call can still show it.
        if(mInterstitialAd!!.isLoaded && !adShown) //se l'ad è caricato e non è ancora stato mostrato...
        {
            mInterstitialAd!!.show()
            adShown = true
        }
    }

}
