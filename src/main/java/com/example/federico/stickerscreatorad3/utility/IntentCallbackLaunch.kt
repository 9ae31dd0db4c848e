/*
 * Turns a GIF file picked elsewhere into an animated sticker off the main thread, then passes the
 * resulting uri to the activity. Implementing () -> Unit lets an instance be handed over wherever
 * a plain callback is expected.
 */
package com.example.federico.stickerscreatorad3.utility

import androidx.activity.result.ActivityResult
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IntentCallbackLaunch(
    val activity : MainActivity,
    val result : ActivityResult,
    val dialogsViewModel : DialogsViewModel
) : () -> Unit

{
    override fun invoke() {

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main){
                activity.showWebGifLoading()
            }
            delay(200)

            val gifUtility = GifUtility()

            // The source path comes from the result's "selected" extra, and a missing intent or
            // extra throws before conversion starts. Each progress value is logged and forwarded
            // to the loading dialog.
            val uri = gifUtility.createAnimatedStickerFromGif(activity.applicationContext, File(result.data!!.getStringExtra("selected")!!), StorageUtils.getNewAnimatedStickerFileName(activity.applicationContext).file, null, null) {
                LogUtils.log(this,"Sticker from web -> $it")
                dialogsViewModel.showLoadingPercentage(it)
            }

            //aspetto
            delay(200)

            //lancio showAddWebGifToPack nel main
            withContext(Dispatchers.Main){
                activity.showAddWebGifToPack(uri)
            }
        }

    }
}
