/*
 * Three offer lengths, week, month and year, in ascending order.
 */
package com.example.federico.stickerscreatorad3.utility

enum class OfferPeriod {
    WEEK,
    MONTH,
    YEAR
}
