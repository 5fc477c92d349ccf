/*
 * Runs the business-details sign-up step in Robolectric and watches the save control's tag. The
 * tag turns true only while both the company name and the industry are filled in. The industry
 * arrives as an activity result from a picker. A save with both filled must finish the activity,
 * so the test polls the main looper against a wall-clock limit until the asynchronous completion
 * lands.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-up's business details: save waits for a name and an industry, then the step ends even without a server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class BusinessDetailActivityTest {

    @Test
    fun saveNeedsNameAndIndustryThenTheStepEnds() {
        val activity = Robolectric.buildActivity(BusinessDetailActivity::class.java).setup().get()
        val save = activity.findViewById<TextView>(R.id.save_detail)
        val name = activity.findViewById<EditText>(R.id.compnay_name_edit)
        // The currency view is already filled in by setup, before any user input.
        assertTrue(activity.findViewById<TextView>(R.id.currency_view).text.isNotEmpty())

        name.setText("Ann's Salon")
        // A name alone keeps the tag false; readiness is carried by the tag, not by the view's
        // enabled state.
        assertEquals(false, save.tag)
        activity.findViewById<View>(R.id.industry_layout).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker's own intent is replayed with an "industryselected" extra, the key the screen
        // reads the chosen industry from.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("industryselected", "Beauty"))
        assertEquals("Beauty", activity.findViewById<TextView>(R.id.industry_view).text.toString())
        assertEquals(true, save.tag)
        // Clearing the name after the industry is set turns the tag false again, so readiness is
        // re-checked on each text change.
        name.setText("")
        assertEquals(false, save.tag)
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A click while the tag is false leaves the activity open, even after pending main-thread
        // work has run.
        assertFalse(activity.isFinishing)

        name.setText("Ann's Salon")
        save.performClick()
        // Polls for up to 20 seconds, sleeping 20 ms and advancing the looper 250 ms each round,
        // so both background completions and delayed posts get to run.
        val end = System.currentTimeMillis() + 20000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
        }
        assertTrue(activity.isFinishing)
    }
}
