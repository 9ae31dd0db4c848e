/*
 * Holds an image path as title and orders items by it case-insensitively in the default locale.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import java.util.Locale

class ImageItem(var title: String) : Comparable<ImageItem> {

    override fun compareTo(imageItem: ImageItem): Int {
        return title.lowercase(Locale.getDefault()).compareTo(imageItem.title.lowercase(Locale.getDefault()))
    }

}
