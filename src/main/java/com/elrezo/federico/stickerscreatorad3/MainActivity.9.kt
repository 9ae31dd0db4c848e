/*
 * Opens and closes a sliding menu for one sticker pack, and opens a preview sticker chosen from
 * the grid. Opening a pack first finishes a deletion whose snackbar is still showing, then stores
 * the pack's position, view and path in the shared MainActivityConfig, darkens the overlay and
 * calls asyncLoadStickersInPack. Hiding moves the menu below the screen and puts the tab bar back.
 * Opening and hiding each come in an animated and an immediate form.
 */
package com.elrezo.federico.stickerscreatorad3

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elrezo.federico.stickerscreatorad3.adapters.GridAdapterPreviewStickers
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    var convertViewPack: View? = null
    var snackbarPack: Snackbar? = null
    lateinit var data: ArrayList<ImageItem>
    lateinit var previewStickersGridView: RecyclerView
    lateinit var welcomeLayout: LinearLayout


    lateinit var mainActivityConfig: MainActivityConfig

    private var screenDimentionsReader: ScreenDimentionsReader? = null

    private lateinit var stickerPackMenuLayout : View
    private lateinit var fabRelative : View
    private lateinit var tabLayout : TabLayout

    fun showStickerPackMenu(path: String?, data : ArrayList<*>, position: Int, currentView: View?){

        if (snackbarPack != null){

            // A visible snackbar means a pack deletion is still waiting; it is carried out here,
            // using the stored path before the new path replaces it further down.
            if (snackbarPack!!.isShown){

                mainActivityConfig.setDeletePack(false)
                snackbarPack!!.dismiss()

                PacksUtils.deleteStickerPack(mainActivityConfig.getCurrentStickerPathPack(), applicationContext)

                // When the list passed in is empty, the welcome layout fades back to full opacity.
                if (data.isEmpty())
                    welcomeLayout.animate().alpha(1f).setDuration(250).start()

            }

        }

        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))

        mainActivityConfig.setPositionPack(position)
        convertViewPack = currentView
        mainActivityConfig.setCurrentStickerPathPack(path)
        // The menu moves up by the option layout's height less the FAB area's height; for example,
        // 600 and 150 give a translationY of -450.
        val actionBarSize = findViewById<View>(R.id.stickerPackOptionLayoutLinear).height

        stickerPackMenuLayout.animate()
                .translationY((-actionBarSize + fabRelative.height).toFloat()).setDuration(250)
        // Moving the tab bar up by three times its own height takes it off the top of the screen.
        tabLayout.animate().translationY((-tabLayout.height * 3).toFloat())


        asyncLoadStickersInPack()
    }

    private fun showStickerPackMenuNoAnimation(path : String?, data : ArrayList<*>, position: Int, currentView: View?){

        if (snackbarPack != null){

            if (snackbarPack!!.isShown){

                mainActivityConfig.setDeletePack(false)
                snackbarPack!!.dismiss()

                PacksUtils.deleteStickerPack(mainActivityConfig.getCurrentStickerPathPack(), applicationContext)

                if (data.isEmpty())
                    welcomeLayout.animate().alpha(1f).setDuration(250).start()

            }

        }

        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))

        mainActivityConfig.setPositionPack(position)
        convertViewPack = currentView
        mainActivityConfig.setCurrentStickerPathPack(path)
        asyncLoadStickersInPack()

        // Wait for the layout to be measured before placing the menu
        GlobalScope.launch(Dispatchers.Main) {
            // Any height read before layout is 0, which would put the menu at only the FAB area's
            // height and leave the tab bar where it is.
            delay(400)

            val actionBarSize = findViewById<View>(R.id.stickerPackOptionLayoutLinear).height

            stickerPackMenuLayout.translationY = (-actionBarSize + fabRelative.height).toFloat()
            tabLayout.translationY = (-tabLayout.height * 3).toFloat()

        }

    }

    internal fun hideStickerPackMenu() {

        fabRelative.setBackgroundColor(Color.TRANSPARENT)
        // The hidden position is one screen height down, taken from the display metrics when
        // screenDimentionsReader is null.
        stickerPackMenuLayout.animate().translationY(screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())
        tabLayout.animate().translationY(0f)
    }


    private fun hideStickerPackMenuNoAnimation() {

        fabRelative.setBackgroundColor(Color.TRANSPARENT)
        stickerPackMenuLayout.translationY = screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()
        tabLayout.translationY = 0f

    }

    fun setUpPreviewStickersOnClick(position: Int) {

        // The index is recorded before the add-sticker layout opens.
        mainActivityConfig.setChangingEmojiIndex(position)

        // The adapter item is a file path string, turned into a file Uri; if the adapter is unset,
        // the !! throws.
        val URI = (previewStickersGridView.adapter as GridAdapterPreviewStickers?)!!.getItem(position)

        showAddStickerToPackLayout(Uri.fromFile(File(URI)))


    }

}
