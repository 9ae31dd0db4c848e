/*
 * Appends a CustomShapePath to a Path, stretched so that the shape's bounds match a target
 * rectangle.
 */
package com.example.federico.stickerscreatorad3.utility

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.example.federico.stickerscreatorad3.models.CustomShapePath

object DrawingPathUtils {

    fun addCustomShapeToPath(choosenPath: CustomShapePath, rectRectF: RectF, path: Path) {
        val matrix = Matrix()
        matrix.mapRect(rectRectF)
        val boundRect = RectF()
        choosenPath.getDrawablePath().computeBounds(boundRect, true)
        // The ratio is target size over shape size, e.g. 50x25 bounds into a 200x100 rect give 4
        // and 4.
        val xRatio = rectRectF.width() / boundRect.width()
        val yRatio = rectRectF.height() / boundRect.height()
        path.addPath(choosenPath.getDrawablePath(PointF(xRatio, yRatio), PointF(rectRectF.left, rectRectF.top)), matrix)
    }

}
