/*
 * Pairs the original and thumbnail entries of a trending result.
 */
package com.example.federico.stickerscreatorad3.models

data class CloudTrendingResultModel(val original: List<String> = emptyList(), val thumbs: List<String> = emptyList()) {
    val size: Int get() {
        // With 5 originals and 3 thumbs this gives 3, so index-paired reads stay in bounds.
        return original.size.coerceAtMost(thumbs.size)
    }
}
