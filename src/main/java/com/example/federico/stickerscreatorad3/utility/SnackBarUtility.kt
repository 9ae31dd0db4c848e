/*
 * Shows an undoable delete snackbar for a sticker or a pack. When the snackbar is shown, the item
 * at the current position is taken out of its adapter and kept in mainActivityConfig with its
 * index. The action puts it back and clears the kept item. On dismissal the view model receives
 * whatever is still kept, so an undone delete hands it null. The new-sticker button rises by the
 * snackbar's height while the snackbar is visible and moves back afterwards.
 */
package com.example.federico.stickerscreatorad3.utility

import android.view.View
import android.widget.Toast

import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.StickersMainScreenAdapter
import com.example.federico.stickerscreatorad3.adapters.WhatsappPackAdapter
import com.example.federico.stickerscreatorad3.viewModel.MainSnackbarMode
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.google.android.material.snackbar.BaseTransientBottomBar.ANIMATION_MODE_FADE
import com.google.android.material.snackbar.Snackbar

object SnackBarUtility {

    fun manageSnackBarModel(
        activity: MainActivity,
        viewModel: MainViewModel,
        it: MainSnackbarMode?
    ) {
        // The mode must be non-null or the !! throws; modes other than the two deletes do nothing.
        when (it!!) {
            MainSnackbarMode.STICKER_DELETED -> {
                // The snackbar is anchored above the bottom navigation, and its reference is kept
                // on the activity so the undo action can dismiss it.
                activity.snackbar = Snackbar.make(
                    activity.binding.linearWelcomeMessage,
                    activity.resources.getText(R.string.sticker_deleted),
                    Snackbar.LENGTH_LONG
                )
                    .setAnchorView(activity.binding.bottomNavigationView)
                    .setAnimationMode(ANIMATION_MODE_FADE)
                    .setAction(
                        activity.resources
                            .getText(R.string.restore_sticker_button),
                        View.OnClickListener {
                            // Hides the welcome message, since the restored item makes the list
                            // non-empty again.
                            activity.binding.linearWelcomeMessage.alpha = 0F

                            Toast.makeText(
                                activity.applicationContext,
                                activity.resources.getText(R.string.sticker_restored),
                                Toast.LENGTH_SHORT
                            ).show()
                            try {
                                val adapter = activity.binding.gridView.adapter as StickersMainScreenAdapter
                                // Reinserts the kept sticker at its old index; the !! throws when
                                // nothing is kept, and the catch only prints the trace.
                                adapter.restoreData(
                                    activity.mainActivityConfig.removedIndex,
                                    activity.mainActivityConfig.removedView!!
                                )
                                // Clearing the kept item before dismiss means onDismissed hands
                                // the view model null instead of the sticker.
                                activity.mainActivityConfig.removedView = null
                                activity.snackbar?.dismiss()

                            } catch (e: Exception) {
                                e.printStackTrace()

                            }

                        })

                activity.snackbar!!.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        super.onDismissed(snackbar, event)
                        activity.binding.fabNewSticker.animate().translationY(0F).start()
                        // Receives the removed sticker, or null after an undo; this runs for every
                        // dismissal cause, including timeout and swipe.
                        viewModel.setDeletingSticker(activity.mainActivityConfig.removedView)
                    }

                    override fun onShown(snackbar: Snackbar) {
                        super.onShown(snackbar)
                        try {
                            // Records which grid position is being removed (for example, position
                            // 2 becomes removedIndex 2) and takes that adapter item before
                            // removing it, so undo can restore both.
                            activity.mainActivityConfig.removedIndex = activity.mainActivityConfig.position
                            activity.mainActivityConfig.removedView = (activity.binding.gridView.adapter as StickersMainScreenAdapter)
                                .data[activity.mainActivityConfig.removedIndex]
                            val adapter = activity.binding.gridView.adapter as StickersMainScreenAdapter
                            adapter.removeItem(activity.mainActivityConfig.removedIndex)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The welcome message fades in only when the sticker data is empty and the
                        // pack grid shows no child views.
                        if ((activity.binding.gridView.adapter as StickersMainScreenAdapter).data.isEmpty()
                            && activity.binding.whatsAppgridView.childCount == 0
                        ) {
                            activity.binding.linearWelcomeMessage.animate()
                                .alpha(1f).setDuration(250).start()
                        }
                        // Lifts the button by the snackbar's measured height so the two do not
                        // overlap.
                        activity.binding.fabNewSticker.animate()
                            .translationY(-snackbar.view.height.toFloat()).start()
                    }

                })
                activity.snackbar!!.show()
            }
            MainSnackbarMode.PACK_DELETED -> {
                // Same flow as the sticker branch, but with the pack grid, the shorter
                // LENGTH_SHORT duration, and the removedIndexPack and removedViewPack fields.
                activity.snackbarPack = Snackbar.make(activity.binding.linearWelcomeMessage,
                    activity.resources.getText(R.string.pack_deleted),
                    Snackbar.LENGTH_SHORT)
                    .setAnchorView(activity.binding.bottomNavigationView)
                    .setAnimationMode(ANIMATION_MODE_FADE)
                    .setAction(
                        activity.resources.getText(R.string.restore_sticker_button),
                        View.OnClickListener {
                            activity.binding.linearWelcomeMessage.alpha = 0F
                            Toast.makeText(
                                activity.applicationContext,
                                activity.resources.getText(R.string.pack_restored),
                                Toast.LENGTH_SHORT
                            ).show()
                            try {
                                val adapter = activity.binding.whatsAppgridView.adapter as WhatsappPackAdapter
                                // Puts the kept pack back at its recorded index; a missing kept
                                // pack throws, and the catch only prints the trace.
                                adapter.restoreData(
                                    activity.mainActivityConfig.removedIndexPack,
                                    activity.mainActivityConfig.removedViewPack!!
                                )
                                // Cleared before dismiss, so onDismissed hands setDeletingPack
                                // null.
                                activity.mainActivityConfig.removedViewPack = null
                                activity.snackbarPack?.dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    )
                activity.snackbarPack!!.addCallback(object: Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        super.onDismissed(snackbar, event)
                        activity.binding.fabNewSticker.animate().translationY(0F).setDuration(200)
                        // Receives the removed pack, or null after an undo.
                        viewModel.setDeletingPack(activity.mainActivityConfig.removedViewPack)
                    }

                    override fun onShown(snackbar: Snackbar) {
                        super.onShown(snackbar)
                        try {

                            activity.mainActivityConfig.removedIndexPack =
                                activity.mainActivityConfig.positionPack
                            // The removed pack is read from activity.whatsAppAdapterData() rather
                            // than from the adapter, then removed from the adapter at the same
                            // index.
                            activity.mainActivityConfig.removedViewPack =
                                activity.whatsAppAdapterData()[activity.mainActivityConfig.removedIndexPack]
                            val adapter = activity.binding.whatsAppgridView.adapter as WhatsappPackAdapter
                            adapter.removeItem(activity.mainActivityConfig.removedIndexPack)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Mirrors the sticker check: the pack data is empty and the sticker grid
                        // has no child views.
                        if (activity.whatsAppAdapterData().isEmpty() &&
                            activity.binding.gridView.childCount == 0
                        ) {

                            activity.binding.linearWelcomeMessage
                                .animate()
                                .alpha(1f)
                                .setDuration(250)
                                .start()

                        }
                        activity.binding.fabNewSticker.animate()
                            .translationY(-snackbar.view.height.toFloat()).setDuration(200)
                    }

                })
                activity.snackbarPack!!.show()
            }
            else -> {}
        }
    }

}
