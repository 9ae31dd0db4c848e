package com.elrezo.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.andexert.library.RippleView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.elrezo.federico.stickerscreatorad3.utility.DataGetter
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.dialogsUtility
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener

class MainActivity : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var tabLayout: TabLayout
    private lateinit var myViewPager: ViewPager

    private lateinit var mainActivityConfig: MainActivityConfig

    private lateinit var screenDimentionsReader: ScreenDimentionsReader

    /*In the main screen there's three ways to navigate: one to edit, share or delete a single sticker
    in the other two instead, the navigation is referred to the sticker pack
    or to the overlayed image view, the "add sticker to pack view"(see add sticker image)*/
    private lateinit var stickersMenuLayout: View
    private lateinit var stickerPackMenuLayout: View
    private lateinit var addStickerToPackLayout: View

    private lateinit var fabRelative: View
    internal lateinit var chooseImage: FloatingActionButton

    private lateinit var mAdView: AdView

    internal lateinit var gridView: RecyclerView

    private lateinit var whatsAppgridView: GridView

    internal lateinit var previewStickersGridView: RecyclerView

    private lateinit var galleryStickersLayout: View

    private var nestedPacksListView: ListView? = null

    internal lateinit var welcomeLayout: LinearLayout

    private lateinit var overlayPackLayout: View

    private var emojiPopup: EmojiPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        welcomeLayout = findViewById(R.id.linearWelcomeMessage)

        screenDimentionsReader = ScreenDimentionsReader(applicationContext)

        /*get the 3 layouts that slide up and down with animations to navigate in different parts of the screen*/
        stickerPackMenuLayout = findViewById(R.id.stickerPackOptionCardView)
        stickersMenuLayout = findViewById(R.id.stickersOptionCardView)
        addStickerToPackLayout = findViewById(R.id.addStickerToPackLayout)

        /*floating button to create a new sticker or a new pack*/
        chooseImage = findViewById(R.id.fabNewSticker)

        /* here come the two grids, one will be shown at a time*/
        gridView = findViewById(R.id.gridView)
        gridView.layoutManager = GridLayoutManager(this,3)


        whatsAppgridView = findViewById(R.id.whatsAppgridView)

        val activity = this

        /*set the dataprovider to collect both stickers and packs data*/
        mainActivityConfig = MainActivityConfig(activity = activity, dataGetter = DataGetter(activity,
                welcomeLayout,
                gridView,
                whatsAppgridView))
        mainActivityConfig.activity = activity

        /*set data to the stickers grid*/
        gridView.adapter =
                StickersMainScreenAdapter(this,
                        R.layout.grid_item,
                        mainActivityConfig.dataGetter!!.data)

        /*set data to the packs grid*/
        whatsAppgridView.adapter =
                WhatsappPackAdapter(this,
                        R.layout.whatsapp_pack_item,
                        mainActivityConfig.dataGetter!!.whatsAppPacks)

        /*sticker pack preview grid*/
        previewStickersGridView = findViewById(R.id.stickersGridView)
        previewStickersGridView.layoutManager = GridLayoutManager(this,4)

        /*add sticker from gallery*/
        galleryStickersLayout = findViewById(R.id.stickerGalleryCardView)

        nestedPacksListView = findViewById(R.id.nestedPacksListView)

        /*start loading the interstitial ad*/
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getText(R.string.interstitial_ad_unit_id).toString()
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = MainActivityAdListener()

        // preferences shared with the app rater
        val prefs = applicationContext
                .getSharedPreferences("apprater", Context.MODE_PRIVATE)

        // The rate check runs before the guide flag is written, so it needs "dontshowagain" from
        // an earlier launch. For example, the first launch with 5 stickers shows the guide and
        // stores the flag. The next launch with 5 stickers shows the rate dialog unless
        // "dialogShowed" is present.
        if (prefs.contains("dontshowagain") && !prefs.contains("dialogShowed")
                && (gridView.adapter!! as StickersMainScreenAdapter).data.size > 3) {
            /*if more than three stickers exist, show the rate dialog*/
            val editor = prefs.edit()
            dialogsUtility.showRateDialog(editor, activity, this)
        }

        var showGuide = false
        /*the first time there are stickers, store the flag and show the guide*/
        if (!prefs.contains("dontshowagain") && (gridView.adapter!! as StickersMainScreenAdapter).data.size > 0) {
            val editor = prefs.edit()
            if (editor != null) {
                editor.putBoolean("dontshowagain", true)
                // commit() writes synchronously, so the flag is stored before the guide is shown,
                // and the guide appears only once.
                editor.commit()
            }
            showGuide = true
        }

        Log.d("showingGuide", " " + showGuide)

        title = "Stickers Creator Ad"


        mAdView = findViewById(R.id.adViewMain)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        chooseImage.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {

                // myViewPager is assigned later in onCreate, but clicks cannot arrive before
                // onCreate returns. Page 0 is the stickers grid and page 1 is the packs grid.
                val firstFragmentSelected = myViewPager.currentItem == 0


                //stickers tab selected: pick an image, otherwise create a new pack
                if (firstFragmentSelected) {

                    // WRITE is checked before READ, and each uses its own request code (1 and 0).
                    // A tap that triggers a request does nothing else, so the image picker or the
                    // new pack opens only on a tap made once both are granted.
                    if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                mainActivityConfig.activity!!, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)  // your request code
                    }else if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.READ_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                mainActivityConfig.activity!!, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0)  // your request code
                    }else{
                        // App folders are created before picking an image or creating a pack,
                        // which happens only once both storage permissions are granted.
                        StorageUtils.createAppFolders(applicationContext)
                        pickImage()
                    }


                }else{
                    if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                mainActivityConfig.activity!!, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)  // your request code
                    }else if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.READ_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                mainActivityConfig.activity!!, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0)  // your request code
                    }else{
                        StorageUtils.createAppFolders(applicationContext)
                        createNewPack(false)
                    }

                }
            }
        })

        tabLayout = findViewById(R.id.mainTablayout)

        myViewPager = findViewById(R.id.mainViewPager)
        // One more offscreen page than the current limit, so both grid pages stay attached while
        // switching tabs.
        myViewPager.offscreenPageLimit = myViewPager.offscreenPageLimit+1

        myViewPager.adapter = object : PagerAdapter(){

            /**
             * Create the page for the given position.  The adapter is responsible
             * for adding the view to the container given here, although it only
             * must ensure this is done by the time it returns from
             * [.finishUpdate].
             *
             * @param collection The containing View in which the page will be shown.
             * @param position   The page position to be instantiated.
             * @return Returns an Object representing the new page.  This does not
             * need to be a View, but can be some other container of the page.
             */
            override fun instantiateItem(collection: ViewGroup, position: Int): Any {

                val resId : Int

                // The pages are the two grids already in the activity layout. Nothing is inflated
                // or added to the container, and getCount keeps position at 0 or 1.
                when (position) {
                    0 -> resId = R.id.gridView
                    1 -> resId = R.id.whatsAppgridView
                    else -> resId = 0
                }

                return findViewById<View>(resId)
            }

            /**
             * Determines whether a page View is associated with a specific key object
             * as returned by [.instantiateItem]. This method is
             * required for a PagerAdapter to function properly.
             *
             * @param arg0 Page View to check for association with `arg1`
             * @param arg1 Object to check for association with `arg0`
             * @return true if `arg0` is associated with the key object `arg1`
             */
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return arg0 === arg1 as View
            }
            /**
             * Remove a page for the given position.  The adapter is responsible
             * for removing the view from its container, although it only must ensure
             * this is done by the time it returns from [.finishUpdate].
             *
             * @param container The containing View from which the page will be removed.
             * @param position The page position to be removed.
             * @param item The same object that was returned by
             * [.instantiateItem].
             */
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                super.destroyItem(container, position, item)
            }

            override fun getCount(): Int {
                return 2
            }



        }

        // setupWithViewPager rebuilds the tabs from the adapter, so tab texts and custom views
        // must be set after this call or they are lost.
        tabLayout.setupWithViewPager(myViewPager)


        tabLayout.getTabAt(0)?.text = getText(R.string.stickers_tab)

        tabLayout.getTabAt(1)?.setCustomView(R.layout.whatsapp_tab_view)


        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The welcome text follows the selected tab: sticker hints on tab 0, pack hints on
                // tab 1.
                if (tab.position == 0) {
                    findViewById<TextView>(R.id.textViewRow1).setText(R.string.welcome1_label)
                    findViewById<TextView>(R.id.textViewRow2).setText(R.string.welcome2_label)
                }else{
                    findViewById<TextView>(R.id.textViewRow1).setText(R.string.welcome_pack_label)
                    findViewById<TextView>(R.id.textViewRow2).setText(R.string.welcome_label_pack_tap_to_create_new)
                }
            }

        })



        findViewById<RippleView>(R.id.rippleLinearEdit).setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView) {

                editSticker(false)
            }
        })
        findViewById<RippleView>(R.id.rippleLinearExport).setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView) {
                exportSticker()
            }
        })
        findViewById<RippleView>(R.id.rippleLinearShare).setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView) {
                shareSticker()
            }
        })
        findViewById<RippleView>(R.id.rippleLinearDelete).setOnRippleCompleteListener(
                DeleteStickerRippleListener(this)
        )
        findViewById<RippleView>(R.id.ripplePackLinearCreateSticker).setOnRippleCompleteListener(
                CreateStickerRippleListener(this)
        )

        findViewById<RippleView>(R.id.ripplePackLinearEdit).setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView) {

                pickStickerToAdd()
            }
        })

        findViewById<RippleView>(R.id.ripplePackLinearShare).setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView) {


                // childCount counts the preview views that are laid out, so an empty pack is never
                // shared.
                if (previewStickersGridView.childCount > 0) {
                    sharePack()
                }

            }
        })
        findViewById<RippleView>(R.id.ripplePackLinearDelete).setOnRippleCompleteListener(
                DeletePackRippleListener(this)
        )
        fabRelative = findViewById(R.id.fabRelativeMain)
        fabRelative.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

                // A menu counts as hidden only while its translationY equals the screen height,
                // the parked position set further down. The sticker menu is checked first, so if
                // both are up, one touch closes only the sticker menu. Only ACTION_DOWN is
                // consumed; returning false lets other touches reach the views below.
                val menuSticker = stickersMenuLayout.translationY != screenDimentionsReader.heigth

                if (menuSticker && motionEvent.action == MotionEvent.ACTION_DOWN) {
                    hideStickersMenu()
                    return true
                }
                if (stickerPackMenuLayout.translationY != screenDimentionsReader.heigth && motionEvent.action == MotionEvent.ACTION_DOWN) {
                    hideStickerPackMenu()
                    return true
                }
                return false
            }
        })
        overlayPackLayout = findViewById(R.id.overlayMainLayout)
        overlayPackLayout.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // The add-to-pack layout counts as shown only when its alpha is exactly 1. The
                // gallery layout is checked by visibility instead. The first match closes and
                // consumes the touch.
                if (addStickerToPackLayout.alpha == 1f && motionEvent.action == MotionEvent.ACTION_DOWN) {
                    hideAddToStickerPackLayout()
                    return true
                }
                if (galleryStickersLayout.visibility == View.VISIBLE) {
                    hideGalleryStickersLayout()
                    return true
                }
                return false
            }
        })

        // Menus are hidden by moving them one full screen height down rather than by visibility,
        // so they are made VISIBLE here. The touch checks above and the keyboard listener compare
        // translationY against this same height, so both must use the same value.
        stickersMenuLayout.translationY = screenDimentionsReader.heigth.toFloat()
        stickersMenuLayout.visibility = View.VISIBLE

        stickerPackMenuLayout.translationY = screenDimentionsReader.heigth.toFloat()
        stickerPackMenuLayout.visibility = View.VISIBLE


        // Only the position is set here. Whether this layout is shown is judged by its alpha in
        // the overlay listener and by its translation in the keyboard listener.
        addStickerToPackLayout.translationY = screenDimentionsReader.heigth.toFloat()

        if (showGuide){
            showStickerBotGuide()
        }
        /*if a sticker was just created from a pack, remember that pack*/
        if (intent.hasExtra("webp_path")) {
            // Only the presence of "webp_path" and "editFromPack" is checked, not their values.
            // "pack_name" gives the pack the new sticker belongs to.
            mainActivityConfig.stickerCreatedFromPack = true
            mainActivityConfig.currentStickerPathPack = intent.getStringExtra("pack_name")
            mainActivityConfig.editedSticker = intent.hasExtra("editFromPack")

        }

        /*create the emoji popup to choose the emoji to associate to the sticker*/
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.previewStickerToAddLayout)).setOnSoftKeyboardOpenListener(object : OnSoftKeyboardOpenListener {

            override fun onKeyboardOpen(i: Int) {
                // The emoji popup toggles only while the add-to-pack layout is away from its
                // parked position, so the keyboard opening elsewhere does not show it.
                if (addStickerToPackLayout.translationY != screenDimentionsReader.heigth) {
                    emojiPopup!!.toggle()
                }
            }
        }).setOnEmojiPopupDismissListener(object : OnEmojiPopupDismissListener {

            override fun onEmojiPopupDismiss() {
                val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                // Dismissing the emoji popup also closes the soft keyboard it was attached to.
                imm.hideSoftInputFromWindow(findViewById<View>(R.id.emojicon_edit_text).windowToken, 0)
            }
        }).build(findViewById(R.id.emojicon_edit_text))


        /*setup the two views to close from add text to sticker*/
        findViewById<View>(R.id.cancelStickerAddTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideSoftKeyboard()
                hideAddToStickerPackLayout()
            }
        })

        findViewById<View>(R.id.doneStickerAddTextView).setOnClickListener(
                DoneAddTextClickListener(this)
        )


        findViewById<View>(R.id.stickersGalleryOpenGalleryTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This counts the .webp files in the current pack. With 29 files one more image
                // can be picked; at 30 the gallery closes and a snack bar asks to remove some.
                val currentPackSize =
                        PacksUtils.findFileWithExtentions(mainActivityConfig.currentStickerPathPack, "webp");
                // a pack holds less than 30 stickers
                if(currentPackSize < 30) {
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.type = "image/*"
                    // Request code 51 identifies this gallery pick when the result comes back.
                    startActivityForResult(i, 51)
                    overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                } else{
                    hideGalleryStickersLayout()
                    showInfoSnackBar(R.string.pack_max_size_please_remove, Snackbar.LENGTH_SHORT)
                }
            }
        })

        findViewById<View>(R.id.closeGalleryStickersImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Besides hiding the gallery, this resets the overlay so it no longer catches
                // clicks or dims the screen.
                galleryStickersLayout.visibility = View.GONE
                overlayPackLayout.isClickable = false
                overlayPackLayout.setBackgroundColor(Color.TRANSPARENT)
            }
        })

    }

}
