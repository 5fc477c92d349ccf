/*
 * Lists ISO date strings across an inclusive range and tests whether a date lies inside an
 * inclusive range.
 */
package com.nordevio.schedulingengine.utils

import org.threeten.bp.LocalDate

internal class LocalDateHelper {
    fun getListOfDatesBetweenDates(startDate: LocalDate, endDate: LocalDate): ArrayList<String> {
        // Equal or reversed bounds give just the start date, e.g. start on the 5th and end on the
        // 1st gives one item; this also keeps the do-while below from running past endDate
        // forever.
        if (startDate == endDate || endDate.isBefore(startDate))
            return arrayListOf(startDate.toString())

        val result = ArrayList<String>()
        var date = startDate
        do {
            result.add(date.toString())
            date = date.plusDays(1)
        } while (date != endDate)

        // The loop stops before adding endDate, so it is appended here; start on the 1st and end
        // on the 3rd gives the 1st, 2nd and 3rd.
        result.add(endDate.toString())
        return result
    }

    fun checkIsDateBetweenRange(startDate: LocalDate, endDate: LocalDate, testSuitDate: LocalDate): Boolean {
        // Both bounds count as inside the range.
        return !testSuitDate.isBefore(startDate) && !testSuitDate.isAfter(endDate)
    }
}
