/*
 * Runs the sync screen shown after log-in with a given action type and a log-in response placed in
 * a global beforehand, and checks where it goes next. Background tasks run inline and the main
 * looper is drained, so the next screen is known once setup returns. An admin log-in stores the
 * company key and opens the calendar. A normal log-in stores the API token and sends an admin
 * account that lacks company details or business hours to account setup, with flags naming what is
 * missing, while a staff account goes to the calendar.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.obmelin.setmore.util.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

/** The sync screen after login: a complete account opens the calendar, an incomplete one its setup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SynchornizationViewTest {

    /**
     * The app's shared preferences file, where the screen stores the company key and API token.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    /**
     * Runs each AsyncTask at once on the calling thread, so the sync work is done before the
     * activity is checked.
     */
    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    private fun sync(actionType: String, loginResponse: String): Intent? {
        // Set before the screen is built, since it is the screen's only source of the log-in data.
        GlobalVariables.LOGIN_RESPONSE = loginResponse
        val activity = Robolectric.buildActivity(SynchornizationView::class.java,
            Intent().putExtra("actionType", actionType)).setup().get()
        // Drains the main looper so the navigation the sync work posts has run.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun adminLoginStoresTheCompanyAndOpensTheCalendar() {
        val next = sync("adminLogin", """{"data":{"company":{"key":"c9","CompanyName":"Shop"}}}""")
        assertEquals("c9", prefs.getString("SetmoreCompanyKey", null))
        assertEquals(AppointmentActivityNewDesign::class.java.name, next?.component?.className)
    }

    @Test
    fun incompleteAdminAccountsGoToAccountSetup() {
        // No CompanyName makes the company details incomplete; the apiToken given here is what
        // gets stored.
        var next = sync("login", """{"data":{"company":{"key":"c9"},"apiToken":"t1","loginUser":{"key":"u1","privilege":"ADMIN"}}}""")
        assertEquals("t1", prefs.getString("apiTokenKey", null))
        assertEquals(CreateAccountActivity::class.java.name, next?.component?.className)
        assertEquals(true, next?.getBooleanExtra("updateCompanyDetailIncomplete", false))

        next = sync("login", """{"data":{"company":{"key":"c9","CompanyName":"Shop"},"loginUser":{"key":"u1","privilege":"ADMIN"}}}""")
        // The default is true, so a false result proves the extra was set to false once the
        // company has a name.
        assertEquals(false, next?.getBooleanExtra("updateCompanyDetailIncomplete", true))
        assertEquals(true, next?.getBooleanExtra("updateBussinessHourIncomplete", false))

        // A STAFF user goes to the calendar even with no company name.
        next = sync("login", """{"data":{"company":{"key":"c9"},"loginUser":{"key":"u2","privilege":"STAFF"}}}""")
        assertEquals(AppointmentActivityNewDesign::class.java.name, next?.component?.className)
    }
}
