/*
 * Holds the main screen's mutable state in one data class: the current sticker and pack paths and
 * positions, the item and index last removed from each, the publisher name, the emoji index being
 * changed, a pending sticker URI, start-up and editing flags, the current pack's items and the
 * last activity result code.
 */
package com.example.federico.stickerscreatorad3.utility

import android.app.Activity
import android.net.Uri
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp

data class MainActivityConfig(
    var currentStickerPath: String? = null,
    var removedIndex: Int = 0,
    var removedView: ImageItem? = null,
    var position: Int = 0,

    var currentStickerPathPack: String? = null,
    var positionPack: Int = 0,
    var removedIndexPack: Int = 0,
    var removedViewPack: PackItemWhatsApp? = null,

    var publisherName: String? = "me",
    var stickerCreatedFromPack: Boolean = false,

    var changingEmojiIndex: Int = -1,
    var addingStickerUri: Uri? = null,

    var dataGetter: DataGetter? = null,
    var editedSticker: Boolean = false,
    var firstStart: Boolean = true,
    var shouldTapOnCreateNew: Boolean = false,

    var currentPackItems: ArrayList<ImageItem> = arrayListOf(),

    var currentActivityResultCode: Int = Activity.RESULT_OK,
){
    /**
     * Read from currentPackItems on every call, so it follows additions and removals without a
     * separate counter.
     */
    fun currentPackStickerCount() = currentPackItems.size
}
