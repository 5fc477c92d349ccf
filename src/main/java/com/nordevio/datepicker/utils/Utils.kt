/*
 * Does calendar arithmetic for a month grid whose rows are whole weeks beginning on a chosen
 * weekday. The week-start method moves a date back to that weekday, and the month-end method moves
 * the month's last day forward to the day before it. getAvailableWeeksinMonth divides the padded
 * span by seven to get the row count, and the pixel helpers scale dp and sp by the display
 * metrics.
 */
package com.nordevio.datepicker.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

class Utils {


    /**
     * Days are reduced modulo 7, so Sunday counts as 0. For a Tuesday start and a Sunday week
     * start, dif is 2 and the result is two days back. For a Sunday start and a Monday week start,
     * dif is -1 and the result is six days back.
     */
    fun getWeekStartDatebasedOnWeekStartDay(monthStartDate: LocalDate, dayOfWeek: DayOfWeek): LocalDate {
        var updatedDate = monthStartDate

        if (dayOfWeek == monthStartDate.dayOfWeek)
            return monthStartDate
        else {
            val dif: Int = monthStartDate.dayOfWeek.value % 7 - dayOfWeek.value % 7
            if (dif != 0) {
                if (dif < 0) {
                    updatedDate = updatedDate.minusDays((7 + dif).toLong())
                } else
                    updatedDate = updatedDate.minusDays(dif.toLong())
            }
        }
        return updatedDate
    }

    fun getMonthEndDatebasedOnWeekStartDay(monthStartDate: LocalDate, dayOfWeek: DayOfWeek): LocalDate {
        // The given date is replaced by the first of its month, so any day of the month gives the
        // same end.
        val monthStartDate = monthStartDate.withDayOfMonth(1)
        var updatedDate = monthStartDate.plusDays(monthStartDate.lengthOfMonth() - 1.toLong())

        if (updatedDate.dayOfWeek == this.getEndDayOfWeek(dayOfWeek)) {
            return updatedDate
        } else {

            // dif is brought into 0..6, and 6 - dif more days reach the week's last day. For a
            // Wednesday month end and a Monday week start, dif is 2, so the method adds 4 days and
            // ends on Sunday.
            var dif: Int = updatedDate.dayOfWeek.value % 7 - dayOfWeek.value % 7
            if (dif < 0) dif += 7
            updatedDate = updatedDate.plusDays(6 - dif.toLong())
        }
        return updatedDate
    }

    fun getEndDayOfWeek(dayOfWeek: DayOfWeek): DayOfWeek {
        // Returns the weekday before the given one: Monday (1) gives (1+5)%7+1 = 7, Sunday, and
        // Sunday (7) gives 6, Saturday.
        return DayOfWeek.of((dayOfWeek.value + DayOfWeek.values().size - 2) % DayOfWeek.values().size + 1)
    }

    fun getAvailableWeeksinMonth(date: LocalDate, weekStartDay: Int): Int {
        val weekStartDateforMonth = getWeekStartDatebasedOnWeekStartDay(date, DayOfWeek.of(weekStartDay))
        val weekEndDateforMonth = getMonthEndDatebasedOnWeekStartDay(date, DayOfWeek.of(weekStartDay))
        // date must be the first of the month, because only the end side moves to the first. A
        // 31-day month starting on Saturday, with Monday weeks, gives 5 + 31 + 6 = 42 days, so 6
        // rows.
        return ((ChronoUnit.DAYS.between(weekStartDateforMonth, weekEndDateforMonth) + 1) / 7).toInt()
    }

    // Method to Convert DPs to Pix
    fun dpToPx(context: Context, dp: Int): Float {
        val displayMetrics = context.resources.displayMetrics
        // Uses the density bucket, not the physical xdpi. At density 2.0, 10 dp becomes 20 px.
        return (dp * displayMetrics.density).roundToInt().toFloat()
    }

    /**
     * The SP unit also applies the user's font scale, unlike dpToPx, which uses density alone.
     */
    fun spToPx(context: Context, sp: Int): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                context.resources.displayMetrics
        )
    }
}
