/*
 * Answers day-based questions about stored timestamps, both "dd-MM-yy" strings and epoch
 * milliseconds from the cloud. Every check goes through the private dateIsToday and getPastDate,
 * which accept an optional reference instant to use in place of the current clock.
 */
package com.example.federico.stickerscreatorad3.utility

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimestampUtility {

    /**
     * A null parse result falls back to ten days back, which never counts as today.
     */
    fun timestampIsToday(timestamp: String): Boolean =
        dateIsToday(SimpleDateFormat("dd-MM-yy", Locale.ITALY).parse(timestamp) ?: getPastDate(10))

    /**
     * The parsed day starts at midnight, but the cutoff keeps the current time of day. So with
     * days = 1, yesterday's stamp counts as older unless it is exactly midnight now.
     */
    fun timestampIsOlderThan(timestamp: String, days: Int): Boolean {
        val date = SimpleDateFormat("dd-MM-yy", Locale.ITALY).parse(timestamp) ?: Date()
        return date.before(getPastDate(days))
    }

    fun cloudTimestampIsToday(timestamp: Long, todayMillis: Long? = null): Boolean {
        val date = Date()
        date.time = timestamp
        return dateIsToday(date, todayMillis)
    }

    fun cloudTimestampIsNDaysOlder(
        timestamp: Long,
        daysInThePast: Int,
        todayMillis: Long? = null
    ): Boolean {
        val date = Date()
        date.time = timestamp
        return date.before(getPastDate(daysInThePast, todayMillis))
    }

    /**
     * Formats both instants as "dd-MM-yy" in the default time zone, so only the day, month and
     * two-digit year have to match.
     */
    private fun dateIsToday(date: Date, todayMillis: Long? = null): Boolean {
        val today = Calendar.getInstance()
        todayMillis?.let {
            today.timeInMillis = todayMillis
        }

        val sdf = SimpleDateFormat("dd-MM-yy", Locale.ROOT)
        val todayStr = sdf.format(today.time)
        val dateStr = sdf.format(date)

        return todayStr == dateStr
    }

    private fun getPastDate(days: Int, todayMillis: Long? = null): Date {
        val today = Calendar.getInstance()
        todayMillis?.let {
            today.timeInMillis = todayMillis
        }
        today.add(Calendar.DAY_OF_YEAR, -days)
        return today.time
    }

    /**
     * Uses the same pattern the string checks parse, so a value stored now reads back as today on
     * the same day.
     */
    val dbTodayDate: String get() {
        val currentTime = Calendar.getInstance()
        val formatter = SimpleDateFormat("dd-MM-yy", Locale.ROOT)
        return formatter.format(currentTime.time)
    }

    val cloudPastDate: Date get() = getPastDate(30)
}
