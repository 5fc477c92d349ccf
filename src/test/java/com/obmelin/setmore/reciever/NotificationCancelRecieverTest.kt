/*
 * Calls NotificationCancelReciever.onReceive with two intents and reads two stored notification
 * messages from the shared preference file to check which are cleared.
 */
package com.obmelin.setmore.reciever

import android.app.Application
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dismissing a notification clears the stored message of its category only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationCancelRecieverTest {

    @Test
    fun clearsOnlyTheNamedCategoryAndNothingWithoutOne() {
        val context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        preferences.edit().putString("apptNotificationMsg", "2 new").putString("staffNotificationMsg", "1 new").commit()

        // Without an lClearNotification extra nothing is cleared.
        NotificationCancelReciever().onReceive(context, Intent())
        assertEquals("2 new", preferences.getString("apptNotificationMsg", null))

        // "APPT" clears the appointment message by setting it to an empty string rather than
        // removing it, and leaves the staff message untouched.
        NotificationCancelReciever().onReceive(context, Intent().putExtra("lClearNotification", "APPT"))
        assertEquals("", preferences.getString("apptNotificationMsg", null))
        assertEquals("1 new", preferences.getString("staffNotificationMsg", null))
    }
}
