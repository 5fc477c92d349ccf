/*
 * Calls NotificationActionReciever.onReceive directly with a view action and an event key, then
 * reads the next activity started on the application. Events are saved through
 * AppointmentRepository, and the login and passcode flags are set in the shared preference file.
 * Which screen a call opens therefore depends on those two flags and on the stored event's source.
 */
package com.obmelin.setmore.reciever

import android.app.Application
import android.content.Context
import android.content.Intent
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.ui.EventActivity
import com.obmelin.setmore.ui.PassCode
import com.obmelin.setmore.ui.StartActivity
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tapping "view" on a reminder opens the event's screen behind the app passcode, or the start screen when logged out. */
@RunWith(RobolectricTestRunner::class)
// The legacy application: the reminder reads the screen orientation through its context.
@Config(application = ApplicationContext::class)
class NotificationActionRecieverTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The file that holds the loggedIn and passcodeEnable flags the receiver reads.
     */
    private val preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    /**
     * Returns the intent the receiver started, or null if it started none.
     */
    private fun view(key: String): Intent? {
        NotificationActionReciever().onReceive(context,
            Intent().putExtra("key", key).putExtra("action_type", "com.obmelin.setmore.Reminder.VIEW"))
        return shadowOf(context).nextStartedActivity
    }

    @Test
    fun viewOpensTheEventsScreenBehindThePasscode() {
        AppointmentRepository(context).saveEvents(listOf(
            CustomEventJDO(id = "ev1", type = "EVENT", source = "setmore"),
            CustomEventJDO(id = "ev2", type = "EVENT", source = "Google")))
        // Logged in with the passcode on, the receiver routes through PassCode, naming the target
        // in actionType and passing the key along.
        preferences.edit().putBoolean("loggedIn", true).putBoolean("passcodeEnable", true).commit()

        val own = view("ev1")!!
        assertEquals(PassCode::class.java.name, own.component!!.className)
        assertEquals("launchEvent", own.getStringExtra("actionType"))
        assertEquals("ev1", own.getStringExtra("key"))
        // Calendar events from Google or Office 365 open the external event screen instead.
        assertEquals("launchExternalEvent", view("ev2")!!.getStringExtra("actionType"))

        // Without the passcode the event's own screen opens.
        preferences.edit().putBoolean("passcodeEnable", false).commit()
        // With the passcode off, the same key goes straight to EventActivity.
        val direct = view("ev1")!!
        assertEquals(EventActivity::class.java.name, direct.component!!.className)
        assertEquals("ev1", direct.getStringExtra("key"))
    }

    @Test
    fun loggedOutOpensTheStartScreenAndAnUnknownKeyOpensNothing() {
        AppointmentRepository(context).saveEvents(listOf(CustomEventJDO(id = "ev1", type = "EVENT", source = "setmore")))

        // loggedIn is not set in this test, so it reads as logged out and the start screen opens
        // even for a saved event.
        assertEquals(StartActivity::class.java.name, view("ev1")!!.component!!.className)

        preferences.edit().putBoolean("loggedIn", true).commit()
        // When logged in, viewing a key that has no saved event starts nothing.
        assertNull(view("missing"))
    }
}
