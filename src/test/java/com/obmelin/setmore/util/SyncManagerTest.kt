/*
 * Feeds hand-written sync replies into SyncManager.syncResponse and checks what follows: the
 * SYNC_NOTIFICATION broadcasts and their extras, the preferences it clears or writes, and the
 * activity it starts. AsyncTask work runs inline, and the main looper is idled after each reply,
 * so every broadcast is recorded before the test reads it.
 */
package com.obmelin.setmore.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.obmelin.setmore.ui.SetmoreLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

/** A pushed sync: what changed is announced to the open screens, a forced logout signs out, a newer app version is offered once a day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests seed and read the login, company and update keys directly in this preference file.
     */
    private val prefs = app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    /**
     * Each AsyncTask runs on the calling thread, so the sync's background part finishes inside
     * syncResponse.
     */
    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /** The sync notices sent for a pushed payload, as (status, key) pairs. */
    private fun push(updates: String, response: Boolean = true, appVersion: Int = 0): List<Pair<String?, String?>> {
        // Earlier broadcasts are cleared, so each push returns only its own notices.
        shadowOf(app).clearBroadcastIntents()
        // updates travels as a JSON string inside data, so its quotes are escaped:
        // {"service":["s1"]} is sent as {\"service\":[\"s1\"]}.
        val escaped = updates.replace("\"", "\\\"")
        SyncManager(app).syncResponse("""{"response":$response,"data":{"appSync":{},"androidAppVersion":$appVersion,"updates":"$escaped"}}""", false)
        shadowOf(Looper.getMainLooper()).idle()
        // Only sync notices count. Each becomes its appUpdateStatus and smNotifyApptKey extras,
        // with null where an extra is missing.
        return shadowOf(app).broadcastIntents.filter { it.action == "com.obmelin.setmore.reciever.SYNC_NOTIFICATION" }
            .map { it.getStringExtra("appUpdateStatus") to it.getStringExtra("smNotifyApptKey") }
    }

    @Test
    fun pushedAppointmentChangeIsAnnounced() {
        assertEquals(listOf("appt" to "a1"), push("""{"appointment":["a1"]}"""))
    }

    @Test
    fun pushedLogoutSignsOutButKeepsTheRememberedLogin() {
        prefs.edit().putString("loginUserId", "ann@shop.test").putString("SetmoreCompanyKey", "c1").commit()
        // A live activity is put in the global appointment-screen slot before the logout reply
        // arrives.
        GlobalVariables.APPOINTMENT_ACTIVITY = Robolectric.buildActivity(Activity::class.java).setup().get()
        SyncManager(app).syncResponse("""{"response":true,"data":{"appSync":{"logoutUser":true},"updates":"{}"}}""", false)
        shadowOf(Looper.getMainLooper()).idle()
        // The forced logout removes the company key but leaves loginUserId in place.
        assertNull(prefs.getString("SetmoreCompanyKey", null))
        assertEquals("ann@shop.test", prefs.getString("loginUserId", null))
        assertEquals(SetmoreLoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun announcementsFollowWhatChanged() {
        // With two appointments and a customer, only the appointment notice is sent, keyed
        // more_than_one_appt. An empty appointment list lets the customer notice through. A reply
        // with response false sends nothing.
        assertEquals(listOf("appt" to "more_than_one_appt"), push("""{"appointment":["a1","a2"],"customer":["c1"]}"""))
        assertEquals(listOf("customer" to "more_than_one_customer"), push("""{"appointment":[],"customer":["c1","c2"]}"""))
        assertEquals(listOf("service" to "s1"), push("""{"service":["s1"]}"""))
        assertEquals(emptyList<Pair<String?, String?>>(), push("""{"appointment":["a1"]}""", response = false))
    }

    @Test
    fun newerVersionIsOfferedUnlessPutOffWithinADay() {
        assertEquals(listOf("update" to null), push("{}", appVersion = 2))
        assertEquals(2, prefs.getInt("updateAvailableVersion", 0))

        // A put-off stamped now holds back the offer, yet the newer version 3 is still stored. A
        // lower version 1 sends nothing either.
        prefs.edit().putLong("appUpdateCancelTime", System.currentTimeMillis()).commit()
        assertEquals(emptyList<Pair<String?, String?>>(), push("{}", appVersion = 3))
        assertEquals(3, prefs.getInt("updateAvailableVersion", 0))
        assertEquals(emptyList<Pair<String?, String?>>(), push("{}", appVersion = 1))
    }
}
