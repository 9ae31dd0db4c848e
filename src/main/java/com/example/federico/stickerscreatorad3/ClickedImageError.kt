/*
 * Shows a short toast with the generic error message from string resources.
 */
package com.example.federico.stickerscreatorad3

import android.widget.Toast

suspend fun GifOverlayActivity.showClickedImageError() {

    Toast.makeText(baseContext, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
}
