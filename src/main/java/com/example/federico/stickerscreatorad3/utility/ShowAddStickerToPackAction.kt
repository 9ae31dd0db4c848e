/*
 * Hides the loading UI first, then shows the add-to-pack layout for the given animated sticker
 * URI.
 */
package com.example.federico.stickerscreatorad3.utility

import android.net.Uri

import com.example.federico.stickerscreatorad3.MainActivity

class ShowAddStickerToPackAction(private val activity: MainActivity, private val animatedUri: Uri) {
    operator fun invoke() {
        activity.loadingUi(false)
        activity.showAddStickerToPackLayout(animatedUri)
    }
}
