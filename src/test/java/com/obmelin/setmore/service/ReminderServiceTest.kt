/*
 * Seeds the app's SQLite tables and shared preferences, runs ReminderService once, and then
 * inspects the AlarmManager shadow and the stored key lists. The appointments are placed so that
 * only one pair fits: one inside the lead time, one cancelled, two at the target hour and one an
 * hour later. The second test fires ReminderAlarmReciever and polls the NotificationManager
 * shadow. Appointment keys pass through the lRemiderApptKey preference as a JSON array string,
 * which NetworkUtils().toList turns back into a list.
 */
package com.obmelin.setmore.service

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.database.SetMoreDatabaseHelper
import com.obmelin.setmore.reciever.ReminderAlarmReciever
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.NetworkUtils

/** The reminder alarm is set the lead time before the next appointments, and names the appointments that start then; when it goes off their reminders are posted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderServiceTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Inserts one row for staff1, svc1 and cus1, with the start in epoch milliseconds passed as
     * text and the status defaulting to Confirmed.
     */
    private fun appointment(key: String, start: Long, status: String = "Confirmed") {
        SetMoreDatabaseHelper(context).writableDatabase.execSQL(
            "INSERT INTO appointment (_key, _resourceKey, _serviceKey, _customerKey, _startTimeLong, _appointmentStatus) VALUES (?, 'staff1', 'svc1', 'cus1', ?, ?)",
            arrayOf(key, start.toString(), status))
    }

    @Test
    fun alarmIsSetBeforeTheNextAppointmentsAndNamesThem() {
        val db = SetMoreDatabaseHelper(context).writableDatabase
        db.execSQL("INSERT INTO service (_key, _serviceName) VALUES ('svc1', 'Haircut')")
        db.execSQL("INSERT INTO resource (_key, _firstName) VALUES ('staff1', 'Ann')")
        db.execSQL("INSERT INTO resource (_key, _firstName) VALUES ('cus1', 'Bob')")
        val hour = 60 * 60 * 1000L
        // Rounds down to the current whole hour and adds three, so the target is an hour boundary
        // two to three hours ahead; for example, 10:40 gives 13:00.
        val next = (System.currentTimeMillis() / hour + 3) * hour
        // Inside the 20-minute lead already: too late to remind.
        appointment("soon", System.currentTimeMillis() + 10 * 60 * 1000)
        // Starts earlier than the target but is cancelled, so it must not be the appointment
        // chosen.
        appointment("cancelled", next - hour, "Cancelled")
        appointment("a1", next)
        appointment("b2", next)
        // One hour after the target, so it must not be named with a1 and b2.
        appointment("later", next + hour)
        // A 20-minute lead and a key already in the posted list; the run is expected to empty that
        // list.
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putInt("lReminderDuration", 20).putString("lRemiderPostedApptKey", "[\"old\"]").commit()

        val service = Robolectric.buildService(ReminderService::class.java).create().get()
        service.onHandleWork(Intent())

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The trigger is 20 * 60 * 1000 = 1,200,000 ms before the target start.
        assertEquals(next - 20 * 60 * 1000, alarm.triggerAtTime)
        val preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        // Sorted, because the order of a1 and b2 in the stored list is not asserted.
        assertEquals(listOf("a1", "b2"), NetworkUtils().toList(preferences.getString("lRemiderApptKey", null)).sorted())
        assertEquals("[]", preferences.getString("lRemiderPostedApptKey", null))
    }

    @Test
    // The legacy application: the appointments are fetched through its context.
    @Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
    fun theAlarmPostsTheRemindersAfterAnAppointmentThatIsNotStored() {
        // Only ev1 is stored, so the key gone has no matching event, yet the reminder for ev1 must
        // still be posted.
        AppointmentRepository(context).saveEvents(listOf(CustomEventJDO(id = "ev1", type = "EVENT", source = "setmore", title = "Team meeting")))
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putString("lRemiderApptKey", "[\"gone\",\"ev1\"]").commit()

        ReminderAlarmReciever().onReceive(context, Intent())

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Polls up to 200 times, 50 ms apart (about 10 s), and idles the main looper each round so
        // work posted to the main thread runs.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.getNotification("reminder_ev1", 7779) != null) break
            Thread.sleep(50)
        }
        // The second key's reminder, with id 7777 + its place in the list.
        assertNotNull(notifications.getNotification("reminder_ev1", 7779))
    }
}
