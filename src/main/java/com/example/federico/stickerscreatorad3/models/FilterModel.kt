/*
 * Holds per-channel colour scales, a saturation value and a pro flag for one image filter, with a
 * companion list of preset filters. sameAs compares filters by their colour values alone.
 */
package com.example.federico.stickerscreatorad3.models

data class FilterModel(
        val redScale: Float,
        val blueScale: Float,
        val greenScale: Float,
        val alphaScale: Float,
        val saturation: Int,
        val proRequired : Boolean = false) {

    companion object {
        /**
         * Because this is a getter, each access builds a new list of 14 filters with noFilter
         * first. The first four need no pro flag, and the other ten set proRequired to true.
         */
        val allFilters: List<FilterModel> get() = arrayListOf( noFilter,
                FilterModel(0.9f, 0.4f, 1f, 1f, 1, false),
                FilterModel(1f, 0.9f, 0.5f, 1f, 1, false),
                FilterModel(0.9f, 0.9f, 0.9f, 1f, 1, false),

                FilterModel(0.94f, 0.94f, 0.94f, 1f, 1, true),
                FilterModel(0.75f, 0.75f, 0.75f, 1f, 1, true),
                FilterModel(0.70f, 0.70f, 0.75f, 1f, 1, true),

                FilterModel(1f, 0.9f, 1.1f, 1f, 1, true),
                FilterModel(0.9f, 1f, 1.1f, 1f, 1, true),
                FilterModel(1.1f, 0.9f, 1f, 1f, 1, true),

                FilterModel(1.13f, 0.94f, 1f, 1f, 1, true),
                FilterModel(1.1f, 1.1f, 0.8f, 1f, 1, true),

                FilterModel(0.82f, 1f, 1.17f, 1f, 1, true),
                FilterModel(0.80f, 1.1f, 1.1f, 1f, 1, true)

        )

        /**
         * Also a getter, so it returns a fresh all-ones filter on each access. Being a data class,
         * it still equals other instances with the same values.
         */
        val noFilter get() = FilterModel(1f, 1f, 1f, 1f, 1)
    }

    /**
     * Compares the five colour fields with exact Float equality and skips proRequired, so a pro
     * filter matches a free one with the same values. For anything that is not a FilterModel it
     * falls back to Any.equals, a reference check.
     */
    fun sameAs(other: Any?): Boolean {
        return if (other is FilterModel) {
            redScale == other.redScale &&
                    blueScale == other.blueScale &&
                    greenScale == other.greenScale &&
                    alphaScale == other.alphaScale &&
                    saturation == other.saturation
        } else {
            super.equals(other)
        }
    }
}
