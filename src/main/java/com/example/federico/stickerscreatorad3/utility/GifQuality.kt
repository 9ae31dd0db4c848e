/*
 * Three quality levels for GIF output, from lowest to highest.
 */
package com.example.federico.stickerscreatorad3.utility

enum class GifQuality {
    LOW,
    MEDIUM,
    HIGH
}
