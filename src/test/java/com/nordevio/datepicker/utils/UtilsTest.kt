package com.nordevio.datepicker.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/** The month grid of the date picker: whole weeks from the week start before the 1st to the week end after the last day. */
class UtilsTest {
    private val utils = Utils()
    private val march2024 = LocalDate.of(2024, 3, 1) // a Friday

    @Test
    fun gridFollowsTheWeekStartDay() {
        assertEquals(LocalDate.of(2024, 2, 26), utils.getWeekStartDatebasedOnWeekStartDay(march2024, DayOfWeek.MONDAY))
        assertEquals(LocalDate.of(2024, 3, 31), utils.getMonthEndDatebasedOnWeekStartDay(march2024, DayOfWeek.MONDAY))
        assertEquals(5, utils.getAvailableWeeksinMonth(march2024, DayOfWeek.MONDAY.value))

        assertEquals(LocalDate.of(2024, 2, 25), utils.getWeekStartDatebasedOnWeekStartDay(march2024, DayOfWeek.SUNDAY))
        assertEquals(LocalDate.of(2024, 4, 6), utils.getMonthEndDatebasedOnWeekStartDay(march2024, DayOfWeek.SUNDAY))
        assertEquals(6, utils.getAvailableWeeksinMonth(march2024, DayOfWeek.SUNDAY.value))
    }

    @Test
    fun aMonthStartingOnTheWeekStartBeginsItsOwnGrid() {
        val september2024 = LocalDate.of(2024, 9, 1) // a Sunday
        assertEquals(september2024, utils.getWeekStartDatebasedOnWeekStartDay(september2024, DayOfWeek.SUNDAY))
        assertEquals(LocalDate.of(2024, 8, 26), utils.getWeekStartDatebasedOnWeekStartDay(september2024, DayOfWeek.MONDAY))
    }
}
