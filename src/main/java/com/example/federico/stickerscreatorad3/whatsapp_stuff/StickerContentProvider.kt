package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.example.federico.stickerscreatorad3.BuildConfig
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.MyAssetFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the packs of the pack index to WhatsApp under BuildConfig.CONTENT_PROVIDER_AUTHORITY,
 * following WhatsApp's sticker provider contract:
 * - metadata: every pack; metadata/<identifier>: that pack only
 * - stickers/<identifier>: the pack's sticker file names with their emojis
 * - stickers_asset/<identifier>/<file name>: a sticker or tray file of the pack (openAssetFile)
 * The packs are read from the index on first use and kept until initResolver() reads them again.
 */
class StickerContentProvider : ContentProvider() {
    private val matcher = UriMatcher(UriMatcher.NO_MATCH)
    private var stickerPackList: ArrayList<StickerPack>? = null

    override fun onCreate(): Boolean {
        val authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY
        matcher.addURI(authority, PATH_METADATA, MATCH_ALL_PACKS)
        matcher.addURI(authority, "$PATH_METADATA/*", MATCH_ONE_PACK)
        matcher.addURI(authority, "$PATH_STICKERS/*", MATCH_PACK_STICKERS)
        matcher.addURI(authority, "$PATH_FILES/*/*", MATCH_PACK_FILE)
        return true
    }

    /**
     * Reads the pack index again, so later queries see packs and stickers changed since the last
     * read.
     */
    fun initResolver() {
        stickerPackList = StickerPackLoader.fetchStickerPacks(context!!)
    }

    private fun loadedPacks(): ArrayList<StickerPack> {
        if (stickerPackList == null) initResolver()
        return stickerPackList!!
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = when (matcher.match(uri)) {
            MATCH_ALL_PACKS -> packsCursor(loadedPacks())
            // The last path segment is the pack identifier. An unknown identifier gives an empty
            // cursor.
            MATCH_ONE_PACK -> packsCursor(loadedPacks().filter { it.identifier == uri.lastPathSegment })
            MATCH_PACK_STICKERS -> stickersCursor(uri.lastPathSegment)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    private fun packsCursor(stickerPacks: List<StickerPack>): MatrixCursor {
        val cursor = MatrixCursor(
            arrayOf(
                COLUMN_PACK_IDENTIFIER,
                COLUMN_PACK_NAME,
                COLUMN_PACK_PUBLISHER,
                COLUMN_PACK_ICON,
                COLUMN_ANDROID_LINK,
                COLUMN_IOS_LINK,
                COLUMN_PUBLISHER_EMAIL,
                COLUMN_PUBLISHER_WEBSITE,
                COLUMN_PRIVACY_POLICY,
                COLUMN_LICENSE_AGREEMENT,
                COLUMN_IMAGE_DATA_VERSION,
                COLUMN_NOT_CACHED,
                COLUMN_ANIMATED
            )
        )
        for (stickerPack in stickerPacks) {
            val builder = cursor.newRow()
            builder.add(stickerPack.identifier)
            builder.add(stickerPack.name)
            builder.add(stickerPack.publisher)
            builder.add(stickerPack.trayImageFile)
            builder.add(stickerPack.androidPlayStoreLink)
            builder.add(stickerPack.iosAppStoreLink)
            builder.add(stickerPack.publisherEmail)
            builder.add(stickerPack.publisherWebsite)
            builder.add(stickerPack.privacyPolicyWebsite)
            builder.add(stickerPack.licenseAgreementWebsite)
            builder.add(stickerPack.imageDataVersion)
            // The app's stickers only change on user actions, so WhatsApp may always cache them.
            builder.add(0)
            builder.add(if (stickerPack.animatedStickerPack) 1 else 0)
        }
        return cursor
    }

    private fun stickersCursor(identifier: String?): MatrixCursor {
        val cursor = MatrixCursor(arrayOf(COLUMN_STICKER_FILE, COLUMN_STICKER_EMOJI))
        val stickerPack = loadedPacks().firstOrNull { it.identifier == identifier }
        if (stickerPack != null) {
            // A sticker's emojis are sent as one comma separated string, e.g. "🍔,🐽".
            for (sticker in stickerPack.stickers) {
                cursor.addRow(arrayOf<Any>(sticker.imageFileName, sticker.emojis.joinToString(",")))
            }
        }
        return cursor
    }

    /**
     * Opens stickers_asset/<identifier>/<file name> read-only. Only the pack's tray file and the
     * stickers listed for it in the index are served; anything else throws FileNotFoundException.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        if (matcher.match(uri) != MATCH_PACK_FILE) throw FileNotFoundException("Unknown URI: $uri")
        val pathSegments = uri.pathSegments
        val identifier = pathSegments[1]
        val fileName = pathSegments[2]
        val stickerPack = loadedPacks().firstOrNull { it.identifier == identifier }
            ?: throw FileNotFoundException("No sticker pack with identifier $identifier")
        if (fileName != stickerPack.trayImageFile && stickerPack.stickers.none { it.imageFileName == fileName }) {
            throw FileNotFoundException("$fileName is not a file of sticker pack $identifier")
        }

        // ParcelFileDescriptor.open also throws FileNotFoundException when the file is missing.
        val file = File(StorageUtils.getPacksStorage(context!!) + stickerPack.name, fileName)
        return MyAssetFileDescriptor(
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
            0,
            file.length()
        )
    }

    override fun getType(uri: Uri): String {
        val authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY
        return when (matcher.match(uri)) {
            MATCH_ALL_PACKS -> "vnd.android.cursor.dir/vnd.$authority.$PATH_METADATA"
            MATCH_ONE_PACK -> "vnd.android.cursor.item/vnd.$authority.$PATH_METADATA"
            MATCH_PACK_STICKERS -> "vnd.android.cursor.dir/vnd.$authority.$PATH_STICKERS"
            // The tray is a png, the stickers are webp.
            MATCH_PACK_FILE -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    companion object {
        // Column names of WhatsApp's sticker provider contract
        private const val COLUMN_PACK_IDENTIFIER = "sticker_pack_identifier"
        private const val COLUMN_PACK_NAME = "sticker_pack_name"
        private const val COLUMN_PACK_PUBLISHER = "sticker_pack_publisher"
        private const val COLUMN_PACK_ICON = "sticker_pack_icon"
        private const val COLUMN_ANDROID_LINK = "android_play_store_link"
        private const val COLUMN_IOS_LINK = "ios_app_download_link"
        private const val COLUMN_PUBLISHER_EMAIL = "sticker_pack_publisher_email"
        private const val COLUMN_PUBLISHER_WEBSITE = "sticker_pack_publisher_website"
        private const val COLUMN_PRIVACY_POLICY = "sticker_pack_privacy_policy_website"
        private const val COLUMN_LICENSE_AGREEMENT = "sticker_pack_license_agreement_website"
        private const val COLUMN_IMAGE_DATA_VERSION = "image_data_version"
        private const val COLUMN_NOT_CACHED = "whatsapp_will_not_cache_stickers"
        private const val COLUMN_ANIMATED = "animated_sticker_pack"
        private const val COLUMN_STICKER_FILE = "sticker_file_name"
        private const val COLUMN_STICKER_EMOJI = "sticker_emoji"

        // Paths of the contract's URIs
        private const val PATH_METADATA = "metadata"
        private const val PATH_STICKERS = "stickers"
        private const val PATH_FILES = "stickers_asset"

        private const val MATCH_ALL_PACKS = 1
        private const val MATCH_ONE_PACK = 2
        private const val MATCH_PACK_STICKERS = 3
        private const val MATCH_PACK_FILE = 4
    }
}
