/*
 * Expands and collapses three floating action buttons above fab0, driven by assigning showingfabs.
 * Setting it to true makes the buttons visible and slides them up to stacked positions worked out
 * from button heights and two Space views. Setting it to false slides them back to zero and then
 * blanks them from a delayed main-thread coroutine. hideJob is shared between the two paths, so a
 * quick reopen cancels a pending blank.
 */
package com.elrezo.federico.stickerscreatorad3.component_animations

import android.content.Context
import android.widget.Space
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FabMenuAnimation (private val fab1: FloatingActionButton,
                        private val fab2: FloatingActionButton,
                        private val fab3: FloatingActionButton,
                        private val fab0: FloatingActionButton,
                        private val spaceUndo: Space,
                        private val spaceErase: Space,
                        context: Context)
{
    /**
     * The setter runs show or hide on every assignment, even when the value does not change.
     */
    var showingfabs: Boolean = false
        set(value) {
            field = value
            if (field) fab1_show()
            else fab1_hide()
        }



    private var hideJob: Job? = null

    private fun fab1_show() {
        hideJob?.cancel()
        fab1.alpha = 1F
        fab2.alpha = 1F
        fab3.alpha = 1F

        // Example: if fab0 and fab1 are both 56 px tall, spaceErase goes to -112 and spaceUndo to
        // -168. fab2 and fab3 then sit a further Space height above those positions.
        spaceErase.y = (-fab0.height-fab1.height).toFloat()
        spaceUndo.y = (-fab0.height-fab1.height*2).toFloat()

        fab1.animate().translationY(-fab0.height.toFloat())

        fab2.animate().translationY(spaceErase.y-spaceErase.height)

        fab3.animate().translationY(spaceUndo.y-spaceUndo.height)
    }
    private fun fab1_hide()
    {
        fab1.animate().translationY(0F).duration = 200
        fab2.animate().translationY(0F).duration = 200
        fab3.animate().translationY(0F).duration = 200
        // hide the fabs once the slide-back animation has finished
        hideJob?.cancel()
        hideJob = GlobalScope.launch(Dispatchers.Main) {
            // The 250 ms delay outlasts the 200 ms slide, so the buttons turn transparent only
            // after they are back in place.
            delay(250)
            fab1.alpha = 0F
            fab2.alpha = 0F
            fab3.alpha = 0F
        }
    }

}
