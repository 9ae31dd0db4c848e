/*
 * Builds the app's prompts and in-layout overlays: a rate-the-app dialog assembled in code, a
 * picker that lets the user choose one frame of an animated GIF and hand it on, a chooser for a
 * new sticker's source, and a create or rename pack dialog builder. The two GIF pickers copy the
 * content stream to a temporary file through GifUtility and load it into a GifDrawable. A SeekBar
 * then steps through its frames, and on confirmation the displayed frame is rendered to a bitmap
 * and saved through StorageUtils. The overlays are views that already exist in the activity's
 * layout, shown and hidden through visibility, alpha and clickability rather than as dialog
 * windows. Every call replaces the click and seek listeners set by earlier calls, because each
 * view holds a single listener.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentManager

import com.example.federico.stickerscreatorad3.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import pl.droidsonroids.gif.GifDrawable

object DialogsUtility {

    /**
     * Shows a non-cancelable dialog built in code: a centered description above a horizontal row
     * holding the rate button, two spacer views and the decline button. Straight after show(), it
     * writes dialogShowed = true through the editor, so the flag is stored whichever button is
     * later pressed, or not at all when editor is null. commit() writes synchronously.
     */
    fun showRateDialog(editor: SharedPreferences.Editor?, activity: Activity, context: Context?) {
        // The dialog is created before its buttons so that their click listeners can capture it
        // and dismiss it.
        val rateDialog = AlertDialog.Builder(context).create()
        rateDialog.setCancelable(false)
        rateDialog.setTitle(activity.getString(R.string.rate_app_title))
        val layout = LinearLayout(activity)
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = layoutParams

        val positiveButton = Button(activity.applicationContext)
        positiveButton.text = activity.getString(R.string.rate_app_button)
        positiveButton.setOnClickListener {
            try {
                // Opens the store listing for this app's own package through the market scheme.
                // When no activity handles that scheme, the ActivityNotFoundException is printed
                // and the dialog still dismisses.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            } catch (error: ActivityNotFoundException) {
                error.printStackTrace()
            }
            rateDialog.dismiss()
        }
        val negativeButton = Button(activity.applicationContext)
        negativeButton.text = activity.getString(R.string.rate_app_negative)
        negativeButton.setOnClickListener {
            rateDialog.dismiss()
        }


        val textView = TextView(activity.applicationContext)
        textView.setTextColor(Color.BLACK)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.text = activity.getString(R.string.rate_app_description)
        textView.setPadding(0, 0, 0, 10)
        // The two empty TextViews, padded 10 px on every side, only put a gap between the two
        // buttons.
        val emptyField01 = TextView(activity.applicationContext)
        emptyField01.textAlignment = View.TEXT_ALIGNMENT_CENTER
        emptyField01.setPadding(10, 10, 10, 10)
        val emptyField02 = TextView(activity.applicationContext)
        emptyField02.textAlignment = View.TEXT_ALIGNMENT_CENTER
        emptyField02.setPadding(10, 10, 10, 10)

        positiveButton.setBackgroundColor(Color.TRANSPARENT)
        negativeButton.setBackgroundColor(Color.TRANSPARENT)
        positiveButton.setTextColor(Color.GREEN)
        negativeButton.setTextColor(Color.RED)
        positiveButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        negativeButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val controlsContainerLayout = LinearLayout(activity)
        val controlsLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        controlsContainerLayout.gravity = Gravity.CENTER
        controlsContainerLayout.orientation = LinearLayout.HORIZONTAL
        controlsContainerLayout.layoutParams = controlsLayoutParams
        layout.addView(textView)
        controlsContainerLayout.addView(positiveButton)
        controlsContainerLayout.addView(emptyField01)
        controlsContainerLayout.addView(emptyField02)
        controlsContainerLayout.addView(negativeButton)
        layout.addView(controlsContainerLayout)
        // Adds 10 px of spacing on the left, right and bottom and 50 px on top around the custom
        // view.
        rateDialog.setView(layout, 10, 50, 10, 10)
        rateDialog.setIcon(R.mipmap.ic_launcher)

        rateDialog.show()
        editor?.putBoolean("dialogShowed", true)
        editor?.commit()
    }

    /**
     * Renders whatever the ImageView currently shows (in the pickers, the chosen GIF frame) into
     * an ARGB_8888 bitmap. It stores the bitmap through StorageUtils under the name "from_gif" and
     * returns the Uri it gives back. The ImageView must hold a drawable when this is called.
     */
    internal fun cropGifFrame(imageView:ImageView, context: Context?):Uri {
        val img = imageView.drawable
        val bitmap = img.toBitmap(config = Bitmap.Config.ARGB_8888)
        return StorageUtils.saveBitmapToTmpDir(bitmap, "from_gif", context)
    }



    /**
     * Opens the frame picker for the GIF at gifUri, starting on its middle frame. Tapping the
     * backdrop closes the picker without further action. Each of the two choice buttons closes it,
     * saves the shown frame and calls launchCrop(requestCode == 1, frameUri, smartCut), where
     * smartCut is true for the smart-cut button and false for the form button. A missing file
     * surfaces as FileNotFoundException from openInputStream, and a null stream from the resolver
     * fails at the !! operator.
     */
    @Throws(IOException::class)
    fun showGifCrop(
        activity: Activity,
        gifUri:Uri,
        requestCode:Int,
        launchCrop:(Boolean, Uri, Boolean) -> Unit
    ) {
        val gifImage: InputStream = activity.contentResolver.openInputStream(gifUri)!!
        val gutil = GifUtility()
        val savedGifPath : String? = gutil.saveAnimatedGifToTMP(gifImage, activity)
        // The listeners below are created before this is assigned, but they read it when an event
        // fires, so they see the drawable loaded further down. It stays null when loading fails,
        // and the ?. calls in the close handlers tolerate that.
        var gifFromPath: GifDrawable? = null
        val layoutCropGif = activity.findViewById<View>(R.id.chooseImageSourceLayout)
        val chooseGifFrameLayout = activity.findViewById<View>(R.id.chooseImageSourceCropDialog)
        // A tap on the outer layout closes the picker: the outer layout is hidden, the inner panel
        // is made transparent and non-clickable, and recycle() frees the decoded GIF.
        layoutCropGif.setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            gifFromPath?.recycle()
        }
        activity.findViewById<SeekBar>(R.id.chooseFrameSeekBar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progressChanged: Int, fromUser: Boolean) {
                    // updated continuously as the user slides the thumb
                    if (savedGifPath == null) return
                    val frameImageView = activity.findViewById<ImageView>(R.id.chooseFrameImageView)
                    try {
                        // The seek only happens when progress is not above the frame count. The
                        // bitmap returned for that frame then replaces the image shown.
                        if (gifFromPath?.numberOfFrames!! >= progressChanged) {
                            frameImageView.setImageBitmap(gifFromPath?.seekToFrameAndGet(progressChanged)!!)
                        }
                    } catch (error: IOException) {
                        error.printStackTrace()
                    }
                }
                override fun onStartTrackingTouch(seek: SeekBar) {
                    // called when the user first touches the SeekBar
                }
                override fun onStopTrackingTouch(seek: SeekBar) {
                    // called after the user finishes moving the SeekBar
                }
            }
        )
        // A null path and a path whose file is absent take the same branch: the picker stays
        // hidden and the generic error snackbar appears.
        if (savedGifPath != null && File(savedGifPath).exists()) {
            Log.d("gif", "path $savedGifPath")
            gifFromPath = GifDrawable(File(savedGifPath))
            val framesSeekbar = activity.findViewById<SeekBar>(R.id.chooseFrameSeekBar)
            // The seek bar spans the frame count and starts at the middle frame. For example, 10
            // frames give max 10 and progress 5. The middle frame is then shown straight away,
            // even when the progress value does not change.
            framesSeekbar.max = gifFromPath.numberOfFrames
            framesSeekbar.progress = gifFromPath.numberOfFrames / 2
            activity.findViewById<ImageView>(R.id.chooseFrameImageView)
                .setImageBitmap(gifFromPath.seekToFrameAndGet(framesSeekbar.progress))
            // Showing the picker sets three properties: the outer layout's visibility and the
            // inner panel's alpha and clickability. Every close handler resets all three.
            layoutCropGif.visibility = View.VISIBLE
            chooseGifFrameLayout.alpha = 1f
            chooseGifFrameLayout.isClickable = true
        } else {
            Log.d("gif", "can't load gif...")
            // The snackbar is anchored to linearWelcomeMessage, so that view must exist in the
            // calling activity's layout.
            val snack: Snackbar =
                Snackbar.make(activity.findViewById(R.id.linearWelcomeMessage),
                    activity.getText(R.string.generic_error), Snackbar.LENGTH_SHORT)
            snack.show()
        }
        // Smart-cut choice. It closes the picker and, only when a temporary GIF path exists, saves
        // the frame currently displayed and forwards it with true as the third argument.
        activity.findViewById<View>(R.id.smartCutFrameChooseLayout).setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            // Only request code 1 gives true as the first argument. For example, requestCode 1
            // calls launchCrop(true, uri, true), and requestCode 2 calls launchCrop(false, uri,
            // true).
            if (savedGifPath != null) launchCrop(requestCode == 1,
                cropGifFrame(activity.findViewById<ImageView>(R.id.chooseFrameImageView), activity),
                true)
            gifFromPath?.recycle()
        }
        // Form choice. It behaves the same as the smart-cut handler but passes false as the third
        // argument.
        activity.findViewById<View>(R.id.formCropFrameChooseLayout).setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            if (savedGifPath != null) launchCrop(requestCode == 1,
                cropGifFrame(activity.findViewById<ImageView>(R.id.chooseFrameImageView), activity),
                false)
            gifFromPath?.recycle()
        }
    }

    /**
     * Runs the same frame picker as showGifCrop, but on confirmation it passes the saved frame's
     * Uri and a target activity class to function. The smart-cut button sends CutAndFormActivity
     * and the form button sends FormStickerActivity. The declared exception reflects
     * openInputStream failing on a missing file.
     */
    @Throws(FileNotFoundException::class)
    fun showGifCropSplash(
        activity: Activity,
        imageUri:Uri,
        function: (Uri, Class<out Any>) -> Unit,
        supportFragment: FragmentManager
    ) {
        val gifImage: InputStream = activity.contentResolver.openInputStream(imageUri)!!
        val gutil = GifUtility()
        val savedGifPath : String? = gutil.saveAnimatedGifToTMP(gifImage, activity)
        var gifFromPath: GifDrawable? = null
        val layoutCropGif = activity.findViewById<View>(R.id.chooseImageSourceLayout)
        val chooseGifFrameLayout = activity.findViewById<View>(R.id.chooseImageSourceCropDialog)
        layoutCropGif.setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            gifFromPath?.recycle()
        }
        activity.findViewById<SeekBar>(R.id.chooseFrameSeekBar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progressChanged: Int, fromUser: Boolean) {
                    // updated continuously as the user slides the thumb
                    if (savedGifPath == null) return
                    val frameImageView = activity.findViewById<ImageView>(R.id.chooseFrameImageView)
                    try {
                        if (gifFromPath?.numberOfFrames!! >= progressChanged) {
                            frameImageView.setImageBitmap(gifFromPath?.seekToFrameAndGet(progressChanged)!!)
                        }
                    } catch (error: IOException) {
                        error.printStackTrace()
                    }
                }
                override fun onStartTrackingTouch(seek: SeekBar) {
                    // called when the user first touches the SeekBar
                }
                override fun onStopTrackingTouch(seek: SeekBar) {
                    // called after the user finishes moving the SeekBar
                }
            }
        )
        if (savedGifPath != null && File(savedGifPath).exists()) {
            Log.d("gif", "path $savedGifPath")
            gifFromPath = GifDrawable(File(savedGifPath))
            val framesSeekbar = activity.findViewById<SeekBar>(R.id.chooseFrameSeekBar)
            // Set up the same way as in showGifCrop, with integer division for the start frame: 7
            // frames give max 7 and progress 3.
            framesSeekbar.max = gifFromPath.numberOfFrames
            framesSeekbar.progress = gifFromPath.numberOfFrames / 2
            activity.findViewById<ImageView>(R.id.chooseFrameImageView)
                .setImageBitmap(gifFromPath.seekToFrameAndGet(framesSeekbar.progress))
            layoutCropGif.visibility = View.VISIBLE
            chooseGifFrameLayout.alpha = 1f
            chooseGifFrameLayout.isClickable = true
        } else {
            Log.d("gif", "can't load gif...")
            val snack: Snackbar =
                Snackbar.make(activity.findViewById(R.id.linearWelcomeMessage),
                    activity.getText(R.string.generic_error), Snackbar.LENGTH_SHORT)
            snack.show()
        }
        activity.findViewById<View>(R.id.smartCutFrameChooseLayout).setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            if (savedGifPath != null) {
                // Only the smart-cut path shows the preparing dialog, tagged
                // "PREPARING_PACK_DIALOG", on the given FragmentManager. It appears before
                // function runs, so it is already up while the frame is saved and the next screen
                // is requested.
                StatePreparingPackDialog().show(supportFragment, "PREPARING_PACK_DIALOG")
                function(
                    cropGifFrame(activity.findViewById<ImageView>(R.id.chooseFrameImageView), activity),
                    CutAndFormActivity::class.java
                )
            }
            gifFromPath?.recycle()
        }
        activity.findViewById<View>(R.id.formCropFrameChooseLayout).setOnClickListener {
            (layoutCropGif).visibility = View.GONE
            chooseGifFrameLayout.alpha = 0f
            chooseGifFrameLayout.isClickable = false
            if (savedGifPath != null) {
                function(
                    cropGifFrame(activity.findViewById<ImageView>(R.id.chooseFrameImageView), activity),
                    FormStickerActivity::class.java
                )
            }
            gifFromPath?.recycle()
        }
    }

    /**
     * Reveals the source-chooser overlay and wires its four buttons. Each button first runs its
     * own callback and then hides the overlay. A tap on the overlay itself hides it without
     * calling anything.
     */
    fun showNewStickerSource(
        galleryFunction:()->Unit,
        emptyFunction:()->Unit,
        webFunction:()->Unit,
        cloudFunction:()->Unit,
        activity: Activity
    ) {
        activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility =
            View.VISIBLE

        activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).setOnClickListener {
            activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility = View.GONE
        }
        activity.findViewById<View>(R.id.imageSorceForStickerGalleryButton).setOnClickListener {
            galleryFunction()
            activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility = View.GONE
        }
        activity.findViewById<View>(R.id.imageSourceForEmptyStickerButton).setOnClickListener {
            emptyFunction()
            activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility = View.GONE
        }
        activity.findViewById<View>(R.id.staticStickerFromWebButton).setOnClickListener {
            webFunction()
            activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility = View.GONE
        }
        activity.findViewById<View>(R.id.staticStickerFromCloudButton).setOnClickListener {
            cloudFunction()
            activity.findViewById<View>(R.id.chooseSourceFromStickerLayout).visibility = View.GONE
        }
    }

    /**
     * Returns a builder, not a shown dialog, titled for renaming or for a new pack. Its view is a
     * vertical layout holding the caller's EditText and, when the extra condition below holds, the
     * caller's switch plus a warning label. The caller adds buttons, shows the dialog and reads
     * the name and switch state from its own references. Because both views are added to a fresh
     * layout, they must not already have a parent; addView throws IllegalStateException otherwise,
     * for example when the same EditText is passed in twice without being removed.
     */
    fun buildCreatePackDialog(
        activity: Activity,
        renamingPack: Boolean,
        hideSoftKeyboard:()->Unit,
        input: EditText,
        animatedSwitch: SwitchMaterial
    ): androidx.appcompat.app.AlertDialog.Builder {
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        builder.setTitle(
            activity.getString(
                if (renamingPack) R.string.rename else R.string.new_pack
        ))
        // The hint is the same in both modes; only the title depends on renamingPack.
        input.hint = activity.getString(R.string.create_new_pack_title)
        // Calls hideSoftKeyboard whenever the input loses focus.
        input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideSoftKeyboard()
        }
        input.setPadding(30, 60, 30, 50)

        animatedSwitch.text = activity.getString(R.string.creating_animated_pack)
        animatedSwitch.setPadding(30, 60, 30, 50)

        val layout = LinearLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layout.orientation = LinearLayout.VERTICAL
        layout.addView(input)
        // The animated option appears only when creating a pack and when anim_fully_enabled is
        // true in the stickers_settings_cloud preferences. A missing key reads as false, which
        // hides it. Renaming never shows it.
        if(!renamingPack &&
                activity.getSharedPreferences("stickers_settings_cloud", Context.MODE_PRIVATE).
                getBoolean("anim_fully_enabled",false)
            ) {
            layout.addView(animatedSwitch)
            val warningLabel = TextView(activity)
            warningLabel.text = activity.getString(R.string.animated_warning_importing)
            warningLabel.setPadding(30, 4, 30, 50)
            warningLabel.setTextColor(activity.getColor(R.color.text_warning_color))
            warningLabel.textSize = 13f
            layout.addView(warningLabel)
        }
        builder.setView(layout)

        return builder
    }

    fun showImageSourceDialog(
        requestCode: Int,
        activity: Activity,
        fragmentManager: FragmentManager,
        showLoading:(Boolean)->Unit,
        launchCrop:(Boolean, Uri, Boolean) -> Unit
    ) {
    }
}
