/*
 * Runs the app's main screen, where sliding panels are shown or hidden and kept in step with
 * shared state in mainActivityConfig. A panel counts as hidden when its translationY equals the
 * screen height. Back presses close the open panels one at a time before the activity finishes.
 * Each onPostResume reloads the publisher name, refreshes both grid adapters, and reopens a pack
 * after a sticker was created for it. It then starts a whitelist check for the current pack. The
 * options menu opens a Telegram link, the settings or the pro guide, and permission results either
 * continue to pickImage or show a snackbar.
 */
package com.elrezo.federico.stickerscreatorad3

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.elrezo.federico.stickerscreatorad3.guide_slides.ProGuide
import com.elrezo.federico.stickerscreatorad3.guide_slides.WhatsAppPackGuideActivity
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import java.io.File
import java.util.Date

class MainActivity : AppCompatActivity() {

    private lateinit var myViewPager: ViewPager

    /**
     * While the gallery is shown this overlay is tinted and clickable; hideGalleryStickersLayout
     * makes it transparent and click-through again.
     */
    private lateinit var overlayPackLayout: View

    private lateinit var addStickerToPackLayout: View

    private lateinit var galleryStickersLayout: View

    private lateinit var stickerPackMenuLayout: View

    private lateinit var stickersMenuLayout: View

    /**
     * When this is null, every height comparison falls back to
     * resources.displayMetrics.heightPixels.
     */
    private var screenDimentionsReader: ScreenDimentionsReader? = null

    lateinit var mainActivityConfig: MainActivityConfig

    lateinit var welcomeLayout: LinearLayout

    /**
     * onPause sets this to false, so the adapter size check in onPostResume runs on every resume
     * that follows a pause.
     */
    private var firstStart = false

    lateinit var gridView: RecyclerView

    lateinit var whatsAppgridView: GridView

    /**
     * alertSnackBar dereferences this with !!, so it must be assigned before any snackbar is
     * shown.
     */
    var chooseImage: FloatingActionButton? = null

    var snackbar: Snackbar? = null


    private var mAdView: AdView? = null

    /**
     * Closes one layer per press, in a fixed priority: add-to-pack panel, gallery, stickers menu,
     * pack menu. Only when all are closed does the activity finish.
     */
    override fun onBackPressed() {

            // A panel is open when its translationY differs from the screen height. With a height
            // of 1920, a panel at 1920 is hidden and a panel at 0 is open.
            if (addStickerToPackLayout.translationY != (screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())) {
                hideAddToStickerPackLayout()
            } else if (galleryStickersLayout.visibility == View.VISIBLE) {
                hideGalleryStickersLayout()
            } else if (stickersMenuLayout.translationY != (screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())) {
                hideStickersMenu()
            } else if (stickerPackMenuLayout.translationY != (screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())) {
                hideStickerPackMenu()
            } else {
                super.onBackPressed()
                // Passing 0, 0 suppresses the exit animation before finish ends the activity.
                overridePendingTransition(0, 0)
                finish()
            }


    }

    private fun hideGalleryStickersLayout() {
        galleryStickersLayout.visibility = View.GONE
        overlayPackLayout.setBackgroundColor(Color.TRANSPARENT)
        overlayPackLayout.isClickable = false
    }

    // Callback with the request from calling requestPermissions(...)
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {

        // Request code 0 resumes image picking once permission is granted. Request code 1 only
        // reports a denial and does nothing on a grant.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            } else {
                val readStoragePermissionText: CharSequence = getText(R.string.need_permission_storage)
                alertSnackBar(readStoragePermissionText)
            }
        } else if (requestCode == 1) {
            // An empty grantResults means the request was interrupted, so it is handled like a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Request was canceled by user OR denied by user
                val readStoragePermissionText: CharSequence = getText(R.string.need_permission_storage)
                alertSnackBar(readStoragePermissionText)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.open_bot, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including unknown ids, so the event is always marked as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The link is only opened when the Telegram package is installed; otherwise a snackbar
            // explains why nothing happened.
            R.id.actionOpenBot ->
                if (isAppAvailable(applicationContext)) {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_VIEW
                    sendIntent.data = Uri.parse("https://telegram.me/Stickers")
                    startActivity(sendIntent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else {
                    val no_telegramAlert: CharSequence = resources.getText(R.string.no_telegram_app)
                    alertSnackBar(no_telegramAlert)
                }

            R.id.actionSettings -> {
                val i = Intent(this, SettingsActivity::class.java)
                startActivity(i)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.upgradeToPro -> {

                upgradeDialogShow()
            }
        }
        return true
    }

    /**
     * Shows a short snackbar on the root view and moves the chooseImage button up by the
     * snackbar's height so the button stays visible. When the snackbar is dismissed, the button
     * moves back to 0.
     */
    private fun alertSnackBar(text: CharSequence) {
        Snackbar.make(findViewById(R.id.activity_main), text, Snackbar.LENGTH_SHORT).setCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                super.onDismissed(transientBottomBar, event)

                chooseImage!!.animate().translationY(0f).start()

            }

            override fun onShown(snackbar: Snackbar) {
                super.onShown(snackbar)

                chooseImage!!.animate().translationY(-snackbar.view.height.toFloat())

            }
        }).show()
    }


    private fun upgradeDialogShow() {
        startActivity(Intent(this, ProGuide::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Pauses the banner ad together with the activity, matching the resume in onPostResume and the
     * destroy in onDestroy.
     */
    override fun onPause() {
        super.onPause()
        mAdView?.pause()
        firstStart = false

    }

    override fun onPostResume() {
        super.onPostResume()
        mAdView?.resume()

        // A stored author of "me" is replaced with "me_" plus the epoch seconds. For example,
        // 1700000000123 ms becomes "me_1700000000". commit writes this synchronously so the name
        // stays stable across later resumes.
        val prefs = applicationContext.getSharedPreferences("whatsapp_pref", MODE_PRIVATE)
        mainActivityConfig.publisherName = prefs.getString("author", "me")


        if (mainActivityConfig.publisherName == "me") {
            mainActivityConfig.publisherName = "me" + "_" + (Date().time / 1000).toString()
            prefs.edit().putString("author", mainActivityConfig.publisherName).commit()
        }

        // Initializes Fresco only once, because image loading below relies on it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        // Snaps an open stickers menu back to hidden without animation, so the screen comes back
        // in a clean state.
        if (stickersMenuLayout.translationY != (screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())) {
            hideStickersMenuNoAnimation()


        }
        welcomeLayout.alpha = 1f
        gridView.visibility = View.VISIBLE

        val data = mainActivityConfig.dataGetter!!.data
        val whatsAppPacks = mainActivityConfig.dataGetter!!.whatsAppPacks
        if (!firstStart) {
            // Rebuilds the main grid adapter only when the number of items changed. For example, 7
            // stored items against 6 shown triggers a reload.
            if (data.size != (gridView.adapter as StickersMainScreenAdapter).data.size || (whatsAppgridView.adapter as WhatsappPackAdapter).data.size != whatsAppPacks.size) {
                gridView.adapter = StickersMainScreenAdapter(this, R.layout.grid_item, data)
                (whatsAppgridView.adapter as WhatsappPackAdapter).addAll(whatsAppPacks)
            }

        }

        // This flag is set when a sticker was just created for a pack. The flow switches to page 1
        // and reopens that pack's menu.
        if (mainActivityConfig.stickerCreatedFromPack) {

            mainActivityConfig.stickerCreatedFromPack = false
            myViewPager.currentItem = 1
            val pack_name = intent.getStringExtra("pack_name")
            /////get pack position
            var pack_position = 0
            // Searches by title and keeps the last match. If no title matches, position 0 is used.
            for (pack: PackItemWhatsApp in whatsAppPacks) {
                if (pack.title == pack_name) {
                    pack_position = whatsAppPacks.indexOf(pack)
                }
            }
            (whatsAppgridView.adapter as WhatsappPackAdapter).addAll(whatsAppPacks)
            // getChildAt works on visible children, so the absolute position is made relative. For
            // example, pack 5 with first visible 3 gives child 2.
            showStickerPackMenuNoAnimation(pack_name, whatsAppPacks, pack_position, whatsAppgridView.getChildAt(pack_position - whatsAppgridView.firstVisiblePosition))

            // A new sticker opens the add-to-pack panel for its webp file. An edited sticker
            // instead has its cached image evicted and its pack version increased.
            if (!mainActivityConfig.editedSticker) {
                val path = intent.getStringExtra("webp_path")
                val  imageUri = Uri.fromFile(File(path))
                showAddStickerToPackLayout(imageUri)
            } else {
                val imagePipeline = Fresco.getImagePipeline()
                val path = intent.getStringExtra("webp_path")
                imagePipeline.evictFromCache(Uri.fromFile(File(path)))
                imagePipeline.clearCaches()

                try {
                    val myWhatsAppUtilsJson = JsonFileManager(applicationContext)
                    // Errors while updating the pack version are only printed, so resuming
                    // continues.
                    myWhatsAppUtilsJson.increasePackVersion(pack_name!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Reset so the next created sticker is treated as new unless it is flagged again.
            mainActivityConfig.editedSticker = false

        }
        // The pack name is the last path segment. For example, ".../packs/cats" gives "cats", and
        // its id is passed to the whitelist task.
        if (mainActivityConfig.currentStickerPathPack != null && mainActivityConfig.currentStickerPathPack != "") {
            val task = PacksUtils.WhiteListCheckAsyncTask(this)
            try {
                val myWhatsAppUtilsJson = JsonFileManager(applicationContext)
                val packPath = mainActivityConfig.currentStickerPathPack!!
                val packName = packPath.substring(mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1)
                task.execute(myWhatsAppUtilsJson.getPackId(packName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun showWhatsAppGuide() {
        startActivity(Intent(this, WhatsAppPackGuideActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Releases the banner ad's resources when the activity is destroyed.
     */
    override fun onDestroy() {

        super.onDestroy()
        mAdView?.destroy()
    }

    companion object {

        /**
         * getPackageInfo throws NameNotFoundException when the Telegram package is absent, and
         * that exception is turned into false.
         */
        private fun isAppAvailable(context: Context): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        }
    }

}
