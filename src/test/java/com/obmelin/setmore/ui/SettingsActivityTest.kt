/*
 * Two tests open the settings menu after writing preferences through GlobalVariables. One sets
 * staff access, a reminder lead and a slot length, then checks the hidden rows, the shown
 * durations and the notification row's target. The other opens the menu with nothing stored and
 * again with a booking URL and an available version, checking the share and update rows each time.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The settings menu: its rows open their screens, and a staff login does not see the company rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {

    @Test
    fun staffSeesNoCompanyRowsAndTheNotificationRowOpensItsSettings() {
        // REMINDER_DURATION is written as 30 minutes in milliseconds, which is 1,800,000.
        GlobalVariables.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
            .putString(GlobalVariables.SM_LOGIN_ACCESS, GlobalVariables.STAFF_ACCESS)
            .putInt(GlobalVariables.REMINDER_DURATION, 30 * 60 * 1000)
            .putInt(GlobalVariables.APPT_SLOTS, 90)
            .commit()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // Each of these five company rows must be gone for a staff login.
        for (id in intArrayOf(R.id.timezone_tab, R.id.currency_tab, R.id.import_tab, R.id.customer_import_tab, R.id.workingHour_tab))
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.Notification_tab).visibility)
        // The reminder lead is stored in milliseconds and the slot length in minutes.
        assertEquals("30 mins", activity.findViewById<TextView>(R.id.Reminders_time).text.toString())
        // 90 minutes is shown as 1 hour and 30 minutes.
        assertEquals("1Hrs 30Mins", activity.findViewById<TextView>(R.id.slot_time).text.toString())

        activity.findViewById<View>(R.id.Notification_tab).performClick()
        assertEquals(NotificationSettingActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bookingPageIsSharedOnlyOnceStoredAndAnUpdateOnlyWhenNewer() {
        // Nothing is stored yet, so there is no booking URL and no available version.
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, first.findViewById<View>(R.id.checkUpdates_tab).visibility)
        first.findViewById<View>(R.id.ShareBookingPage_tab).performClick()
        // Without a URL, the share row only shows a toast and starts nothing.
        assertEquals(GlobalVariables.NO_SHARE_APP_PAGE_URL_FOUND, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(first).nextStartedActivity)

        GlobalVariables.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
            .putString(GlobalVariables.SHARE_APP_PAGE, "https://acme.bookingpage.example")
            .putInt(GlobalVariables.UPDATE_AVAILABLE_VERSION, 2)
            .commit()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ShareBookingPage_tab).performClick()
        // The share intent carries the URL as EXTRA_TEXT.
        assertEquals("https://acme.bookingpage.example", shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        // With 2 stored as the available version, the update row shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.checkUpdates_tab).visibility)
        activity.findViewById<View>(R.id.checkUpdates_tab).performClick()
        // The update row opens a URI with the market scheme.
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)
    }
}
