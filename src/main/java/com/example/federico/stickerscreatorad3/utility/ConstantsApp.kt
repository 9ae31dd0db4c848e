/*
 * Holds an app-wide string key whose value equals its own name.
 */
package com.example.federico.stickerscreatorad3.utility

object ConstantsApp {

    const val CAN_RENAME_STICKERS_KEY = "CAN_RENAME_STICKERS_KEY"
}
