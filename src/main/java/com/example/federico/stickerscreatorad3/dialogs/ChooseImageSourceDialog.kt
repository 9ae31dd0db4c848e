/*
 * Lets the user scrub through the frames of a GIF and send the chosen frame to a cropping screen.
 * When the view is created, the GIF at the view model's gifUri is copied to a temporary file and
 * loaded into a GifDrawable. A seek bar then draws the selected frame into the image view. Two tap
 * targets save whatever frame is currently shown and pass its Uri on. With no requestCode the Uri
 * goes to the view model's function along with an activity class; otherwise it goes to launchCrop
 * with a smart-cut flag. The seek bar listener and the click handlers share one local GifDrawable,
 * which is recycled once a frame is handed off.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.CropActivity
import com.example.federico.stickerscreatorad3.CropFormActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.ChooseImageSourceBinding
import com.example.federico.stickerscreatorad3.utility.GifUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import java.io.File
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable

class ChooseImageSourceDialog: TransparentBgDialog() {

    /**
     * Scoped to the host activity, so gifUri, requestCode, function and launchCrop must already be
     * set there when onViewCreated reads them.
     */
    private val dialogsViewModel by activityViewModels<DialogsViewModel>()

    private lateinit var binding: ChooseImageSourceBinding

    override fun initRoot(inflater: LayoutInflater): View {
        // onViewCreated and cropGifFrame both read binding, so they rely on this having run first.
        binding = ChooseImageSourceBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val gifInputStream = requireActivity().contentResolver.openInputStream(dialogsViewModel.gifUri)

        // The !! throws if the resolver returned no stream. use closes the stream once the copy
        // finishes, and the resulting path may be null.
        val gifFilePath = gifInputStream!!.use { GifUtility().saveAnimatedGifToTMP(it, requireActivity()) }

        // Declared before the listener so the listener's closure sees the drawable once one of the
        // branches below loads it.
        var gifDrawable: GifDrawable? = null

        root.findViewById<SeekBar>(R.id.chooseFrameSeekBar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                if(gifFilePath != null) {
                    try {
                        var bitmap: Bitmap? = null
                        // Seeks only when progress does not exceed the frame count.
                        if (gifDrawable?.numberOfFrames!! >= progress) {
                            bitmap = gifDrawable?.seekToFrameAndGet(progress)
                            root.findViewById<ImageView>(R.id.chooseFrameImageView).setImageBitmap(bitmap!!)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })

        if(dialogsViewModel.requestCode == null) { // --> no cropping enabled

            if (gifFilePath != null && File(gifFilePath).exists()) {

                Log.d("gif", "path " + gifFilePath)

                gifDrawable = GifDrawable(File(gifFilePath!!))

                // Setting max to the frame count ties each seek bar position to a frame index.
                binding.chooseFrameSeekBar.max = gifDrawable!!.numberOfFrames

                // Opens on the middle frame, e.g. 10 frames gives progress 5. That frame is shown
                // straight away, even when the progress value does not change.
                binding.chooseFrameSeekBar.progress = ((gifDrawable!!.numberOfFrames) / 2)
                binding.chooseFrameImageView.setImageBitmap(gifDrawable!!.seekToFrameAndGet(binding.chooseFrameSeekBar.progress))

                // The crop-choice overlay becomes visible and tappable only after the GIF loads;
                // on failure the user gets a toast instead.
                binding.chooseImageSourceCropDialog.alpha = 1f
                binding.chooseImageSourceCropDialog.isClickable = true

            } else {
                Log.d("gif", "can't load gif...")
                Toast.makeText(
                    requireActivity(),
                    requireActivity().getText(R.string.generic_error),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Smart cut needs an active subscription. Without one, the purchase flow starts and
            // the dialog stays as it is.
            UiUtility.clickWithHaptic(binding.smartCutFrameChooseLayout) {
                if (UserSubStatus.instance.subAvailable()) {
                    // Hiding the overlay and disabling clicks before the hand-off keeps a second
                    // tap from launching twice.
                    binding.chooseImageSourceCropDialog.alpha = 0f
                    binding.chooseImageSourceCropDialog.isClickable = false

                    if (gifFilePath != null) { //TODO: handle this... showing something?
                        // cropGifFrame captures the image view's current content, so the frame
                        // picked on the seek bar is the one that gets cropped.
                        dialogsViewModel.function.invoke(
                            cropGifFrame(),
                            CropActivity::class.java
                        )
                    }
                    // Frees the GIF's frame memory. In this branch the dialog is not dismissed
                    // here.
                    gifDrawable?.recycle()
                } else {
                    UserSubStatus.instance.launchPurchaseFlow(
                        requireActivity(),
                        childFragmentManager
                    )
                }
            }
            // Form cropping has no subscription check.
            UiUtility.clickWithHaptic(binding.formCropFrameChooseLayout) {
                binding.chooseImageSourceCropDialog.alpha = 0f
                binding.chooseImageSourceCropDialog.isClickable = false

                if (gifFilePath != null) { //TODO: handle this... showing something?
                    dialogsViewModel.function.invoke(
                        cropGifFrame(),
                        CropFormActivity::class.java
                    )
                }
                gifDrawable?.recycle()
            }

        }
        else {

            if (File(gifFilePath).exists()) {

                Log.d("gif", "path " + gifFilePath)

                gifDrawable = GifDrawable(File(gifFilePath))

                binding.chooseFrameSeekBar.max = gifDrawable!!.numberOfFrames

                binding.chooseFrameSeekBar.progress = ((gifDrawable!!.numberOfFrames) / 2)
                binding.chooseFrameImageView.setImageBitmap(gifDrawable!!.seekToFrameAndGet(binding.chooseFrameSeekBar.progress))

                binding.chooseImageSourceCropDialog.alpha = 1f
                binding.chooseImageSourceCropDialog.isClickable = true

            } else {
                Log.d("gif", "can't load gif...")
                Toast.makeText(
                    requireActivity(),
                    requireContext().getText(R.string.generic_error),
                    Toast.LENGTH_SHORT
                ).show()
            }

            UiUtility.clickWithHaptic(binding.smartCutFrameChooseLayout) {
                binding.chooseImageSourceCropDialog.alpha = 0f
                binding.chooseImageSourceCropDialog.isClickable = false

                // The first argument is true only when requestCode is 1, so requestCode 2 gives
                // false. The third argument is true here for smart cut and false in the form
                // handler below.
                dialogsViewModel.launchCrop.invoke(
                    dialogsViewModel.requestCode == 1,
                    cropGifFrame(),
                    true
                )
                gifDrawable?.recycle()
                // Closes the dialog once the frame has been handed to launchCrop.
                dismiss()
            }
            UiUtility.clickWithHaptic(binding.formCropFrameChooseLayout) {
                binding.chooseImageSourceCropDialog.alpha = 0f
                binding.chooseImageSourceCropDialog.isClickable = false

                dialogsViewModel.launchCrop.invoke(
                        dialogsViewModel.requestCode == 1,
                        cropGifFrame(),
                        false
                    )
                gifDrawable?.recycle()
                dismiss()
            }

        }
    }

    /**
     * Renders the image view's drawable to an ARGB_8888 bitmap, writes it to the temp directory
     * under the "from_gif" name and returns its Uri.
     */
    private fun cropGifFrame(): Uri {
        return StorageUtils.saveBitmapToTmpDir(
            (binding.chooseFrameImageView.drawable.toBitmap(config = Bitmap.Config.ARGB_8888)),
            "from_gif",
            requireContext()
        )
    }

    companion object {

        /**
         * Takes no arguments, because every input arrives through the activity-scoped view model.
         */
        fun newInstance(): ChooseImageSourceDialog {
            return ChooseImageSourceDialog()
        }
    }


}
