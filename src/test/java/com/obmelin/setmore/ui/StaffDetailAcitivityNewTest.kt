/*
 * Opens the staff profile screen with a staff record passed in the intent and checks which screen
 * its rows lead to. By default, calendar sync shows an icon instead of the switch and opens the
 * premium upgrade. The booking URL row opens the generate screen both offline and online when no
 * URL is present, and a calendar sync result from the server fills in the Outlook address.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.StaffCalendarSyncInfoJDO
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A staff member's profile on a free plan: calendar sync is offered as an upgrade, not connected; without a booking URL its row opens the generate screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class StaffDetailAcitivityNewTest {

    /**
     * Each test builds a fresh screen for the same staff member, passed both as the "staffDetail"
     * record and by its "key".
     */
    private fun open(): StaffDetailAcitivityNew {
        val app = RuntimeEnvironment.getApplication()
        val staff = ContactJDO().apply { setKey("s1"); setFirstName("Ann"); setLastName("Lee"); setStatus("Active") }
        val intent = Intent(app, StaffDetailAcitivityNew::class.java).putExtra("staffDetail", staff).putExtra("key", "s1")
        return Robolectric.buildActivity(StaffDetailAcitivityNew::class.java, intent).setup().get()
    }

    @Test
    fun calendarSyncOnAFreePlanOpensTheUpgrade() {
        val activity = open()
        // The sync switch is hidden and the icon shown, which is the upgrade state this test
        // expects.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.office_sync_switch).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.office_icon).visibility)

        activity.findViewById<View>(R.id.office_sync_row).performClick()
        // The upgrade screen is compared by class name as text.
        assertEquals("com.obmelin.setmore.premiumupgrade.ui.AccountUpgradePremiumActivityNewDesign",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bookingUrlRowShowingAGermanOffOpensTheGenerateScreen() {
        // Makes the remote config's "off" value "Aus", so the test can tell that the row's label
        // comes from remote config.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("off" to "Aus"))
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val info = network.activeNetworkInfo
        // The screen is built with no network and the network is restored afterwards; the row then
        // shows the "off" label.
        shadowOf(network).setActiveNetworkInfo(null)
        val activity = open()
        shadowOf(network).setActiveNetworkInfo(info)
        assertEquals("Aus", activity.findViewById<TextView>(R.id.booking_url_text).text.toString())

        activity.findViewById<View>(R.id.row_booking_url).performClick()
        assertEquals(StaffBookingUrlGenerateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bookingUrlRowOnlineWithoutAUrlOpensTheGenerateScreen() {
        val activity = open()
        activity.findViewById<View>(R.id.row_booking_url).performClick()
        assertEquals(StaffBookingUrlGenerateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun calendarSyncsFromTheServerShowTheOutlookAddress() {
        val activity = open()
        // Hands a sync result straight to the screen's callbacks, as if it had come from the
        // server.
        activity.callbacks.showCalendarSync(StaffCalendarSyncInfoJDO().apply { setOutlookEmail("ann@outlook.example") })
        assertEquals("ann@outlook.example", activity.findViewById<TextView>(R.id.accountVerificationDeeplink).text.toString())
    }
}
