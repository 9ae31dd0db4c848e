/*
 * Pairs an emoji bitmap with an optional title; the one-argument constructor leaves title null.
 */
package com.elrezo.federico.stickerscreatorad3.adapters

import android.graphics.Bitmap

class EmojiItem{
    var image:Bitmap
    var title:String? = null

    constructor(image: Bitmap) {
        this.image = image
    }

    constructor(image: Bitmap, title: String?) {
        this.image = image
        this.title = title
    }
}
