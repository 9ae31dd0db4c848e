/*
 * Bundles a bitmap with its placement, its bounds after transformation and its image adjustments,
 * so one frame layer can be drawn again and edited later.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.Bitmap

/**
 * The size percentages start at 100 and saturation at 255. isBaseBitmap is the only read-only
 * property, so it is fixed when the frame is created.
 */
data class FrameModel(
    var bitmap: Bitmap,
    var x: Float,
    var y: Float,
    var rotation: Float,
    var scale: Float,
    var xAfterTransformation: Float,
    var yAfterTransformation: Float,
    var widthAfterTransformation: Float,
    var heightAfterTransformation: Float,
    var widthPercentage: Int = 100,
    var heightPercentage: Int = 100,
    val isBaseBitmap: Boolean = false,
    var bitmapGradientBorder: Int = 0,
    var bitmapSaturation: Int = 255,
    var bitmapContrast: Int = 10,
    var currentFilter: FilterModel = FilterModel.noFilter
)
