/*
 * Holds the main screen's state as fields: nullable holders for ads, the emoji popup and
 * snackbars, and lateinit references to grids, lists, tabs, a pager and layout views. The lateinit
 * fields must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
 * The nullable ones start as null. A companion helper reports whether a given package is
 * installed.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.vanniktech.emoji.EmojiPopup
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    private var emojiPopup: EmojiPopup? = null
    private var mAdView: AdView? = null
    private var screenDimentionsReader: ScreenDimentionsReader? = null

    /**
     * Public and nullable, so callers outside the class may read or replace these snackbar and
     * view holders and must handle null.
     */
    var snackbarPack: Snackbar? = null
    var convertViewPack: View? = null
    private lateinit var overlayPackLayout: View
    lateinit var previewStickersGridView: RecyclerView
    private lateinit var stickerPackMenuLayout: View
    private lateinit var stickersMenuLayout: View
    private lateinit var nestedPacksListView: ListView

    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Starts false when the activity is created, so it is reset with each new instance.
     */
    private var adShown: Boolean = false

    lateinit var gridView: RecyclerView
    lateinit var whatsAppgridView: GridView
    lateinit var data: ArrayList<ImageItem>
    lateinit var welcomeLayout: LinearLayout

    var convertView: View? = null
    var chooseImage: FloatingActionButton? = null
    private lateinit var fabRelative: View
    var snackbar: Snackbar? = null
    lateinit var mainActivityConfig: MainActivityConfig
    private val jsonName = "stickers_creator_packs_info_whatsapp.json"
    private lateinit var currentRenamePath: String

    /**
     * The two codes, 234 and 235, differ so that a returned result can be matched to the right
     * request.
     */
    private val PICK_GIF_FOR_ANIMATED_STICKER = 234
    private val PICK_VIDEO_FOR_ANIMATED_STICKER = 235
    private lateinit var tabLayout: TabLayout
    private lateinit var myViewPager: ViewPager
    private lateinit var galleryStickersLayout: View
    private lateinit var addStickerToPackLayout: View
    /**
     * Starts true for each new activity instance.
     */
    private var firstStart = true

    companion object {
        // Returns whether the Telegram app is installed on the device
        private fun isAppAvailable(context: Context): Boolean {
            val pm = context.packageManager
            return try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means it was found.
                pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
