/*
 * Drives the home-screen widget through Robolectric's AppWidgetManager shadow. createWidget
 * renders the layout, a click on settingBtn fires its pending intent, and the activity that starts
 * is read back. The logged-in flag, the range, the week start and the passcode come from the app's
 * preference file. The shown texts come from remote-config defaults set before each test.
 */
package com.obmelin.setmore.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.PassCode
import com.obmelin.setmore.ui.StartActivity
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The home-screen widget: what it shows and where its buttons lead, logged out and logged in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class SetmoreWidgetTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
    private val manager = AppWidgetManager.getInstance(app)

    @Before
    fun texts() {
        // Seeding the defaults makes the two strings the widget shows known to the test.
        RemoteConfigHolder.remoteStrings.setDefaultsAsync(mapOf<String, Any>(
            "please_login_to_view_appt" to "Log in to see appointments", "all_schedules" to "All schedules"))
    }


    @Test
    fun loggedOutWidgetAsksForLoginAndOpensTheApp() {
        val id = shadowOf(manager).createWidget(SetmoreWidget::class.java, R.layout.setmore_widget)
        val view = shadowOf(manager).getViewFor(id)
        assertEquals("Log in to see appointments", view.findViewById<TextView>(R.id.no_appointment).text.toString())
        view.findViewById<View>(R.id.settingBtn).performClick()
        assertEquals(StartActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun loggedInWidgetShowsTheChosenRangeAndGuardsSettingsWithThePasscode() {
        prefs.edit().putBoolean("loggedIn", true).putString("widget_appt", "weekAppt").putString("startWeekDay", "Sunday").commit()
        val id = shadowOf(manager).createWidget(SetmoreWidget::class.java, R.layout.setmore_widget)
        var view = shadowOf(manager).getViewFor(id)
        val start = Calendar.getInstance()
        // Steps back one day at a time to the latest Sunday, or today if it is Sunday, matching
        // startWeekDay.
        while (start.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) start.add(Calendar.DATE, -1)
        val dayMonth = SimpleDateFormat("dd MMM", Locale.ENGLISH)
        assertEquals("All schedules", view.findViewById<TextView>(R.id.dateText).text.toString())
        // allText holds a "start - end" range. Only the part before " - " is compared, as a
        // two-digit day and an English month abbreviation.
        assertEquals(dayMonth.format(start.time), view.findViewById<TextView>(R.id.allText).text.toString().substringBefore(" - "))
        view.findViewById<View>(R.id.settingBtn).performClick()
        assertEquals(WidgetSettingActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        prefs.edit().putBoolean("passcodeEnable", true).commit()
        // The widget is rebuilt with onUpdate and its view fetched again, so the next click
        // reflects the passcode setting.
        SetmoreWidget().onUpdate(app, manager, intArrayOf(id))
        view = shadowOf(manager).getViewFor(id)
        view.findViewById<View>(R.id.settingBtn).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PassCode::class.java.name, next?.component?.className)
        assertEquals("launchWidgetSetting", next?.getStringExtra("actionType"))
    }
}
