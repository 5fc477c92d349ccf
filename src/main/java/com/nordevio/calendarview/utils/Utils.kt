/*
 * Holds stateless helpers for the calendar view: converting dp and sp to pixels by display
 * density, stepping a date back to a chosen week start, comparing dates by day or minute, wording
 * a minute count, numbering weeks and testing whether two time ranges overlap.
 */
package com.nordevio.calendarview.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import java.util.Calendar
import java.util.Date
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.TemporalField
import org.threeten.bp.temporal.WeekFields

object Utils {

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics: DisplayMetrics = getDisplayMetrics(context)
        // Adding 0.5 before toInt rounds to the nearest pixel for non-negative values, so 10 dp at
        // density 2.625 is 26.25 and becomes 26 px.
        val px = (dp * displayMetrics.density + 0.5).toInt()
        return px
    }

    fun pxToDp(context: Context, px: Int): Int {
        val displayMetrics: DisplayMetrics = getDisplayMetrics(context)
        val dp = (px / displayMetrics.density + 0.5).toInt()
        return dp
    }

    fun spToPx(context: Context, sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }

    fun floatDpToPx(context: Context, dp: Float): Int {
        val displayMetrics: DisplayMetrics = getDisplayMetrics(context)
        val px = (dp * displayMetrics.density + 0.5).toInt()
        return px
    }

    fun getMonthStartDatebasedOnWeekStartDay(
        monthStartDate: LocalDate,
        dayOfWeek: DayOfWeek
    ): LocalDate {
        var monthStartDate = monthStartDate
        if (dayOfWeek === monthStartDate.dayOfWeek) return monthStartDate
        // Taking mod 7 maps Sunday from 7 to 0, so diff counts the days past the target weekday
        // and wraps by 7 when negative. A Wednesday (3) with a Sunday start steps back 3 days, and
        // a Tuesday (2) with a Saturday start gives -4, then 3.
        var diff: Int = monthStartDate.dayOfWeek.getValue() % 7 - dayOfWeek.value % 7
        if (diff != 0) {
            if (diff < 0) {
                diff += 7
                monthStartDate = monthStartDate.minusDays(diff.toLong())
            } else {
                monthStartDate = monthStartDate.minusDays(diff.toLong())
            }
        }
        return monthStartDate
    }

    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        // Calendar.getInstance uses the device's default zone, so days are compared as seen in
        // that zone.
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
    }

    fun isSameTime(date1: Date, date2: Date): Boolean {
        if (!isSameDay(date1, date2)) return false
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        return cal1[Calendar.HOUR_OF_DAY] == cal2[Calendar.HOUR_OF_DAY] && cal1[Calendar.MINUTE] == cal2[Calendar.MINUTE]
    }

    /**
     * pDuration is counted in minutes and 1440 is one day, so 1505 gives 1 day, (1505 % 1440) / 60
     * = 1 hr and 1505 % 60 = 5, which makes "1 day 1 hr 5 mins".
     */
    fun getDurationInHrs(pDuration: Long, context: Context): String {
        if (pDuration >= 60) {
            val oneDayMilli: Long = 1440
            val days: Long = pDuration / oneDayMilli
            val hours: Long = if (pDuration >= oneDayMilli) (pDuration % oneDayMilli) / 60 else pDuration / 60
            val minutes: Long = pDuration % 60
            var fDur: String =
                (if (days >= 1) (if (days == 1L) "1 day " else days.toString() + " days ") else "") +
                        (if (hours >= 1) (if (hours == 1L) "1 hr " else hours.toString() + " hrs ") else "") +
                        (if (minutes > 0) (if (minutes > 1) minutes.toString() + " mins" else minutes.toString() + " min") else "")
            // Drops the trailing space when no minutes follow, so 120 gives "2 hrs".
            fDur = fDur.trim { it <= ' ' }
            return fDur
        }
        // Under an hour the count is printed as it is, with the singular form only for exactly 1.
        if (pDuration == 1L) {
            return pDuration.toString() + " min"
        }
        return pDuration.toString() + " mins"
    }

    fun getWeekOfYear(date: LocalDate, weekStartDay: DayOfWeek): Int {
        // Minimal days of 1 makes week 1 the week that holds the first day of the year.
        val weekFields = WeekFields.of(weekStartDay, 1)
        val weekNumber: TemporalField = weekFields.weekOfYear()
        return date[weekNumber]
    }

    /**
     * Steps back the same way as the month version, giving the latest date on or before the given
     * one that falls on dayOfWeek.
     */
    fun getWeekStartDatebasedOnWeekStartDay(
        monthStartDate: LocalDate,
        dayOfWeek: DayOfWeek
    ): LocalDate {
        var monthStartDate = monthStartDate
        if (dayOfWeek === monthStartDate.dayOfWeek) return monthStartDate
        var diff: Int = monthStartDate.dayOfWeek.getValue() % 7 - dayOfWeek.value % 7
        if (diff != 0) {
            if (diff < 0) {
                diff += 7
                monthStartDate = monthStartDate.minusDays(diff.toLong())
            } else {
                monthStartDate = monthStartDate.minusDays(diff.toLong())
            }
        }
        return monthStartDate
    }

    /**
     * So 9:00 to 10:00 against 10:00 to 11:00 gives false, while 9:00 to 10:30 against 10:00 to
     * 11:00 gives true.
     */
    fun isOverlapping(
        start1: LocalDateTime, end1: LocalDateTime,
        start2: LocalDateTime, end2: LocalDateTime
    ): Boolean { // Normally we would include the times as follows:
        // return (start1 <= end2 && start2 <= end1);
        // But instead we only claim an overlap if the overlap is more than just point contact.
        return start1 < end2 && end1 > start2
    }
}
