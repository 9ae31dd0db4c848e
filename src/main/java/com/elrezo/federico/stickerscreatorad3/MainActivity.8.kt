/*
 * Runs the main sticker screen. onCreate hands the layout and four listeners to MainActivityConfig
 * and takes the grid, tabs, menu and overlay views from it. showStickersMenu, which other classes
 * can call, records the chosen sticker's path and position in mainActivityConfig, loads a preview
 * and slides the options menu into view. Tapping the file name opens renameSticker. That method
 * copies the file under a new name in the same folder, registers the copy in MediaStore, deletes
 * the original, rebuilds the grid adapter and hides the menu at once.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class MainActivity : AppCompatActivity() {

    private lateinit var mainActivityConfig : MainActivityConfig
    private lateinit var data : ArrayList<ImageItem>
    private var screenDimentionsReader: ScreenDimentionsReader? = null

    //UI
    private lateinit var gridView : RecyclerView
    private lateinit var tabLayout : TabLayout
    private lateinit var stickersMenuLayout : View
    private lateinit var fabRelative: View
    private lateinit var welcomeLayout:LinearLayout
    internal var snackbar: Snackbar? = null

    internal var convertView : View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The AdMob SDK is started before any views are built.
        MobileAds.initialize(this, resources.getString(R.string.admob_app_id))

        //Init
        mainActivityConfig = MainActivityConfig(this, R.layout.activity_main,DeleteStickerClickListener(), MoreMenuButtonClickListener(), ShareStickerListener(), TabSelectedListener())

        // Every view and the data list come from the config object rather than findViewById; each
        // !! throws NullPointerException if the config left that member null.
        setContentView(mainActivityConfig.contentView!!)

        // These lateinit fields must be set here, before showStickersMenu or the hide methods read
        // them.
        data = mainActivityConfig.data!!
        gridView = mainActivityConfig.gridView!!
        welcomeLayout = mainActivityConfig.welcomeLayout!!
        tabLayout = mainActivityConfig.tabLayout!!
        fabRelative = mainActivityConfig.fabRelative!!
        stickersMenuLayout = mainActivityConfig.stickersMenuLayout!!


    }

    /**
     * Holds the path being renamed between opening the dialog and the OK callback, which reads it
     * with !!.
     */
    private var currentRenamePath : String? = null
    /**
     * Shows a non-cancelable dialog for a new file name and performs the rename when OK is
     * pressed.
     */
    private fun renameSticker(path: String){

        currentRenamePath = path

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.rename_sticker))

        val input = EditText(this)
        // The soft keyboard is forced open as soon as the text field gains focus.
        input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if(hasFocus) {
                val m = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
        builder.setView(input)

        builder.setPositiveButton(getString(R.string.ok_sticker_rename)) { dialog, which ->
            var m_Text = input.editableText.toString()
            // Empty input does not rename anything and only shows the error snackbar.
            if(m_Text.isNotEmpty()){

                // Slashes are stripped so the new name cannot point into another folder, and .png
                // is added if missing: "my/cat" becomes "mycat.png".
                m_Text = m_Text.replace("/", "")

                var newPath = m_Text
                if(!m_Text.endsWith(".png")){
                    newPath += ".png"
                }

                // A name already in the adapter's fileNames is rejected with the same snackbar
                // used for empty input.
                val compString = (gridView.adapter!! as StickersMainScreenAdapter).fileNames

                if(!compString.contains(newPath)) {

                    val regex = "/"
                    val currentPath = currentRenamePath!!
                    // The directory part is kept and only the file name is swapped. For
                    // "/s/old.png", lastIndexOf gives 2, so the new path is "/s/" + "mycat.png". A
                    // path with no slash gives index 0, which leaves just the new name.
                    val indexNomeFile = currentRenamePath!!.lastIndexOf(regex) + 1
                    val currentPathAfterRename = (currentPath.substring(0, indexNomeFile) + newPath)
                    Log.d("rename", currentRenamePath!!)
                    Log.d("rename", currentPathAfterRename)

                    // The rename is a byte copy in 1024-byte chunks, stopping when read returns -1
                    // at end of file, followed by a delete. Both streams are closed in finally
                    // blocks even if the copy fails.
                    try {
                        val `in` = FileInputStream(currentRenamePath)
                        try {
                            val out = FileOutputStream(currentPathAfterRename)
                            try {
                                val buffer = ByteArray(1024)
                                var read = `in`.read(buffer)
                                while (read > 0) {
                                    out.write(buffer, 0, read)
                                    read = `in`.read(buffer)
                                }
                            } finally {
                                out.close()
                            }
                        } finally {
                            `in`.close()
                        }

                        // The copy is added to the external images table with its absolute path in
                        // the DATA column, so gallery apps can list it.
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.TITLE, "CreatedWithStickersCreator")
                        values.put(
                            MediaStore.Images.Media.DESCRIPTION,
                            "A sticker!"
                        )
                        values.put(
                            MediaStore.Images.ImageColumns.DATE_TAKEN,
                            System.currentTimeMillis()
                        )
                        values.put(
                            MediaStore.Images.ImageColumns.MIME_TYPE,
                            "image/png"
                        )
                        values.put(
                            MediaStore.Images.ImageColumns.DATA,
                            File(currentPathAfterRename).toString()
                        )
                        applicationContext.contentResolver
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                        // The original is deleted only after the copy and the insert have not
                        // thrown. A scan is then requested for the old path so the media index
                        // drops it.
                        File(currentPath).delete()
                        applicationContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(File(currentPath))
                            )
                        )

                    } catch (fnfe1: java.lang.Exception) {
                        // Any failure in the copy, insert or delete lands here. Execution still
                        // goes on to scan the new path, rebuild the grid and hide the menu.
                        fnfe1.printStackTrace()
                        alertSnackBar(getString(R.string.notvalid_sticker_rename))
                    }
                    applicationContext.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(currentPathAfterRename))
                        )
                    )

                    // A fresh adapter is built from dataGetter.data so the grid reflects the
                    // current files, including the new name.
                    gridView.adapter = StickersMainScreenAdapter(mainActivityConfig.activity!!, R.layout.grid_item, mainActivityConfig.dataGetter!!.data)

                    // The menu is moved off screen without animation because the sticker it showed
                    // is now under a different path.
                    hideStickersMenuNoAnimation()

                }else{
                    alertSnackBar(getString(R.string.notvalid_sticker_rename))
                }
            }else {
                alertSnackBar(getString(R.string.notvalid_sticker_rename))
            }
            // The keyboard is hidden after OK in every branch, since it was forced open.
            val mgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(input.windowToken, 0)

        }

        builder.setNegativeButton(
            getString(R.string.cancel_sticker_rename)
        ) { dialog, which ->
            val mgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(input.windowToken, 0)
            dialog.cancel()


        }


        val dialog = builder.create()
        // With cancel disabled, only the two buttons close the dialog, and both hide the keyboard.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * If a snackbar is still showing, the deleteSticker flag is cleared, the snackbar dismissed
     * and deleteSticker() called before the new sticker is shown. If the list is then empty, the
     * welcome layout fades in over 250 ms.
     */
    fun showStickersMenu(path: String?, data: ArrayList<ImageItem>, position: Int){

        if(this.snackbar != null) {
            if (this.snackbar!!.isShown) {
                mainActivityConfig.deleteSticker = false
                this.snackbar!!.dismiss()
                deleteSticker()

                //Animazione presenza preview vuota
                if (data.isEmpty()) {
                    welcomeLayout.animate().alpha(1f).setDuration(250).start()
                }

            }
        }

        fabRelative.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))
        this.data = data

        mainActivityConfig.position = position
        // This is null when the item at that position is not currently laid out.
        convertView = gridView.layoutManager?.findViewByPosition(position)

        mainActivityConfig.currentStickerPath = path
        val stickerPathTextView = findViewById<TextView>(R.id.stickerPathTextView)
        // Only the part after the last slash is shown as the label; tapping the label opens the
        // rename dialog for the stored path.
        val indexNomeFile = mainActivityConfig.currentStickerPath!!
            .lastIndexOf("/") + 1
        stickerPathTextView.text = mainActivityConfig.currentStickerPath!!.substring(indexNomeFile)

        stickerPathTextView.setOnClickListener {
            renameSticker(mainActivityConfig.currentStickerPath!!)
        }

        //PREVIEW
        val options = RequestOptions()
            .signature(ObjectKey(System.currentTimeMillis())).priority(Priority.HIGH)
        //Loading Previews
        Glide.with(this)
            .load(Uri.fromFile(File(mainActivityConfig.currentStickerPath!!))).apply(
                options)
            .into((findViewById<View>(R.id.stickerPreviewImageView) as ImageView)!!)

        val stickersOptionLayoutLinear = findViewById<View>(R.id.stickersOptionLayoutLinear)
        val viewsHeight = stickersOptionLayoutLinear.height

        // The menu rises by the options layout height minus the overlay height. With 600 and 150
        // px, it moves to -450. The tabs are pushed up by three times their own height, off
        // screen.
        stickersMenuLayout.animate().translationY((-viewsHeight + fabRelative.height).toFloat())
        tabLayout.animate().translationY((-tabLayout.getHeight() * 3).toFloat())

    }

    internal fun hideStickersMenu(){
        fabRelative.setBackgroundColor(Color.TRANSPARENT)
        // The menu is pushed down by the screen height. If screenDimentionsReader or its height is
        // null, displayMetrics.heightPixels is used instead.
        stickersMenuLayout.animate().translationY(screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat())
        tabLayout.animate().translationY(0f)
    }

    /**
     * Same end state as hideStickersMenu, but set directly with no animation.
     */
    private fun hideStickersMenuNoAnimation(){
        fabRelative.setBackgroundColor(Color.TRANSPARENT)
        stickersMenuLayout.translationY = screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()
        tabLayout.translationY=0f
    }
}
