/*
 * Lets the user build the frames of an animated sticker from gallery images: each picked image is
 * scaled to 512 pixels, saved as a WebP temp file, and its path goes into an ordered frame list
 * shown in a grid. currentFramePath decides what a pick does: when null the image is appended as a
 * new frame, otherwise it replaces the frame being edited, which the public editFrame selects. The
 * preview overlay's buttons edit, delete or close that selection. The forward action needs at
 * least two frames and passes the frame list, the temp-file list and the incoming pack_path extra
 * to FinalizeAnimatedActivity.
 */
package com.example.federico.stickerscreatorad3

import android.content.Intent
import android.content.SharedPreferences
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
import com.example.federico.stickerscreatorad3.adapters.AnimatedStickerNestedPackAdapter
import com.example.federico.stickerscreatorad3.adapters.FramesAdapter
import com.example.federico.stickerscreatorad3.adapters.NestedStickersAdapter
import com.example.federico.stickerscreatorad3.guide_slides.AnimatedStickersGuide
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.BitmapResiser
import com.example.federico.stickerscreatorad3.utility.BitmapStretcherToDims
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Date

class AnimatedStickerActivity : AppCompatActivity(){

    /**
     * Ordered frame file paths; FramesAdapter gets this same list, so changes here followed by
     * notifyDataSetChanged refresh the grid.
     */
    private val frames = ArrayList<String>()
    private lateinit var framesGridView:RecyclerView;
    /**
     * Null means the next picked image is appended; a path means the pick replaces that frame.
     */
    private var currentFramePath:String? = null;
    /**
     * Every temp file saved from a pick, replaced frames included, so the next screen receives all
     * of them.
     */
    private val galleryTmpBitmaps = ArrayList<String>();

    /**
     * Checked only when appending, so replacing a frame is never blocked by the limit.
     */
    private val MAX_FRAMES_COUNT = 12;

    /**
     * Kept so a new message can dismiss the one still showing.
     */
    private var snackBar:Snackbar? = null;

    private var mAdView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animated_sticker)


        setTitle(R.string.choosing_images_title)
        supportActionBar?.subtitle = getText(R.string.choose_images_title);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        mAdView = findViewById(R.id.adViewAnimated)
        AdsLoaderUtil.loadBanner(mAdView)

        val nestedPacksListView = findViewById<ListView>(R.id.animatedStickersNestedPacksListView);
        nestedPacksListView.adapter = AnimatedStickerNestedPackAdapter(this, R.layout.pack_nested_item,
                ArrayList(DataGetter.getWhatsAppPacks(this,"0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt")));

        val gridView = findViewById<RecyclerView>(R.id.animatedStickersNestedGridView);
        gridView.layoutManager = GridLayoutManager(this,4);
        gridView.adapter = NestedStickersAdapter(this, DataGetter.getData(this),true);

        findViewById<View>(R.id.animatedStickerDoneGalleryStickersImageView).clickWithHaptic {
            Log.d("animatedStickers", "done.")
            hideView(findViewById(R.id.animatedStickerGalleryView))
        }

        // Clears the selection so the next gallery pick is appended rather than replacing a frame.
        findViewById<View>(R.id.addFrameButton).clickWithHaptic {
            showView(findViewById(R.id.animatedStickerGalleryView))
            currentFramePath = null;
        }

        findViewById<View>(R.id.previewCancelButton).clickWithHaptic {
            if(findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE) {
                showPreviewLayout(false)
                currentFramePath = null
            }
        }

        findViewById<View>(R.id.donePreviewButton).clickWithHaptic {
            // Closes the overlay only while a frame is selected.
            if(findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE && currentFramePath != null)
            {
                showPreviewLayout(false)
                currentFramePath = null
            }
        }

        findViewById<View>(R.id.previewBarrierLayout).clickWithHaptic {
            if(findViewById<View>(R.id.previewBarrierLayout).visibility != View.GONE)
                showPreviewLayout(false)
        }

        findViewById<View>(R.id.animatedStickerGalleryView).clickWithHaptic {
            if(findViewById<View>(R.id.animatedStickerGalleryView).visibility != View.GONE)
               hideView(findViewById(R.id.animatedStickerGalleryView))
        }

        // Opens the picker without clearing currentFramePath, so the next pick replaces the
        // selected frame.
        findViewById<View>(R.id.editFrameimageButton).clickWithHaptic {
            if(findViewById<View>(R.id.editFrameimageButton).visibility == View.VISIBLE)
                showView(findViewById(R.id.animatedStickerGalleryView))
        }

        findViewById<View>(R.id.deleteFrameimageButton).clickWithHaptic {
            if(findViewById<View>(R.id.deleteFrameimageButton).visibility == View.VISIBLE) {
                Log.d("animatedStickers","rimosso: $currentFramePath")
                // ArrayList.remove drops only the first entry equal to the path.
                frames.remove(currentFramePath) //rimosso
                framesGridView.adapter!!.notifyDataSetChanged()
                showPreviewLayout(false)
                currentFramePath = null
            }
        }

        findViewById<View>(R.id.animatedStickersGalleryOpenGalleryTextView).clickWithHaptic {
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.type = "image/*";
            // gallery pick request code
            startActivityForResult(photoPickerIntent, 57);
            this@AnimatedStickerActivity.
                overridePendingTransition(R.anim.new_sticker_in, R.anim.none_animation);
        }

        framesGridView = findViewById<RecyclerView>(R.id.animatedFramesGridView)
        framesGridView.adapter = FramesAdapter(this, R.layout.animated_grid_item, frames);

        val prefs = getApplicationContext().getSharedPreferences("animatedstickers",
                MODE_PRIVATE);

        // The flag is written before the guide opens, so the guide appears only the first time
        // this screen is created; commit writes synchronously.
        if(!prefs.contains("animatedGuide")) {
            val editor: SharedPreferences.Editor = prefs.edit();
            editor.putBoolean("animatedGuide", true);
            editor.commit();
            showGuide();
        }
    }

    private fun showGuide() {
        startActivity(Intent(this, AnimatedStickersGuide::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick skips processing and only plays the exit animation below.
        if(resultCode == RESULT_OK) {
            if (requestCode == 57) {
                if (data == null) {
                    overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out);
                    return;
                }
                try {
                    val imageUri: Uri? = data.data;
                    var bitmap = StorageUtils.loadBitmap(getApplicationContext(), imageUri);

                    // Only images under 512 in both dimensions are stretched; all others go to the
                    // resizer. For example 300x400 is stretched, while 300x800 is resized because
                    // its height is not below 512.
                    bitmap =
                        if (bitmap.height < 512 &&
                            bitmap.width < 512
                        )
                            BitmapStretcherToDims.getBitmapStretcher()!!.stretch(
                                bitmap,
                                512
                            );
                        else
                            BitmapResiser.getBitmapResizer()!!.createResisedBitmap(
                                bitmap,
                                512
                            );

                    // The millisecond timestamp gives each pick its own temp file name.
                    val currentTimeStamp = Date().time.toString()

                    val fileSavedPath = StorageUtils.saveWebpBitmapToTmpDir(bitmap,
                            "tmp_gallery_${currentTimeStamp}", getApplicationContext());
                    galleryTmpBitmaps.add(fileSavedPath);

                    // chooseStickerFrame decides whether this file becomes a new frame or replaces
                    // the selected one.
                    chooseStickerFrame(fileSavedPath)

                } catch (e: Exception) {

                    // Any error from loading, scaling or saving leaves the frame list unchanged
                    // and shows a generic error.
                    e.printStackTrace();
                    showSnackBar(R.string.generic_error)
                }
            }
        } else {
            overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out);
        }
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hideView(view: View){
        view.visibility = View.GONE
    }

    /**
     * Shows the file in the preview via Fresco, marks it as the selected frame, and opens the
     * overlay labelled with frameNumber.
     */
    fun editFrame(filePath:String, frameNumber:Int){
        val previewImageView = findViewById<SimpleDraweeView>(R.id.animatedStickerPreview);
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.fromFile(File(filePath)))
            .build()
        previewImageView.controller = controller;
        currentFramePath = filePath
        showPreviewLayout(true,frameNumber)
    }

    /**
     * Both branches end by refreshing the frames grid.
     */
    fun chooseStickerFrame(filePath:String) {
        if(currentFramePath!=null){
            //modificato
            Log.d("animatedStickers","modificato: $filePath")
            // Replaces in place so the frame keeps its position: editing the third of five frames
            // puts the new path at index 2. The selection then moves to the new path, so a further
            // edit targets it.
            val index = frames.indexOf(currentFramePath!!);
            frames.removeAt(index)
            frames.add(index,filePath)
            currentFramePath = filePath;

            //feed the preview
            val previewImageView = findViewById<SimpleDraweeView>(R.id.animatedStickerPreview);
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(filePath)))
                .build()
            previewImageView.controller = controller;
        } else {
            Log.d("animatedStickers","aggiunto: $filePath")
            // With 11 frames the 12th is added and the message reads "… 12/12"; any further add
            // shows the limit message instead.
            if(frames.size < MAX_FRAMES_COUNT) {
                frames.add(filePath) //aggiunto
                currentFramePath = null

                snackBar?.dismiss()
                snackBar = Snackbar.make(
                    findViewById(R.id.animatedStickerBaseLayout),
                    "${resources.getText(R.string.frame_added)} ${frames.size}/$MAX_FRAMES_COUNT",
                    Snackbar.LENGTH_SHORT
                )
                snackBar!!.show()
            } else
                showSnackBar(R.string.max_frames_limit)
        }
        framesGridView.adapter!!.notifyDataSetChanged()
        Log.d("animatedStickers","Scelti prima... ")
        frames.forEach {
            Log.d("animatedStickers","added: $it")
        }
    }

    /**
     * Adds the forward button that onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean{
        menuInflater.inflate(R.menu.forward_button, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This branch does not return, so the forward check below still runs, and the method
        // always returns true.
        if(item.itemId == android.R.id.home){
            UiUtility.performHaptic(window.decorView)
            onBackPressed()
        }

        if(item.itemId == R.id.actionBarForwardButton) {

            // At least two frames are required. With fewer, the message is shown and nothing is
            // launched.
            if(frames.size<2){
                showSnackBar(R.string.min_frames_limit);
                return true;
            }

            // Hidden so that coming back to this screen shows the frames grid rather than the
            // picker.
            hideView(findViewById<View>(R.id.animatedStickerGalleryView))

            val intent = Intent()
            intent.setClass(this, FinalizeAnimatedActivity::class.java)
            // The intent carries its own copies of both lists, so later edits here do not reach an
            // already started FinalizeAnimatedActivity.
            intent.putStringArrayListExtra("frames_list",frames);
            intent.putStringArrayListExtra("gallery_tmp_list",galleryTmpBitmaps);
            intent.putExtra("pack_path", getIntent().getStringExtra("pack_path"))
            Log.d("animatedStickers","PACK PATH: ${getIntent().getStringExtra("pack_path")}")
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        return true
    }

    /**
     * Always shows the edit and delete buttons and rewrites the label. frameNumber defaults to 0,
     * which the close paths use because the overlay is hidden anyway.
     */
    private fun showPreviewLayout(showing:Boolean, frameNumber:Int = 0){
        val barrierLayout = findViewById<View>(R.id.previewBarrierLayout);
        findViewById<View>(R.id.editFrameimageButton).visibility = View.VISIBLE;
        findViewById<View>(R.id.deleteFrameimageButton).visibility = View.VISIBLE;

        val stickerNumberTextView = findViewById<TextView>(R.id.editingCurrentFrameTextView);
        stickerNumberTextView.text =
            "${getString(R.string.image)} $frameNumber";

        if(showing)
            barrierLayout.visibility = View.VISIBLE;
        else
            barrierLayout.visibility = View.GONE;
    }

    /**
     * Replaces any visible snackbar with a short one showing the given string.
     */
    private fun showSnackBar(stringId:Int){
        snackBar?.dismiss();
        snackBar = Snackbar.make(
            findViewById(R.id.animatedStickerBaseLayout),
            resources.getText(stringId),
            Snackbar.LENGTH_SHORT);
        snackBar!!.show();
    }

    override fun onPostResume() {
        super.onPostResume()
        mAdView?.resume()
        // Fresco is initialized here only if it has not been initialized yet.
        if(!Fresco.hasBeenInitialized())
            Fresco.initialize(this)
    }

    override fun onPause() {
        super.onPause()
        // The ad view is paused and resumed along with the activity.
        mAdView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad view is released when the activity is destroyed.
        mAdView?.destroy()
    }
}
