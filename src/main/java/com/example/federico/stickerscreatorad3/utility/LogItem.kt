package com.example.federico.stickerscreatorad3.utility

/**
 * One analytics event for FirebaseAnalyticsLogger.log: name is what was chosen (e.g. an image
 * name or "gif for animated"), id the place it came from (e.g. "trending", "creating-sticker").
 */
data class LogItem(
    val name: String,
    val id: String
)
