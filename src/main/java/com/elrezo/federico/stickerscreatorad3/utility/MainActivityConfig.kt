/*
 * Holds the main screen's shared mutable state in one data class. One set of fields tracks a
 * single sticker: its path, removed index and view, and delete flag. A parallel set with the Pack
 * suffix tracks a whole pack.
 */
package com.elrezo.federico.stickerscreatorad3.utility

import android.app.Activity
import android.net.Uri
import com.elrezo.federico.stickerscreatorad3.adapters.ImageItem
import com.elrezo.federico.stickerscreatorad3.adapters.PackItemWhatsApp

/**
 * Every field has a default, so the no-argument constructor works. changingEmojiIndex starts at
 * -1, while the other indexes start at 0.
 */
data class MainActivityConfig(
    var activity: Activity? = null,
    var currentStickerPath: String? = null,
    var deleteSticker: Boolean = true,
    var removedIndex: Int = 0,
    var removedView: ImageItem? = null,
    var position: Int = 0,
    var currentStickerPathPack: String? = null,
    var positionPack: Int = 0,
    var deletePack: Boolean = true,
    var removedIndexPack: Int = 0,
    var removedViewPack: PackItemWhatsApp? = null,
    var publisherName: String? = "me",
    val identifierStickerPackDirectory: String = "0aaaaa_this_is_a_whatsapp_sticker_directory_pack.txt",
    val animatedPackString: String = "animated_pack",
    var stickerCreatedFromPack: Boolean = false,
    var changingEmojiIndex:Int = -1,
    var addingStickerUri: Uri? = null,
    var dataGetter: DataGetter? = null,
    var editedSticker: Boolean = false,
    var firstStart: Boolean = true
)
