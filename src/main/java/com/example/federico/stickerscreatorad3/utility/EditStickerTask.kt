/*
 * Converts a stored sticker to an animated GIF and sends conversion progress to the dialogs view
 * model. It then opens GifOverlayActivity on the main thread with the GIF URI and the original
 * sticker path. Because the editor gets that path, it is told which existing sticker it is
 * editing.
 */
package com.example.federico.stickerscreatorad3.utility

import android.content.Intent
import android.util.Log

import com.example.federico.stickerscreatorad3.GifOverlayActivity
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class EditStickerTask(
    private val activity: MainActivity,
    private val stickerPath: String,
    private val dialogsViewModel: DialogsViewModel
) {
    /**
     * The conversion runs on the caller's dispatcher; a null result only hides the loading UI.
     */
    suspend operator fun invoke() {
        // converting the webp sticker to gif
        val gifUri = GifUtility().convertWebpToGif(
            activity,
            stickerPath.getFile(),
            progressCallback = {
                dialogsViewModel.showLoadingPercentage(it)
            })
        // When conversion yields no URI, the loading UI is hidden on the main thread and no editor
        // is launched.
        if (gifUri == null) {
            withContext(Dispatchers.Main) { activity.loadingUi(false, false) }
            return
        }
        Log.d("mainActivity", gifUri)
        withContext(Dispatchers.Main) {
            activity.loadingUi(false, false)

            // The delay suspends the coroutine without blocking the main thread, so the loading UI
            // can be dismissed before the new activity starts.
            delay(100L)

            // open the sticker editor
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(activity, GifOverlayActivity::class.java)
            intent.putExtra("selected", gifUri)
            intent.putExtra("editingPath", stickerPath)
            // The result code is stored before launch so the shared result callback can tell this
            // editing flow apart from others.
            activity.mainActivityConfig.currentActivityResultCode = ConstantsIntent.ADD_OVERLAY_GIF_STICKER_ANIMATED
            activity.launchCloudSearchActivity.launch(intent)
            activity.overridePendingTransition(
                R.anim.fade_in, R.anim.fade_out
            )
        }
    }
}
