/*
 * Turns repeat-rule strings into display text using strings from the application's resources; the
 * start date is passed along with each rule.
 */
package com.nordevio.workinghours_module.utilities

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecurringHelperTest {

    private val helper = RecurringHelper(RuntimeEnvironment.getApplication())
    private val start = LocalDate.of(2025, 3, 5)

    @Test
    fun repeatRulesReadAsTextWithTheirEnd() {
        // An empty rule gives the fixed no-repeat text, which is compared without trimming.
        assertEquals("Does not repeat", helper.getDisplayRuleInfo("", start))
        // The repeating cases are trimmed, so stray spaces around the text do not matter. COUNT
        // reads as "for N times" and UNTIL as a formatted end date.
        assertEquals("Every day for 3 times", helper.getDisplayRuleInfo("FREQ=DAILY;COUNT=3", start).trim())
        assertEquals(
            "Every week on Monday, Wednesday until Sat 5 Apr 2025",
            helper.getDisplayRuleInfo("FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=20250405", start).trim()
        )
    }
}
