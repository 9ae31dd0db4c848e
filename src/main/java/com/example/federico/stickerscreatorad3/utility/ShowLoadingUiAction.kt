/*
 * Shows the loading UI by passing true for both loadingUi flags.
 */
package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.MainActivity

class ShowLoadingUiAction(private val activity: MainActivity) {

    operator fun invoke() {
        activity.loadingUi(true, true)

    }
}
