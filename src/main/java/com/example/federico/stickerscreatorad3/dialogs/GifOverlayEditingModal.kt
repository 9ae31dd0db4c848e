/*
 * Bottom sheet editor for the overlay selected in an AdjustGifOverlayView. On creation it seeds
 * its seek bars and filter list from the current overlay's stored values, then sends each user
 * change straight back to that view through its setters. Double taps on the control rows restore
 * default values. The sheet's preview image is handed to the overlay view at the end of setup, and
 * onDismiss takes it back, so the two calls always come as a pair.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.app.Activity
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
import com.example.federico.stickerscreatorad3.custom_views.AdjustGifOverlayView
import com.example.federico.stickerscreatorad3.databinding.EditingEmojiModalBinding
import com.example.federico.stickerscreatorad3.models.FilterModel
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that edits the selected overlay of emojingView. The caller must set emojingView
 * before the sheet is shown, and that view must have a non-null choosenBitmap and
 * currentSelectedImage, or the !! reads below throw. A sheet rebuilt without it closes.
 */
class GifOverlayEditingModal : BottomSheetDialogFragment() {

    /**
     * Both onViewCreated and onDismiss check isInitialized before any use, so an unset field
     * closes the sheet quietly instead of throwing there.
     */
    lateinit var emojingView : AdjustGifOverlayView
    private lateinit var binding : EditingEmojiModalBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The binding is kept in a field because the listeners and
        // double-tap actions below reach the views through it.
        binding = EditingEmojiModalBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt after a rotation or a restore, the sheet has no view to edit and closes.
        if (!::emojingView.isInitialized) { dismiss(); return }

        DialogsUtility.expandSheet(dialog)

        val closeEditingView = view.findViewById<View>(R.id.closeEditingModalView)
        closeEditingView.clickWithHaptic {
            dismiss()
        }

        //set up the preview
        binding.editingEmojiImageView.setImageBitmap(emojingView.choosenBitmap!!)

        //handle height of sticker change
        binding.emojiHeightBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress assigned in code, as in the initial seeding and the double-tap resets,
                // arrives with fromUser false and stops here. That is why every reset also calls
                // the overlay view itself.
                if (!fromUser) {
                    return
                }

                // The bar is shifted by 10, so the size never drops below 10. For example,
                // progress 0 gives 10 and progress 90 gives 100.
                emojingView.setChoosenHeight(progress + 10)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        // Seeded after the listener is attached, which is harmless because fromUser is false. A
        // stored heightPercentage of 100 puts the thumb at 90.
        binding.emojiHeightBar.progress = emojingView.currentSelectedImage!!.heightPercentage - 10


        //width of sticker change
        binding.emojiWidthBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                emojingView.setChoosenWidth(progress + 10)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        // Same shift as the height bar: the stored widthPercentage minus 10.
        binding.emojiWidthBar.progress = emojingView.currentSelectedImage!!.widthPercentage - 10


        //flip image
        val flipEmojiView = view.findViewById<View>(R.id.flipEmojiRipple)
        flipEmojiView.clickWithHaptic {
            emojingView.mirrorBitmap()
        }

        //duplicate image
        val duplicateEmojiView = view.findViewById<View>(R.id.duplicateEmojiRipple)
        duplicateEmojiView.clickWithHaptic {
            // After the overlay is duplicated, the preview jumps 50 px up over 100 ms, then its
            // end action moves it back to 0 at the default duration.
            emojingView.duplicateEmoji()

            //simple animation
            binding.editingEmojiImageView.animate()
                .setDuration(100)
                .translationY(-50f)
                .withEndAction {
                    binding.editingEmojiImageView.animate()
                        .translationY(0f)
                }
        }

        //hide the flip base icon
        view.findViewById<View>(R.id.crownFlipBaseImageView).visibility = View.GONE



        //handle opacity of sticker change
        val opacitySettingsBar = view.findViewById<SeekBar>(R.id.alphaSettingsSeekBar)
        // The opacity bar reads and writes bitmapGradientBorder without any offset, so progress
        // goes to setBorderAlpha unchanged.
        opacitySettingsBar.progress = emojingView.currentSelectedImage!!.bitmapGradientBorder
        opacitySettingsBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                emojingView.setBorderAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

        })


        //handle contrast of emoji change
        val contrastSeekBar = view.findViewById<SeekBar>(R.id.contrastSeekBar)
        contrastSeekBar.progress = emojingView.currentSelectedImage!!.bitmapContrast
        contrastSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                emojingView.setContrast(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

        })


        //handle saturation change
        val saturationSeekBar = view.findViewById<SeekBar>(R.id.saturationSeekBar)
        saturationSeekBar.progress = emojingView.currentSelectedImage!!.bitmapSaturation
        saturationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                emojingView.setSaturation(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

        })

        //On double tap listeners
        initDoubleTap(binding.widthEmojiLayout) {
            // 90 is the bar position that matches width 100 under the shift of 10. The overlay
            // view is set directly because the listener ignores this programmatic change. The
            // preview's horizontal scale is also reset to 1.
            binding.emojiWidthBar.progress = 100 - 10
            emojingView.setChoosenWidth(100)

            binding.editingEmojiImageView.scaleX = 1f
        }

        initDoubleTap(binding.heightEmojiLayout) {
            // Mirrors the width reset: thumb at 90, height 100, and the preview's vertical scale
            // back to 1.
            binding.emojiHeightBar.progress = 100 - 10
            emojingView.setChoosenHeight(100)

            binding.editingEmojiImageView.scaleY = 1f
        }

        initDoubleTap(binding.alphaEmojiLayout) {
            // The reset runs only when the value differs, so a double tap at the default sends
            // nothing to the overlay view.
            if (opacitySettingsBar.progress != 0) {
                opacitySettingsBar.progress = 0
                emojingView.setBorderAlpha(0)
            }
        }

        initDoubleTap(binding.constrastTextView) {
            // The contrast default here is 10. The check reads the bar through the binding, not
            // through the contrastSeekBar local found above.
            if (binding.contrastSeekBar.progress != 10) {
                binding.contrastSeekBar.progress = 10
                emojingView.setContrast(10)
            }
        }

        initDoubleTap(binding.saturationEmojiLayout) {
            // The saturation default here is 255. As with the other resets, the bar and the
            // overlay view are updated separately.
            if (saturationSeekBar.progress != 255) {
                saturationSeekBar.progress = 255
                emojingView.setSaturation(255)
            }
        }

        //set up filters
        binding.filtersRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets every filter, the view's scaledBitmap and the overlay's current filter.
        // In the callback, a filter marked proRequired is applied only when a subscription is
        // available. updateUiFunction runs only after the filter has been applied.
        binding.filtersRecyclerView.adapter =
            FiltersAdapter(
                requireContext(),
                FilterModel.allFilters,
                emojingView.scaledBitmap,
                emojingView.currentSelectedImage!!.currentFilter,
                callback = { filterModel, updateUiFunction ->
                    if (filterModel.proRequired) {
                        //check if available sub
                        if (UserSubStatus.instance.subAvailable()) {
                            emojingView.setColorFilter(filterModel)
                            updateUiFunction()
                        } else {
                            // The sheet is dismissed before the purchase flow starts, which also
                            // runs onDismiss and detaches the preview.
                            dismiss()
                            UserSubStatus.instance.launchPurchaseFlow(requireActivity() as Activity, requireActivity().supportFragmentManager)
                        }

                    } else {
                        emojingView.setColorFilter(filterModel)
                        updateUiFunction()
                    }
                })


        //hand the preview image to the emojingView
        emojingView.setUpPreviewView(binding.editingEmojiImageView)
        // Redraws the overlay view now that the preview image view is attached.
        emojingView.invalidate() //dont forget!

    }

    /**
     * Each target view gets its own GestureDetector. onTouch always returns true, so the view
     * keeps getting the whole gesture, starting from ACTION_DOWN, that the detector needs to spot
     * a double tap. The view's own click and touch handling never sees these events.
     */
    private fun initDoubleTap(view : View, action : () -> Unit) {
        view.setOnTouchListener(object : View.OnTouchListener {

            // Uses the fragment's context. This is non-null here because initDoubleTap is only
            // called from onViewCreated.
            private val gestureDetector = GestureDetector(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        // Returning true marks the double tap as handled. The action runs once per
                        // detected double tap.
                        action()
                        return true
                    }
                })

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // consume event and analyze it in gesture detector
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Needed because onViewCreated dismisses the sheet when the field is unset, and that path
        // also ends here.
        if (!::emojingView.isInitialized) return

        //close the preview for the scaled bitmaps
        emojingView.setUpPreviewView(null)
        emojingView.invalidate()
    }


    companion object {
        /**
         * Takes no arguments, so the caller must assign emojingView on the returned instance
         * before showing it.
         */
        fun newInstance(): GifOverlayEditingModal {
            return GifOverlayEditingModal()
        }
    }
}
