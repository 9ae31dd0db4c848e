package com.example.federico.stickerscreatorad3.whatsapp_stuff

/**
 * One pack of the pack index, with the fields WhatsApp's sticker provider contract serves. The
 * pack's files live in the folder <app directory>/<name>: trayImageFile and every sticker's
 * imageFileName are file names inside it.
 */
class StickerPack(
    val identifier: String,
    val name: String,
    val publisher: String,
    val trayImageFile: String,
    val publisherEmail: String,
    val publisherWebsite: String,
    val privacyPolicyWebsite: String,
    val licenseAgreementWebsite: String,
    val imageDataVersion: String,
    val animatedStickerPack: Boolean,
    val androidPlayStoreLink: String,
    val iosAppStoreLink: String,
    val stickers: List<Sticker>
) {
    // Set by the whitelist check; false until then.
    var isWhitelisted = false

    class Sticker(val imageFileName: String, val emojis: List<String>)
}
