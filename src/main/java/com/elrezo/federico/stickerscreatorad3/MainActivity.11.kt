/*
 * Lets the user move the currently selected sticker file into a directory picked in a file
 * chooser, and keeps the sticker pack button's look in step. The chooser's callback copies the
 * file through a buffer, deletes the source only after the copy, asks the media scanner to rescan
 * the paths, then refreshes the grid and hides the stickers menu. The move relies on shared state
 * in mainActivityConfig: the current sticker path, the data getter and the activity are all
 * dereferenced with !!, so they must be set before a directory is chosen. A companion helper
 * checks whether the Telegram package is installed.
 */
package com.elrezo.federico.stickerscreatorad3

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.obsez.android.lib.filechooser.ChooserDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Reports whether the Telegram package is installed by asking the package manager for its
         * info; a NameNotFoundException means it is absent and yields false.
         */
        private fun isAppAvailable(context: Context): Boolean {
            val pm: PackageManager = context.packageManager
            return try {
                pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    //Variables
    lateinit var data: ArrayList<ImageItem>

    /**
     * Opens a directory-only chooser and, on selection, moves the current sticker there unless a
     * file with the same name already exists.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun exportSticker() {
        try {
            ChooserDialog(this).withFilter(true, false).
            withResources(R.string.move_linear_sticker, R.string.select, R.string.cancel).
            withIcon(R.drawable.folder_material)
                .cancelOnTouchOutside(true).
                enableOptions(false)
                .withChosenListener(object : ChooserDialog.Result {
                    override fun onChoosePath(s: String?, file: File?) {
                            // The name keeps its leading slash, so "/a/b/cat.webp" gives
                            // "/cat.webp" and s + name becomes "<chosen dir>/cat.webp".
                            val name =
                                mainActivityConfig.currentStickerPath!!
                                    .substring(
                                        mainActivityConfig.currentStickerPath!!.lastIndexOf(
                                            "/"
                                        )
                                    )
                            // Check that the file doesn't already exist in the chosen directory
                            if (!File(s + name).exists()) {
                                // Any exception in the copy, delete or broadcast lands in the
                                // catch below, which returns before the UI refresh.
                                try {
                                    val instream: InputStream =
                                        FileInputStream(mainActivityConfig.currentStickerPath!!)
                                    try {
                                        val out: OutputStream =
                                            FileOutputStream(s + name) //Destination of file to the newly created empty file

                                        // Copies in 1024-byte chunks; a 2500-byte file is written
                                        // as 1024, 1024 and 452 bytes, and the loop ends when read
                                        // returns -1.
                                        val buffer = ByteArray(1024)
                                        var readLength: Int
                                        try {
                                            while (instream.read(buffer)
                                                    .also { readLength = it } > 0
                                            ) {
                                                out.write(buffer, 0, readLength)
                                            }
                                        } finally {
                                            // The output is closed even if a read or write throws,
                                            // before the input stream is closed in the outer
                                            // finally.
                                            out.close()
                                        }
                                    } finally {
                                        instream.close()
                                    }
                                    // Remove the original only once the copy has succeeded
                                    File(mainActivityConfig.currentStickerPath!!).
                                            delete()
                                    // Rescanning the old path lets the media index drop the
                                    // sticker that was just deleted.
                                    applicationContext.sendBroadcast(
                                        (
                                                Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.fromFile(
                                                        File(
                                                            mainActivityConfig.currentStickerPath!!
                                                        )
                                                    )
                                                )
                                                )
                                    )
                                } catch (e: Exception) {
                                    // Copy failures remove any partial copy, report an error and
                                    // skip the UI refresh below.
                                    e.printStackTrace()
                                    // A partial copy is deleted only while the source still
                                    // exists, so if the source is already gone the copy at the
                                    // destination is kept.
                                    if (File(mainActivityConfig.currentStickerPath!!).exists()) {
                                        File(s + name).delete()
                                    }
                                    showInfoSnackBar(R.string.generic_error, -1)
                                    return
                                }
                            } else {
                                // When the name already exists nothing is copied, but the refresh
                                // below still runs.
                                alertSnackBar(getString(R.string.choose_a_directory_error))
                            }

                        //Reload the directory tree
                        applicationContext.sendBroadcast(
                            (
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(File(s + name))
                                    )
                                    )
                        )
                        //Reload the recycler view adapter
                        welcomeLayout.alpha = 1f
                        // The grid is shown again whatever the outcome of the copy above.
                        gridView.visibility = View.VISIBLE
                        // The adapter is rebuilt only when the item count differs from the current
                        // adapter's data, so a move that leaves the count unchanged keeps the old
                        // adapter.
                        val data = mainActivityConfig.dataGetter!!.data
                        if ((data.size) !=
                            (gridView.adapter!! as StickersMainScreenAdapter).data.size) {
                            // The new adapter gets the shared activity and the grid_item layout
                            // with the freshly read data.
                            gridView.adapter = StickersMainScreenAdapter(
                                mainActivityConfig.activity!!,
                                R.layout.grid_item, data
                            )
                        }
                        //Hide the stickers menu
                        hideStickersMenuNoAnimation()
                        //Show the final path in a toast
                        Toast.makeText(this@MainActivity, "" + s, Toast.LENGTH_SHORT).show()
                    }
                })
                .build()
                .show()
        } catch (e:Exception) {
            // This only catches failures while building or showing the chooser; errors inside the
            // later callback are handled there.
            showInfoSnackBar(R.string.generic_error, -1)
        }
    }

    /**
     * Both branches pass the same three views to PacksUtils.changePackUi, with only the
     * whitelisted flag differing.
     */
    fun updateStickerPackAddUI(whiteListed:Boolean) {
        if (whiteListed) {
                 PacksUtils.changePackUi(
                     true,
                     findViewById<ImageView>(R.id.addToWhatsapp_Icon),
                     findViewById<TextView>(R.id.addToWhatsapp_textView),
                     findViewById<CardView>(R.id.addToWhatsapp_backgroundView))
        } else {
            PacksUtils.changePackUi(false, findViewById<ImageView>(R.id.addToWhatsapp_Icon),
                findViewById<TextView>(R.id.addToWhatsapp_textView),
                findViewById<CardView>(R.id.addToWhatsapp_backgroundView))
        }
    }

}
