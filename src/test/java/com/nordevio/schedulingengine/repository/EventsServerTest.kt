/*
 * Drives the app's server through the same Retrofit builders and repositories the app uses. Events
 * are created, edited and deleted through the engine's events repository, slots come from the time
 * slot repository, and history and feed rows come from the activity module's repository and pager.
 * Each test signs in, then starts the engine before taking its events repository from the SDK
 * instance; the server is stopped after each test. Times are London wall-clock times on 16
 * December 2026, converted with a UTC offset, which matches London in December.
 */
package com.nordevio.schedulingengine.repository

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.nordevio.activity.data.api.model.ActivityContent
import com.nordevio.activity.data.api.repo.FullHistoryRepositoryImpl
import com.nordevio.activity.data.api.service.FullHistoryService
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.models.ActivityType
import com.nordevio.activity.domain.paginator.ActivityDataSource
import com.nordevio.activity.domain.paginator.ActivityQueryParams
import com.nordevio.activity.utils.ActivityHelper
import com.nordevio.activity.utils.ActivityProcessor
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.preference.LanguagePreference
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.android.session.SessionManager
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.time_slot_selection.data.api.TimeSlotApi
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.CalendarSlotSettings
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.Range
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository
import com.nordevio.schedulingengine.utils.SchedulingEngineAPIConfiguration
import flavour.Constants
import com.nordevio.scheduling.Constants as AppConstants
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Booking an appointment and a weekly series, the calendar's read of a day, its label changed, cancelling it and its history,
 * the activity feed's rows of created events and the free slots of a staff member (the booking's time slot step) against the app's server stand-in, through the
 * scheduling engine's own repositories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var session: SessionManager

    @Before
    fun signIn() {
        // The signed-in session is handed to every client built below.
        session = AppServerSession.signIn(app)
        // what ContainerApp's start sets up before the scheduling engine
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)
    }

    @After
    fun stopServer() = AppServer.stop()

    private fun london(hour: Int, minute: Int = 0) = LocalDateTime.of(2026, 12, 16, hour, minute)
    /**
     * An appointment for u-sam with one service and one client, with both the epoch times and the
     * local date-time strings filled.
     */
    private fun appointment(start: LocalDateTime, minutes: Long) = Event(
        type = "APPOINTMENT", title = "Haircut", provider = hashSetOf("u-sam"), service = hashSetOf("svc-haircut"), consumer = hashSetOf("cu-zoe"),
        startTime = start.toInstant(ZoneOffset.UTC).toEpochMilli(), endTime = start.plusMinutes(minutes).toInstant(ZoneOffset.UTC).toEpochMilli(),
        startDateTime = start.toString(), endDateTime = start.plusMinutes(minutes).toString(),
    )

    /** The activity pager as the app builds it: the account's feed, or with [appointmentId] the appointment's History tab. */
    private suspend fun activity(appointmentId: String? = null): List<ActivityDomainData> {
        LanguagePreference.init(app)
        val source = ActivityDataSource(FullHistoryRepositoryImpl(ApiFactory.retrofit(AppConstants.fullHistoryBaseUrl, session).create(FullHistoryService::class.java), session),
            ActivityProcessor(ActivityHelper(CommonsDatastore(app), CoroutineScope(Dispatchers.Unconfined)), Gson()), session)
        // With an appointment id the pager is narrowed to that appointment, newest first by
        // created date; without one it reads the account's whole feed.
        appointmentId?.let { source.setQueryParams(ActivityQueryParams(it, "desc", "createdDate")) }
        // One refresh load of up to 40 rows; the cast fails the test if the load gives anything
        // other than a page.
        return (source.load(PagingSource.LoadParams.Refresh(key = null, loadSize = 40, placeholdersEnabled = false)) as PagingSource.LoadResult.Page).data
    }

    @Test
    fun aBookedAppointmentShowsOnTheDayBlocksItsSlotAndGoesWhenCancelled() = runBlocking {
        ScheduleEngineSDK.providerInstance(app, session, Constants.APP_MODE, SchedulingEngineAPIConfiguration(Constants.SCHEDULING_BASE_URL)).initSDK(Constants.APP_MODE)
        val events = ScheduleEngineSDK.instance!!.provideEventsRepositoryWithOutInitSDK(app)

        // Booked from 15:00 to 15:30 with the label Pending.
        val booked = events.createEvent(appointment(london(15), 30).copy(label = "Pending"), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)
        val id = (booked as CreateEventResult.Success).event.id
        // the overview's Edit -> label No-Show -> Save (AppointmentSummaryViewModel.editAppointment)
        assertTrue(events.editEvent(booked.event.copy(label = "No-Show"), isWorkingHours = true, isDoubleBooking = false, editActionType = null) is CreateEventResult.Success)
        // 15:15 to 15:45 overlaps the booking while double booking is off, so the server refuses
        // it.
        val clash = events.createEvent(appointment(london(15, 15), 30), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)
        assertTrue(clash is CreateEventResult.Conflict)
        // 08:00 with working hours enforced is refused as well.
        val closed = events.createEvent(appointment(london(8), 30), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)
        assertTrue(closed is CreateEventResult.Conflict)

        // The day holds the server's existing ev-1 ahead of the new booking; neither refused
        // attempt was stored.
        assertEquals(listOf("ev-1", id), events.isEventAvailableForDates(london(0), london(23, 59), listOf("u-sam")).map { it.id })
        val slots = TimeSlotRepository(RetrofitBuilder.getRetrofit(Constants.SCHEDULING_BASE_URL, "device", sessionManager = session).create(TimeSlotApi::class.java))
        // 30-minute slots over the whole UTC day, in the London zone.
        val request = TimeSlotRequest(CalendarSlotSettings(false, true, 30), 30, Range(end = "2026-12-16T23:59:59Z", start = "2026-12-16T00:00:00Z"), "Europe/London")
        val times = slots.getTimeSlotForDate(request, "u-sam")!!.map { it.time }
        assertEquals(listOf("10:30 AM", "11:00 AM"), times.take(2))
        // The 14:30 slot ends as the booking starts and stays free, while 15:00 overlaps the
        // booking and is gone.
        assertTrue("02:30 PM" in times && "03:00 PM" !in times)

        assertTrue(events.deleteEvent(id))
        // After the delete, only ev-1 remains on the day.
        assertEquals(listOf("ev-1"), events.isEventAvailableForDates(london(0), london(23, 59), listOf("u-sam")).map { it.id })
        // The appointment's history, oldest first, with each entry's content parsed from JSON into
        // ActivityContent.
        val history = FullHistoryRepositoryImpl(ApiFactory.retrofit(AppConstants.fullHistoryBaseUrl, session).create(FullHistoryService::class.java), session)
            .fetchHistoryFromNetwork(id, "asc", null)!!.data.map { Gson().fromJson(it.activityMetaData!!.content, ActivityContent::class.java) }
        // One entry each for the booking, the label change and the delete.
        assertEquals(listOf("CREATE", "UPDATE", "DELETE"), history.map { it.changeType })
        // The client is named in full, not by the id cu-zoe that was sent.
        assertEquals(listOf("Zoe Hart"), history.first().consumer)
        // the overview's History tab: the label change, then the booking
        val rows = activity(id)
        // The History tab, newest first, lists two rows: the label change, then the booking.
        assertEquals(listOf(ActivityType.AppointmentUpdate, ActivityType.AppointmentCreate), rows.map { it.type })
        // The update row's parameters start with the old label, the new label and the title.
        assertEquals(listOf("Pending", "No-Show", "Haircut"), rows.first().description.paramList.take(3))
    }

    @Test
    fun twoCreatedEventsShowInTheAccountsActivityFeed() = runBlocking {
        ScheduleEngineSDK.providerInstance(app, session, Constants.APP_MODE, SchedulingEngineAPIConfiguration(Constants.SCHEDULING_BASE_URL)).initSDK(Constants.APP_MODE)
        val events = ScheduleEngineSDK.instance!!.provideEventsRepositoryWithOutInitSDK(app)
        // Two one-hour events at 09:00 and 11:00, with off-hours and double booking allowed and no
        // service or client.
        listOf("Staff meeting" to 9, "Stock take" to 11).forEach { (title, hour) ->
            val event = appointment(london(hour), 60).copy(type = "EVENT", title = title, service = hashSetOf(), consumer = hashSetOf())
            assertTrue(events.createEvent(event, false, isWorkingHours = false, isDoubleBooking = true, isConflictRequest = false) is CreateEventResult.Success)
        }

        // Settings -> Activity: the feed's rows, as its pager reads them.
        assertEquals(listOf(ActivityType.EventCreate, ActivityType.EventCreate), activity().map { it.type })
    }

    @Test
    fun aWeeklySeriesHasAnEventAWeekAndAnEditFromOneOnSplitsIt() = runBlocking {
        ScheduleEngineSDK.providerInstance(app, session, Constants.APP_MODE, SchedulingEngineAPIConfiguration(Constants.SCHEDULING_BASE_URL)).initSDK(Constants.APP_MODE)
        val events = ScheduleEngineSDK.instance!!.provideEventsRepositoryWithOutInitSDK(app)
        // Turns each event's start into its day of the month in UTC.
        fun days(series: List<Event>) = series.map { java.time.Instant.ofEpochMilli(it.startTime).atZone(java.time.ZoneOffset.UTC).dayOfMonth }

        // Weekly from 16 December until 30 December gives three occurrences.
        val weekly = appointment(london(16), 30).apply { rRule = "FREQ=WEEKLY;UNTIL=20261230" }
        // true marks the create as recurring; the series' parent event comes back.
        val series = (events.createEvent(weekly, true, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false) as CreateEventResult.Success).event
        val occurrences = events.fetchChildEvents(series.id)
        assertEquals(listOf(16, 23, 30), days(occurrences))

        // The second occurrence, on 23 December, gets a new title.
        val fromThe23rd = occurrences[1].apply { title = "Cut and colour" }
        // Editing from this occurrence on, with update-all set, cuts the series: the original
        // keeps only the 16th, and a new series is returned for the rest.
        val split = events.editEvent(fromThe23rd, isRecurring = true, isUpdateAll = true, isWorkingHours = true, isDoubleBooking = false, parentId = series.id, editActionType = null)
        assertEquals(listOf(16), days(events.fetchChildEvents(series.id)))
        val later = events.fetchChildEvents((split as CreateEventResult.Success).event.id)
        // The new series holds the 23rd and the 30th, both with the new title.
        assertEquals(listOf(23, 30) to listOf("Cut and colour", "Cut and colour"), days(later) to later.map { it.title })
    }
}
