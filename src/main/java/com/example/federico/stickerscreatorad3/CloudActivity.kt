/*
 * Shows a tabbed gallery of trending and searched images, lets the user preview one, and returns
 * the chosen image's local file path to the caller. onCreate loads the ads and calls initLayout,
 * which observes the view model's trending list. A non-empty list builds the search tabs. An empty
 * one builds fallback tabs, signs in anonymously, and has updateCloudImagesUI turn a cloud config
 * document into CloudImage entries. The two public preview methods download the file if needed,
 * show it through showImagePreview, and bind the done button so it sets RESULT_OK with the path
 * and finishes.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.federico.stickerscreatorad3.adapters.TrendingImagesAdapterFragment
import com.example.federico.stickerscreatorad3.databinding.ActivityCloudBinding
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.models.CloudImage
import com.example.federico.stickerscreatorad3.models.CloudImagesConfig
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.models.TrendingInnerItem
import com.example.federico.stickerscreatorad3.models.TrendingTabsImages
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.CloudAuth
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.FirebaseAnalyticsLogger
import com.example.federico.stickerscreatorad3.utility.LogItem
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.viewModel.TrendingViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseUser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudActivity: AppCompatActivity() {

    /**
     * Obtained through viewModels(), so it is scoped to this activity and keeps its data across
     * configuration changes; the tabs, search results and cloud config all live here.
     */
    internal val viewModel: TrendingViewModel by viewModels()
    private var mInterstitialAd = MyInterstitialObj()
    private lateinit var binding: ActivityCloudBinding
    /**
     * Set by the first call to showClickedBingImage, so the interstitial is offered at most once
     * per activity instance; showClickedImage never checks it.
     */
    private var adShown = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = ActivityCloudBinding.inflate(layoutInflater)
            setContentView(binding.root)

            title = getString(R.string.trending_title)
            supportActionBar?.subtitle = getString(R.string.trending_subtitle)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

            // Both ads are requested before the layout is built; the same interstitial object is
            // shown later from showClickedBingImage.
            AdsLoaderUtil.loadBanner(binding.adViewCloud)
            AdsLoaderUtil.loadInterstitial(this, mInterstitialAd)

            initLayout()
        }

    private fun initLayout() {
        // The observer runs on every emission while the activity is at least started, so both
        // branches must tolerate being entered repeatedly.
        viewModel.trendingImages.observe(this) {
            val trendingTitle = getString(R.string.trending_title)
            if(it.isEmpty()) {
                Log.d("cloudActivity", "Couldn't fetch trending, showing from firebase")
                // The flag ensures that repeated empty emissions trigger the fallback tabs and the
                // anonymous sign-in only once.
                if(!cloudRequestSent) {
                    Log.d("cloudActivity", "Getting images from firebase cloud...")
                    cloudRequestSent = true
                    // The fallback tabs are built right away, before sign-in completes; the cloud
                    // images are filled in later by updateCloudImagesUI.
                    initTabAndPages(viewModel.failedToFetchTrending(TrendingTabsImages(trendingTitle)))
                    CloudAuth.anonySignIn(this) { mUser ->
                        updateCloudImagesUI(mUser)
                    }
                }
            } else {
                Log.d("cloudActivity", "Trending result ok, searching from bing")
                // Tabs are built only while the view model has none, so later non-empty emissions
                // do not rebuild the pager and reset the current page.
                if( viewModel.trendingTabsImages.value.isNullOrEmpty()) {
                    initTabAndPages(viewModel.initSearchImagesTabs(TrendingTabsImages(trendingTitle)))
                }
            }
        }
        // The load starts after the observer is registered; LiveData would still deliver the
        // latest value to a later observer.
        viewModel.initTrendingImages()
    }
    /**
     * Declared below initLayout, but property initializers run at construction, so it is already
     * false when onCreate calls initLayout.
     */
    private var cloudRequestSent = false

    private fun initTabAndPages(trend: List<TrendingTabsImages>) {
        // Old tabs and views are cleared, so a second call replaces the first set instead of
        // appending to it.
        binding.trendingTabLayout.removeAllTabs()
        binding.trendingViewPager.removeAllViews()

        if (trend.isNotEmpty()) {

            // Set the view pager offset limit
            binding.trendingViewPager.offscreenPageLimit = trend.size

            // attach the tab-layout to view pager to show the scrolling of pages
            binding.trendingViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.trendingTabLayout))

            binding.trendingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabPos = tab!!.position
                    binding.trendingViewPager.currentItem = tabPos
                    if(tabPos != 0) { // 0 is trending so we don't need to do search
                        // The tab position doubles as the index the view model uses to pick which
                        // search to run.
                        viewModel.getSearchImages(tabPos)
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            for (images in trend) {
                binding.trendingTabLayout.addTab(binding.trendingTabLayout.newTab().setText(images.title))
            }
            // The adapter only receives the page count; the page contents come from the view
            // model.
            binding.trendingViewPager.adapter = TrendingImagesAdapterFragment(supportFragmentManager, trend.size)
            binding.trendingViewPager.currentItem = 0
            // A single tab, such as a one-entry fallback list, hides the tab bar entirely.
            binding.trendingTabLayout.visibility = if (trend.size == 1) View.GONE else View.VISIBLE

            // With three or more titles the tabs scroll horizontally; with two, the layout's
            // default mode is kept.
            if(trend.size >= 3) {
                binding.trendingTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            }
            // After the pages exist, the trending data for page 0 is requested; position 0 never
            // triggers a search in the tab listener.
            viewModel.getTrendingImages()
        }
    }
    /**
     * The cancel button and a tap on the barrier both only hide the overlay; any running download
     * coroutine keeps going.
     */
    fun showClickedBingImage(item: TrendingInnerItem) {
        UiUtility.clickWithHaptic(findViewById<View>(R.id.previewCloudImageCancelButton)) {
                findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
            }
        UiUtility.clickWithHaptic(findViewById<View>(R.id.previewCloudImageBarrierLayout)) {
                findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
            }
        // The Fresco view is faded out so a previous cloud image does not flash while the Bing
        // image loads into the other view.
        findViewById<SimpleDraweeView>(R.id.cloudImagePreview).alpha = 0f
        binding.cloudBingImagePreview.visibility = View.INVISIBLE
        findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.previewCloudImageLoading).visibility = View.VISIBLE

        // The coroutine is tied to lifecycleScope, so the download result is dropped if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(300)
            val originalPath = withContext(Dispatchers.IO) {
               return@withContext CloudUtility.downloadOriginalFromBing(item, applicationContext)
            }
            // An empty or blank path is how the download helper reports failure; the overlay is
            // then closed with an error toast.
            if(originalPath.isNotBlank()) {
                findViewById<View>(R.id.previewCloudImageLoading).visibility = View.GONE
                showImagePreview(originalPath, true)
                // The done listener is rebound on each call, so it always returns the path of the
                // most recent successful download.
                UiUtility.clickWithHaptic(findViewById<View>(R.id.doneCloudImagePreviewButton)) {
                        // Existence is rechecked at tap time, because the file may have been
                        // removed after the preview was shown.
                        if(File(originalPath).exists()) {
                            var creatingPack = false
                            // The caller's creating_from_pack flag is echoed back so the receiver
                            // knows which flow launched this screen.
                            if(intent.hasExtra("creating_from_pack")) {
                                creatingPack = intent.getBooleanExtra("creating_from_pack", false)
                            }
                            (FirebaseAnalyticsLogger.getInstance()).log(
                                LogItem(originalPath, "trending")
                            )
                            // The path is returned both as the "selected" extra and as the Intent
                            // data; Uri.parse on a bare file path yields a URI with no scheme.
                            setResult(RESULT_OK, Intent().also {
                                it.putExtra("creating_from_pack", creatingPack)
                                it.putExtra("selected", originalPath)
                                it.data = Uri.parse(originalPath)
                            })
                            finish()
                        } else  {
                            Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                        }
                }
            } else {
                findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
                Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
        // This runs immediately after launch, so the interstitial appears while the download is
        // still in progress.
        if(!adShown) {
            (mInterstitialAd).showIfNotPro(this)
            adShown = true
        }
    }

    /**
     * The done listener is bound before any download, but because it checks the file when tapped,
     * an early tap only shows the error toast.
     */
    fun showClickedImage(cloudImage: CloudImage) {
        UiUtility.clickWithHaptic(findViewById<View>(R.id.doneCloudImagePreviewButton)) {
                val imageDest =  StorageUtils.getCloudTmpDir(this) + cloudImage.name
                if(File(imageDest).exists()) {
                   var creatingPack = false
                   if(intent.hasExtra("creating_from_pack")) {
                       creatingPack = intent.getBooleanExtra("creating_from_pack", false)
                   }
                    (FirebaseAnalyticsLogger.getInstance()).log(
                        LogItem(cloudImage.name, "trending")
                    )
                    setResult(RESULT_OK, Intent().also {
                        it.putExtra("creating_from_pack", creatingPack)
                        it.putExtra("selected", imageDest)
                        it.data = Uri.parse(imageDest)
                    })
                    finish()
                } else  {
                    Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                }
        }
        UiUtility.clickWithHaptic(findViewById<View>(R.id.previewCloudImageCancelButton)) {
                findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
            }
        UiUtility.clickWithHaptic(findViewById<View>(R.id.previewCloudImageBarrierLayout)) {
                findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
            }
        findViewById<SimpleDraweeView>(R.id.cloudImagePreview).alpha = 0f
        findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.VISIBLE

        // A non-blank originalPath means the full image is already cached, either found in
        // updateCloudImagesUI or stored after an earlier download, so the download is skipped.
        if(cloudImage.originalPath.isNotBlank()) {
            findViewById<View>(R.id.previewCloudImageLoading).visibility = View.GONE
            showImagePreview(cloudImage.name)
        } else {
            lifecycleScope.launch {
                findViewById<View>(R.id.previewCloudImageLoading).visibility = View.VISIBLE

                delay(100)
                val result = withContext(Dispatchers.IO) {
                    val destinationLocalPath = StorageUtils.getCloudTmpDir(this@CloudActivity) + cloudImage.name
                    // The download targets the same cloud tmp path that the done button checks, so
                    // a true result makes that button succeed.
                    CloudUtility.downloadTrendingImageFromCloud(
                        destinationLocalPath,
                        cloudImage,
                        viewModel.cloudConfig
                    )
                }
                if(result) {
                    // The local path is cached on the shared CloudImage, so a later tap on the
                    // same item skips the download.
                    cloudImage.originalPath = StorageUtils.getCloudTmpDir(this@CloudActivity) + cloudImage.name
                    findViewById<View>(R.id.previewCloudImageLoading).visibility = View.GONE
                    showImagePreview(cloudImage.name)
                } else {
                    findViewById<View>(R.id.previewCloudImageBarrierLayout).visibility = View.GONE
                    Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * For Bing images fileName is a full path loaded by Glide; otherwise it is a bare name
     * resolved under the cloud tmp dir and loaded by Fresco.
     */
    private fun showImagePreview(fileName: String, fromBing: Boolean = false) {
        if(fromBing) {
            binding.cloudBingImagePreview.visibility = View.VISIBLE
            binding.cloudImagePreview.visibility = View.INVISIBLE
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(applicationContext).load((File(fileName)).toUri()).transition(DrawableTransitionOptions.withCrossFade())
            requestBuilder.into(binding.cloudBingImagePreview)
        } else {
            binding.cloudBingImagePreview.visibility = View.INVISIBLE
            binding.cloudImagePreview.visibility = View.VISIBLE

            // Fresco gets a file URI, and setAutoPlayAnimations starts animated images as soon as
            // they are decoded.
            val showMemeThumb = (File(StorageUtils.getCloudTmpDir(this) + fileName)).toUri()
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(showMemeThumb)
                .setAutoPlayAnimations(true).build()
            binding.cloudImagePreview.controller = controller
            // This restores the alpha that both preview methods set to 0 before loading.
            binding.cloudImagePreview.alpha = 1f
        }
    }

    internal fun updateCloudImagesUI(mUser: FirebaseUser?) {
            // A null user means the anonymous sign-in failed; without it the cloud cannot be read,
            // so the screen closes.
            if(mUser == null) {
                // could not authenticate
                Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // launchWhenStarted suspends the block while the activity is stopped, so the dialog
            // and toasts are only touched while visible.
            lifecycleScope.launchWhenStarted {
                loadingUI(true)
                delay(300)
                try {
                    // 1 get cloud images info
                    val readTimeDoc = withContext(Dispatchers.IO) {
                        return@withContext CloudUtility.readImagesDocument()
                    }

                    // set cloudConfig
                    viewModel.initCloudConfig(readTimeDoc.toObject(CloudImagesConfig::class.java)!!)

                    // 2 for every file in cloud config item get thumb
                    val cloudImages = ArrayList<CloudImage>()
                    withContext(Dispatchers.IO) {

                        // The loop only touches the file system and builds plain objects, so all
                        // of it runs on the IO dispatcher.
                        for(fileName in viewModel.cloudConfig.files) {
                            val cloudItem = CloudImage()
                            cloudItem.name = fileName

                            // Check if the original exist, otherwise is likely to have the thumb
                            val cloudImageFileDest = StorageUtils.getCloudTmpDir(applicationContext) + fileName
                            // A cached original takes priority; thumbnail fields are filled only
                            // when no original is on disk.
                            if(File(cloudImageFileDest).exists()) {
                                cloudItem.originalPath = cloudImageFileDest
                            } else {
                                // from file name convert it to thumb

                                val thumbName = fileName.substringBefore(".") + viewModel.cloudConfig.thumbsSuffix + fileName.substringAfter(".")
                                val cloudThumbFile = StorageUtils.getCloudTmpDir(applicationContext) + thumbName
                                // cloudThumbPath is set only when the thumbnail is not cached,
                                // giving its remote location as dirName/thumbsDirName/thumbName.
                                if(!File(cloudThumbFile).exists()) {
                                    cloudItem.cloudThumbPath = viewModel.cloudConfig.dirName + "/" + viewModel.cloudConfig.thumbsDirName +"/" + thumbName
                                }
                                cloudItem.thumbPath = cloudThumbFile
                            }
                            cloudImages.add(cloudItem)
                        }
                    }

                    delay(300)
                    // The view model receives the whole list in one update rather than item by
                    // item.
                    viewModel.updateCloudImagesTab(cloudImages)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@CloudActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    finish()
                    return@launchWhenStarted
                }
                // The loading dialog is dismissed only on the success path; the catch branch
                // returns before reaching it.
                loadingUI(false)
            }
    }
    private fun loadingUI(isLoading: Boolean) {
        if (isLoading) {
            // Any dialog with the tag is hidden before a new one is shown, so repeated calls never
            // stack loading dialogs.
            DialogsUtility.hideDialogWithTag(supportFragmentManager, "loading_cloud")
            (LoadingDialog()).show(supportFragmentManager, "loading_cloud")
        } else {
            DialogsUtility.hideDialogWithTag(supportFragmentManager, "loading_cloud")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, with haptic feedback; the result from super is
        // still returned.
        if (item.itemId == android.R.id.home) {
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The banner is paused and resumed with the activity and destroyed with it; the safe calls
        // cover layouts where the binding has no ad view.
        binding.adViewCloud?.pause()
    }
    override fun onPostResume() {
        super.onPostResume()
        binding.adViewCloud?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.adViewCloud?.destroy()
    }
}
