package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.content.Context
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import org.json.JSONObject
import java.io.File

object StickerPackLoader {

    /**
     * Reads every pack listed in the pack index that JsonFileManager writes
     * (<app directory>/stickers_creator_packs_info_whatsapp.json), in index order. A missing index
     * gives an empty list; a malformed one throws JSONException.
     */
    fun fetchStickerPacks(context: Context): ArrayList<StickerPack> {
        val stickerPackList = ArrayList<StickerPack>()
        val indexFile = File(StorageUtils.getPacksStorage(context) + "stickers_creator_packs_info_whatsapp.json")
        if (!indexFile.exists()) return stickerPackList

        val json = JSONObject(indexFile.readText(Charsets.UTF_8))
        // The two store links are stored once for all packs, at the root of the index.
        val androidPlayStoreLink = json.optString("android_play_store_link")
        val iosAppStoreLink = json.optString("ios_app_store_link")
        val stickerPacks = json.getJSONArray("sticker_packs")
        for (i in 0 until stickerPacks.length()) {
            val packJson = stickerPacks.getJSONObject(i)

            val stickers = ArrayList<StickerPack.Sticker>()
            val stickersJson = packJson.getJSONArray("stickers")
            for (j in 0 until stickersJson.length()) {
                val stickerJson = stickersJson.getJSONObject(j)
                val emojis = ArrayList<String>()
                // Emojis are optional in WhatsApp's contract, so a sticker without them gets an
                // empty list.
                val emojisJson = stickerJson.optJSONArray("emojis")
                if (emojisJson != null) {
                    for (k in 0 until emojisJson.length()) {
                        emojis.add(emojisJson.getString(k))
                    }
                }
                stickers.add(StickerPack.Sticker(stickerJson.getString("image_file"), emojis))
            }

            // The identifier is stored as a number; getString gives its text, e.g. "1700000000".
            // Packs written without "animated_sticker_pack" count as static.
            stickerPackList.add(
                StickerPack(
                    packJson.getString("identifier"),
                    packJson.getString("name"),
                    packJson.getString("publisher"),
                    packJson.getString("tray_image_file"),
                    packJson.optString("publisher_email"),
                    packJson.optString("publisher_website"),
                    packJson.optString("privacy_policy_website"),
                    packJson.optString("license_agreement_website"),
                    packJson.getString("image_data_version"),
                    packJson.optBoolean("animated_sticker_pack", false),
                    androidPlayStoreLink,
                    iosAppStoreLink,
                    stickers
                )
            )
        }
        return stickerPackList
    }
}
