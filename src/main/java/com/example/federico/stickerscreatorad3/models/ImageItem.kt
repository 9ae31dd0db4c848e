/*
 * Wraps a title and orders items by that title, ignoring case under the default locale.
 */
package com.example.federico.stickerscreatorad3.models

import java.util.Locale

class ImageItem(var title: String) : Comparable<ImageItem?> {

    override operator fun compareTo(other: ImageItem?): Int {
        return title.lowercase(Locale.getDefault()).compareTo(other!!.title.lowercase(Locale.getDefault()))
    }

}
