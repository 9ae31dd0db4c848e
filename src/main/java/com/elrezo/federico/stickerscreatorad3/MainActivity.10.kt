/*
 * Shows one sticker pack as a preview grid and manages the single stickers in it. Opening a pack
 * binds the grid, title and count, refreshes the sticker content provider, and sets the WhatsApp
 * button according to the pack's id and whether WhatsApp already has the pack. Removing, sharing,
 * deleting and editing all act on the paths held in mainActivityConfig, so currentStickerPathPack
 * or currentStickerPath must be set before these methods run. The upload button shares the adShown
 * flag with the interstitial ad, so upload clicks alternate between showing the ad and uploading.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.elrezo.federico.stickerscreatorad3.adapters.GridAdapterPreviewStickers
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.whatsapp_stuff.StickerContentProvider

import java.io.File
import java.io.IOException
import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    /**
     * Holds the current pack path, the current sticker path and the activity used by helpers;
     * being lateinit, any method here throws if it runs before this is assigned.
     */
    private lateinit var mainActivityConfig: MainActivityConfig
    private lateinit var previewStickersGridView : RecyclerView
    /**
     * May stay null; editSticker then falls back to the display's pixel width.
     */
    private var screenDimentionsReader: ScreenDimentionsReader? = null

    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Set after the ad is shown and cleared after an upload, so with a loaded ad the first click
     * shows it and the next click uploads.
     */
    private var adShown: Boolean = false

    /**
     * Fills the grid with the given items and the emojis read for the current pack, then shows the
     * pack name and count and sets the upload button's behaviour.
     */
    fun loadStickerPackPreview(previewData: ArrayList<ImageItem>) {
        val stickerAssignedEmojis: ArrayList<String> ?= getStickersAssignedEmojis(mainActivityConfig.currentStickerPathPack)

        previewStickersGridView.adapter = GridAdapterPreviewStickers(
            this,
            R.layout.stickers_item_preview,
            previewData,
            stickerAssignedEmojis
        )

        val packPreviewTextView: TextView = findViewById(R.id.packPreviewtextView)
        // Start of the last path segment, for example "/data/packs/Cats" gives 11 + 1 = 12 and the
        // title "Cats"; with no slash it is 0 and the whole path is shown.
        val packTitle =
            mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1

        packPreviewTextView.text =
            mainActivityConfig.currentStickerPathPack!!.substring(startIndex = packTitle)
        packPreviewTextView.setOnClickListener {
            createNewPack(true)
        }

        // Captured once here, so the click listeners below check the count from load time, not any
        // later change.
        val stickersNumber: Int = previewData.size

        val stickerCountTextView: TextView = findViewById(R.id.previewStickersCountTextView)

        stickerCountTextView.text = "${getText(R.string.stickers_string)} ${stickersNumber.toString()}"

        // Has no effect unless the pack holds more than two stickers.
        refreshProvider(previewData.size)

        try {
            // The id is looked up by the displayed title, not by the full path.
            val packId = JsonFileManager(applicationContext).getPackId(packPreviewTextView.text.toString())
            if (packId != "") {
                if (PacksUtils.packAddedToWhatsApp(
                        mainActivityConfig.activity!!,
                        JsonFileManager(applicationContext).getPackId(
                            packPreviewTextView.text.toString()
                        )
                    )
                ) {
                    // The pack is already in WhatsApp, so the button does nothing
                    findViewById<View>(R.id.uploadToWhatsappBtn).setOnClickListener { }
                    val addToWhatsapp_icon = findViewById<ImageView>(R.id.addToWhatsapp_Icon)
                    val addToWhatsapp_textView = findViewById<TextView>(R.id.addToWhatsapp_textView)
                    val addToWhatsapp_cardView =
                        findViewById<CardView>(R.id.addToWhatsapp_backgroundView)

                    PacksUtils.changePackUi(
                        true,
                        addToWhatsapp_icon,
                        addToWhatsapp_textView,
                        addToWhatsapp_cardView
                    )
                } else {
                    val addToWhatsapp_icon = findViewById<ImageView>(R.id.addToWhatsapp_Icon)
                    val addToWhatsapp_textView = findViewById<TextView>(R.id.addToWhatsapp_textView)
                    val addToWhatsapp_cardView =
                        findViewById<CardView>(R.id.addToWhatsapp_backgroundView)

                    PacksUtils.changePackUi(
                        false,
                        addToWhatsapp_icon,
                        addToWhatsapp_textView,
                        addToWhatsapp_cardView
                    )

                    findViewById<View>(R.id.uploadToWhatsappBtn).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // More than two means at least three stickers; below that only a
                                // snackbar is shown.
                                if (stickersNumber > 2) {
                                    Log.d(
                                        "uploadingToWhatsApp",
                                        "Ad loaded " + (mInterstitialAd?.isLoaded()) + " - " + adShown.toString()
                                    )
                                    // If the ad is not loaded, every click uploads directly; after
                                    // an upload adShown is cleared and a new ad is requested for
                                    // the next attempt.
                                    if (mInterstitialAd?.isLoaded() == true && !adShown) {
                                        mInterstitialAd!!.show()
                                        adShown = true
                                        Log.d("uploadingToWhatsApp", "showing ad.")
                                    } else {
                                        PacksUtils.uploadPackToWhatsApp(
                                            mainActivityConfig.activity!!,
                                            packPreviewTextView.text.toString(),
                                            packId
                                        )
                                        adShown = false
                                        mInterstitialAd?.loadAd(AdRequest.Builder().build())
                                        Log.d("uploadingToWhatsApp", "uploading pack done.")
                                    }
                                } else {
                                    showInfoSnackBar(R.string.at_least_three_stickers, -1)
                                }
                            }
                        })
                }
            } else {
                // Reached when the title yields an empty id, so the button never uploads and only
                // reports either the three-sticker minimum or a repair hint.
                Log.d("uploadingToWhatsApp", "error.")
                val addToWhatsapp_icon = findViewById<ImageView>(R.id.addToWhatsapp_Icon)
                val addToWhatsapp_textView = findViewById<TextView>(R.id.addToWhatsapp_textView)
                val addToWhatsapp_cardView =
                    findViewById<CardView>(R.id.addToWhatsapp_backgroundView)

                PacksUtils.changePackUi(
                    false,
                    addToWhatsapp_icon,
                    addToWhatsapp_textView,
                    addToWhatsapp_cardView
                )
                findViewById<View>(R.id.uploadToWhatsappBtn).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (stickersNumber < 3) {
                                showInfoSnackBar(R.string.at_least_three_stickers, -1)
                                Log.d("uploadingToWhatsApp", "error. showing message...")
                            } else {
                                showInfoSnackBar(R.string.error_with_pack_try_repair, -1)
                            }
                        }
                    })
            }
        } catch (ex: Exception) {
            // Any failure is only printed, so the button may keep its previous listener and look.
            ex.printStackTrace()
        }
    }

    /**
     * Returns null when reading fails, including a null path, because the !! throw is caught too.
     */
    private fun getStickersAssignedEmojis(currentStickerPathPack: String?): ArrayList<String>? {
        return try {
            JsonFileManager(applicationContext).readAssignedEmojis(currentStickerPathPack!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Gets a client for the sticker provider's authority, casts its in-process provider and calls
     * initResolver, releasing the client in finally; a missing client, or a provider in another
     * process whose local provider is null, makes !! throw and is only printed.
     */
    private fun refreshProvider(packSize: Int) {
        if (packSize > 2) {
            try {
                val client = applicationContext.contentResolver.acquireContentProviderClient("com.example.stickerscreatorad3.stickercontentprovider")!!
                try {
                    (client.localContentProvider as StickerContentProvider?)!!.initResolver()
                } finally {
                    client.release()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Asks for confirmation, then removes the sticker at this adapter position from the pack's
     * JSON, deletes its file and reloads the pack.
     */
    private fun launchRemoveStickerDialog(position: Int) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.sure_to_remove_sticker))
            .setPositiveButton(
                getString(R.string.ok_sticker_rename),
                DialogInterface.OnClickListener { dialog, which ->
                    stickerPackMenuLayout.isClickable = false
                    hideAddToStickerPackLayout()
                    try {
                        val adapter: GridAdapterPreviewStickers =
                            previewStickersGridView.adapter as GridAdapterPreviewStickers
                        val stickerPath = adapter.getItem(position)

                        // The JSON entry is removed before the file, so if this throws the file is
                        // kept and a toast is shown.
                        JsonFileManager(applicationContext).removeStickerFromPack(
                            mainActivityConfig.currentStickerPathPack!!,
                            stickerPath
                        )
                        val sticker: File = File(stickerPath)
                        sticker.delete()
                        asyncLoadStickersInPack()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Toast.makeText(
                            mainActivityConfig.activity!!.applicationContext,
                            "Error, please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Re-enabled whether or not the removal failed.
                    stickerPackMenuLayout.isClickable = true
                    dialog.cancel()
                })
            .setNegativeButton(
                getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }
            )
            .create().apply {
                // Only the two buttons can close the dialog.
                setCancelable(false)
                show()
            }
    }

    /**
     * Collects every non-directory ".webp" file directly in the folder; a missing or unreadable
     * folder makes listFiles return null and yields an empty list.
     */
    private fun getPreviewStickersData(targetPath: String): ArrayList<ImageItem>{
        val stickerData = File(targetPath).listFiles()

        val imageItems: ArrayList<ImageItem> = ArrayList();
        try {
            if (stickerData != null && stickerData.isNotEmpty()) {
                for (file in stickerData)
                    if (!file.isDirectory && file.absolutePath.endsWith(".webp")) {
                        imageItems.add(ImageItem(file.absolutePath.toString()))
                    }
            }
        } catch (ex: Exception) {
        }

        // Orders items with ImageItem's own comparison so the grid order is stable between loads.
        imageItems.sort()

        return imageItems
    }

    /**
     * Sends the current sticker through a FileProvider content URI; the read-permission flag lets
     * the receiving app open it.
     */
    private fun shareSticker() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The authority is the package name plus this suffix and has to match the provider
        // declared for the app, or getUriForFile throws.
        val photoURI = FileProvider.getUriForFile(
            applicationContext,
            applicationContext.packageName + ".my.package.name.provider",
            File(mainActivityConfig.currentStickerPath!!)
        )

        intent.putExtra(Intent.EXTRA_STREAM, photoURI)

        startActivity(
            Intent.createChooser(
                intent,
                applicationContext.getText(R.string.share_intent)
            )
        )
        hideStickersMenuNoAnimation()
    }

    /**
     * Deletes the current sticker's file through its canonical path, then tries the app's private
     * files directory by name if the file still exists.
     */
    fun deleteSticker() {
        val file = File(mainActivityConfig.currentStickerPath!!)
        try {
            file.canonicalFile.delete()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (file.exists()) {
            applicationContext.deleteFile(file.name)
        }
        // Asks the media scanner to rescan the path so the system media index drops the deleted
        // file.
        applicationContext.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        )
    }

    /**
     * Opens EraseActivity on a temporary copy of the current sticker, passing its size and screen
     * width, plus pack details when editing from a pack.
     */
    private fun editSticker(fromPack: Boolean) {
        val intent = Intent(this, EraseActivity::class.java)
        val stickerPathString = mainActivityConfig.currentStickerPath!!
        Log.d("stickerPath", stickerPathString)
        try {

            val bitmap: Bitmap = StorageUtils.loadBitmap(
                mainActivityConfig.activity!!,
                Uri.fromFile(File(mainActivityConfig.currentStickerPath!!)))

            // The editor gets the temporary copy's URI as a string, while "fileName" below still
            // carries the original path.
            intent.putExtra("choosenBitmap",
                StorageUtils.saveBitmapToTmpDir(
                    bitmap,
                    "crop",
                    applicationContext)
                    .toString())

            intent.putExtra("widthscreen", bitmap.width)
            intent.putExtra("heightscreen", bitmap.height)
            intent.putExtra("Wscreen", screenDimentionsReader?.width ?: resources.displayMetrics.widthPixels)
            intent.putExtra("editing", 1)
            if (fromPack) {
                intent.putExtra("editFromPack",1)
                // Count of stickers now in the grid, or 0 if no adapter is set.
                intent.putExtra("stickers_in_pack", previewStickersGridView.adapter?.itemCount ?: 0)
                intent.putExtra("pack_name", mainActivityConfig.currentStickerPathPack)
            }
            intent.putExtra("fileName", mainActivityConfig.currentStickerPath)
            startActivity(intent)
            overridePendingTransition(
                R.anim.new_sticker_in,
                R.anim.none_animation
            )
        } catch (ex: IOException) {
            ex.printStackTrace()
            Toast.makeText(
                mainActivityConfig.activity!!.applicationContext,
                "Error, please try again",
                Toast.LENGTH_SHORT
            ).show()
        }

        // When editing from a pack, the stickers menu is left as it is.
        if (!fromPack)
            hideStickersMenuNoAnimation()
    }
}
