/*
 * Holds one placed bitmap with its position, rotation and scale, plus mutable fields for its
 * position and size after transformation; only the bitmap is fixed.
 */
package com.example.federico.stickerscreatorad3.models

import android.graphics.Bitmap

data class EmojiModel(val bitmap : Bitmap,
                      var x : Float,
                      var y : Float,
                      var rotation : Float,
                      var scale : Float,
                      var xAfterTransformation : Float,
                      var yAfterTransformation : Float,
                      var widthAfterTransformation : Float,
                      var heightAfterTransformation : Float)
