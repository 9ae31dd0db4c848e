/*
 * Lets the user add stickers to the selected pack and share a pack as a zip archive.
 * pickStickerToAdd resolves the pack at mainActivityConfig.positionPack and stores its folder in
 * mainActivityConfig.currentStickerPathPack. It then either opens a gallery overlay listing other
 * packs of the same animated kind plus the main grid's stickers, or opens the system image picker
 * when both lists are empty. sharePack reads that stored path, so pickStickerToAdd must have run
 * first. It copies the pack's files into a temp folder through copyFile, adds pack info, zips the
 * folder, deletes the temp copy and passes the zip to sharePackIntent.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.NestedPackAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.NestedStickersAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.ZipperPacks
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class MainActivity : AppCompatActivity() {

    lateinit var data: ArrayList<ImageItem>
    private lateinit var galleryStickersLayout: View
    lateinit var gridView: RecyclerView
    lateinit var mainActivityConfig: MainActivityConfig
    /**
     * Holds the list of other packs in the gallery overlay; it is dereferenced with !!, so it must
     * be assigned before pickStickerToAdd runs.
     */
    private var nestedPacksListView: ListView? = null
    private lateinit var overlayPackLayout: View
    /**
     * When this is null, the display metrics height is used instead.
     */
    private var screenDimentionsReader: ScreenDimentionsReader? = null
    private lateinit var stickersMenuLayout: View

    private fun pickStickerToAdd() {

        // Keeps the text after the last "/" of the pack title, so "a/b/Cats" gives "Cats"; with no
        // slash, lastIndexOf returns -1, the start becomes 0 and the whole title is kept.
        val packName =
            whatsAppAdapterData()[mainActivityConfig.positionPack].title!!
                .substring(
                    whatsAppAdapterData()[mainActivityConfig.positionPack].title!!
                        .lastIndexOf("/") + 1
                )
        val currentPackPath = StorageUtils.getPacksStorage(applicationContext) + packName
        // Stored so that sharePack can later rebuild the same folder path.
        mainActivityConfig.currentStickerPathPack = currentPackPath

        // A pack takes a new sticker only while it holds fewer than 30 webp files; at 30 or more,
        // the else branch shows a pack-full message instead.
        if (PacksUtils.findFileWithExtentions(currentPackPath, "webp") < 30) {

            // The menu counts as closed when its translationY equals the screen height; any other
            // offset means it is at least partly open, so it is hidden first.
            if ((screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()) !=
                    stickersMenuLayout.translationY
            ) {
                hideStickersMenu()
            }

            val adapterData = ArrayList<PackItemWhatsApp>()
            // Works on a copy so that removing the current pack leaves the adapter's list intact;
            // removeAt runs before filtering, so positionPack still matches the original indices.
            val data = ArrayList(whatsAppAdapterData())
            data.removeAt(mainActivityConfig.positionPack)
            // Only packs whose animated flag equals the current pack's flag are offered.
            for (adapterDatum in data.indices)
                if (currentPackIsAnimated() == data[adapterDatum].animated) {
                    adapterData.add(data[adapterDatum])
                }

            if (adapterData.isEmpty()) {
                findViewById<View>(R.id.noPacksLayoutGallery).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.noPacksLayoutGallery).visibility = View.GONE
            }

            val myPackAdapter =
                NestedPackAdapter(
                    mainActivityConfig.activity!!, R.layout.pack_nested_item, adapterData,
                    mainActivityConfig.dataGetter!!
                )
            nestedPacksListView!!.adapter = myPackAdapter

            val nestedGridView =
                findViewById<RecyclerView>(R.id.stickersNestedGridView)

            nestedGridView.layoutManager = GridLayoutManager(this, 4)


            // The nested grid shows the same list that backs the main screen grid.
            val nestedAdapter =
                NestedStickersAdapter(
                    mainActivityConfig.activity!!, R.layout.nested_grid_item,
                    (this.gridView.adapter as StickersMainScreenAdapter).data,
                    false
                )

            if ((this.gridView.adapter as StickersMainScreenAdapter).data.isEmpty()) {
                findViewById<View>(R.id.noStickersGalleryTextView).visibility = View.VISIBLE
                nestedGridView.visibility = View.GONE
            } else {
                findViewById<View>(R.id.noStickersGalleryTextView).visibility  = View.GONE
                nestedGridView.visibility = View.VISIBLE
            }
            findViewById<View>(R.id.stickersGalleryOpenGalleryTextView).visibility = View.VISIBLE


            // For animated packs the sticker grid and open-gallery text are hidden and the empty
            // text is shown, which overrides the visibility set just above.
            if (this.currentPackIsAnimated()) {
                findViewById<View>(R.id.noStickersGalleryTextView).visibility  = View.VISIBLE
                nestedGridView.visibility = View.GONE
                findViewById<View>(R.id.stickersGalleryOpenGalleryTextView).visibility = View.GONE
            }


            nestedGridView.adapter = nestedAdapter

            // With no other pack and no sticker to offer, an animated pack gets an error, while a
            // static pack goes straight to the image picker with request code 51.
            if (myPackAdapter.count < 1 && nestedAdapter.itemCount < 1) {

                if (currentPackIsAnimated()) {
                    showInfoSnackBar(R.string.error_message, -1)
                } else {
                    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
                    galleryIntent.type = "image/*"
                    startActivityForResult(galleryIntent, 51)
                    overridePendingTransition(
                        R.anim.new_sticker_in,
                        R.anim.none_animation
                    )

                    // The picker takes the overlay's place, so the overlay is hidden, made
                    // transparent and made non-clickable so that it no longer blocks touches.
                    hideGalleryStickersLayout()
                    findViewById<View>(R.id.overlayGalleryStickersView)
                        .setBackgroundColor(Color.TRANSPARENT)
                    findViewById<View>(R.id.overlayGalleryStickersView).setClickable(false)

                }
            } else {
                // The overlay is dimmed and made clickable so that it catches taps behind the
                // gallery panel.
                overlayPackLayout.isClickable = true
                overlayPackLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.black_overlay
                    )
                )

                // Reaching this branch means at least one pack or one sticker exists, so the panel
                // is always shown; only the pack list is hidden when it is empty.
                if (myPackAdapter.count < 1) {
                    nestedPacksListView!!.visibility = View.GONE
                } else {
                    nestedPacksListView!!.visibility = View.VISIBLE
                }
                galleryStickersLayout.visibility = View.VISIBLE
            }


        } else {
            showInfoSnackBar(R.string.pack_max_size_please_remove, -1)
        }
    }

    private fun sharePack() {
        val zippedPacksDir = StorageUtils.getSharedPacksDirectory(applicationContext).path

        if (!File(zippedPacksDir).exists()
        ) {
            File(zippedPacksDir).mkdirs()
        }

        // For a pack path ending in "/Cats", this gives "<shared dir>/stickers_share_Cats.zip".
        val zipFile =
            (zippedPacksDir + File.separator + "stickers_share_"
                    + mainActivityConfig.currentStickerPathPack!!
                .substring(mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1)
                    + ".zip")

        // The pack name is appended directly to the temp directory string, with no separator added
        // here.
        val copyIntoPackFile = File(
            (StorageUtils.getTmpDirectory(applicationContext) + mainActivityConfig.currentStickerPathPack!!
                .substring(mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1))
        )

        if (!copyIntoPackFile.exists()) {
            copyIntoPackFile.mkdirs()
        }

        val packFolder = File(mainActivityConfig.currentStickerPathPack!!)
        val files = packFolder.listFiles()
        // A missing or empty pack folder skips copying, but the pack info is still written and
        // zipped.
        if (files != null && files.isNotEmpty()) {
            try {
                for (file in files) { // skip text files
                    if (!file.absolutePath.endsWith(".txt")) {
                        copyFile(file.absolutePath, copyIntoPackFile.absolutePath)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The files are removed before the folder because File.delete fails on a non-empty
                // directory; returning stops the method before any zip is made.
                copyIntoPackFile.listFiles()?.forEach { it.delete() }
                copyIntoPackFile.delete()
                showInfoSnackBar(R.string.error_message, -1)
                return
            }
        }

        try {
            JsonFileManager(applicationContext).copyPackInfoToFolder(copyIntoPackFile.absolutePath + File.separator, mainActivityConfig.currentStickerPathPack!!
                .substring(mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1))

            ZipperPacks().zipFileAtPath(copyIntoPackFile.absolutePath, zipFile)

            // Each temp file is deleted and a media scan is requested for its path, and only then
            // is the folder itself deleted.
            for (file in copyIntoPackFile.listFiles()) {
                file.delete()
                applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            }

            copyIntoPackFile.delete()
            applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copyIntoPackFile)))

            // The share step runs only after zipping and cleanup have finished without an
            // exception.
            sharePackIntent(zipFile)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in writing the info, zipping or cleanup clears the temp folder and shows
            // an error.
            copyIntoPackFile.listFiles()?.forEach { it.delete() }
            copyIntoPackFile.delete()
            showInfoSnackBar(R.string.error_message, -1)
        }
    }

    /**
     * Copies one file into the output directory under its own name, creating the directory if
     * needed. It streams the data in 1024-byte chunks until read returns -1, and both streams are
     * closed in finally.
     */
    @Throws(IOException::class)
    private fun copyFile(input: String, output: String) {

        var `in`: InputStream? = null
        var out: OutputStream? = null

        try {

            //create output directory if it doesn't exist
            val dir = File(output)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            `in` = FileInputStream(input)
            // For example, input "/p/Cats/1.webp" with output "/tmp/Cats" writes
            // "/tmp/Cats/1.webp".
            out = FileOutputStream(output + File.separator + input.substring(input.lastIndexOf("/") + 1))

            val buffer = ByteArray(1024)
            var read = `in`.read(buffer)
            while (read != -1) {
                out.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
            out.flush()

        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is rethrown so that sharePack's catch can remove the partial copy.
            throw e
        } finally {
            `in`?.close()
            out?.close()
        }
    }
}
