/*
 * Shows a new sticker details modal on the activity's fragment manager, tagged
 * sticker_details_modal, each time present is called.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.dialogs.StickerDetailsModal

class StickerDetailsPresenter(private val activity: MainActivity) {

    fun present() {
        StickerDetailsModal.newInstance()
            .show(activity.supportFragmentManager, "sticker_details_modal")
    }
}
