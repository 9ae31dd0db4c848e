/*
 * Delegates to the activity's loadResources; being private, it is visible only in this file.
 */
package com.example.federico.stickerscreatorad3

private fun onPostResumeLoadResources(activity: GifOverlayActivity) {
    activity.loadResources()
}
