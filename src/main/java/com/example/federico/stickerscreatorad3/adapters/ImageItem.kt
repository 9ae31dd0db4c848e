/*
 * Wraps an image title so lists of images sort alphabetically, comparing lowercased titles in the
 * default locale.
 */
package com.example.federico.stickerscreatorad3.adapters

import java.util.Locale

class ImageItem(var title: String) : Comparable<ImageItem>{

    override fun compareTo(imageItem: ImageItem): Int {
        return title.lowercase(Locale.getDefault()).compareTo(imageItem.title.lowercase(Locale.getDefault()))
    }


}
