/*
 * Makes deleting the selected sticker undoable. The item is removed from activity.data when the
 * undo snackbar appears, kept in removedIndex and removedView, and deleteSticker is set true.
 * Pressing restore clears that flag and reinserts the item. On dismissal, activity.deleteSticker()
 * runs only if the flag is still true. While either snackbar shows, chooseImage is lifted by the
 * snackbar's height.
 */
package com.elrezo.federico.stickerscreatorad3

import com.andexert.library.RippleView
import com.google.android.material.snackbar.Snackbar
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter

internal class DeleteStickerRippleListener(private val activity: MainActivity) : RippleView.OnRippleCompleteListener {
    override fun onComplete(view: RippleView) {
        activity.hideStickersMenu()
        activity.snackbar = Snackbar.make(activity.welcomeLayout, activity.resources.getText(R.string.sticker_deleted), Snackbar.LENGTH_LONG).setAction(activity.resources.getText(R.string.restore_sticker_button)) {
            // Material runs the action listener before dismissing with the action event, so the
            // first snackbar's onDismissed already sees false.
            activity.mainActivityConfig.deleteSticker = false
            val snackbar1 = Snackbar.make(activity.welcomeLayout, activity.resources.getText(R.string.sticker_restored), Snackbar.LENGTH_SHORT)
            snackbar1.show()
            try {
                activity.data.add(activity.mainActivityConfig.removedIndex, activity.mainActivityConfig.removedView!!)
                (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
            } catch (e: Exception) {
                // A second identical attempt follows; if it also throws, the trace is printed and
                // the item stays out of the list.
                try {
                    activity.data.add(activity.mainActivityConfig.removedIndex, activity.mainActivityConfig.removedView!!)
                    (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

            (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
            // The list holds an item again, so the empty-state layout is hidden at once.
            activity.welcomeLayout.alpha = 0f
            // Moves the floating button out of the way while the snackbar is visible
            snackbar1.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar, event: Int) {
                    super.onDismissed(snackbar, event)
                    activity.chooseImage!!.animate().translationY(0f).start()
                }

                override fun onShown(snackbar: Snackbar) {
                    super.onShown(snackbar)
                    // Uses the restored snackbar's height: a 144-px view moves the button to -144.
                    activity.chooseImage!!.animate().translationY(-snackbar1.view.height.toFloat()).start()
                }
            })
        }
        // Non-null here because it was assigned just above.
        val snackbar = activity.snackbar!!
        snackbar.show()
        snackbar!!.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                super.onDismissed(snackbar, event)
                activity.chooseImage!!.animate().translationY(0f).start()
                // The sticker is only deleted for good if it was not restored
                if (activity.mainActivityConfig.deleteSticker) {
                    activity.deleteSticker()
                    // Fades in over 250 ms only when both the sticker list and the WhatsApp grid
                    // are empty.
                    if (activity.data.isEmpty() && activity.whatsAppgridView.childCount == 0) run {
                        activity.welcomeLayout.animate().alpha(1f).setDuration(250).start()
                    }
                }
            }

            override fun onShown(snackbar: Snackbar) {
                super.onShown(snackbar)
                try {
                    activity.mainActivityConfig.removedIndex = activity.mainActivityConfig.position
                    // The index read, the ImageItem cast or removeAt can throw, which sends
                    // control to the fallback below.
                    activity.mainActivityConfig.removedView = activity.data[activity.mainActivityConfig.removedIndex] as ImageItem
                    activity.data.removeAt(activity.mainActivityConfig.removedIndex)
                    (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
                } catch (e: Exception) {
                    // Falls back to the index of the pressed view
                    try {
                        // getChildAdapterPosition gives -1 for a view it cannot place. data[-1]
                        // then throws, the trace is printed and the list is left unchanged.
                        activity.mainActivityConfig.removedIndex = activity.gridView.getChildAdapterPosition(activity.convertView!!)
                        activity.mainActivityConfig.removedView = activity.data[activity.mainActivityConfig.removedIndex] as ImageItem
                        activity.data.removeAt(activity.mainActivityConfig.removedIndex)
                        (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }

                (activity.gridView.adapter as StickersMainScreenAdapter).notifyDataSetChanged()
                if (activity.data.isEmpty() && activity.whatsAppgridView.childCount == 0) run {
                    activity.welcomeLayout.animate().alpha(1f).setDuration(250).start()
                }

                // Set after the removal attempt, so a later dismissal commits the deletion unless
                // restore clears the flag first.
                activity.mainActivityConfig.deleteSticker = true
                activity.chooseImage!!.animate().translationY(-snackbar.view.height.toFloat()).start()
            }
        })
    }
}
