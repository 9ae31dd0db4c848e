/*
 * Briefly shows the loading UI for 200 ms, then hides it and opens the add-sticker-to-pack layout
 * with a file uri built from the result's "selected" extra path.
 */
package com.example.federico.stickerscreatorad3.utility

import android.net.Uri
import androidx.activity.result.ActivityResult
import com.example.federico.stickerscreatorad3.MainActivity
import java.io.File
import kotlinx.coroutines.delay

class IntentCallbackShowLayout(
    val activity : MainActivity,
    val result : ActivityResult
){
    suspend fun execute(){
        activity.loadingUi(true, true)

        //aspetto
        delay(200)

        activity.loadingUi(false)
        activity.showAddStickerToPackLayout(Uri.fromFile(File(result.data!!.getStringExtra("selected"))))
    }
}
