/*
 * Fades one current floating button, a group of other buttons and an optional seek bar out
 * together, or back in. The current button and the group use swapped durations, 300 and 150 ms.
 */
package com.example.federico.stickerscreatorad3.component_animations

import android.widget.SeekBar
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabHideAnimation(val fabcurrent : FloatingActionButton?, val fabs : ArrayList<FloatingActionButton>, val valueBar : SeekBar?) {
    fun hideFabs(){
        fabcurrent?.animate()?.alpha(0f)?.setDuration(300)
        for (i in fabs){
            i.animate()?.alpha(0f)?.setDuration(150)
        }
        // The bar also slides down by its own height; showFabs moves it back to zero offset.
        valueBar?.animate()?.alpha(0f)?.translationY(this.valueBar.height.toFloat())
    }

    fun showFabs(){
        valueBar?.animate()?.alpha(1f)?.translationY(0f)
        fabcurrent?.animate()?.alpha(1f)?.setDuration(150)
        for (i in fabs){
            i.animate()?.alpha(1f)?.setDuration(300)
        }
    }
}
