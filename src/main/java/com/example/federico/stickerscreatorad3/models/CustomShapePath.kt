/*
 * Describes a closed outline as a starting point plus an ordered list of segments inside a 0–100
 * square, and turns it into an Android Path. The companion's factory methods build preset shapes.
 * getDrawablePath applies the same scale and offset to every point, walks the segments in order,
 * and closes the path back to the start.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.Path
import android.graphics.PointF
import android.util.Log

data class CustomShapePath (
    val startingPoint : PointF,
    val lines : List<CustomShapeLine>
) {
    companion object {
        /**
         * Only two segments are listed. The third edge, from (0,100) back to (50,0), comes from
         * path.close() in getDrawablePath.
         */
        fun triangle() : CustomShapePath {
            return CustomShapePath(
                startingPoint = PointF(50f, 0f),
                lines = listOf(
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(100f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(0f, 100f))
                )
            )
        }

        fun octagon() : CustomShapePath {
            return CustomShapePath(
                startingPoint = PointF(30f, 0f),
                lines = listOf(
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(70f, 0f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(100f, 30f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(100f, 70f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(70f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(30f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(0f, 70f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(0f, 30f))
                )
            )
        }

        fun romb() : CustomShapePath {
            return CustomShapePath(
                startingPoint = PointF(50f, 0f),
                lines = listOf(
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(100f, 50f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(50f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(0f, 50f))
                )
            )
        }

        fun star() : CustomShapePath {
            return CustomShapePath(
                startingPoint = PointF(50f, 0f),
                lines = listOf(
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(65f, 40f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(100f, 40f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(70f, 65f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(80f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(50f, 80f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(20f, 100f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(30f, 65f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(0f, 40f)),
                    CustomShapeLine(CustomShapeLineType.LINE, PointF(35f, 40f))
                )
            )
        }

        /**
         * Coordinates are fractions of 100, so the start is (50, 100/7 ≈ 14.29). Each ARC segment
         * holds an end point and a pair of cubic control points. The last segment ends back at the
         * start, so the curve closes without a visible straight edge.
         */
        fun heart(): CustomShapePath {
            return CustomShapePath(
                startingPoint = PointF(100f / 2f, 100f / 7f),
                lines = listOf(
                    CustomShapeLine(CustomShapeLineType.ARC, PointF(100f / 28f, 2f * 100f / 5f), Pair(PointF(5f * 100f / 14f, 0f), PointF(0f, 100f / 15f))),
                    CustomShapeLine(CustomShapeLineType.ARC, PointF( 100f / 2f, 100f), Pair(PointF(100f / 14f, 2f * 100f / 3f),PointF(3 * 100f / 7f, 5f * 100f / 6))),
                    CustomShapeLine(CustomShapeLineType.ARC, PointF( 27 * 100f / 28f, 2f * 100f / 5f), Pair(PointF( 4 * 100f / 7f,  5f * 100f / 6f), PointF( 13 * 100f / 14f,  2f * 100f / 3f))),
                    CustomShapeLine(CustomShapeLineType.ARC, PointF( 100f / 2f, 100f / 7f), Pair(PointF(100f,  100f / 15f), PointF(9 * 100f / 14f, 0f)))
                )
            )
        }
    }


    /**
     * Each point maps as p * scale + addingCoords per axis, so scale (2,2) with addingCoords
     * (10,10) moves the triangle's start (50,0) to (110,10). The defaults leave the 0–100
     * coordinates unchanged, and each call builds a new Path.
     */
    fun getDrawablePath(scale: PointF = PointF(1f,1f), addingCoords: PointF = PointF(0f,0f)) : Path {
        val path = Path()
        path.moveTo(startingPoint.x * scale.x + addingCoords.x, startingPoint.y * scale.y + addingCoords.y)
        lines.forEach { line  ->
            when (line.code) {
                CustomShapeLineType.LINE -> {
                    path.lineTo(line.coords.x * scale.x + addingCoords.x, line.coords.y * scale.y + addingCoords.y)
                }
                CustomShapeLineType.ARC -> {
                    // ARC segments use arcMiddlePoint.first and .second as the two control points
                    // of a cubic Bézier that ends at coords. A null arcMiddlePoint on an ARC
                    // segment throws NullPointerException here.
                    val cx1 = line.arcMiddlePoint!!.first.x * scale.x + addingCoords.x
                    val cy1 = line.arcMiddlePoint.first.y * scale.y + addingCoords.y
                    val cx2 = line.arcMiddlePoint.second.x * scale.x + addingCoords.x
                    val cy2 = line.arcMiddlePoint.second.y * scale.y + addingCoords.y
                    val x = line.coords.x * scale.x + addingCoords.x
                    val y = line.coords.y * scale.y + addingCoords.y
                    path.cubicTo(cx1, cy1, cx2, cy2, x, y)
                }
                else -> {
                    // Any other segment type is logged and skipped, so the next segment continues
                    // from the previous point.
                    Log.d("CustomShapePath", "Line code not supported!")
                }
            }
        }
        // close() adds a straight edge from the last point back to the starting point, which is
        // why the polygon presets leave out the final edge.
        path.close()
        return path
    }

}
