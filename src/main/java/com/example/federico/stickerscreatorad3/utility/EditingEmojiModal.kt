/*
 * Shows a bottom sheet that edits the image currently chosen in an EmojingView. Two seek bars send
 * height and width percentages to the view, and two ripple buttons mirror or duplicate the image.
 * A preview ImageView follows each change locally, either by scaling or by reloading the chosen
 * bitmap. The view reference is set only by the secondary constructor.
 */
package com.example.federico.stickerscreatorad3.utility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.andexert.library.RippleView
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.custom_views.EmojingView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditingEmojiModal() : BottomSheetDialogFragment() {
    private lateinit var emojingView: EmojingView

    /**
     * The empty primary constructor lets the framework recreate the fragment, but only this
     * constructor supplies the view to edit.
     */
    constructor(emojingView: EmojingView) : this() {
        this.emojingView = emojingView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editing_emoji_modal,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt after a rotation or a restore, the sheet has no view to edit and closes.
        if (!::emojingView.isInitialized) { dismiss(); return }

        view.findViewById<View>(R.id.closeEditingModalView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        val previewImage = view.findViewById<ImageView>(R.id.editingEmojiImageView)
        // The !! throws if the view has no chosen bitmap, so the sheet must be opened only while
        // an image is selected.
        previewImage.setImageBitmap(emojingView.getChoosenBitmap()!!)

        view.findViewById<SeekBar>(R.id.emojiHeightBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set from code, such as the initial value below, reports fromUser as
                // false and is skipped, so it is not written back to the view.
                if(!fromUser) return
                // passo la nuova altezza dell'immagine
                emojingView.setChoosenHeight(progress + 10)
                // Progress is offset by 10, so the lowest value is 10 percent: progress 90 sends
                // 100 and scales the preview to 1.0.
                previewImage.scaleY = ((progress + 10).toFloat() / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // This reverses the offset, so a stored 100 percent puts the bar at 90.
        view.findViewById<SeekBar>(R.id.emojiHeightBar).progress = emojingView.currentSelectedImage.heightPercentage - 10
        // The preview is scaled here directly, because the listener ignores the programmatic
        // progress set above.
        previewImage.scaleY = ( emojingView.currentSelectedImage.heightPercentage.toFloat() / 100f)

        view.findViewById<SeekBar>(R.id.emojiWidthBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if(!fromUser) return
                // passo la nuova larghezza dell'immagine
                emojingView.setChoosenWidth(progress + 10)
                previewImage.scaleX = ((progress + 10).toFloat() / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        view.findViewById<SeekBar>(R.id.emojiWidthBar).progress = emojingView.currentSelectedImage.widthPercentage - 10
        previewImage.scaleX = ( emojingView.currentSelectedImage.widthPercentage.toFloat() / 100f)

        // After mirroring, the preview is reloaded from getChoosenBitmap so that it shows the
        // view's current image.
        view.findViewById<RippleView>(R.id.flipEmojiRipple).setOnRippleCompleteListener {
            emojingView.mirrorBitmap()
            previewImage.setImageBitmap(emojingView.getChoosenBitmap()!!)
        }

        view.findViewById<RippleView>(R.id.duplicateEmojiRipple).setOnRippleCompleteListener {
            emojingView.duplicateEmoji()
            previewImage.setImageBitmap(emojingView.getChoosenBitmap()!!)
            // The preview lifts by 50 pixels over 100 ms and then returns, as visual feedback that
            // the duplicate was made.
            previewImage.animate().setDuration(100).translationY(-50f).withEndAction(Runnable {
                previewImage.animate().translationY(0f)
            })
        }
    }
}
