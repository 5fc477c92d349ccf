/*
 * Books an appointment through a running SchedulingGraph, then wires the widget's repository,
 * WidgetUtils, WidgetDataObserver and the list factory by hand. The list factory's first getCount
 * asks the observer to load the week. The test polls the observer's cache until events arrive,
 * then reads each row's layout id. The observer is kept in a field, not only a local, so tearDown
 * can clear it even when an assertion fails. The graph is stopped afterwards.
 */
package com.nordevio.container.widget

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventResources
import com.nordevio.calendarplugin.calendar.presentation.mapper.EventTimeFormatter
import com.nordevio.calendarplugin.calendar.presentation.mapper.MultiDayEventFactory
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.container.R
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingLegacyModule
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * A placed home-screen widget lists the signed-in owner's coming appointments, read the way
 * the app's Hilt graph builds the widget's repository, observer and list factory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetDataObserverTest {

    /**
     * The graph owns the session and sync used by every part of the widget wiring below.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val graph = SchedulingGraph(app)
    /**
     * Stays null if the test fails before the observer is built, which the safe call in tearDown
     * allows for.
     */
    private var observer: WidgetDataObserver? = null

    @After
    fun tearDown() {
        observer?.clearObserver() // its collector would otherwise broadcast into the next test
        graph.stop()
    }

    @Test
    fun anAppointmentBookedOnTheServerIsARowOfThePlacedWidget() = runBlocking {
        // Both preferences are initialised before sync and mapping read them.
        AppWidgetPreference.init(app)
        LanguagePreference.init(app)
        // Sync runs before booking so the repositories hold the signed-in owner's data.
        graph.syncManager.startSync(isFromSignup = false)
        // tomorrow morning: within the widget's week, and not across midnight
        val start = LocalDate.now(TimeZoneHelper.getAtZone()).plusDays(1).atTime(10, 0)
        // Converts tomorrow at 10:00 in the app's zone to epoch milliseconds; the end time adds
        // 3,600,000 ms, which is one hour.
        val startMillis = start.atZone(TimeZoneHelper.getAtZone()).toInstant().toEpochMilli()
        val booked = SchedulingLegacyModule.eventsRepository(app).createEvent(
            Event(provider = hashSetOf("u-owner"), type = "APPOINTMENT", startTime = startMillis, endTime = startMillis + 3_600_000),
            isRecurring = false, isWorkingHours = false, isDoubleBooking = true, isConflictRequest = false
        )
        // The result's toString becomes the failure message, so a refused booking shows why.
        assertTrue(booked.toString(), booked is CreateEventResult.Success)

        val appWidgetManager = AppWidgetManager.getInstance(app)
        // Binds widget id 1 to MyAppWidget through Robolectric's shadow, so the manager reports a
        // placed widget for this provider.
        shadowOf(appWidgetManager).bindAppWidgetId(1, ComponentName(app, MyAppWidget::class.java))
        val resources = CalendarEventResources.create(app)
        val repository = WidgetRepository(
            GetCalendarDataUseCase(
                SchedulingLegacyModule.timeOffRepository(app), SchedulingLegacyModule.eventsRepository(app),
                SchedulingLegacyModule.schedulingCommonsRepository(app), SchedulingLegacyModule.contactRepository(app),
                SchedulingLegacyModule.staffOrderRepository(app), NetworkObserver(app)
            ),
            CalendarEventFactory(MultiDayEventFactory(resources, EventTimeFormatter()), Helper(), EventTimeFormatter(), resources)
        )
        val widgetUtils = WidgetUtils(app, appWidgetManager, graph.sessionManager, app.getSystemService(AlarmManager::class.java))
        // also stores the instance in the field of the same name; the local val shadows that field
        // for the rest of the test.
        val observer = WidgetDataObserver(repository, graph.sessionManager, widgetUtils).also { observer = it }
        // Starts the observer's collection, which tearDown later stops with clearObserver.
        observer.addEventListObserverForAppWidget()
        val list = ListWidgetRemoteViewsFactory(app, WidgetEventsMapper(app), 300, true, observer)

        // The list factory asks the observer for the week's events when its cache is empty.
        list.getCount()
        // Waits up to 500 times 10 ms for the load started by the first getCount. The count is
        // read again only after that, because the first call returned before any events had
        // arrived.
        repeat(500) { if (observer.getCachedEvents().isEmpty()) Thread.sleep(10) }
        val rows = (0 until list.getCount()).map { list.getViewAt(it).layoutId }

        // Eight rows are seven day headers plus the one booked appointment, so it must be the only
        // event in the widget's week.
        assertEquals(8, rows.size)
        assertEquals(7, rows.count { it == R.layout.app_widget_list_item_date_header })
        assertEquals(1, rows.count { it == R.layout.app_widget_list_item_appointment })
    }
}
