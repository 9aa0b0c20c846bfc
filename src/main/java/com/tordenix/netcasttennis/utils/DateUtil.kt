/*
 * Converts between timestamp strings, Date values and display text, using formatters built once
 * and the system default zone read when the object initializes. Most conversions parse an input of
 * the form yyyy-MM-dd'T'HH:mm:ss with an offset, shift it to that zone with withZoneSameInstant,
 * and format it with one of the cached patterns or a pattern from string resources. Empty or
 * unparsable input yields an empty string, or null from convertDateStringToDate, because every
 * exception is caught. The three relative formatters share one method: midnight today from
 * Calendar decides whether the time falls today, yesterday or earlier, and each formatter picks
 * its text from that.
 */
package com.tordenix.netcasttennis.utils

import android.content.Context
import com.tordenix.netcasttennis.R
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

object DateUtil {

    /**
     * XXX writes the offset with a colon, such as +08:00, or Z for a zero offset; it is the parse
     * format for nearly every input here.
     */
    private val ISO_8601_XXX: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
    /**
     * Z writes the offset without a colon, such as +0800, and +0000 for zero.
     */
    private val ISO_8601_Z: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    private val YMD_HMS: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val YMD_HM: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    private val YMD: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val MD: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM-dd")
    private val YMD_HM_DOT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
    private val YMD_DOT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy.MM.dd")

    /**
     * The zone is read once at initialization, whereas Calendar.getInstance in the relative
     * formatters reads the current default each call.
     */
    private val SYSTEM_ZONE: ZoneId = ZoneId.systemDefault()

    fun getCurrentDateTimeStr(): String =
        ZonedDateTime.now(SYSTEM_ZONE).format(ISO_8601_XXX)

    fun getCurrentDateTimeInISO8601Format(): String =
        ZonedDateTime.now(SYSTEM_ZONE).format(ISO_8601_Z)

    /**
     * LocalDateTime carries no offset, so the result is wall-clock yyyy-MM-dd HH:mm with no T and
     * no zone.
     */
    fun getCurrentDateTimeInISO8601FormatWithoutSeconds(): String =
        LocalDateTime.now(SYSTEM_ZONE).format(YMD_HM)

    fun convertDateToISO8601String(date: Date): String =
        ZonedDateTime.ofInstant(date.toInstant(), SYSTEM_ZONE).format(ISO_8601_XXX)

    /**
     * Output has a space instead of T and no offset, matching the input format of
     * convertYMDHMSToMDDateString.
     */
    fun getTimeInISO8601Format(date: Date): String =
        LocalDateTime.ofInstant(date.toInstant(), SYSTEM_ZONE).format(YMD_HMS)

    fun getTimeInISO8601FormatWithoutSeconds(date: Date): String =
        LocalDateTime.ofInstant(date.toInstant(), SYSTEM_ZONE).format(YMD_HM)

    fun getTimeInISO8601FormatOnlyDate(date: Date): String =
        LocalDateTime.ofInstant(date.toInstant(), SYSTEM_ZONE).format(YMD)

    /**
     * The pattern comes from a string resource and is applied with the device's first locale; a
     * bad pattern or unparsable input both return "".
     */
    fun convertDateToChDateString(context: Context, dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            val locale = context.resources.configuration.locales[0]
            val formatter = DateTimeFormatter
                .ofPattern(context.getString(R.string.date_pattern_ymd))
                .withLocale(locale)
            // withZoneSameInstant keeps the moment and changes the wall clock, so 10:00+00:00
            // formats as 18:00 in a +08:00 system zone.
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(formatter)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertDateToInputDateString(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(YMD_HMS)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertDateToDateStringWithDot(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(YMD_HM_DOT)
        } catch (e: Exception) {
            ""
        }
    }

    /** yyyy.MM.dd */
    fun convertDateToSimpleDateStringWithDot(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(YMD_DOT)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertDateToChHMDateString(context: Context, dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            val locale = context.resources.configuration.locales[0]
            val formatter = DateTimeFormatter
                .ofPattern(context.getString(R.string.date_pattern_hm))
                .withLocale(locale)
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(formatter)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertDateToMDDateString(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            ZonedDateTime.parse(dateString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
                .format(MD)
        } catch (e: Exception) {
            ""
        }
    }

    /** yyyy-MM-dd HH:mm:ss -> MM-dd */
    fun convertYMDHMSToMDDateString(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            // The input has no offset, so it is parsed and reformatted as is, with no zone shift.
            LocalDateTime.parse(dateString, YMD_HMS).format(MD)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertDateStringToDate(dateString: String): Date? {
        if (dateString.isEmpty()) return null
        return try {
            // Only the instant is kept, so the system zone does not affect the result.
            Date.from(ZonedDateTime.parse(dateString, ISO_8601_XXX).toInstant())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * minusDays steps back calendar days in local time, keeping the current time of day.
     */
    fun getDaysAgo(ago: Int): String =
        LocalDateTime.now(SYSTEM_ZONE).minusDays(ago.toLong()).format(YMD_HMS)

    /**
     * Picks a form by distance from today: today gives HH:mm, yesterday gives the yesterday label
     * plus HH:mm, another day in the current year gives MM-dd HH:mm, and anything else gives
     * yyyy-MM-dd.
     */
    fun formatMessageTime(context: Context, timeString: String): String {
        if (timeString.isEmpty()) return ""
        return try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            val zonedDateTime =
                ZonedDateTime.parse(timeString, formatter).withZoneSameInstant(SYSTEM_ZONE)
            // Calendar.getInstance holds the current time; zeroing the fields below moves it to
            // midnight today in the default zone.
            val todayStart = Calendar.getInstance()
            val time = zonedDateTime.toInstant().toEpochMilli()
            todayStart.set(Calendar.HOUR_OF_DAY, 0)
            todayStart.set(Calendar.MINUTE, 0)
            todayStart.set(Calendar.SECOND, 0)
            todayStart.set(Calendar.MILLISECOND, 0)
            val start = todayStart.timeInMillis
            val oneDayTime = 24 * 60 * 60 * 1000L

            when {
                // Today is the closed range from midnight to one millisecond before the next
                // midnight, measured as a fixed 24 hours.
                start <= time && time <= start + oneDayTime - 1 ->
                    zonedDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))

                // Yesterday is the 24 hours ending one millisecond before today's midnight.
                start - oneDayTime <= time && time <= start - 1 ->
                    context.getString(R.string.common_yesterday) + " " +
                        zonedDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))

                // Later days, including future ones, fall through to the year check, which
                // compares the converted year with the calendar's year.
                zonedDateTime.year == todayStart.get(Calendar.YEAR) ->
                    zonedDateTime.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))

                else -> zonedDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun formatNoticeTime(context: Context, timeString: String): String {
        if (timeString.isEmpty()) return ""
        return try {
            val zonedDateTime = ZonedDateTime.parse(timeString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
            val todayStart = Calendar.getInstance()
            val time = zonedDateTime.toInstant().toEpochMilli()
            todayStart.set(Calendar.HOUR_OF_DAY, 0)
            todayStart.set(Calendar.MINUTE, 0)
            todayStart.set(Calendar.SECOND, 0)
            todayStart.set(Calendar.MILLISECOND, 0)
            val start = todayStart.timeInMillis
            val oneDayTime = 24 * 60 * 60 * 1000L

            if (start <= time && time <= start + oneDayTime - 1) {
                // A future time today gives a negative difference, clamped to 0, which displays as
                // 1 minute.
                val deltaMillis = (System.currentTimeMillis() - time).coerceAtLeast(0L)
                // Worked example: 150 minutes ago gives minutes 150, which is not under 60, so the
                // hours branch shows 2; 30 seconds ago gives 0 minutes, shown as 1.
                val minutes = deltaMillis / (60L * 1000L)
                val hours = deltaMillis / (60L * 60L * 1000L)
                if (minutes < 60L) {
                    context.getString(
                        R.string.date_minutes_ago,
                        minutes.coerceAtLeast(1L).toInt()
                    )
                } else {
                    context.getString(
                        R.string.date_hours_ago,
                        hours.coerceAtLeast(1L).toInt()
                    )
                }
            } else {
                // Any other day, past or future, shows only month and day.
                zonedDateTime.format(MD)
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun formatSystemNoticeTime(timeString: String): String {
        if (timeString.isEmpty()) return ""
        return try {
            val zonedDateTime = ZonedDateTime.parse(timeString, ISO_8601_XXX)
                .withZoneSameInstant(SYSTEM_ZONE)
            val todayStart = Calendar.getInstance()
            val time = zonedDateTime.toInstant().toEpochMilli()
            todayStart.set(Calendar.HOUR_OF_DAY, 0)
            todayStart.set(Calendar.MINUTE, 0)
            todayStart.set(Calendar.SECOND, 0)
            todayStart.set(Calendar.MILLISECOND, 0)
            val start = todayStart.timeInMillis
            val oneDayTime = 24 * 60 * 60 * 1000L
            if (start <= time && time <= start + oneDayTime - 1) {
                zonedDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
            } else {
                "${zonedDateTime.year}.${zonedDateTime.monthValue}.${zonedDateTime.dayOfMonth}"
            }
        } catch (e: Exception) {
            ""
        }
    }
}
