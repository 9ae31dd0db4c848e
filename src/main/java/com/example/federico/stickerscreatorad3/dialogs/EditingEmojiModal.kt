/*
 * Builds a bottom sheet that edits the image currently selected in an EmojingView. The caller
 * assigns emojingView and shows the sheet. onViewCreated then seeds each control from
 * currentSelectedImage and wires it to the matching EmojingView setter, so edits go straight into
 * that view. The preview image view is lent to emojingView with setUpPreviewView on creation and
 * taken back with null in onDismiss. Flip and duplicate on the base image, and filters marked
 * proRequired, run only with a subscription; otherwise the sheet closes and the purchase flow
 * opens.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.FiltersAdapter
import com.example.federico.stickerscreatorad3.custom_views.EmojingView
import com.example.federico.stickerscreatorad3.databinding.EditingEmojiModalBinding
import com.example.federico.stickerscreatorad3.models.FilterModel
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet keeps no editing values of its own: controls take their starting positions from
 * emojingView.currentSelectedImage and report changes back through emojingView.
 */
class EditingEmojiModal : BottomSheetDialogFragment() {
    private lateinit var binding: EditingEmojiModalBinding
    /**
     * Must be assigned before the sheet is shown: onViewCreated reads it straight away, and its
     * choosenBitmap must be non-null there. A sheet rebuilt without it closes.
     */
    lateinit var emojingView: EmojingView

    companion object {
        /**
         * Returns a bare instance; the caller still has to set emojingView before showing it.
         */
        fun newInstance(): EditingEmojiModal {
            return EditingEmojiModal()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and assigned only here, so the listeners below rely on onCreateView
        // having run first.
        binding = EditingEmojiModalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt after a rotation or a restore, the sheet has no view to edit and closes.
        if (!::emojingView.isInitialized) { dismiss(); return }
        DialogsUtility.expandSheet(dialog)
        UiUtility.clickWithHaptic(view.findViewById(R.id.closeEditingModalView)) {
            dismiss()
        }
        binding.editingEmojiImageView.setImageBitmap(emojingView.getChoosenBitmap()!!)
        // Size seek bars are offset by 10 from the size percentage
        binding.emojiHeightBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Ignoring changes not made by the user keeps the programmatic progress
                // assignments below, including the double-tap resets, from calling the setter a
                // second time.
                if (!fromUser) return
                emojingView.setChoosenHeight(progress + 10)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        // Example: a heightPercentage of 100 puts the bar at 90, and dragging it to 40 sets the
        // height to 50. The progress is assigned after the listener, but fromUser is false then,
        // so nothing is written back.
        binding.emojiHeightBar.progress = emojingView.currentSelectedImage.heightPercentage - 10
        binding.emojiWidthBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                emojingView.setChoosenWidth(progress + 10)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        binding.emojiWidthBar.progress = emojingView.currentSelectedImage.widthPercentage - 10
        UiUtility.clickWithHaptic(view.findViewById(R.id.flipEmojiRipple)) {
            // Flipping the base image needs a subscription; the sheet is dismissed before the
            // purchase flow starts. Other images flip with no check.
            if (emojingView.isBaseSelected) {
                if (UserSubStatus.instance.subAvailable()) {
                    emojingView.mirrorBitmap()
                }
                else {
                    dismiss()
                    UserSubStatus.instance.launchPurchaseFlow(requireActivity(), requireActivity().supportFragmentManager)
                }
            }  else        emojingView.mirrorBitmap()

        }
        UiUtility.clickWithHaptic(view.findViewById(R.id.duplicateEmojiRipple)) {
            if (emojingView.isBaseSelected) {
                if (UserSubStatus.instance.subAvailable()) {
                    emojingView.duplicateEmoji()
                    // Nudges the preview up by 50 pixels and back again as feedback that a copy
                    // was made.
                    binding.editingEmojiImageView.animate().setDuration(100).translationY(-50f).withEndAction {
                        binding.editingEmojiImageView.animate().translationY(0f)
                    }
                }
                else {
                    dismiss()
                    UserSubStatus.instance.launchPurchaseFlow(requireActivity(), requireActivity().supportFragmentManager)
                }
            }  else {
                emojingView.duplicateEmoji()
                binding.editingEmojiImageView.animate().setDuration(100).translationY(-50f).withEndAction {
                    binding.editingEmojiImageView.animate().translationY(0f)
                }
            }
        }
        (view.findViewById<View>(R.id.crownFlipBaseImageView)).visibility = if (emojingView.isBaseSelected) View.VISIBLE else View.GONE
        val alphaSeekBar = view.findViewById<SeekBar>(R.id.alphaSettingsSeekBar)
        // The alpha, contrast and saturation bars use the stored value as progress directly, with
        // no offset.
        alphaSeekBar.progress = emojingView.currentSelectedImage.bitmapGradientBorder
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, newVal: Int, userChanged: Boolean) {
                if (userChanged) {
                    emojingView.setBorderAlpha(newVal)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        val contrastSeekBar = view.findViewById<SeekBar>(R.id.contrastSeekBar)
        contrastSeekBar.progress = emojingView.currentSelectedImage.bitmapContrast
        contrastSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, newVal: Int, userChanged: Boolean) {
                if (userChanged) {
                    emojingView.setContrast(newVal)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        val saturationSeekBar = view.findViewById<SeekBar>(R.id.saturationSeekBar)
        saturationSeekBar.progress = emojingView.currentSelectedImage.bitmapSaturation
        saturationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, newVal: Int, userChanged: Boolean) {
                if (userChanged) {
                    emojingView.setSaturation(newVal)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // Progress 90 is the bar position for 100 percent. Setting progress from code is ignored
        // by the listener, so the setter is called here directly, and the preview's horizontal
        // scale is put back to 1.
        binding.widthEmojiLayout.initDoubleTap {
            binding.emojiWidthBar.progress = 90
            emojingView.setChoosenWidth(100)
            binding.editingEmojiImageView.scaleX = 1f
        }
        binding.heightEmojiLayout.initDoubleTap {
            binding.emojiHeightBar.progress = 90
            emojingView.setChoosenHeight(100)
            binding.editingEmojiImageView.scaleY = 1f
        }

        binding.alphaEmojiLayout.initDoubleTap {
            // Resets only when the value differs, so the setter is not called when the border
            // alpha is already 0.
            if (alphaSeekBar.progress != 0) {
                alphaSeekBar.progress = 0
                emojingView.setBorderAlpha(0)
            }
        }
        binding.constrastTextView.initDoubleTap {
            // A double tap on the contrast label puts contrast back to 10, skipping the setter if
            // it is already there.
            if (binding.contrastSeekBar.progress != 10) {
                binding.contrastSeekBar.progress = 10
                emojingView.setContrast(10)
            }
        }
        binding.saturationEmojiLayout.initDoubleTap {
            // A double tap puts saturation back to 255, in the same way as the other resets.
            if (saturationSeekBar.progress != 255) {
                saturationSeekBar.progress = 255
                emojingView.setSaturation(255)
            }
        }
        binding.filtersRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The adapter receives the chosen filter and a UI-update function. That function runs only
        // after the filter has been applied, so when the purchase flow opens instead, the
        // adapter's UI update is not run.
        binding.filtersRecyclerView.adapter = FiltersAdapter(requireContext(), FilterModel.allFilters, emojingView.scaledBitmap, emojingView.currentSelectedImage.currentFilter, { newFilter, updateUiFunction ->
            if (newFilter.proRequired) {
                if (UserSubStatus.instance.subAvailable()) {
                    emojingView.setColorFilter(newFilter)
                    updateUiFunction.invoke()
                }
                else {
                    dismiss()
                    UserSubStatus.instance.launchPurchaseFlow(requireActivity(), requireActivity().supportFragmentManager)
                }
            }
            else {
                emojingView.setColorFilter(newFilter)
                updateUiFunction.invoke()
            }

        })
        // Gives the preview view to emojingView and redraws it, so edits show in the sheet while
        // it is open.
        emojingView.setUpPreviewView(binding.editingEmojiImageView)
        emojingView.invalidate()
    }
    /**
     * Turns a double tap on this view into a call to function; the resets above use it to restore
     * defaults.
     */
    private fun View.initDoubleTap(function: () -> Unit) {
        setOnTouchListener(object : View.OnTouchListener {
            // Each view gets its own detector, built with the fragment's context.
            private val gestureDetector = GestureDetector(
                this@EditingEmojiModal.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        function.invoke()
                        return true
                    }
                },
            )
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(event)
                // Returning true consumes every touch, so the view handles no other touch input,
                // such as clicks; only a double tap does anything.
                return true
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A sheet closed early by onViewCreated has no emojingView, so there is no preview to
        // detach.
        if (!::emojingView.isInitialized) return
        // Takes the preview view back so emojingView no longer holds this sheet's view after it
        // closes.
        emojingView.setUpPreviewView(null)
        emojingView.invalidate()
    }
}
