/*
 * Runs as plain JUnit without Robolectric: it drives the view model's day selection, range checks
 * and apply-to-all directly and reads the results from uiState. Both repositories are proxies that
 * throw on any call, so any path that reached either one would fail the test.
 */
package com.nordevio.workinghours_module.viewmodel

import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.usecase_events.WorkingHoursEvents
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.DayOfWeek

class WorkingHoursViewModelTest {

    /**
     * Reified so the type can be read at runtime; Proxy only works for interfaces, so both
     * repository types passed here must be interfaces.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("${m.name} not expected") } as T

    private val viewModel = WorkingHoursViewModel(unused<IWorkingHoursRepository>(), unused<ITimeZoneRepository>())

    @Test
    fun selectingDaysGivesNewDaysDefaultHoursAndDropsDeselectedOnes() {
        viewModel.onWeekDaySelection(linkedMapOf(DayOfWeek.MONDAY to true, DayOfWeek.TUESDAY to true))
        // Tuesday is picked and then dropped; each call carries the full selection, with false
        // meaning deselected.
        viewModel.onWeekDaySelection(linkedMapOf(DayOfWeek.MONDAY to true, DayOfWeek.TUESDAY to false))

        val state = viewModel.uiState.value
        // Compared as a list, so Monday must be the only key left.
        assertEquals(listOf(DayOfWeek.MONDAY), state.workingHourMap.keys.toList())
        // A newly selected day gets one default range.
        assertEquals(listOf(Hour(end = 1080, start = 480)), state.workingHourMap[DayOfWeek.MONDAY])
        assertTrue(state.updateButtonState)
    }

    @Test
    fun aRangeThatDoesNotEndAfterItStartsDisablesUpdate() {
        viewModel.onWeekDaySelection(linkedMapOf(DayOfWeek.MONDAY to true))
        viewModel.onEvent(
            WorkingHoursEvents.WorkingHourListChanged(linkedMapOf(DayOfWeek.MONDAY to listOf(Hour(end = 480, start = 1080))))
        )
        // A range whose start comes after its end turns update off.
        assertFalse(viewModel.uiState.value.updateButtonState)

        viewModel.onEvent(
            WorkingHoursEvents.WorkingHourListChanged(linkedMapOf(DayOfWeek.MONDAY to listOf(Hour(end = 600, start = 600))))
        )
        // Equal start and end are rejected too, so the end must be strictly after the start.
        assertFalse(viewModel.uiState.value.updateButtonState)
    }

    @Test
    fun applyToAllCopiesTheRangeToEverySelectedDayOnly() {
        // Sunday is listed but set to false, so it is not selected.
        viewModel.onWeekDaySelection(linkedMapOf(DayOfWeek.MONDAY to true, DayOfWeek.FRIDAY to true, DayOfWeek.SUNDAY to false))

        // The arguments are start then end, as the expected Hour shows.
        val applied = viewModel.applyHoursToAllDays(540, 1020)

        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), applied.keys)
        // Each selected day gets exactly one range, and it is the same range for all of them.
        assertTrue(applied.values.all { it == listOf(Hour(end = 1020, start = 540)) })
    }
}
