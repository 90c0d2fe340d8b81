package com.welrora.adapters.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date formats of the bridge: [ISO8601] for timestamps that leave it, [SHORT] for dates that
 * come in. Both are read and written in UTC.
 */
enum class DateFormat(private val pattern: String) {
    ISO8601("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
    SHORT("yyyy-MM-dd");

    private fun formatter() = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
        isLenient = false
    }

    fun toUtcDateFormat(timeMillis: Long): String = formatter().format(Date(timeMillis))

    fun toUtcDateFormat(date: Date): String = toUtcDateFormat(date.time)

    /** Throws [java.text.ParseException] when [value] is not in this format. */
    fun fromDateFormat(value: String): Date = formatter().parse(value)!!
}
