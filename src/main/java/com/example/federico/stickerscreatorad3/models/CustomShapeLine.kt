/*
 * One segment of a custom shape: its type, coordinates and a point pair for arcs, zeroed by
 * default.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.PointF
import kotlin.Pair

data class CustomShapeLine(
    val code : CustomShapeLineType,
    val coords : PointF,
    val arcMiddlePoint : Pair<PointF, PointF> = Pair(PointF(0f, 0f), PointF(0f, 0f))
)
