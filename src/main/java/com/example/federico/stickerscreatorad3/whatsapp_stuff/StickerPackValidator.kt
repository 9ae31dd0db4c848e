package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.content.Context
import android.graphics.BitmapFactory
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import java.io.File

/**
 * Checks a pack against WhatsApp's documented sticker requirements, reading its files from the
 * pack folder.
 */
object StickerPackValidator {
    private const val CHAR_COUNT_MAX = 128
    private const val STICKER_COUNT_MIN = 3
    private const val STICKER_COUNT_MAX = 30
    private const val EMOJI_COUNT_MAX = 3
    private const val STICKER_SIZE = 512
    private const val TRAY_IMAGE_SIZE = 96
    private const val STATIC_STICKER_MAX_BYTES = 100 * 1024
    private const val ANIMATED_STICKER_MAX_BYTES = 500 * 1024
    private const val TRAY_IMAGE_MAX_BYTES = 50 * 1024

    /**
     * Throws IllegalStateException naming the first requirement the pack fails: identifier, name
     * and publisher non-empty and at most 128 characters (identifier only a-z, A-Z, 0-9, "_", "-",
     * "." and " "), links starting with http, 3 to 30 stickers with at most 3 emojis each, stickers
     * 512x512 webp up to 100KB (500KB in animated packs), tray a 96x96 png up to 50KB.
     */
    @Throws(IllegalStateException::class)
    fun verifyStickerPackValidity(context: Context, stickerPack: StickerPack) {
        checkText("identifier", stickerPack.identifier)
        if (!stickerPack.identifier.matches(Regex("[a-zA-Z0-9_\\-. ]+"))) {
            throw IllegalStateException("sticker pack identifier contains invalid characters: ${stickerPack.identifier}")
        }
        checkText("name", stickerPack.name)
        checkText("publisher", stickerPack.publisher)

        // The links are optional, so only the ones that are set are checked.
        for (link in listOf(
            stickerPack.androidPlayStoreLink, stickerPack.iosAppStoreLink, stickerPack.publisherWebsite,
            stickerPack.privacyPolicyWebsite, stickerPack.licenseAgreementWebsite
        )) {
            if (link.isNotEmpty() && !link.startsWith("http")) {
                throw IllegalStateException("sticker pack link must start with http or https: $link")
            }
        }

        val stickerCount = stickerPack.stickers.size
        if (stickerCount < STICKER_COUNT_MIN || stickerCount > STICKER_COUNT_MAX) {
            throw IllegalStateException("sticker pack ${stickerPack.name} has $stickerCount stickers, it must have $STICKER_COUNT_MIN to $STICKER_COUNT_MAX")
        }

        val packFolder = StorageUtils.getPacksStorage(context) + stickerPack.name
        checkImage(File(packFolder, stickerPack.trayImageFile), "image/png", TRAY_IMAGE_SIZE, TRAY_IMAGE_MAX_BYTES)

        val stickerMaxBytes = if (stickerPack.animatedStickerPack) ANIMATED_STICKER_MAX_BYTES else STATIC_STICKER_MAX_BYTES
        for (sticker in stickerPack.stickers) {
            if (sticker.emojis.size > EMOJI_COUNT_MAX) {
                throw IllegalStateException("sticker ${sticker.imageFileName} has more than $EMOJI_COUNT_MAX emojis")
            }
            checkImage(File(packFolder, sticker.imageFileName), "image/webp", STICKER_SIZE, stickerMaxBytes)
        }
    }

    private fun checkText(field: String, value: String) {
        if (value.isEmpty()) {
            throw IllegalStateException("sticker pack $field is empty")
        }
        if (value.length > CHAR_COUNT_MAX) {
            throw IllegalStateException("sticker pack $field is longer than $CHAR_COUNT_MAX characters: $value")
        }
    }

    /**
     * The image must exist, be at most maxBytes long, and decode as mimeType with both sides equal
     * to size. Only the header is decoded.
     */
    private fun checkImage(file: File, mimeType: String, size: Int, maxBytes: Int) {
        if (!file.exists()) {
            throw IllegalStateException("file not found: ${file.absolutePath}")
        }
        if (file.length() > maxBytes) {
            throw IllegalStateException("${file.name} is ${file.length()} bytes, the limit is $maxBytes")
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        if (options.outMimeType != mimeType) {
            throw IllegalStateException("${file.name} is not $mimeType but ${options.outMimeType}")
        }
        if (options.outWidth != size || options.outHeight != size) {
            throw IllegalStateException("${file.name} is ${options.outWidth}x${options.outHeight}, it must be ${size}x$size")
        }
    }
}
