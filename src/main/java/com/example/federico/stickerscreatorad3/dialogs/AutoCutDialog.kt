/*
 * Dialog that shows the result of an auto cut held in an AutoCutViewModel shared with the host
 * activity. Its observers swap between a progress bar and the image as the loading flag changes,
 * and show each non-null result bitmap. Holding the image shows the original for comparison, and
 * releasing it brings back the result. Done passes the result to CropActivity and closes the
 * dialog. Every dismissal clears the shared view model.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.CropActivity
import com.example.federico.stickerscreatorad3.databinding.AutoCutDialogBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.viewModel.AutoCutViewModel

class AutoCutDialog: TransparentBgDialog() {

    /**
     * Scoped to the host activity, so the dialog reads the same instance the activity uses, and
     * clearing it here affects the activity too.
     */
    private val autoCutViewModel: AutoCutViewModel by activityViewModels()
    private lateinit var binding: AutoCutDialogBinding


    override fun initRoot(inflater: LayoutInflater): View {
        binding = AutoCutDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null result is skipped, so the image keeps whatever bitmap it showed last.
        autoCutViewModel.resultingBitmap.observe(viewLifecycleOwner) {
            it?.let {
                binding.autoCutDialogImageView.setImageBitmap(it)
            }
        }

        autoCutViewModel.magicSelectionLoading.observe(viewLifecycleOwner) {
            binding.autoCutDialogImageView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            binding.autoCutDialogProgressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
            // Alpha only dims the done text. Its click handler's null check on the result is what
            // guards the action.
            binding.autoCutDoneTextView.alpha = if (it) 0.35f else 1f
            binding.showImageDifferenceImageView.alpha = if (it) 0f else 0.8f
        }

        UiUtility.clickWithHaptic(binding.autoCutDoneTextView) {
            autoCutViewModel.resultingBitmap.value?.let { bitmap ->
                activity?.let { activity ->
                    (activity as CropActivity).reciveFullImageFromAsync(Bitmap.createBitmap(bitmap))
                    dismiss()
                }
            }
        }

        UiUtility.clickWithHaptic(binding.autoCutCancelTextView) { dismiss() }

        // Shows the original image while pressed, the cut result once released
        binding.autoCutDialogImageView.setOnTouchListener { view, event ->
            if(view.visibility == View.VISIBLE) {
                if(event.action == MotionEvent.ACTION_DOWN) {
                    val original = autoCutViewModel.originalShowableBitmap
                    original?.let {
                        binding.autoCutDialogImageView.setImageBitmap(original)
                    }
                } else if (event.action == MotionEvent.ACTION_UP){
                    autoCutViewModel.resultingBitmap.value?.let {
                        binding.autoCutDialogImageView.setImageBitmap(it)
                    }
                }
            }
            // Returning true consumes ACTION_DOWN, which is needed for the later ACTION_UP to
            // reach this listener.
            true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every close path, whether done, cancel or a system dismissal, so the shared
        // model is always cleared.
        autoCutViewModel.clear()
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(): AutoCutDialog = AutoCutDialog()
    }
}
