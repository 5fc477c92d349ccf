/*
 * Tests the RRULE text that RecurringViewModel builds from a repeat option index and from an
 * end-of-repeat change. It also tests the string extension that moves a rule's weekday when the
 * start date moves. Each view model is seeded with the Wednesday start and the working days MO to
 * FR.
 */
package com.nordevio.recurring_module.presentation.viewModel

import com.nordevio.recurring_module.presentation.utilities.updateRRuleAsPerDateChange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecurringRulesTest {

    /** Wednesday 5 March 2025, 10:00, the first Wednesday of its month. */
    private val start = LocalDateTime.of(2025, 3, 5, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * The start millis come from the system zone, so the view model reads back the same local
     * Wednesday in any zone the tests run in.
     */
    private fun viewModelAt(rRule: String) = RecurringViewModel("", null, false).apply {
        setPreDefineStateForEndRepeat(start, rRule, "MO,TU,WE,TH,FR")
    }

    @Test
    fun repeatOptionsBuildTheirRulesFromTheStartDay() {
        val viewModel = viewModelAt("empty")
        // Option 0, no repeat, gives an empty rule.
        assertEquals("", viewModel.generateRRuleFromRepeatOption(0))
        assertEquals("FREQ=DAILY", viewModel.generateRRuleFromRepeatOption(1))
        assertEquals("FREQ=WEEKLY;BYDAY=WE", viewModel.generateRRuleFromRepeatOption(2))
        // 5 March falls in days 1 to 7, so it is the first Wednesday and the monthly rule reads
        // 1WE.
        assertEquals("FREQ=MONTHLY;BYDAY=1WE", viewModel.generateRRuleFromRepeatOption(3))
        // Option 5 copies the working days passed at seeding into BYDAY.
        assertEquals("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR", viewModel.generateRRuleFromRepeatOption(5))
    }

    @Test
    fun endOfRepeatKeepsTheFrequencyAndSetsTheEnd() {
        val viewModel = viewModelAt("FREQ=WEEKLY;BYDAY=WE")
        // Option 2 with "5" appends COUNT=5, and option 0 strips it again. An empty rule stays
        // empty, since nothing repeats.
        assertEquals("FREQ=WEEKLY;BYDAY=WE;COUNT=5", viewModel.getRRuleAfterEndRepeatChange(2, "FREQ=WEEKLY;BYDAY=WE", "5"))
        assertEquals("FREQ=WEEKLY;BYDAY=WE", viewModel.getRRuleAfterEndRepeatChange(0, "FREQ=WEEKLY;BYDAY=WE;COUNT=5", ""))
        assertEquals("", viewModel.getRRuleAfterEndRepeatChange(2, "", "5"))
    }

    @Test
    fun movingTheStartDateMovesTheRepeatDay() {
        val wednesday = LocalDate.of(2025, 3, 5)
        // 7 March 2025 is a Friday, so WE becomes FR. 12 March is the second Wednesday, so 1WE
        // becomes 2WE. A daily rule has no BYDAY and stays unchanged.
        assertEquals("FREQ=WEEKLY;BYDAY=FR", "FREQ=WEEKLY;BYDAY=WE".updateRRuleAsPerDateChange(wednesday, LocalDate.of(2025, 3, 7)))
        assertEquals("FREQ=MONTHLY;BYDAY=2WE", "FREQ=MONTHLY;BYDAY=1WE".updateRRuleAsPerDateChange(wednesday, LocalDate.of(2025, 3, 12)))
        assertEquals("FREQ=DAILY", "FREQ=DAILY".updateRRuleAsPerDateChange(wednesday, LocalDate.of(2025, 3, 7)))
    }
}
