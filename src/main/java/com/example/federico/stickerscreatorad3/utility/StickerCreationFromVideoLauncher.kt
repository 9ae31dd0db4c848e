/*
 * Converts the video file at path into an animated sticker in a new IO coroutine whenever the
 * object is invoked as a function. The loading percentage in DialogsViewModel is reset before and
 * after the conversion, so each run starts from a clean value. The loading UI is shown on Main
 * first, progress updates are logged and forwarded while converting, and afterwards Main hides the
 * loading UI and passes the resulting URI to the activity.
 */
package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Launches on IO to convert a video into an animated sticker, then shows the result on UI.
internal class StickerCreationFromVideoLauncher(
    private val dialogsViewModel: DialogsViewModel,
    private val activity: MainActivity,
    private val path:String
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            dialogsViewModel.resetLoadingPercentage()
            withContext(Dispatchers.Main) {
                activity.loadingUi(true, true)
            }
            val gifUtility = GifUtility()
            val animatedStickerUri = gifUtility.createAnimatedStickerFromVideo(
                context = activity.applicationContext,
                inputFile = File(path),
                finalOutput = StorageUtils.getNewAnimatedStickerFileName(
                    context = activity.applicationContext
                ).file,
                shouldTryWithStandardPalette = false,
                returnGif = false
            ) { progress: Int ->
                LogUtils.log(
                    caller = this,
                    text = "Video sticker progress -> $progress"
                )
                dialogsViewModel.showLoadingPercentage(progress)
            }
            dialogsViewModel.resetLoadingPercentage()

            withContext(Dispatchers.Main) {
                activity.loadingUi(false)
                // The loading UI is already hidden at this point, so if showing the layout throws,
                // the exception is printed and the coroutine ends without rethrowing.
                try {
                    activity.showAddStickerToPackLayout(animatedStickerUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
