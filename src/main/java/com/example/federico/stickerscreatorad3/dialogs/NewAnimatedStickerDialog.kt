/*
 * Offers four ways to start an animated sticker: from frames, a GIF, a video or the web. Each
 * button gives haptic feedback, hands the hosting MainActivity to the matching
 * StickerCreationUtility call and then dismisses the dialog. If the host is not a MainActivity, a
 * tap does nothing and the dialog stays open.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.databinding.NewAnimatedStickerDialogBinding
import com.example.federico.stickerscreatorad3.utility.StickerCreationUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility

class NewAnimatedStickerDialog : TransparentBgDialog() {
    private lateinit var binding: NewAnimatedStickerDialogBinding

    companion object {
        fun newInstance() = NewAnimatedStickerDialog()
    }

    override fun initRoot(inflater: LayoutInflater): View {
        binding = NewAnimatedStickerDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        UiUtility.clickWithHaptic(binding.animatedStickerFromFramesButton) {
            // The flow starts first and the dialog is dismissed afterwards, so a null host skips
            // both and leaves the dialog open.
            getMainActivity()?.run {
                StickerCreationUtility.animatedFromFrames(this)
                dismiss()
            }
        }

        UiUtility.clickWithHaptic(binding.animatedStickerFromGifButton) {
            getMainActivity()?.run {
                StickerCreationUtility.animatedFromGif(this)
                dismiss()
            }
        }

        UiUtility.clickWithHaptic(binding.animatedStickerFromVideoButton) {
            getMainActivity()?.run {
                StickerCreationUtility.animatedFromVideo(this)
                dismiss()
            }
        }

        UiUtility.clickWithHaptic(binding.animatedStickerFromWebButton) {
            getMainActivity()?.run {
                StickerCreationUtility.animatedFromWeb(this)
                dismiss()
            }
        }
    }

    /**
     * The as? cast yields null when the dialog is detached or hosted by any other activity type.
     */
    private fun getMainActivity()= activity as? MainActivity
}
