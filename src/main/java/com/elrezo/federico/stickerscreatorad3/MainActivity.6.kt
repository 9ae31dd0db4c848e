/*
 * Drives the panel for adding a picked sticker to the current pack or changing the emojis of one
 * already in it. choosedStickerToAddToPack checks the pack's size and opens the panel through
 * showAddStickerToPackLayout, which stores the picked Uri in mainActivityConfig and previews it.
 * addStickerToPack and changeStickerEmojis write the files and JSON, then asyncLoadStickersInPack
 * rebuilds the preview grid. mainActivityConfig is the shared state: positionPack picks the pack,
 * currentStickerPathPack is its folder, and changingEmojiIndex is -1 for a new sticker or the
 * index of an existing one, reset by hideAddToStickerPackLayout.
 */
package com.elrezo.federico.stickerscreatorad3

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.elrezo.federico.stickerscreatorad3.adapters.GridAdapterPreviewStickers
import com.elrezo.federico.stickerscreatorad3.myWhatsAppUtil.JsonFileManager
import com.elrezo.federico.stickerscreatorad3.utility.MainActivityConfig
import com.elrezo.federico.stickerscreatorad3.utility.PacksUtils
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {


    /**
     * The same name is passed when the JSON is written in addStickerToPack and when it is read
     * back in asyncLoadStickersInPack.
     */
    private val jsonName: String

    internal lateinit var previewStickersGridView: RecyclerView
    internal lateinit var mainActivityConfig: MainActivityConfig

    private lateinit var addStickerToPackLayout: View

    private lateinit var galleryStickersLayout: View

    private lateinit var overlayPackLayout: View

    private var emojiPopup: EmojiPopup? = null

    private var screenDimentionsReader: ScreenDimentionsReader? = null


    /**
     * The panel opens only while the pack folder holds fewer than 30 webp files: with 29 it opens,
     * and with 30 the gallery is hidden and the max-size snackbar is shown instead.
     */
    fun choosedStickerToAddToPack(filePath: String) {
        val maxVal = 30
        val stickersInFodler =
                PacksUtils.findFileWithExtentions(mainActivityConfig.currentStickerPathPack, "webp")
        if (stickersInFodler < maxVal) {
            // Tapping the darkened gallery overlay closes the add panel.
            findViewById<View>(R.id.overlayGalleryStickersView).setOnClickListener {
                hideAddToStickerPackLayout()
            }
            findViewById<View>(R.id.overlayGalleryStickersView).setBackgroundColor(
                    ContextCompat.getColor(applicationContext, R.color.black_overlay))
            showAddStickerToPackLayout(Uri.fromFile(File(filePath)))
        } else {
            hideGalleryStickersLayout()
            showInfoSnackBar(R.string.pack_max_size_please_remove, BaseTransientBottomBar.LENGTH_SHORT)
        }
    }

    private fun showAddStickerToPackLayout(imageUri: Uri) {
        mainActivityConfig.addingStickerUri = imageUri

        // A signature built from the current time gives each load a new cache key, so Glide
        // reloads the file rather than reusing a cached image for the same Uri.
        val requestOptions = RequestOptions()
                .signature(ObjectKey(System.currentTimeMillis()))
                .priority(Priority.HIGH)

        val previewStickerToAddimageView: ImageView = findViewById(R.id.previewStickerToAddimageView)

        // Only one of the two preview views is visible at a time. Animated packs use a Fresco
        // controller with autoplay, and other packs load through Glide.
        if (whatsAppAdapterData()[mainActivityConfig.positionPack].animated) {
            previewStickerToAddimageView.visibility = View.GONE
            findViewById<View>(R.id.previewStickerToAddAnimatedStickerLayout).visibility = View.VISIBLE
            val animatedPreview: SimpleDraweeView = findViewById(R.id.previewStickerToAddimageViewAnimatedSticker)
            animatedPreview.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri).setAutoPlayAnimations(true).build()
        } else {
            findViewById<View>(R.id.previewStickerToAddAnimatedStickerLayout).visibility = View.GONE
            previewStickerToAddimageView.visibility = View.VISIBLE
            Glide.with(this).load(imageUri)
                    .apply(requestOptions).into(previewStickerToAddimageView)
        }

        val deleteStickerFromPackImageView: View = findViewById(R.id.deleteStickerFromPackImageView)
        val editStickerFromPackImageView: View = findViewById(R.id.editStickerFromPackImageView)

        // The delete and edit icons are hidden by alpha, not visibility, so they still receive
        // clicks. For that reason both listeners below check the state again before acting.
        if (mainActivityConfig.changingEmojiIndex != -1) {
            deleteStickerFromPackImageView.alpha = 1f
            editStickerFromPackImageView.alpha = 1f
        } else {
            deleteStickerFromPackImageView.alpha = 0f
            editStickerFromPackImageView.alpha = 0f
        }

        // Animated packs never show the edit icon, even when an existing sticker is open.
        if (whatsAppAdapterData()[mainActivityConfig.positionPack].animated) {
            editStickerFromPackImageView.alpha = 0f
        }

        deleteStickerFromPackImageView.setOnClickListener {
            if (mainActivityConfig.changingEmojiIndex != -1) {
                launchRemoveStickerDialog(mainActivityConfig.changingEmojiIndex)
            }
        }

        editStickerFromPackImageView.setOnClickListener {
            // The alpha test stops taps on the invisible icon, as in animated packs or when a new
            // sticker is being added.
            if (editStickerFromPackImageView.alpha != 0f
                    && mainActivityConfig.changingEmojiIndex != -1) {
                // addingStickerUri was set at the start of this method, so it is non-null when
                // this listener runs.
                mainActivityConfig.currentStickerPath = mainActivityConfig.addingStickerUri!!.path.toString()
                editSticker(true)
            }
        }

        // Translation 0 brings the panel back on screen. hideAddToStickerPackLayout moves it down
        // by the screen height.
        addStickerToPackLayout.translationY = 0f

        // The panel becomes clickable only once the 150 ms fade-in ends.
        addStickerToPackLayout.animate().alpha(1f)
                .setDuration(150).withEndAction { addStickerToPackLayout.isClickable = true }

        overlayPackLayout.isClickable = true

        overlayPackLayout.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.black_overlay))

        // params in case we are changing an existing emoji
        if (mainActivityConfig.changingEmojiIndex != -1) {
            // The emoji field is prefilled from the grid adapter's emoji at changingEmojiIndex.
            val emojiEditText: EmojiEditText = findViewById(R.id.emojicon_edit_text)
            emojiEditText.setText((previewStickersGridView.adapter as GridAdapterPreviewStickers)
                    .getStickerEmoji(mainActivityConfig.changingEmojiIndex))
        }
    }

    fun currentPackIsAnimated(): Boolean {
        return whatsAppAdapterData()[mainActivityConfig.positionPack].animated
    }

    /**
     * Only one or two emojis are accepted, and any other count, including zero, throws
     * Exception("emoji"). Any failure while writing the JSON or starting the reload is rethrown as
     * Exception("file"), so callers can tell the two cases apart only by message.
     */
    internal fun changeStickerEmojis() {
        val emojiEditText: EmojiEditText = findViewById(R.id.emojicon_edit_text)
        val emojis: ArrayList<String> = PacksUtils.extractEmojiFromString(emojiEditText, this)
        if (emojis.size != 1 && emojis.size != 2) {
            throw Exception("emoji")
        }
        val jsonFileManager = JsonFileManager(applicationContext)

        try {
            jsonFileManager.changeStickerEmojis(mainActivityConfig.currentStickerPathPack!!,
                    mainActivityConfig.changingEmojiIndex, emojis)
            asyncLoadStickersInPack()
        } catch (e: Exception) {
            throw Exception("file")
        }
    }

    internal fun addStickerToPack(tempWebpFilePath: Uri) {
        // The file is named from the date and time down to the second (14 digits plus .webp), so
        // two stickers added within the same second would get the same name.
        val newStickerName = SimpleDateFormat("yyyyMMddHHmmss").format(Date()).lowercase() + ".webp"
        val stickerFile = File(mainActivityConfig.currentStickerPathPack.toString()
                + File.separator + newStickerName)

        // The returned merged file may be null. It is passed on to jsonStuff as it is.
        val mergedWebpFile: File? = PacksUtils.addStickerToPack(
                mainActivityConfig.currentStickerPathPack!!,
                this, tempWebpFilePath, stickerFile, null, currentPackIsAnimated())

        // The pack adapter is refreshed before its entry at positionPack is read below.
        refreshPackAdapter()

        val packItemWhatsApp = whatsAppAdapterData()[mainActivityConfig.positionPack]

        PacksUtils.jsonStuff(stickerFile, mergedWebpFile, mainActivityConfig.activity!!,
                findViewById<EmojiEditText>(R.id.emojicon_edit_text), jsonName,
                mainActivityConfig.currentStickerPathPack!!,
                mainActivityConfig.publisherName, packItemWhatsApp.animated)

        asyncLoadStickersInPack()
    }

    private fun asyncLoadStickersInPack() {
        // The coroutine runs on the Main dispatcher, so loadStickersInPack runs on the UI thread.
        // Each call replaces the grid adapter with a new one.
        GlobalScope.launch(Dispatchers.Main) {
            val stickers = PacksUtils.loadStickersInPack(
                    mainActivityConfig.currentStickerPathPack!!, jsonName)
            // The result list is passed with entry 1 as the adapter's first argument and entry 0
            // as its last.
            previewStickersGridView.adapter = GridAdapterPreviewStickers(stickers[1] as MutableList<String>?,
                    this@MainActivity, applicationContext, stickers[0] as MutableList<String>?)
        }
    }

    /**
     * Whether the gallery layout is showing decides which overlay gets cleared. If it is GONE, the
     * pack overlay is cleared, and otherwise the gallery overlay is.
     */
    internal fun hideAddToStickerPackLayout() {
        addStickerToPackLayout.alpha = 0f
        addStickerToPackLayout.isClickable = false

        if (galleryStickersLayout.visibility == View.GONE) {
            overlayPackLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            findViewById<View>(R.id.overlayGalleryStickersView).setBackgroundColor(Color.TRANSPARENT)
        }

        // The panel is moved down by the screen height. When no ScreenDimentionsReader is set, the
        // display metrics height is used instead.
        addStickerToPackLayout.translationY = screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()
        (findViewById<View>(R.id.emojicon_edit_text) as EmojiEditText).setText("")
        emojiPopup?.dismiss()

        if (galleryStickersLayout.visibility == View.GONE) {
            overlayPackLayout.isClickable = false
        } else {
            findViewById<View>(R.id.overlayGalleryStickersView).isClickable = false
        }

        // params in case we are changing an existing emoji
        mainActivityConfig.changingEmojiIndex = -1
        findViewById<View>(R.id.doneStickerAddTextView).isClickable = true
    }


}
