/*
 * Shows a tappable card that, once tapped, swaps itself for a progress indicator and runs the
 * caller's callback. initView must be called to wire the tap, and resetView brings the card back
 * when the caller's work ends.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.federico.stickerscreatorad3.databinding.TapAndLoadingViewBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic

class TapAndLoadingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var binding: TapAndLoadingViewBinding

    init {
        binding = TapAndLoadingViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun initView(tapCallback: () -> Unit){
        // The card is hidden before the callback runs, so it cannot be tapped again until
        // resetView makes it visible.
        binding.tapAndLoadingViewCard.clickWithHaptic {
            binding.tapAndLoadingViewProgress.visibility = View.VISIBLE
            binding.tapAndLoadingViewCard.visibility = View.GONE

            tapCallback.invoke()
        }
    }

    fun resetView(){
        binding.tapAndLoadingViewProgress.visibility = View.GONE
        binding.tapAndLoadingViewCard.visibility = View.VISIBLE
    }
}
