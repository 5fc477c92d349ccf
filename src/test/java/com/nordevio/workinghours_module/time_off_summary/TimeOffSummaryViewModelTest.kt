/*
 * Exercises TimeOffSummaryViewModel's date handling and field checks without a working repository.
 * The proxy fails on any call, so none of these paths may reach it.
 */
package com.nordevio.workinghours_module.time_off_summary

import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursHelper
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeOffSummaryViewModelTest {

    /**
     * A dynamic proxy of the interface whose every method throws, naming that method in the
     * message.
     */
    private val repository = Proxy.newProxyInstance(
        ITimeOffExceptionsRepository::class.java.classLoader, arrayOf(ITimeOffExceptionsRepository::class.java)
    ) { _, method, _ -> error("${method.name} not expected") } as ITimeOffExceptionsRepository

    /**
     * JUnit builds a new instance for each test, so each test starts from a fresh view model.
     */
    private val viewModel = TimeOffSummaryViewModel(repository, WorkingHoursHelper(), "staff-1")

    @Test
    fun pickingAStartDateMovesTheEndDateToItAndTheEndMustFollowTheStart() {
        viewModel.onEvent(TimeOffWidgetEvents.StartDateChanged(LocalDate.of(2025, 6, 2)))
        // Picking a start date sets the end date to the same day.
        assertEquals(LocalDate.of(2025, 6, 2), viewModel.state.value.endDate)

        assertTrue(viewModel.validateDateTime(LocalTime.of(9, 0), LocalTime.of(9, 30)))
        // On the same day the end time must be strictly later, so equal times fail.
        assertFalse(viewModel.validateDateTime(LocalTime.of(9, 0), LocalTime.of(9, 0)))

        viewModel.onEvent(TimeOffWidgetEvents.EndDateChanged(LocalDate.of(2025, 6, 3)))
        // With the end date a day later, an end time that is earlier on the clock than the start
        // time still passes.
        assertTrue(viewModel.validateDateTime(LocalTime.of(17, 0), LocalTime.of(9, 0)))
    }

    @Test
    fun aTitleMustHaveTextAndAtMost500Characters() {
        assertFalse(viewModel.validateTitle(""))
        // Whitespace alone counts as empty.
        assertFalse(viewModel.validateTitle("   "))
        assertTrue(viewModel.validateTitle("Holiday"))
        assertTrue(viewModel.validateTitle("x".repeat(500)))
        // 500 characters is the upper bound, inclusive.
        assertFalse(viewModel.validateTitle("x".repeat(501)))
    }
}
