/*
 * Opens the outside-calendar sync screen for one staff key and taps its calendar rows. Each row
 * starts the article screen with the "otherArticle" content type and a header naming that
 * calendar, Google for one row and iPhone for the other.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Connecting a staff member's outside calendar: each calendar row opens its own how-to article. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaffOneWaySyncActivityTest {

    @Test
    fun calendarRowsOpenTheirOwnHelpArticle() {
        // An explicit class name with the staff key, which the screen is opened with here.
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", StaffOneWaySyncActivity::class.java.name)
            .putExtra("staffKey", "r1")
        val activity = Robolectric.buildActivity(StaffOneWaySyncActivity::class.java, intent).setup().get()

        // Started activities are recorded, not run, so each click's intent is read back in turn.
        activity.findViewById<View>(R.id.google_layout).performClick()
        val google = shadowOf(activity).nextStartedActivity
        assertEquals(TermsAndConditions::class.java.name, google.component!!.className)
        assertEquals("otherArticle", google.getStringExtra("contenttype"))
        assertEquals("Google Calendar Sync", google.getStringExtra("header"))

        activity.findViewById<View>(R.id.iPhone_layout).performClick()
        assertEquals("iPhone Calendar Sync", shadowOf(activity).nextStartedActivity.getStringExtra("header"))
    }
}
