/*
 * The kinds of segment a CustomShapeLine can be: none, straight line or arc.
 */
package com.example.federico.stickerscreatorad3.models

enum class CustomShapeLineType {
    NONE,
    LINE,
    ARC
}
