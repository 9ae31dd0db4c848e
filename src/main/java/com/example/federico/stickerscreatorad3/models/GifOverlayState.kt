/*
 * Holds the placement and color settings of one overlay on a GIF frame, and turns the color
 * settings into a ColorMatrixColorFilter. A state is built from a FrameModel, can take another
 * state's position, rotation and scale, and can be duplicated as a shallow data-class copy.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter

data class GifOverlayState(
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


    var bitmapGradientBorder: Int = 0, // ZERO IS NULL
    var bitmapSaturation: Int = 255, // A255 IS NULL
    var bitmapContrast: Int = 10, // 10 IS ZERO

    var currentFilter: FilterModel = FilterModel.noFilter,


    var hasBeenVisualized: Boolean = false,
) {
    /**
     * Builds a matrix that does three things: it scales RGB by bitmapContrast/10, adds
     * bitmapSaturation-255 to each RGB channel, and scales alpha by
     * (255-20*bitmapGradientBorder)/255. The filter's channel scales are applied after that. For
     * example, a border of 5 gives alpha 155/255, about 0.61.
     */
    fun changeBitmapContrastBrightness(): ColorMatrixColorFilter {
        val currentSubtractBright: Float = (255 - bitmapGradientBorder * 20) / 255f
        val currentContrast: Float = bitmapContrast / 10f
        val currentSaturation: Float = bitmapSaturation - 255f
        var cm: ColorMatrix = ColorMatrix(
            floatArrayOf(
                currentContrast, 0f, 0f, 0f, currentSaturation,
                0f, currentContrast, 0f, 0f, currentSaturation,
                0f, 0f, currentContrast, 0f, currentSaturation,
                0f, 0f, 0f, currentSubtractBright, 0f
            )
        )
        var filterValues = ColorMatrix()

        filterValues.setScale(
            currentFilter.redScale, currentFilter.greenScale,
            currentFilter.blueScale, currentFilter.alphaScale
        )
        cm.postConcat(filterValues)
        return ColorMatrixColorFilter(cm)
    }

    /**
     * Only x, y, rotation and scale are taken, while the transformed bounds and color settings
     * keep their current values.
     */
    fun initBasedOnPrevious(gifOverlayState: GifOverlayState) {
        this.x = gifOverlayState.x
        this.y = gifOverlayState.y
        this.rotation = gifOverlayState.rotation
        this.scale = gifOverlayState.scale
    }

    fun duplicate() = this.copy()

    companion object {
        // Fields that FrameModel does not supply, such as size, color settings, filter and
        // hasBeenVisualized, start at their defaults.
        fun fromFrameModel(frameModel: FrameModel): GifOverlayState {
            return GifOverlayState(
                x = frameModel.x,
                y = frameModel.y,
                rotation = frameModel.rotation,
                scale = frameModel.scale,
                xAfterTransformation = frameModel.xAfterTransformation,
                yAfterTransformation = frameModel.yAfterTransformation,
                widthAfterTransformation = frameModel.widthAfterTransformation,
                heightAfterTransformation = frameModel.heightAfterTransformation,
            )
        }
    }
}
