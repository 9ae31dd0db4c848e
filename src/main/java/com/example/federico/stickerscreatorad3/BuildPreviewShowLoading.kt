/*
 * Turns the activity's loading state on, then suspends 200 milliseconds before returning.
 */
package com.example.federico.stickerscreatorad3

import kotlinx.coroutines.delay

suspend fun buildPreviewShowLoading(activity: GifOverlayActivity) {
    activity.isLoading(true)
    delay(200)
}
