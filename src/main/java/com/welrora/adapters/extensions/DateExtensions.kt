/*
 * Formats dates as ISO 8601 timestamps in UTC, with milliseconds.
 */
package com.welrora.adapters.extensions

import com.welrora.adapters.common.DateFormat
import java.util.Date

fun Date.toISO8601String(): String = DateFormat.ISO8601.toUtcDateFormat(this)
