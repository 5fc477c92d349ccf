/*
 * Drives the profile screen under Robolectric in two tests. The first rewrites one session store
 * between three builds of the screen and reads the delete row's visibility, its toast and any
 * started activity each time. The second runs against a local app server that is started and
 * stopped around it. It edits the name field, waits for the save to finish, then reads the stored
 * full name.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import android.widget.EditText
import com.obmelin.setmore.R
import com.obmelin.setmore.accountdeletion.view.AccountDeletion
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.dto.ResourceORCompanyORContactDTO
import com.obmelin.setmore.util.LegacyLogIn
import config.RemoteConfigHolder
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
import utils.PreferenceStore

/** The profile's delete-account row: shown to admins only; a premium account is told it can't be deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileActivityTest {

    @Test
    fun onlyAFreeAdminAccountOpensDeletion() {
        // The remote default maps the message key to its own name, so the premium toast text can
        // be asserted as that same string.
        RemoteConfigHolder.remoteConfig.setDefaultsAsync(mapOf<String, Any>("premium_account_cant_deleted" to "premium_account_cant_deleted"))
        val app = RuntimeEnvironment.getApplication()
        ResourceTable(app).insertResource(ResourceORCompanyORContactDTO().apply { set_key("u1"); set_firstName("Ann") })
        // The user key points the screen at the resource row inserted just above, so both stores
        // must agree before the screen is built.
        app.getSharedPreferences("com.obmelin.setmore", 0).edit().putString("setmoreUserKey", "u1").commit()
        val session = PreferenceStore.getPreferences(app)
        session.edit().putString("lLoginAccess", "STAFF").commit()
        // A fresh activity is built after every session change so that setup runs with the new
        // access and plan values.
        val staff = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals(View.GONE, staff.findViewById<View>(R.id.delete_account_rl).visibility)

        session.edit().putString("lLoginAccess", "ADMIN").putString("lPlanType", "Premium").commit()
        val premium = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val deleteRow = premium.findViewById<View>(R.id.delete_account_rl)
        assertEquals(View.VISIBLE, deleteRow.visibility)
        deleteRow.performClick()
        assertEquals("premium_account_cant_deleted", ShadowToast.getTextOfLatestToast())
        // No activity may start for a premium account; the toast is the only response.
        assertNull(shadowOf(premium).nextStartedActivity)

        session.edit().putString("lPlanType", "Free").commit()
        val free = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        free.findViewById<View>(R.id.delete_account_rl).performClick()
        assertEquals(AccountDeletion::class.java.name, shadowOf(free).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(application = ApplicationContext::class)
    fun aChangedNameIsSavedAsFirstAndLastName() {
        val app = RuntimeEnvironment.getApplication()
        appserver.AppServer.start()
        // The try keeps AppServer.stop running even when an assertion fails, so the server does
        // not outlive this test.
        try {
            LegacyLogIn.logIn(app)
            connectInternet()
            ResourceTable(app).insertResource(ResourceORCompanyORContactDTO().apply { set_key("u-owner"); set_firstName("Olivia") })
            val prefs = app.getSharedPreferences("com.obmelin.setmore", 0)
            prefs.edit().putString("setmoreUserKey", "u-owner").putString("lFullName", "Olivia Reed").putString("lLogin", "owner@brightcuts.example").commit()
            val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
            profile.findViewById<EditText>(R.id.full_name_et).setText("Liv Reed")
            profile.findViewById<View>(R.id.save_tv).performClick()
            // The test treats the save control going away as the end of the save, and only then
            // reads the preference, so the read does not race the request.
            LegacyLogIn.waitFor { profile.findViewById<View>(R.id.save_tv).visibility == View.GONE }
            assertEquals("Liv Reed", prefs.getString("lFullName", ""))
        } finally {
            appserver.AppServer.stop()
        }
    }
}
