// Stand-in for Why-Not image carousel's CarouselItem (whynotimagecarousel is not served by any
// registry here): one slide, a drawable resource and a caption.
package org.imaginativeworld.whynotimagecarousel.model

import androidx.annotation.DrawableRes

data class CarouselItem(
    @DrawableRes val imageDrawable: Int? = null,
    val caption: String? = null
)
