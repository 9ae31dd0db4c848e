/*
 * Main screen that starts sticker creation and shares sticker packs, with most work routed through
 * picker results. pickImage either opens a gallery picker with request code 1 or sends a blank
 * canvas to EmojiActivity; onActivityResult checks picked images for GIF content through
 * showChooseCropDialog before CropFormActivity opens. GIF and video results are turned into
 * animated stickers by GifUtility inside main-thread coroutines and end in
 * showAddStickerToPackLayout. The mainLoadingLayout overlay is shared state: refreshPackAdapter
 * fades it out, while loadingUi shows or hides it around those conversions.
 */
package com.elrezo.federico.stickerscreatorad3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.elrezo.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.elrezo.federico.stickerscreatorad3.guide_slides.SharePackGuide
import com.elrezo.federico.stickerscreatorad3.utility.GifUtility
import com.elrezo.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import com.elrezo.federico.stickerscreatorad3.utility.dialogsUtility
import com.elrezo.federico.stickerscreatorad3.utility.library.utils.TrimVideo
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Optional: when null, the menu checks in pickImage fall back to the display height from
     * resources.
     */
    private var screenDimentionsReader: ScreenDimentionsReader? = null
    /**
     * lateinit, so the request-code 51 branch throws if this is read before it is assigned.
     */
    private lateinit var galleryStickersLayout: View

    /**
     * Request codes that onActivityResult compares against to route GIF and video picks.
     */
    val PICK_GIF_FOR_ANIMATED_STICKER = 45
    val PICK_VIDEO_FOR_ANIMATED_STICKER = 46

    /**
     * Builds a send intent for a zip through a content URI, so the receiving app reads the file
     * with a granted permission rather than a raw path.
     */
    private fun sharePackIntent(pathToZip: String) {

        val whatsappIntent = Intent(Intent.ACTION_SEND)
        whatsappIntent.setType("application/zip")

        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The authority must equal the one declared for the FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        val zipUri: Uri = FileProvider.getUriForFile(
            applicationContext,
            this@MainActivity.applicationContext.packageName + ".my.package.name.provider",
            File(pathToZip)
        )

        whatsappIntent.putExtra(Intent.EXTRA_STREAM, zipUri)
        startActivity(Intent.createChooser(whatsappIntent, this@MainActivity.applicationContext.getText(R.string.share_intent)))

        hideStickerPackMenuNoAnimation()

    }

    private fun showSharePackGuide() {

        val startIntent = Intent(this@MainActivity, SharePackGuide::class.java)
        startActivity(startIntent)

        // Replaces the default activity switch with a fade in both directions.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

    }

    /**
     * Sets the loading overlay opaque and clickable so it swallows touches, then fades it over 300
     * ms before the pack list is filled.
     */
    private fun refreshPackAdapter() {

        findViewById<View>(R.id.mainLoadingLayout).isClickable = true
        findViewById<View>(R.id.mainLoadingLayout).alpha = 1f

        findViewById<View>(R.id.mainLoadingLayout).animate().alpha(0f)
            .setDuration(300).withEndAction {


                // The end action runs once alpha reaches 0, so touches are blocked for the whole
                // fade.
                findViewById<View>(R.id.mainLoadingLayout).isClickable = false

                (this.whatsAppgridView.adapter as WhatsappPackAdapter).addAll(
                    mainActivityConfig.dataGetter!!.whatsAppPacks
                )

                val sharedPref =
                    mainActivityConfig.activity!!.applicationContext.getSharedPreferences(
                        "whatsapp_pref",
                        Context.MODE_PRIVATE
                    )

                // Defaults to true, so on first run the guide shows; the flag is written false
                // synchronously with commit before the guide opens, so it shows only once.
                val showGuidePack = sharedPref.getBoolean("showed_wha_guide_pack", true)

                if (showGuidePack) {

                    sharedPref.edit().putBoolean("showed_wha_guide_pack", false).commit()

                    showWhatsAppGuide()

                }

            }

    }

    private fun pickImage(){

        // The first lambda handles the gallery source and the second the empty sticker.
        dialogsUtility.showNewStickerSource({

            // A menu counts as hidden when its translationY equals the screen height, e.g. 1920
            // against 1920 skips hiding, while 0 against 1920 hides it.
            if((screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()) != stickersMenuLayout.translationY){
                hideStickersMenu()
            }

            if((screenDimentionsReader?.heigth?.toFloat() ?: resources.displayMetrics.heightPixels.toFloat()) != stickerPackMenuLayout.translationY){
                hideStickerPackMenu()
            }

            val selectPictureActivityIntent = Intent(Intent.ACTION_GET_CONTENT)
            selectPictureActivityIntent.type = "image/*"
            startActivityForResult(selectPictureActivityIntent, 1)

            overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)

        }, {

            Log.d("mainActivity", "creating from empty sticker")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(this@MainActivity, EmojiActivity::class.java)
            // A blank 512 by 512 ARGB bitmap; the timestamp in the file name keeps each temporary
            // file distinct.
            val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)

            val uri = StorageUtils.saveBitmapToTmpDir(bitmap, "tmp_empty_" + Date().time, this).toString()

            intent.putExtra("choosenBitmap", uri)
            intent.putExtra("empty_sticker", true)
            startActivity(intent)

        }, this)

    }

    private fun startEditorImage(imageUri: Uri){

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClass(this@MainActivity, CropFormActivity::class.java)
        intent.putExtra("imagePath", imageUri.toString())
        startActivity(intent)

        overridePendingTransition(R.anim.right_in, R.anim.left_out)

    }

    private fun showChooseCropDialog(imageUri: Uri?, requestCode: Int) {

        // Both non-null assertions throw if the picker returned no URI or the stream cannot be
        // opened.
        val inputStream = this@MainActivity.contentResolver.openInputStream(imageUri!!)!!

        val gifUtility = GifUtility()

        // use closes the stream once the GIF check returns, whatever the result.
        if( inputStream.use { gifUtility.uriIsGif(it) } ){

            // Only the result URI from the crop dialog is used; the crop flag and third boolean
            // are ignored.
            dialogsUtility.showGifCrop(this, imageUri, requestCode, { crop: Boolean, resultUri: Uri, _: Boolean ->

                startEditorImage(resultUri)

            })


        }else{

            startEditorImage(imageUri)

        }

    }

    /**
     * The checks are separate ifs rather than else-ifs, so every result passes through each one
     * until a null-data branch returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the code pickImage uses for its gallery picker.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (data == null) {

                overridePendingTransition(R.anim.left_in, R.anim.right_out)
                return

            }

            showChooseCropDialog(data.data, requestCode)

        }

        if ((requestCode == 51)) {

            if (data == null) {

                overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
                return

            }

            val imageUri = data.data

            // When the gallery stickers layout is showing, its overlay is tinted and set to close
            // the add-to-pack layout when tapped.
            if (galleryStickersLayout.visibility != View.GONE) {

                findViewById<View>(R.id.overlayGalleryStickersView)
                    .setOnClickListener { hideAddToStickerPackLayout() }

                val black = ContextCompat.getColor(
                    applicationContext,
                    R.color.black_overlay
                )

                findViewById<View>(R.id.overlayGalleryStickersView)
                    .setBackgroundColor(black)

            }

            showAddStickerToPackLayout(imageUri)


        }

        // Every result whose code is not 33 gets the none and new_sticker_out transition here,
        // including those handled by the branches above.
        if ((requestCode == 33)) {

            if (data == null) {

                overridePendingTransition(R.anim.left_in, R.anim.right_out)
                return

            }

            createStickerWithInPack(data.data)

        } else {

            overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)

        }

        if (requestCode == PICK_GIF_FOR_ANIMATED_STICKER) {

            if (data == null) {

                overridePendingTransition(R.anim.left_in, R.anim.right_out)
                return

            }

            val gifUri = data.data!!
            // This stream only serves the GIF check and is closed by use; conversion opens a fresh
            // stream from the same URI.
            val inputStream = this@MainActivity.contentResolver.openInputStream(gifUri)!!

            val gifUtility = GifUtility()

            if( inputStream.use { gifUtility.uriIsGif(it) } ) {

                // Suspending for 200 ms on the main dispatcher lets the loading overlay draw
                // before the conversion call runs, and again before it is hidden.
                GlobalScope.launch(Dispatchers.Main) {

                    this@MainActivity.loadingUi(true, true)

                    delay(200)

                    val gifUtility1 = GifUtility()

                    val resultUri =
                        gifUtility1.createAnimatedStickerFromGif(
                            this@MainActivity.contentResolver.openInputStream(data.data!!)!!,
                            this@MainActivity.applicationContext
                        )

                    delay(200)

                    // Hiding the overlay before showAddStickerToPackLayout keeps touches from
                    // being blocked once the result appears.
                    this@MainActivity.loadingUi(false)

                    showAddStickerToPackLayout(resultUri)

                }

            }

        }

        if (requestCode == PICK_VIDEO_FOR_ANIMATED_STICKER) {

            if (data == null) {

                overridePendingTransition(R.anim.left_in, R.anim.right_out)
                return

            }

            Log.d("videotrimmer", "starting trimming activity")

            // the destination is the tmp directory without its trailing separator
            TrimVideo.activity(data.data.toString())
                .setHideSeekBar(false)
                .setAccurateCut(true)
                .setMinToMax(1, 4)
                .setDestination(StorageUtils.getTmpDirectory(this).substring(0, StorageUtils.getTmpDirectory(this).length - 1))
                .start(this)

        }

        // Runs only when the trimmer returned data; the trimmed file is then converted like a GIF,
        // behind the GIF loading card.
        if( requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE && data != null ){

            val resultUri: Uri = Uri.parse(TrimVideo.getTrimmedVideoPath(data))

            Log.d("videotrimmer", "video trimmed: " + resultUri)
            Log.d("videotrimmer", "video trimmed: " + resultUri.getLastPathSegment())

            // The file is found by appending its last path segment to the tmp directory, which
            // keeps its separator, e.g. a directory ending in tmp/ and the segment clip.mp4 give
            // tmp/clip.mp4.
            val path = StorageUtils.getTmpDirectory(this) + resultUri.lastPathSegment

            GlobalScope.launch(Dispatchers.Main) {

                this@MainActivity.loadingUi(true, true)

                delay(200)

                val gifUtility1 = GifUtility()

                val resultUriVideo =
                    gifUtility1.createAnimatedStickerFromVideo(
                        File(path),
                        this@MainActivity.applicationContext,
                        this@MainActivity.contentResolver
                    )

                delay(200)

                this@MainActivity.loadingUi(false)

                showAddStickerToPackLayout(resultUriVideo)

            }

        }

    }

    /**
     * Controls the shared overlay: showing makes it opaque and clickable to block input, and
     * loadingGif picks the GIF card or the plain progress bar.
     */
    private fun loadingUi(loading: Boolean, loadingGif: Boolean = false){

        if(loading){

            findViewById<View>(R.id.mainLoadingLayout).isClickable = true
            findViewById<View>(R.id.mainLoadingLayout).alpha = 1f

            if(loadingGif){

                findViewById<View>(R.id.mainLoadingGifCardView).visibility = View.VISIBLE
                findViewById<View>(R.id.progressBarLoading2).visibility = View.GONE

            }else{

                findViewById<View>(R.id.mainLoadingGifCardView).visibility = View.GONE
                findViewById<View>(R.id.progressBarLoading2).visibility = View.VISIBLE

            }

        }else{

            // Hiding resets the views to the progress-bar state, so a later call with the default
            // loadingGif shows the spinner.
            findViewById<View>(R.id.mainLoadingLayout).isClickable = false
            findViewById<View>(R.id.mainLoadingLayout).alpha = 0f

            findViewById<View>(R.id.mainLoadingGifCardView).visibility = View.GONE
            findViewById<View>(R.id.progressBarLoading2).visibility = View.VISIBLE

        }

    }

}
