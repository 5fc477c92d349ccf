/*
 * Lets two LocalDate values act both as a closed range and as a day-by-day sequence, so `a..b` can
 * be looped over one calendar day at a time.
 */
package com.nordevio.calendarplugin.common

import org.threeten.bp.LocalDate

class DateRange(override val start: LocalDate, override val endInclusive: LocalDate) :
    Iterable<LocalDate>, ClosedRange<LocalDate> {

    override fun iterator(): Iterator<LocalDate> {
        return DateIterator(start, endInclusive)
    }

    private class DateIterator(
        startDate: LocalDate,
        private val endDateInclusive: LocalDate,
    ) : Iterator<LocalDate> {
        private var currentDate: LocalDate = startDate

        override fun hasNext(): Boolean {
            // The check is inclusive, so equal start and end yield one day, and a start after the
            // end yields none.
            return currentDate <= endDateInclusive
        }

        override fun next(): LocalDate {
            val next = currentDate
            currentDate = currentDate.plusDays(1)
            return next
        }
    }
}

operator fun LocalDate.rangeTo(other: LocalDate) = DateRange(this, other)
