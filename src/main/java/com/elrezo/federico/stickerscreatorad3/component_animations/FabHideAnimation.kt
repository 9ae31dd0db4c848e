/*
 * Fades the four floating action buttons and the seek bar out or back in through view property
 * animators. When hiding, the bar also slides down by its own height, and showing returns it to
 * its resting place.
 */
package com.elrezo.federico.stickerscreatorad3.component_animations

import com.google.android.material.floatingactionbutton.FloatingActionButton
import android.widget.SeekBar

class FabHideAnimation (private val fabcurrent: FloatingActionButton,
                        private val faberase: FloatingActionButton,
                        private val fabundo: FloatingActionButton,
                        private val fabzoom: FloatingActionButton,
                        private val valueBar: SeekBar)
{
    fun hideFabs() {
        // No duration is set here, so the bar uses the animator's default duration.
        valueBar.animate().alpha(0F).translationY(valueBar.height.toFloat())
        // The current-tool button fades out over 300 ms, which is slower than the other three at
        // 150 ms. showFabs reverses these timings, so that button reappears first.
        fabcurrent.animate().alpha(0F).duration = 300
        fabundo.animate().alpha(0F).duration = 150
        faberase.animate().alpha(0F).duration = 150
        fabzoom.animate().alpha(0F).duration = 150
    }

    fun showFabs() {
        valueBar.animate().alpha(1F).translationY(0F)
        fabcurrent.animate().alpha(1F).duration = 150
        fabundo.animate().alpha(1F).duration = 300
        faberase.animate().alpha(1F).duration = 300
        fabzoom.animate().alpha(1F).duration = 300
    }
}
