/*
 * Shares either the current sticker pack, through PackSharer, or the current single sticker, as a
 * PNG through a chooser, and then hides the matching dialog. Both calls return quietly on a null
 * activity, but the path in mainActivityConfig must already be set, or the !! throws.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.content.Intent

import androidx.core.content.FileProvider

import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.dialogs.DialogsUtility
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.PackSharer

import java.io.File

object ShareUtility {
    fun sharePack(activity: MainActivity?) {
        activity ?: return
        val packSharer = PackSharer(activity)
        packSharer.sharePack(activity.mainActivityConfig.currentStickerPathPack!!)
        DialogsUtility.hideGalleryStickersLayout(activity.supportFragmentManager)
    }

    fun shareSticker(activity: MainActivity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws; the read grant lets the receiving app open the content Uri.
        val imageUri = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.my.package.name.provider",
            File(activity.mainActivityConfig.currentStickerPath!!)
        )
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        activity.startActivity(
            Intent.createChooser(
                intent,
                activity.applicationContext.getText(R.string.share_intent)
            )
        )
        DialogsUtility.hideStickerDetailsIfVisible(activity.supportFragmentManager)
    }
}
