/*
 * Runs the app's main screen, which has three bottom-navigation sections: a grid of sticker
 * images, a grid of packs, and a community view of cloud packs. onCreate builds both grid adapters
 * from DataGetter and wires the floating button through storage-permission checks into sticker or
 * pack creation. It also observes LiveData from MainViewModel and CommunityViewModel. Shared state
 * lives in mainActivityConfig: selected positions, current sticker and pack paths, the pending
 * result code and pack-creation flags. Dialogs and utilities read and change that state through
 * this activity's public methods. Every external screen is opened through the single launcher
 * launchCloudSearchActivity, and currentActivityResultCode is set before each launch so the result
 * callback and onPostResume can tell which flow returned.
 */
package com.example.federico.stickerscreatorad3

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.example.federico.stickerscreatorad3.databinding.ActivityMainBinding
import com.example.federico.stickerscreatorad3.dialogs.AddStickerToPackDialog
import com.example.federico.stickerscreatorad3.dialogs.CommunityStickersPackModal
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.dialogs.NewStickerSourceDialog
import com.example.federico.stickerscreatorad3.dialogs.StickerPackDetailsModal
import com.example.federico.stickerscreatorad3.dialogs.StickersGalleryDialog
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.ConstantsIntent
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.MainActivityConfig
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.SharedPrefsUtility
import com.example.federico.stickerscreatorad3.utility.ShowAddStickerToPackAction
import com.example.federico.stickerscreatorad3.utility.ShowLoadingUiAction
import com.example.federico.stickerscreatorad3.utility.SnackBarUtility
import com.example.federico.stickerscreatorad3.utility.StickerCreationUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.StorageUtils.createAppFolders
import com.example.federico.stickerscreatorad3.utility.StorageUtils.getPacksStorage
import com.example.federico.stickerscreatorad3.utility.TimestampUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.viewModel.CommunityViewModel
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most public members are entry points for dialogs and utilities that receive this activity, so
 * their signatures and the fields they touch must stay in step with those callers.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Assigned in onCreate before anything reads it; the getters, onPostResume and every pack and
     * sticker helper dereference it and its dataGetter without null checks.
     */
    lateinit var mainActivityConfig : MainActivityConfig
    lateinit var currentRenamePath: String

    /**
     * Both snackbars are only dismissed in this file, before the sticker menu or the pack menu is
     * opened.
     */
    var snackbar: Snackbar? = null
    var snackbarPack: Snackbar? = null

    private val viewModel: MainViewModel by viewModels()
    private val dialogsViewModel : DialogsViewModel by viewModels()
    private val communityViewModel: CommunityViewModel by viewModels()



    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Every gallery pick, web search, cloud search,
     * document-tree request and video crop shares this one launcher, and each result goes to
     * StickerCreationUtility together with dialogsViewModel.
     */
    val launchCloudSearchActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
        StickerCreationUtility.stickerCreationCallbackFromIntent(this,dialogsViewModel,it)
    }
    /**
     * Assigned in onStart; the community pack tap handler reads it, and that handler can only fire
     * once the activity is started.
     */
    lateinit var auth: FirebaseAuth


    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        binding.gridView.layoutManager = GridLayoutManager(this,3)
        setContentView(binding.root)
        // The welcome container and both grids are passed in so the data loader can reach them
        // directly. The config object created next carries this loader for every later reload.
        val dataGetter = DataGetter(this,binding.linearWelcomeMessage,this.binding.gridView, binding.whatsAppgridView)
        mainActivityConfig = MainActivityConfig(dataGetter = dataGetter)
        // First flag is true only on the stickers tab; second flag is false only on the community
        // tab. The same pair of flags is used at every reload in this class.
        val stickerItems =  mainActivityConfig.dataGetter!!.getStickers(
            binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_stickers,
            binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
        )
        // The adapter's click lambda receives the tapped item and its position and opens that
        // sticker's menu.
        val adapter = StickersMainScreenAdapter(stickerItems) { item, i ->
           showStickersMenu(item, i)
        }
        binding.gridView.adapter = adapter
        // The packs grid gets its adapter here; later code casts binding.whatsAppgridView.adapter
        // to WhatsappPackAdapter and relies on this assignment.
        binding.whatsAppgridView.adapter = WhatsappPackAdapter(
            this,
            mainActivityConfig.dataGetter!!.getWhatsappPacks(binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs)
        )
        title = "Stickers Creator"

        // ADS
        AdsLoaderUtil.loadBanner(binding.adViewMain)

        // Each tab picks its view through showStickersList: stickers uses index 1, packs uses the
        // default 0, and community uses 2. Returning true keeps the tapped item selected.
        binding.bottomNavigationView.setOnItemSelectedListener { menuItem ->
            UiUtility.performHaptic(binding.bottomNavigationView)
            when (menuItem.itemId) {
                R.id.bottom_navigation_stickers -> {
                    // Welcome text is swapped only while the message is fully visible. Once the
                    // community tab has set alpha to 0, it stays hidden until onPostResume
                    // restores it.
                    if(binding.linearWelcomeMessage.alpha == 1f){
                        binding.textViewRow1.setText(R.string.welcome1_label)
                        binding.textViewRow2.setText(R.string.welcome2_label)
                    }

                    showStickersList(1)
                }
                R.id.bottom_navigation_packs ->{
                    if(binding.linearWelcomeMessage.alpha == 1f){
                        binding.textViewRow1.setText(R.string.welcome_pack_label)
                        binding.textViewRow2.setText(R.string.welcome_label_pack_tap_to_create_new)
                    }
                    showStickersList()
                }
                R.id.bottom_navigation_community ->{
                    binding.linearWelcomeMessage.alpha = 0f
                    showStickersList(2)
                }
            }
            true
        }

        // What the button does depends on the selected tab: the stickers tab creates a sticker,
        // the packs tab creates a pack, and the community tab opens pack search.
        binding.fabNewSticker.clickWithHaptic {
            LogUtils.log(this,"Tapped fabSticker")
            if(binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_stickers){
                // Below API 33, write permission is requested first with code 1. The result
                // handler for code 1 only logs or warns, so the user has to tap again to continue.
                // On API 33 and above, this check is skipped.
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                } else {
                    // Read access uses READ_MEDIA_IMAGES on API 33 and above, with
                    // READ_MEDIA_VIDEO added to the request, or READ_EXTERNAL_STORAGE otherwise.
                    // Request code 0 makes onRequestPermissionsResult resume the flow for the
                    // selected tab.
                    val permiss = if (Build.VERSION.SDK_INT >= 33) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else Manifest.permission.READ_EXTERNAL_STORAGE
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            permiss
                        ) != PackageManager.PERMISSION_GRANTED
                        )
                    {
                        ActivityCompat.requestPermissions(
                            this,
                            if(permiss == Manifest.permission.READ_MEDIA_IMAGES){
                                arrayOf(permiss, Manifest.permission.READ_MEDIA_VIDEO)
                            } else {arrayOf(permiss) },
                            0
                        )
                    } else {
                        // App folders are created only once every check passes, right before the
                        // source picker opens.
                        createAppFolders(applicationContext)
                        pickImage()
                    }
                }
            }
            else if(binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs) {

                // Same permission sequence as the stickers branch, but with all access granted it
                // opens the new-pack dialog for a static pack.
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                } else {
                    val permiss = if (Build.VERSION.SDK_INT >= 33) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else Manifest.permission.READ_EXTERNAL_STORAGE
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            permiss
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            if(permiss == Manifest.permission.READ_MEDIA_IMAGES){
                                arrayOf(permiss, Manifest.permission.READ_MEDIA_VIDEO)
                            } else {arrayOf(permiss) },
                            0
                        )
                    } else {
                        createAppFolders(applicationContext)
                        DialogsUtility.createNewPack(this,false)
                    }
                }
            } else {        // launch sticker search section
                    // Pack search is open only to subscribers; everyone else is sent into the
                    // purchase flow instead.
                    if(UserSubStatus.getInstance().subAvailable()) {
                        val delayStickersVisit = Intent(Intent.ACTION_VIEW)
                        delayStickersVisit.setClass(this, SearchPacksActivity::class.java)
                        startActivity(delayStickersVisit)
                        overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                    } else {
                        UserSubStatus.getInstance().launchPurchaseFlow(this,supportFragmentManager)
                    }
            }

        }
        val sharedPref = applicationContext.getSharedPreferences("whatsapp_pref", MODE_PRIVATE)
        if(sharedPref.contains("dontshowagain") && !sharedPref.contains("dialogShowed")) {
            val editor = sharedPref.edit()
            DialogsUtility.showRateDialog(editor,this,this)
        } else if(!sharedPref.contains("dontshowagain") && whatsappPacks.size >= 1){
            val editor = sharedPref.edit()
            editor?.putBoolean("dontshowagain", true)
            editor?.commit()
        }
        // Extras set when this screen is reopened after a sticker was made inside a pack.
        // "pack_name" must then be present or the !! throws, and "editFromPack" marks an edit
        // rather than a new sticker.
        if(intent.hasExtra("webp_path")){
            mainActivityConfig.stickerCreatedFromPack = true
            val packToShow = intent.getStringExtra("pack_name")
            mainActivityConfig.currentStickerPathPack = packToShow!!
            mainActivityConfig.editedSticker = intent.hasExtra("editFromPack")
        }
        // A non-null sticker emitted by the view model is deleted from storage through the private
        // deleteSticker below.
        viewModel.deletingSticker.observe(this) { item ->
            if (item != null) {
                deleteSticker(item)
            }
        }
        // A non-null pack emitted by the view model is removed by its title through PacksUtils.
        viewModel.deletingPack.observe(this){pack ->
            if(pack != null) {
                PacksUtils.deleteStickerPack(pack.title,applicationContext)
            }
        }
        viewModel.showingSnackbar.observe(this){ showingMode ->
            SnackBarUtility.manageSnackBarModel(this,viewModel,showingMode)
        }
        // Each emission shows the pack details modal unless it is already visible. Only when a new
        // modal is shown is a sticker pending from pack creation handled: a new sticker opens the
        // add-to-pack dialog with its webp file URI. An edited sticker has its URI evicted from
        // Fresco's caches, and its pack version is raised through JsonFileManager, with failures
        // only printed. Both flags are then cleared so later emissions do not repeat this.
        viewModel.mainActivityConfig.observe(this){
            val stickerDetailsModalCurrent = supportFragmentManager.findFragmentByTag("stickerpack_details_modal")
            if(stickerDetailsModalCurrent != null && stickerDetailsModalCurrent.isVisible){
                // fragment is already visible
            } else {
                StickerPackDetailsModal.newInstance()
                    .show(supportFragmentManager, "stickerpack_details_modal")

                if(mainActivityConfig.stickerCreatedFromPack){
                    mainActivityConfig.stickerCreatedFromPack = false
                    if (!mainActivityConfig.editedSticker) {
                        val addingUri: Uri = Uri.fromFile(File(intent.getStringExtra("webp_path")!!))
                        showAddStickerToPackLayout(addingUri)
                    } else {
                        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(File(intent.getStringExtra("webp_path")!!)))
                        Fresco.getImagePipeline().clearCaches()
                        try {
                            val packManager = JsonFileManager(applicationContext)
                            packManager.increasePackVersion(intent.getStringExtra("pack_name")!!)
                        } catch (e:Exception){e.printStackTrace()}
                    }
                    mainActivityConfig.editedSticker = false
                }
            }
        }

        // binding community ui interface
        binding.communityView.initViews(
            onPackTap = {
                            val user = auth.currentUser
                    if (user != null && user.isAnonymous || auth.currentUser == null) {
                        // Because && binds tighter than ||, a user who is signed in anonymously or
                        // not signed in at all gets the sign-in dialog; only a full account can
                        // open a community pack.
                        DialogsUtility.buildGoogleAuthDialog(GoogleSignInStarter(this@MainActivity))
                    } else {
                        // The pack's stickers are requested into the temporary cloud folder before
                        // the modal that shows them opens.
                        communityViewModel.getPackStickers(it,StorageUtils.getTmpPacksCloudDirectory(this@MainActivity))
                        CommunityStickersPackModal.newInstance()
                            .show(supportFragmentManager, "community_pack_modal")
                    }
                        },
            loadMore = {
                val lastPack = binding.communityView.getLastPack()
                if (lastPack != null) {
                    // For non-subscribers, loading stops once the community view holds 60 or more
                    // packs: a toast names the limit and the purchase flow starts.
                    if(!UserSubStatus.getInstance().subAvailable() && !binding.communityView.loadedLessThan(60)){
                        Toast.makeText(this@MainActivity,
                            getString(
                                R.string.max_free_user_displayable_packs_without_total,
                                60),
                            Toast.LENGTH_LONG).show();
                        UserSubStatus.getInstance().launchPurchaseFlow(this@MainActivity ,supportFragmentManager)

                    } else{
                        // Further pages load only while the loaded count is below the stored total
                        // "all_packs_count", which defaults to APP_CLOUD_PACKS_COUNT. For example,
                        // 40 loaded of 120 fetches more, passing the last pack's id and
                        // update_time, while 120 of 120 only logs.
                        val sharedPref =getSharedPreferences("stickers_settings_cloud", Context.MODE_PRIVATE)
                        val count = binding.communityView.allPacksCount()
                        if(count < sharedPref.getInt("all_packs_count", ConstantsIntent.APP_CLOUD_PACKS_COUNT)){
                            communityViewModel.loadPacks(false,
                                StorageUtils.getTmpPacksCloudDirectory(this),
                                SharedPrefsUtility.getValueNewPacksFromShared(applicationContext),
                                lastPack.packId,
                                lastPack.update_time
                            )
                        } else Log.d("mainActivity","no more packs to download...")
                    }
                }
            },
            this
        )
        // Each page the view model publishes is appended to the community view.
        communityViewModel.generalPacks.observe(this){
            binding.communityView.addPacks(it)
        }
        // The first page is requested at startup with true as the first argument; load-more calls
        // pass false with the last pack's id and time.
        communityViewModel.loadPacks(true,StorageUtils.getTmpPacksCloudDirectory(this),
            SharedPrefsUtility.getValueNewPacksFromShared(applicationContext))
        // When the stored new-packs timestamp is today, the community tab icon pulses: it scales
        // from 1.0 to 0.9 around its centre over 800 ms, reversing, without end.
        if(TimestampUtility.cloudTimestampIsToday(SharedPrefsUtility.getValueNewPacksFromShared(applicationContext).time)){
            val anim: Animation = ScaleAnimation(
                1.0f, 0.9f, // Start and end values for the X axis scaling
                1.0f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f // Pivot point of Y scaling
            )
            anim.setDuration(800)
            anim.setRepeatMode(Animation.REVERSE)
            anim.repeatCount = Animation.INFINITE
            binding.bottomNavigationView
                .findViewById<View>(R.id.bottom_navigation_community)
                .setAnimation(anim)
            binding.bottomNavigationView
                .findViewById<View>(R.id.bottom_navigation_community)
                .animation.start()
        }

    }

    /**
     * Back closes the first visible dialog among add-sticker, sticker gallery and crop choice,
     * checked in that order, one per press. With none visible, the activity finishes with no exit
     * animation.
     */
    override fun onBackPressed() {
        val currentAddStickerFragment = supportFragmentManager.findFragmentByTag("sticker_details_modal")
        if (currentAddStickerFragment != null && currentAddStickerFragment.isVisible) {
            DialogsUtility.hideAddToStickerPackLayout(supportFragmentManager, mainActivityConfig)
            return
        }
        val currentStickerGalleryFragment = supportFragmentManager.findFragmentByTag("stickers_gallery_dialog")
        if (currentStickerGalleryFragment != null && currentStickerGalleryFragment.isVisible) {
            DialogsUtility.hideGalleryStickersLayout(supportFragmentManager)
            return
        }
        val currentChooseCropFragment = supportFragmentManager.findFragmentByTag("choose_crop_dialog")
        if (currentChooseCropFragment != null && currentChooseCropFragment.isVisible) {
            DialogsUtility.hideChooseCropDialog(supportFragmentManager)
            return
        }
        super.onBackPressed()
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Code 0 comes from the read or media request and continues the action of the selected tab;
     * code 1 comes from the write request and only reports the outcome.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission","${permissions.toList()} ${grantResults.toList()}")
        when (requestCode) {
            0 -> {
                // Only the first result is checked. For the media request that is
                // READ_MEDIA_IMAGES, so a denied READ_MEDIA_VIDEO still lets the flow continue.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_stickers){
                        pickImage()
                    } else if(binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs) {
                        createAppFolders(applicationContext)
                        DialogsUtility.createNewPack(this,false)
                    }
                } else {
                    alertSnackBar(getText(R.string.need_permission_storage))
                }
            }
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("permission","granted")
                } else {
                    alertSnackBar(getText(R.string.need_permission_storage))
                }
            }
            else -> {}
        }
    }

    /**
     * The long-press is attached in a posted runnable so the lookup runs after the menu has been
     * inflated and set up. If the subscriptions item has no view by then, the ?. call leaves it
     * without a listener.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_gallery, menu)
        // add long_press menu entry to purchase pro
        Handler(Looper.getMainLooper())
            .post {
                try {
                    findViewById<View?>(R.id.actionViewSubs)
                        ?.setOnLongClickListener {
                        UserSubStatus.getInstance()
                            .launchPurchaseFlow(this, supportFragmentManager, false,true)
                        return@setOnLongClickListener true
                    }
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, unknown ids included, so no item reaches the superclass
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionGalleryOpenBot -> run {
                // The bot link is opened only when the messenger package checked by isAppAvailable
                // is installed; otherwise a snackbar explains why nothing opened.
                if (isAppAvailable(applicationContext)) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/Stickers"))
                    startActivity(i)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else {
                    alertSnackBar(resources.getText(R.string.no_telegram_app))
                }
            }
            R.id.actionSettings -> {
                val i = Intent(this@MainActivity, SettingsActivity::class.java)
                startActivity(i)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.actionViewSubs -> {
                UserSubStatus.getInstance().launchPurchaseFlow(this,supportFragmentManager)
            }
            else -> {}
        }
        return true
    }


    /**
     * Clearing firstStart here means the size comparison in onPostResume only refreshes the
     * adapters after the activity has been paused at least once.
     */
    override fun onPause() {
        super.onPause()
        binding.adViewMain?.pause()
        mainActivityConfig.firstStart = false
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.adViewMain?.destroy()
    }

    /**
     * Runs after every return to the screen. It refreshes the publisher name and the lists,
     * reopens a pack after creation inside it, checks the current pack's whitelist state and may
     * show the pro modal.
     */
    override fun onPostResume() {
        super.onPostResume()
        binding.adViewMain?.resume()
        // The result code is read before any later step can change the config, so it reflects the
        // flow that just returned.
        val requestCode = mainActivityConfig.currentActivityResultCode
        val sharedPref = applicationContext.getSharedPreferences("whatsapp_pref", MODE_PRIVATE)
        // The default author "me" gets a seconds suffix and is saved back, so the generated name
        // is built only once. For example, 5000 ms gives "me_5".
        mainActivityConfig.publisherName = sharedPref.getString("author", "me")
        if(mainActivityConfig.publisherName == "me"){
            mainActivityConfig.publisherName += "_"+(Date().time/1000)
            sharedPref.edit().putString("author", mainActivityConfig.publisherName).commit()
        }
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        DialogsUtility.hideStickerDetailsIfVisible(supportFragmentManager)
        if(binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community){
            binding.linearWelcomeMessage.alpha = 1f
        }


        // Both lists are reloaded with the same tab flags used in onCreate.
        val stickerItems: ArrayList<ImageItem>
        stickerItems = mainActivityConfig.dataGetter!!.getStickers(
            binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_stickers,
            binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community)
        val whatsAppItems = mainActivityConfig.dataGetter!!.getWhatsappPacks(
            binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs,
            binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
        )
        // Adapters are replaced only when an item count differs. A change that keeps both counts
        // the same is not shown by this step.
        if (!mainActivityConfig.firstStart && (stickerItems.size != (binding.gridView.adapter as StickersMainScreenAdapter).data.size
                    || whatsAppAdapterData().size != whatsAppItems.size)
        ) {
            (binding.gridView.adapter as StickersMainScreenAdapter).updateData(
                stickerItems
            )
            (binding.whatsAppgridView.adapter as WhatsappPackAdapter).addAll(
                whatsAppItems
            )

        }
        // the pro modal is not offered right after a sticker was created from a pack
        var showingPro = true
        // Selecting the packs tab also runs the navigation listener. The pack index is the last
        // match of pack_name among titles, or 0 when nothing matches. The pack menu then opens at
        // that index, and the pro modal is skipped.
        if(mainActivityConfig.stickerCreatedFromPack){
            binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_packs
            val packToShow = intent.getStringExtra("pack_name")!!
            var pack = 0
            whatsAppItems.forEach {
                if(it.title == packToShow){
                    pack = whatsAppItems.indexOf(it)
                }
            }
            (binding.whatsAppgridView.adapter as WhatsappPackAdapter).addAll(
                whatsAppItems
            )
            showStickerPackMenu(packToShow, pack)
            showingPro = false
        }
        // The whitelist check receives the id of the pack named by the text after the last "/" of
        // the current pack path; for example ".../Cats" gives "Cats". A lookup failure is only
        // printed.
        if(mainActivityConfig.currentStickerPathPack != null && mainActivityConfig.currentStickerPathPack != ""){
            val whiteListTask = PacksUtils.WhiteListCheckAsyncTask(this)
            try {
                val packName = mainActivityConfig.currentStickerPathPack!!
                whiteListTask.execute(
                    JsonFileManager(applicationContext).getPackId(packName.substring(packName.lastIndexOf("/") + 1))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            // Result codes listed in NOT_SHOWING_PRO_RESULTS suppress the pro modal for this
            // resume.
            if(requestCode in ConstantsIntent.NOT_SHOWING_PRO_RESULTS){
                showingPro = false
            }
            LogUtils.log(this,"showing pro? $requestCode "+
                    "${showingPro}, ${whatsAppAdapterData().size >= 1}")
            // The pro modal is considered only when at least one pack exists. It then follows one
            // of two schedules stored in "stickers_settings_cloud".
            if (showingPro && whatsAppAdapterData().size >= 1) {
                val uiSharedPref = getSharedPreferences(
                    "stickers_settings_cloud",
                    Context.MODE_PRIVATE
                )
                if (uiSharedPref.contains("showingPro")) {
                    val showingProSetting = uiSharedPref.getLong("showingPro",-100)
                    val showingProOccurrence = uiSharedPref.getLong("showingPro",Date().time)
                    // Daily schedule: with a positive "showingPro" setting whose timestamp is
                    // today, the modal opens unless "proShowed" is already today, so at most once
                    // per day.
                    if (showingProSetting > 0 && TimestampUtility.cloudTimestampIsToday(showingProOccurrence)){
                        if(!uiSharedPref.contains("proShowed") ||
                            !TimestampUtility.cloudTimestampIsToday(uiSharedPref.getLong("proShowed", Date().time))) {

                            UserSubStatus.getInstance().showProModalFromCloud(
                                this,
                                supportFragmentManager,
                                uiSharedPref
                            )
                        }
                    } else if(uiSharedPref.contains("showingProDays")) {
                        // Interval schedule: with a positive "showingProDays", for example 3, the
                        // modal opens when it was never shown or when "proShowed" passes
                        // TimestampUtility's 3-day age check.
                        val showingProDaysSetting = uiSharedPref.getInt("showingProDays",-10)
                        if(showingProDaysSetting > 0 && (!uiSharedPref.contains("proShowed")
                                    || TimestampUtility.cloudTimestampIsNDaysOlder(
                                     uiSharedPref.getLong("proShowed", Date().time),showingProDaysSetting)))
                        {
                            UserSubStatus.getInstance().showProModalFromCloud(
                                this,
                                supportFragmentManager,
                                uiSharedPref
                            )
                        }
                    }
                }
            }
        } catch ( e: Exception) { e.printStackTrace()}
    }

    /**
     * Sets the add-to-pack button of the open pack details modal to its whitelisted or
     * not-whitelisted look. requireView throws if the modal has no view, and nothing happens when
     * no modal has the tag.
     */
    fun updateStickerPackAddUI(whiteListed: Boolean){
        val current = supportFragmentManager.findFragmentByTag("stickerpack_details_modal")
        if (current != null) {
            val currentModal = current as StickerPackDetailsModal
            if (whiteListed) {
                PacksUtils.changePackUi(true,
                    currentModal.requireView().findViewById<ImageView>(R.id.addToWhatsapp_Icon),
                    currentModal.requireView().findViewById<TextView>(R.id.addToWhatsapp_textView),
                    currentModal.requireView().findViewById<CardView>(R.id.addToWhatsapp_backgroundView)
                )

            } else {
                PacksUtils.changePackUi(false,
                    currentModal.requireView().findViewById<ImageView>(R.id.addToWhatsapp_Icon),
                    currentModal.requireView().findViewById<TextView>(R.id.addToWhatsapp_textView),
                    currentModal.requireView().findViewById<CardView>(R.id.addToWhatsapp_backgroundView)
                )
            }
        }
    }

    /**
     * Casts the packs adapter set in onCreate; indexing the result with positionPack throws when
     * that position is out of range.
     */
    fun whatsAppAdapterData() = (binding.whatsAppgridView.adapter as WhatsappPackAdapter).data

    /**
     * A visibleLength of -1 gives a short toast; any other value gives a long one.
     */
    fun showInfoSnackBar(messageID : Int, visibleLength: Int){
        Toast.makeText(applicationContext, messageID,
            (if(visibleLength == -1) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)).show()
    }

    /**
     * A name is accepted when it is non-empty and contains no "/", "." or ",". For example, "Cats"
     * passes and "cats/new" fails.
     */
    fun newPackageNameIsValid(input:EditText) : Boolean{

        val name = input.text.toString()
        val isValid = name.length > 0 && !(name.contains("/")) &&
                        !(name.contains(".")) &&
                               !(name.contains(","))
        return isValid
    }

    /**
     * Builds the pack folder from the packs storage root plus the last path segment of the
     * selected pack's title. It stores that folder as the current pack and allows adding only
     * while the folder holds fewer than 30 webp files: 29 continues, 30 shows the size message.
     */
    fun pickStickerToAdd(){
        var currentStickerPath = whatsAppAdapterData()[mainActivityConfig.positionPack].title
        currentStickerPath = currentStickerPath.substring(currentStickerPath.lastIndexOf("/")+1)
        val pickedPack = getPacksStorage(applicationContext) + currentStickerPath
        mainActivityConfig.currentStickerPathPack = pickedPack
        if(PacksUtils.findFileWithExtensions(pickedPack, "webp") < 30) {
            DialogsUtility.hideStickerDetailsIfVisible(supportFragmentManager)
            val subPacks = ArrayList<PackItemWhatsApp>()
            // Collects packs whose animated flag matches the selected pack's flag, including the
            // selected pack itself.
            val pro = whatsAppAdapterData().filter {
                pack ->  pack.animated == whatsAppAdapterData()[mainActivityConfig.positionPack].animated
            }
            subPacks.addAll(pro)
            val stickersItems = DataGetter.getData(this)
            // With no such packs and no stickers, an animated pack shows an error, while a static
            // pack goes straight to the system image picker under result code 51. Otherwise the
            // sticker gallery dialog opens.
            if (subPacks.size < 1 && stickersItems.size < 1) {
                if (whatsAppAdapterData()[mainActivityConfig.positionPack].animated) {
                    showInfoSnackBar(R.string.error_message,-1)
                } else {
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.type = "image/*"
                    mainActivityConfig.currentActivityResultCode = 51

                    launchCloudSearchActivity.launch(i)
                    overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
                    DialogsUtility.hideGalleryStickersLayout(supportFragmentManager)
                }
            } else {
                StickersGalleryDialog.newInstance()
                    .show(supportFragmentManager, "stickers_gallery_dialog")
            }
        } else {
            showInfoSnackBar(R.string.pack_max_size_please_remove,-1)
        }
    }

    /**
     * Shows the loading dialog for 300 ms, reloads the pack list, then waits 200 ms more. If a
     * title is given, it opens that pack's menu with creatingStickerFromPackCreation set, which
     * starts sticker creation 800 ms later. An empty string or an unknown title stops after the
     * reload.
     */
    fun refreshPackAdapter(showingDetailsOf: String = ""){
        loadingUi(true)
        CoroutineScope(Dispatchers.Main).launch{
            delay(300)
            loadingUi(false)
            val whatsAppItems = mainActivityConfig.dataGetter!!.getWhatsappPacks(
                binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs,
                binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
            )
            (binding.whatsAppgridView.adapter as WhatsappPackAdapter).addAll(
                whatsAppItems
            )
            delay(200)
            if(showingDetailsOf != ""){
                    val pos = (binding.whatsAppgridView.adapter as WhatsappPackAdapter).getPositionOf(showingDetailsOf)
                if (pos != null) {
                    showStickerPackMenu(whatsAppAdapterData()[pos].title, pos,true)
                }
            }
        }
    }
    /**
     * Puts four source callbacks into dialogsViewModel, which survives configuration changes, and
     * then shows the source dialog. Each callback that launches through the shared launcher sets
     * its result code first: gallery 1, web WEB_SEARCH_STATIC, cloud CLOUD_SEARCH_STATIC.
     */
    private fun pickImage() {
        LogUtils.log(this,"Showing Image picker...")

        dialogsViewModel.creatingNewStickerFromStickersPage = true
        dialogsViewModel.galleryFunction = {
            DialogsUtility.hideStickerDetailsIfVisible(supportFragmentManager)
            DialogsUtility.hideStickerPackMenuIfVisible(supportFragmentManager)

            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.type = "image/*"
            mainActivityConfig.currentActivityResultCode = 1
            launchCloudSearchActivity.launch(i)
            overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
        }
        // An empty sticker starts from a 512x512 ARGB_8888 bitmap, which is created with fully
        // transparent pixels. It is saved to the temporary folder and its path is passed to
        // EmojiActivity without using the launcher.
        dialogsViewModel.emptyFunction = {
            val j = Intent(Intent.ACTION_VIEW)
            j.setClass(this, EmojiActivity::class.java)
            val emptyBitmap = Bitmap.createBitmap(512,512, Bitmap.Config.ARGB_8888)
            j.putExtra("choosenBitmap",
                StorageUtils.saveBitmapToTmpDir(emptyBitmap, "tmp_empty_",this).toString())
            j.putExtra("empty_sticker",true)

            startActivity(j)
        }
        dialogsViewModel.webFunction = {
            val s = Intent(Intent.ACTION_VIEW)
            s.setClass(this, WebSearchActivity::class.java)
            s.putExtra("creating_static_sticker", true)
            mainActivityConfig.currentActivityResultCode = ConstantsIntent.WEB_SEARCH_STATIC
            launchCloudSearchActivity.launch(s)
            overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)

        }
        dialogsViewModel.cloudFunction = {
            val k = Intent(Intent.ACTION_VIEW)
            k.setClass(this, CloudActivity::class.java)
            k.putExtra("creating_static_sticker", true)
            mainActivityConfig.currentActivityResultCode = ConstantsIntent.CLOUD_SEARCH_STATIC
            launchCloudSearchActivity.launch(k)
            overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
        }
        NewStickerSourceDialog.newInstance()
            .show(supportFragmentManager, "new_sticker_source_dialog")
    }

    /**
     * Shows or hides the loading dialog by its tag. Errors from fragment transactions, such as
     * showing after state is saved, are only printed.
     */
    fun loadingUi(loading: Boolean, loadingGif:Boolean = false) {
        try {
            if (loading) {
                dialogsViewModel.showGifInterface = loadingGif
                LoadingDialog.newInstance().show(supportFragmentManager, "main_loading_dialog")
            } else {
                val loadingDialog = supportFragmentManager.findFragmentByTag("main_loading_dialog")
                if (loadingDialog != null) {
                    (loadingDialog as LoadingDialog).dismiss()
                }
            }
        } catch (e :Exception){ e.printStackTrace() }

    }

    /**
     * Closes the crop choice dialog and shows loading for 600 ms. Then a true mode opens the image
     * editor, and a false mode creates the sticker inside the current pack using the view model's
     * sticker count.
     */
    fun loadNextActivityFromChooseDialog(mode:Boolean,imageUri:Uri?,cropMode:Boolean){
        DialogsUtility.hideChooseCropDialog(supportFragmentManager)
        loadingUi(true)
        CoroutineScope(Dispatchers.Main).launch{
            delay(600)
            loadingUi(false)
            if(mode){
                StickerCreationUtility.startEditorImage(this@MainActivity,
                    imageUri,
                    cropMode,
                )
            }else{
                StickerCreationUtility.createStickerWithInPack(this@MainActivity,
                    imageUri,
                    cropMode,
                    viewModel.currentPackStickersCount)
            }
        }
    }
    /**
     * Uses the same fewer-than-30 webp rule as pickStickerToAdd. A null current pack path throws
     * at !!, and the surrounding catch only prints it.
     */
    fun choosedStickerToAddToPack(filePath: String){
        try {
            if (PacksUtils.findFileWithExtensions(mainActivityConfig.currentStickerPathPack!!, "webp") < 30) {
                val addingUri: Uri = Uri.fromFile(File(filePath))
                showAddStickerToPackLayout(addingUri)
            } else {
                DialogsUtility.hideGalleryStickersLayout(supportFragmentManager)
                showInfoSnackBar(R.string.pack_max_size_please_remove,-1)
            }
        } catch ( e:Exception){ e.printStackTrace() }

    }

     /**
      * The URI is stored in the config before the dialog is shown, so the dialog can find the
      * image to add in shared state.
      */
     fun showAddStickerToPackLayout(imageUri : Uri?){
        mainActivityConfig.addingStickerUri = imageUri
        AddStickerToPackDialog.newInstance()
            .show(supportFragmentManager,"add_sticker_pack_layout")
    }
    /**
     * Duration -1 is Snackbar.LENGTH_SHORT. The bar is anchored above the bottom navigation, and
     * the floating button moves up by the bar's height while it shows and returns to 0 when it is
     * dismissed.
     */
    fun alertSnackBar(text: CharSequence) {
        val sb = Snackbar.make(
            binding.linearWelcomeMessage,
            text,
            -1
        )
        sb.anchorView = binding.bottomNavigationView
            sb.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                .addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                super.onDismissed(transientBottomBar, event)
                binding.fabNewSticker
                    .animate()
                    .translationY(0f)
                    .start()
            }
            override fun onShown(sb: Snackbar) {
                super.onShown(sb)
                binding.fabNewSticker
                    .animate()
                    .translationY(-sb.view.height.toFloat())
            }
        })
        sb.show()
    }

    /**
     * Presentation is delegated entirely to StickerDetailsPresenter with this activity.
     */
    private fun showStickersMenuOnMain(activity: MainActivity) = StickerDetailsPresenter(activity).present()

    // The two steps of the web GIF callback (IntentCallbackLaunch).
    fun showWebGifLoading() = ShowLoadingUiAction(this).invoke()

    /**
     * The URI must be non-null; the !! throws before the action is built otherwise.
     */
    fun showAddWebGifToPack(animatedUri: Uri?) = ShowAddStickerToPackAction(this, animatedUri!!).invoke()

    /**
     * Position and path are written to the config first. The presenter then runs on the main
     * thread after a 300 ms wait started on the IO dispatcher.
     */
    private fun showStickersMenu(item: ImageItem, position: Int){
        snackbar?.dismiss()
        mainActivityConfig.position = position
        val currentItem = item
        mainActivityConfig.currentStickerPath = currentItem.title
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            withContext(Dispatchers.Main){
                showStickersMenuOnMain(this@MainActivity)
            }
        }
    }

    /**
     * With no position given, the pack list is reloaded and searched by title. An unknown title
     * returns early without changing the config. Otherwise the position and path are stored, and
     * the view model loads that pack's stickers from the config.
     */
    fun showStickerPackMenu(path:String?, position: Int? = null, creatingStickerFromPackCreation: Boolean = false){
        snackbarPack?.dismiss()
        if(position == null) {
            val position = mainActivityConfig.dataGetter!!.getWhatsappPacks(
                binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs,
                binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
            ).indexOfFirst { it.title == path }
            if(position == -1){
                return
            }else{
                mainActivityConfig.positionPack = position
            }
        } else {
            mainActivityConfig.positionPack =  position
        }
        mainActivityConfig.currentStickerPathPack = path

        viewModel.loadCurrentPackStickers(mainActivityConfig)
        // With creatingStickerFromPackCreation set, sticker creation starts 800 ms after the pack
        // menu was requested.
        if(creatingStickerFromPackCreation){
            CoroutineScope(Dispatchers.Main).launch {
                delay(800)
                StickerCreationUtility.createNewSticker(this@MainActivity,viewModel, dialogsViewModel)
            }
        }
    }

    /**
     * The canonical file is deleted first. If it still exists, the path itself is deleted. The
     * media scan lets the system index drop the removed file.
     */
    private fun deleteSticker(removingSticker:ImageItem){
        // Deletion goes through the canonical file first and then the given path if the file still
        // exists. Neither delete result is checked before the scan.
        val fileDelete = File(removingSticker.title)
        try {
            fileDelete.canonicalFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fileDelete.exists()) {
            fileDelete.delete()
        }
        // With null MIME types the scanner infers the type from the file extension, and no
        // completion callback is registered.
        MediaScannerConnection.scanFile(applicationContext,
            arrayOf(fileDelete.toString()), null, null
        )
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception alone maps to false.
     */
    fun isAppAvailable(context: Context): Boolean {
        var app_installed:Boolean
        try {
            context.getPackageManager()
                .getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }

    /**
     *  Method to export the current [mainActivityConfig] sticker
     *
     */
    fun exportCurrentSticker(){
        try {
            // The result code is set before launching so the shared callback treats the result as
            // a chosen export directory.
            mainActivityConfig.currentActivityResultCode = ConstantsIntent.OPEN_DIRECTORY_CODE
            val intent =
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            intent.putExtra(
                DocumentsContract.EXTRA_INITIAL_URI,
                Uri.parse(Environment.DIRECTORY_DOCUMENTS)
            )
            // A launch failure, such as no app handling document-tree requests, shows the generic
            // error toast instead of crashing.
            launchCloudSearchActivity.launch(intent)
        }catch (e:Exception){
            showInfoSnackBar(R.string.error_message,-1)
        }
    }

    /**
     * Launches the given video crop [intent] through the result launcher.
     */
    fun launchCropVideo(intent: Intent){
        // The result goes through the same shared callback as every other launch; this method does
        // not change currentActivityResultCode.
        launchCloudSearchActivity.launch(intent)
    }

    /**
     * Index 0 shows packs, 1 shows stickers and 2 shows community; only the matching view is
     * visible. For example, index 2 hides both grids, fades the community view in over 250 ms and
     * turns the button into "search packs".
     */
    private fun showStickersList(index:Int = 0){
        binding.whatsAppgridView.visibility =  if (index != 0) View.GONE else View.VISIBLE
        binding.gridView.visibility = if (index != 1) View.GONE else View.VISIBLE
        binding.communityView.visibility = if (index != 2) View.GONE else View.VISIBLE
        when(index){
            1-> {
                binding.gridView.alpha = 0f
                binding.gridView.animate().alpha(1f).setDuration(250)
                binding.fabNewSticker.apply {
                    setIconResource(R.drawable.ic_add_white_48dp)
                    text = getString(R.string.new_sticker)
                }

            }
            2 -> {
                binding.communityView.alpha = 0f
                binding.communityView.animate().alpha(1f).duration = 250
                binding.fabNewSticker.apply {
                    setIconResource(R.drawable.ic_search_white_48dp)
                    text = getString(R.string.search_packs)
                }
            }
            else ->{
                binding.whatsAppgridView.alpha = 0f
                binding.whatsAppgridView.animate().alpha(1f).setDuration(250)
                binding.fabNewSticker.apply {
                    setIconResource(R.drawable.ic_add_white_48dp)
                    text = getString(R.string.new_pack)
                }
            }
        }
    }

    /**
     * Auth is assigned on every start, before the community pack tap handler can read it; the
     * current user's id is only logged.
     */
    override fun onStart() {
        super.onStart()
        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser
        Log.d("mainActivity", "Logged user-> ${currentUser?.uid}")

    }

    /**
     * Reads the animated flag of the pack at positionPack; an out-of-range position throws.
     */
    fun packIsAnimated() : Boolean {
        return whatsAppAdapterData()[mainActivityConfig.positionPack].animated
    }

    /**
     * Records which preview was tapped so its emoji can be changed, then opens the add-to-pack
     * dialog for that sticker's file.
     */
    fun setUpPreviewStickersOnClick(position:Int){
        mainActivityConfig.changingEmojiIndex = position
        // emojiIndex selector and dialog
        showAddStickerToPackLayout(Uri.fromFile(
            File(mainActivityConfig.currentPackItems[position].title)))
    }

    /**
     * Exposes the config object to callers outside this activity.
     */
    val currentMainConfig get() = mainActivityConfig
    /**
     * Hides the details modal and asks the view model for its snackbar; the file itself is removed
     * only when the deletingSticker observer receives an item.
     */
    fun deleteSticker(){
        DialogsUtility.hideStickerDetailsIfVisible(supportFragmentManager)
        viewModel.showSnackBar()
    }

    /**
     * Called with both flags false, unlike the tab-based reloads; onCreate uses its size for the
     * rate-prompt check.
     */
    val whatsappPacks get() = mainActivityConfig.dataGetter!!.getWhatsappPacks(false, false)

    /**
     * Same filter as pickStickerToAdd: every pack with the selected pack's animated flag, the
     * selected pack included.
     */
    fun getPacksFromSelectedPack() : ArrayList<PackItemWhatsApp>  {
        val subPacks = ArrayList<PackItemWhatsApp>()
        val pro = whatsAppAdapterData().filter {
                pack ->  pack.animated == whatsAppAdapterData()[mainActivityConfig.positionPack].animated
        }
        subPacks.addAll(pro)
        return subPacks
    }

    /**
     * Same sticker data source that pickStickerToAdd checks for emptiness.
     */
    fun getStickersData() = DataGetter.getData(this)

    /**
     * Does nothing when no current pack path is set. Otherwise it applies the fewer-than-30 webp
     * rule and uses the same result code 51 as the direct gallery path in pickStickerToAdd.
     */
    fun openGalleryFromStickerGallery(){
        mainActivityConfig.currentStickerPathPack?.let {
            if (PacksUtils.findFileWithExtensions(it, "webp") < 30) {
                val choosePhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                choosePhotoIntent.type = "image/*"
                mainActivityConfig.currentActivityResultCode = 51
                launchCloudSearchActivity.launch(choosePhotoIntent)
                overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
            } else {
                try {
                    DialogsUtility.hideGalleryStickersLayout(supportFragmentManager)
                    showInfoSnackBar(R.string.pack_max_size_please_remove,-1)
                } catch (e:Exception){ e.printStackTrace() }
            }
        }
    }

    /**
     * Setting selectedItemId runs the navigation listener, so by the time the flags are read the
     * packs tab is selected and both evaluate to true.
     */
    fun refreshPacks(){
            binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_packs
            (binding.whatsAppgridView.adapter as WhatsappPackAdapter).addAll(
                mainActivityConfig.dataGetter!!.getWhatsappPacks(
                binding.bottomNavigationView.selectedItemId == R.id.bottom_navigation_packs,
                binding.bottomNavigationView.selectedItemId != R.id.bottom_navigation_community
                )
            )
    }

    /**
     * Switches to the packs tab and makes sure the app folders exist, then opens the new-pack
     * dialog with true as its third argument; the static path omits that argument.
     */
    fun createAnimatedPackFromDialog(){
        binding.bottomNavigationView.selectedItemId = R.id.bottom_navigation_packs
        createAppFolders(applicationContext)
        DialogsUtility.createNewPack(this,false, true)
    }

}
