/*
 * Passes the sticker file's path to launchCommand, or null when the Uri is null.
 */
package com.example.federico.stickerscreatorad3

import android.net.Uri
import androidx.core.net.toFile

fun buildPreviewLaunchCommand(activity: GifOverlayActivity, finalStickerUri: Uri?) {
    activity.launchCommand(finalStickerUri?.toFile()?.path)
}
