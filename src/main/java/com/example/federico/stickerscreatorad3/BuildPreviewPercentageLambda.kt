/*
 * Acts as an (Int) -> Unit progress callback: each percentage is logged through the given scope
 * and forwarded to the dialogs view model's loading display.
 */
package com.example.federico.stickerscreatorad3

import com.example.federico.stickerscreatorad3.utility.LogUtils
import kotlinx.coroutines.CoroutineScope

class BuildPreviewPercentageLambda(private val scope: CoroutineScope, private val activity: GifOverlayActivity) :
    (Int) -> Unit {
    override fun invoke(percentage: Int) {
        LogUtils.log(scope, "Creating from overlay-Gif -> $percentage")
        activity.dialogsViewModel.showLoadingPercentage(percentage)

    }
}
