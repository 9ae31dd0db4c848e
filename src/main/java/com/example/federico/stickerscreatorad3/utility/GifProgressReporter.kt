/*
 * Function object used as a progress callback. Each value is logged through the given scope and
 * then shown as the dialogs view model's loading percentage.
 */
package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

import kotlinx.coroutines.CoroutineScope

class GifProgressReporter(private val scope: CoroutineScope, private val dialogsViewModel: DialogsViewModel) : (Int) -> Unit {

    override operator fun invoke(progress: Int) {
        LogUtils.log(scope, "Progress gif -> $progress")
        dialogsViewModel.showLoadingPercentage(progress)
    }
}
