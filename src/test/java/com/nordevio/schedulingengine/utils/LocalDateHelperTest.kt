package com.nordevio.schedulingengine.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate

/** The event cache is kept per day, so a date range becomes every day in it, both ends included. */
class LocalDateHelperTest {

    private val helper = LocalDateHelper()

    @Test
    fun aRangeListsEachDayAndAReversedOneOnlyItsStart() {
        val start = LocalDate.of(2026, 12, 30)
        assertEquals(listOf("2026-12-30", "2026-12-31", "2027-01-01"),
            helper.getListOfDatesBetweenDates(start, LocalDate.of(2027, 1, 1)))
        assertEquals(listOf("2026-12-30"), helper.getListOfDatesBetweenDates(start, LocalDate.of(2026, 12, 1)))
        assertTrue(helper.checkIsDateBetweenRange(start, start.plusDays(2), start.plusDays(2)))
        assertFalse(helper.checkIsDateBetweenRange(start, start.plusDays(2), start.plusDays(3)))
    }
}
