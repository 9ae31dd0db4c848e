/*
 * Runs a GIF-to-animated-sticker conversion in a new IO coroutine whenever the object is invoked
 * as a function. The flow is: switch to Main to show the loading UI, build a GIF file from the URI
 * in the ActivityResult, convert it while passing progress to DialogsViewModel, then switch back
 * to Main to hide the loading UI and give the resulting URI to the activity.
 */
package com.example.federico.stickerscreatorad3.utility

import androidx.activity.result.ActivityResult
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Launches on IO to convert a GIF URI to an animated sticker, then moves to main for UI.
internal class StickerCreationFromGifLauncher(
    private val activity: MainActivity,
    private val result: ActivityResult,
    private val dialogsViewModel: DialogsViewModel
) : () -> Unit {
    override fun invoke() {
        // This scope runs on IO threads, so each activity UI call is wrapped in
        // withContext(Dispatchers.Main).
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                activity.loadingUi(true, true)
            }
            delay(200)
            val gifUtility = GifUtility()
            // The inner GifUtility instance is used only to produce the input GIF file before the
            // outer instance starts converting.
            val animatedStickerUri = gifUtility.createAnimatedStickerFromGif(
                context = activity,
                gifFile = GifUtility().createGifFileFromUri(
                    context = activity,
                    data = result.data!!.data!!
                ),
                output = StorageUtils.getNewAnimatedStickerFileName(
                    context = activity
                ).file,
                null,
                null
            ) { progress: Int ->
                LogUtils.log(
                    caller = this,
                    text = "Video sticker progress -> $progress"
                )
                // Each progress value is logged and then passed to showLoadingPercentage.
                dialogsViewModel.showLoadingPercentage(progress)
            }
            delay(200)
            withContext(Dispatchers.Main) {
                activity.loadingUi(false)
                activity.showAddStickerToPackLayout(animatedStickerUri)
            }
        }
    }
}
