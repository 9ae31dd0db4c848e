/*
 * Pairs a pack's image URI with its title and an animated flag (false by default); items sort by
 * title, ignoring case.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.net.Uri
import java.util.Locale

class PackItemWhatsApp(var image : Uri, var title : String, var animated: Boolean = false): Comparable<PackItemWhatsApp>{


    override fun compareTo(packItemWhatsApp: PackItemWhatsApp): Int {
        return title.lowercase(Locale.getDefault()).compareTo(packItemWhatsApp.title.lowercase(Locale.getDefault()))
    }
}
