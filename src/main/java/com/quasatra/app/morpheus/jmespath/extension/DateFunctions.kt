/*
 * Date functions. A time is epoch milliseconds or ISO-8601 text ("2024-05-03",
 * "2024-05-03T10:00:00", "2024-05-03T10:00:00+08:00"); text without an offset, and every output,
 * is in the device's time zone.
 */
package com.quasatra.app.morpheus.jmespath.extension

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** now(): current time in epoch milliseconds. */
class NowFunction : PlainFunction(f = { System.currentTimeMillis() })

/** timestamp(time): the time in epoch milliseconds. */
class TimestampFunction : PlainFunction(NUM_OR_STR, f = { time(it[0]).toInstant().toEpochMilli() })

/** to_date(time, pattern): the time formatted with a java.time pattern ("yyyy/MM/dd HH:mm"). */
class ToDateFunction : PlainFunction(NUM_OR_STR, STR, f = { DateTimeFormatter.ofPattern(it.str(1)).format(time(it[0])) })

/** to_chinese_date(time): "2024年5月3日". */
class ToChineseDateFunction : PlainFunction(NUM_OR_STR, f = { DateTimeFormatter.ofPattern("yyyy年M月d日").format(time(it[0])) })

/** to_get_is_coming_soon(start): true while start is still ahead. */
class ToGetIsComingSoonFunction : PlainFunction(NUM_OR_STR, f = { time(it[0]).toInstant().isAfter(Instant.now()) })

internal fun time(v: Any?): ZonedDateTime {
    val zone = ZoneId.systemDefault()
    if (v is Number) return Instant.ofEpochMilli(v.toLong()).atZone(zone)
    val s = v as String
    if (s.length <= 10) return LocalDate.parse(s).atStartOfDay(zone)
    return when (val t = DateTimeFormatter.ISO_DATE_TIME.parseBest(s, ZonedDateTime::from, LocalDateTime::from)) {
        is ZonedDateTime -> t.withZoneSameInstant(zone)
        else -> (t as LocalDateTime).atZone(zone)
    }
}
