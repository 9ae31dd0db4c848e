/*
 * Holds a pack's image Uri, its title and an animated flag that defaults to false, and orders
 * packs by title case-insensitively in the default locale.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.net.Uri
import java.util.Locale

class PackItemWhatsApp(var image: Uri, var title: String, var animated: Boolean = false) : Comparable<PackItemWhatsApp> {

    override fun compareTo(imageItem: PackItemWhatsApp): Int {
        return title.lowercase(Locale.getDefault()).compareTo(imageItem.title.lowercase(Locale.getDefault()))
    }

}
