/*
 * Lets the user assemble the frames of an animated sticker. Images picked from the system gallery
 * are scaled to 512, saved as WebP into a temporary directory, and either appended to the frame
 * list or swapped in for the frame being edited. currentFramePath is the shared switch: null means
 * the next chosen image is appended, and a path means it replaces that frame in place. editFrame
 * opens a preview from which a frame can be replaced or deleted. The forward menu action passes
 * the frame paths, the temporary files and the incoming pack_path to FinalizeAnimatedActivity once
 * at least two frames exist.
 */
package com.elrezo.federico.stickerscreatorad3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.adapters.AnimatedStickerNestedPackAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.FramesAdapter
import com.elrezo.federico.stickerscreatorad3.adapters.NestedStickersAdapter
import com.elrezo.federico.stickerscreatorad3.guide_slides.AnimatedStickersGuide
import com.elrezo.federico.stickerscreatorad3.utility.BitmapResiser
import com.elrezo.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.elrezo.federico.stickerscreatorad3.utility.DataGetter
import com.elrezo.federico.stickerscreatorad3.utility.StorageUtils
import java.io.File
import java.util.Date

class AnimatedStickerActivity : AppCompatActivity() {

    /**
     * Ordered frame file paths, also handed to FramesAdapter; every change to this list is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    private var frames = ArrayList<String>()
    /**
     * Every temporary file saved from a gallery pick, including ones later replaced or deleted
     * from frames, so the next screen receives all of them.
     */
    private var galleryTmpBitmaps = ArrayList<String>()
    private lateinit var framesGridView: RecyclerView
    /**
     * Path of the frame open in the preview; null makes chooseStickerFrame append rather than
     * replace.
     */
    private var currentFramePath: String? = null
    /**
     * Kept so each new message can dismiss the one before it.
     */
    private var snackBar: Snackbar? = null
    /**
     * Cap on appended frames: with 12 frames already present, the next append only shows
     * max_frames_limit.
     */
    private var MAX_FRAMES_COUNT = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_animated_sticker)
        setTitle(R.string.choose_images_title)

        val packsNestedListView = findViewById<ListView>(R.id.animatedStickersNestedPacksListView)
        // Pack list comes from DataGetter.getWhatsAppPacks for the named directory file and is
        // copied into a new ArrayList for the adapter.
        val adapter = AnimatedStickerNestedPackAdapter(this@AnimatedStickerActivity,
                R.layout.pack_nested_item, ArrayList(DataGetter.getWhatsAppPacks(this@AnimatedStickerActivity, "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt")))
        packsNestedListView.adapter = adapter

        val nestedStickersGridView = findViewById<RecyclerView>(R.id.animatedStickersNestedGridView)
        nestedStickersGridView.layoutManager = GridLayoutManager(this@AnimatedStickerActivity, 4)
        nestedStickersGridView.adapter = NestedStickersAdapter(this,
                R.layout.nested_grid_item, DataGetter.getData(this@AnimatedStickerActivity), true)

        // Done hides the gallery view and leaves currentFramePath untouched.
        val doneImageView = findViewById<View>(R.id.animatedStickerDoneGalleryStickersImageView)
        doneImageView.setOnClickListener {
            Log.d("animatedStickers", "done.")
            hideView(findViewById<View>(R.id.animatedStickerGalleryView))
        }

        val addFrameButton = findViewById<View>(R.id.addFrameButton)
        // Adding clears currentFramePath first, so the image picked next is appended instead of
        // replacing a frame.
        addFrameButton.setOnClickListener {
            showView(findViewById<View>(R.id.animatedStickerGalleryView))
            currentFramePath = null
        }

        val cancelButton = findViewById<View>(R.id.previewCancelButton)
        cancelButton.setOnClickListener {
            // Guarded by visibility so taps while the preview is hidden do nothing; cancel also
            // drops the edit target.
            if (findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE) {
                showPreviewLayout(false)
                currentFramePath = null
            }
        }

        val doneButton = findViewById<View>(R.id.donePreviewButton)
        doneButton.setOnClickListener {
            if (findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE) {
                // Done closes the preview only while a frame is being edited, then clears the
                // target.
                if (currentFramePath != null) {
                    showPreviewLayout(false)
                    currentFramePath = null
                }
            }
        }

        val previewBarrierLayout = findViewById<View>(R.id.previewBarrierLayout)
        // Tapping outside the preview hides it but leaves currentFramePath set.
        previewBarrierLayout.setOnClickListener {
            if (findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE) {
                showPreviewLayout(false)
            }
        }

        val galleryViewLayout = findViewById<View>(R.id.animatedStickerGalleryView)
        // Tapping the gallery view's own background closes it as well.
        galleryViewLayout.setOnClickListener {
            if (galleryViewLayout.visibility != View.GONE) {
                hideView(findViewById(R.id.animatedStickerGalleryView))
            }
        }

        val editFrameimageButton = findViewById<View>(R.id.editFrameimageButton)
        // Edit keeps currentFramePath, so an image then chosen through onActivityResult takes the
        // replace branch of chooseStickerFrame.
        editFrameimageButton.setOnClickListener {
            if (editFrameimageButton.visibility == View.VISIBLE) {
                showView(findViewById(R.id.animatedStickerGalleryView))
            }
        }

        val deleteFrameimageButton = findViewById<View>(R.id.deleteFrameimageButton)
        deleteFrameimageButton.setOnClickListener {
            if (deleteFrameimageButton.visibility == View.VISIBLE) {
                Log.d("animatedStickers", "rimosso: $currentFramePath")
                // Removes the first entry equal to the previewed path, so if the same file appears
                // twice only one copy goes.
                frames.remove(currentFramePath)
                framesGridView.adapter!!.notifyDataSetChanged()
                showPreviewLayout(false)
                currentFramePath = null
            }
        }

        val animatedStickersGalleryOpenGalleryTextView = findViewById<View>(R.id.animatedStickersGalleryOpenGalleryTextView)
        animatedStickersGalleryOpenGalleryTextView.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"

            // 57 is the request code onActivityResult checks for the picked image.
            startActivityForResult(intent, 57)
            // Open in transition
            overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation)
        }

        framesGridView = findViewById(R.id.animatedFramesGridView)
        framesGridView.adapter = FramesAdapter(this@AnimatedStickerActivity,
                R.layout.animated_grid_item, frames)

        // Show the guide on first use
        val sharedPrefs = applicationContext.getSharedPreferences("animatedstickers1", Context.MODE_PRIVATE)
        // Only whether the key exists is tested; commit writes it synchronously before the guide
        // starts, so the guide opens on the first creation only.
        if (!sharedPrefs.contains("animatedGuide1")) {
            val prefsEditor = sharedPrefs.edit()
            prefsEditor.putBoolean("animatedGuide1", true)
            prefsEditor.commit()
            showGuide()
        }
    }

    private fun showGuide() {
        val openGuideIntent = Intent(this, AnimatedStickersGuide::class.java)
        startActivity(openGuideIntent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every non-OK result, and a null data intent, plays the exit animation that pairs with
        // new_sticker_in used when the picker opened.
        if (resultCode == RESULT_OK) {
            if (requestCode == 57) {
                if (data == null) {
                    overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
                    return
                }
                try {
                    val imageUri = data.data
                    val loadedBitmap = StorageUtils.loadBitmap(applicationContext, imageUri)
                    // Both sides under 512 means the image is stretched to 512, otherwise it is
                    // resized to 512; for example 300×200 is stretched, while 600×300 or 400×700
                    // goes to the resiser.
                    val resizedBitmap = if (loadedBitmap.height < 512 &&
                            loadedBitmap.width < 512)
                        BitmapStretcherToDims.getBitmapStretcher()!!.stretch(loadedBitmap, 512)
                    else
                        BitmapResiser.getBitmapResiser()!!.createResisedBitmap(loadedBitmap, 512)
                    // The millisecond timestamp keeps file names distinct between picks, and the
                    // path is recorded before it becomes a frame.
                    val filePath = StorageUtils.saveWebpBitmapToTmpDir(resizedBitmap, "tmp_gallery_" + Date().time.toString(), applicationContext)
                    galleryTmpBitmaps.add(filePath)
                    chooseStickerFrame(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (snackBar != null) snackBar!!.dismiss()
                    snackBar = Snackbar.make(findViewById(R.id.animatedStickerBaseLayout), "Image could not be loaded", Snackbar.LENGTH_SHORT)
                    snackBar!!.show()
                    overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
                }
            }
        } else {
            overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
        }
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Opens the preview for one frame: points the Fresco drawee at the file, makes it the edit
     * target and labels the preview with frameNumber.
     */
    fun editFrame(filePath: String, frameNumber: Int) {
        val previewPane = findViewById<SimpleDraweeView>(R.id.animatedStickerPreview)
        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(filePath)))
                .build()
        previewPane.controller = controller
        currentFramePath = filePath
        showPreviewLayout(true, frameNumber)
    }

    /**
     * CALL THIS METHOD TO ADD/MODIFY A FRAME TO THE ANIMATED STICKER
     */
    fun chooseStickerFrame(filePath: String) {
        // Replace branch: the new path takes the old one's index, so frame order is kept; for
        // example [a, b, c] with b edited and d chosen becomes [a, d, c], and d becomes both the
        // preview and the edit target.
        if (currentFramePath != null) {
            Log.d("animatedStickers", "modificato: $filePath")
            val oldPath = currentFramePath!!
            val oldIndex = frames.indexOf(oldPath)
            frames.removeAt(oldIndex)
            frames.add(oldIndex, filePath)

            currentFramePath = filePath
            val previewPane = findViewById<SimpleDraweeView>(R.id.animatedStickerPreview)
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(File(filePath)))
                    .build()
            previewPane.controller = controller
        } else {
            Log.d("animatedStickers", "aggiunto: $filePath")
            // Append branch, capped at MAX_FRAMES_COUNT; currentFramePath stays null so further
            // picks keep appending.
            if (frames.size < MAX_FRAMES_COUNT) {
                frames.add(filePath)
                currentFramePath = null
                showSnackBar(R.string.frame_added)
            } else {
                showSnackBar(R.string.max_frames_limit)
            }
        }
        // Runs after either branch, including the capped case where the list did not change.
        framesGridView.adapter!!.notifyDataSetChanged()
        Log.d("animatedStickers", "Scelti prima... ")
        for (f in frames) {
            Log.d("animatedStickers", "added: $f")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.forward_button, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionBarForwardButton) {
            // Going forward needs at least two frames; with fewer, only a message is shown and the
            // selection counts as handled.
            if (frames.size < 2) {
                showSnackBar(R.string.min_frames_limit)
                return true
            }
            val mIntent = Intent()
            mIntent.setClass(this, FinalizeAnimatedActivity::class.java)
            mIntent.putStringArrayListExtra("frames_list", frames)
            mIntent.putStringArrayListExtra("gallery_tmp_list", galleryTmpBitmaps)
            // pack_path is copied from the intent that started this activity, so a missing extra
            // passes on as null.
            mIntent.putExtra("pack_path", intent.getStringExtra("pack_path"))
            Log.d("animatedStickers", "PACK PATH: " + intent.getStringExtra("pack_path"))
            startActivity(mIntent)
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
        // Returns true for every item, including ones other than the forward button.
        return true
    }

    /**
     * Edit and delete buttons are made visible on every call, even when hiding; the label is the
     * image string plus index, which is 0 when the default is used.
     */
    private fun showPreviewLayout(show: Boolean, index: Int = 0) {
        val previewLayout = findViewById<View>(R.id.previewBarrierLayout)

        val editFrameimageButton = findViewById<View>(R.id.editFrameimageButton)
        editFrameimageButton.visibility = View.VISIBLE
        val deleteFrameimageButton = findViewById<View>(R.id.deleteFrameimageButton)
        deleteFrameimageButton.visibility = View.VISIBLE
        val editingCurrentFrameTextView = findViewById<TextView>(R.id.editingCurrentFrameTextView)
        editingCurrentFrameTextView.text = getString(R.string.image) + " " + index
        if (show) {
            previewLayout.visibility = View.VISIBLE
        } else {
            previewLayout!!.visibility = View.GONE
        }
    }

    private fun showSnackBar(message: Int) {
        // Dismissing the previous snackbar keeps messages from queuing behind each other.
        if (snackBar != null) snackBar!!.dismiss()
        snackBar = Snackbar.make(findViewById(R.id.animatedStickerBaseLayout), resources.getText(message), Snackbar.LENGTH_SHORT)
        snackBar!!.show()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Fresco is set up on first resume if nothing earlier did so, since editFrame and
        // chooseStickerFrame build Fresco drawee controllers.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
    }

}
