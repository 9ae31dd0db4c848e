/*
 * Turns the activity's loading state off, then suspends 200 milliseconds before returning.
 */
package com.example.federico.stickerscreatorad3

import kotlinx.coroutines.delay

suspend fun buildPreviewHideLoading(activity: GifOverlayActivity) {
    activity.isLoading(false)
    delay(200)
}
