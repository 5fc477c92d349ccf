/*
 * Opens the repeat-options screen with a rule in its intent and checks what comes back through the
 * activity result. The no-repeat row should return a cleared rule with RESULT_OK, and back should
 * return RESULT_CANCELED.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import com.braledor.library.jdo.RecurringInfoJDO
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** The legacy repeat-options screen hands the edited repeat rule back to the appointment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecurringOptionsActivityTest {

    /**
     * Builds an explicit intent by class name and passes the rule under the same "recurringInfo"
     * key the result is read from, with the current time as the start date.
     */
    private fun open(info: RecurringInfoJDO): RecurringOptionsActivity {
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", RecurringOptionsActivity::class.java.name)
            .putExtra("recurringInfo", info)
            .putExtra("startDate", Date().time)
        return Robolectric.buildActivity(RecurringOptionsActivity::class.java, intent).setup().get()
    }

    @Test
    fun noRepeatReturnsTheRuleCleared() {
        val info = RecurringInfoJDO().apply {
            frequency = "weekly"
            interval = "2"
            endDate = Date()
        }
        val activity = open(info)

        activity.findViewById<View>(R.id.noRepeatRow).performClick()

        // The returned rule is read from the result intent under the key it went in with, so its
        // fields reflect what the screen handed back.
        val result = shadowOf(activity).resultIntent.getSerializableExtra("recurringInfo") as RecurringInfoJDO
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A weekly rule repeating every 2 weeks is expected to come back as "No Repeat" with an
        // empty interval.
        assertEquals("No Repeat", result.frequency)
        assertEquals("", result.interval)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnTheFirstStepLeavesWithoutAResult() {
        val activity = open(RecurringInfoJDO().apply { endDate = Date() })

        activity.findViewById<View>(R.id.backBtn).performClick()

        // Back on the first step sets no result, so the caller sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
