/*
 * Pairs an image Uri with a title and an animated flag, and orders items by title, ignoring case
 * under the default locale.
 */
package com.example.federico.stickerscreatorad3.models

import android.net.Uri
import java.util.Locale

class PackItemWhatsApp(var image: Uri, var title: String, var animated: Boolean = false) :
    Comparable<PackItemWhatsApp?> {

    override operator fun compareTo(other: PackItemWhatsApp?): Int {
        return title.lowercase(Locale.getDefault()).compareTo(other!!.title.lowercase(Locale.getDefault()))
    }

}
