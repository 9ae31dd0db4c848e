/*
 * Holds static view helpers. Two data-binding adapters turn float layout attributes into pixel
 * sizes, and the other helpers request keyboard focus and add a haptic tap in front of click
 * handlers.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.BindingAdapter

class UiUtility {
    companion object {
        @BindingAdapter("layout_width")
        @JvmStatic
        fun setLayoutWidth(view: View, width: Float) {
            // Assumes the view already has layout params. The float is truncated, so 12.7 becomes
            // 12, and assigning the params back makes the view lay out again.
            val layoutParams = view.layoutParams
            layoutParams.width = width.toInt()
            view.layoutParams = layoutParams
        }

        @BindingAdapter("layout_height")
        @JvmStatic
        fun setLayoutHeight(view: View, height: Float) {
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
        }

        /**
         * Focus is always requested, but the soft keyboard is only asked for when a context is
         * given.
         */
        fun focusTextInput(context: Context?, textEdit: View) {
            textEdit.requestFocus()
            context?.let {
                val imm =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        /**
         * The haptic tap plays before the caller's handler runs, on every click.
         */
        fun View.clickWithHaptic(onClick: (View) -> Unit) {
            this.setOnClickListener {
                performHaptic(this)
                onClick(this)
            }
        }

        /**
         * The extension and this plain form would compile to the same JVM signature, so this one
         * gets its own JVM name.
         */
        @JvmName("clickWithHapticOn")
        fun clickWithHaptic(view: View, onClick: (View) -> Unit) = view.clickWithHaptic(onClick)

        // HAPTIC
        fun performHaptic(view: View?) {
            view?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }
}
