/*
 * Drives the time step of the appointment flow over a faked network. An OkHttp interceptor records
 * each request's path and body and answers every call with one fixed slot reply, which the view
 * model's repositories read through Retrofit and Gson. Before each test, preferences for brand,
 * account and a 30-minute slot frequency are set and the plug-in SDK is registered. Events are
 * sent in order: provider, then date, then a refresh or the search for an opening. The settle loop
 * then waits for the asynchronous results.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.schedulingengine.time_slot_selection.data.api.TimeSlotApi
import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.db.WorkingHoursDatabase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creating an appointment, the time step: the slots the scheduling service offers for the
 * staff member's day are laid out in columns by the slot frequency, and picking one records it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeSlotSelectionViewModelTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the interceptor, one entry per HTTP call, so a test can check how many calls were
     * made and to which path.
     */
    private val requestedPaths = mutableListOf<String>()
    private val requestedBodies = mutableListOf<String>()

    /**
     * Three slots for one day, out of time order and each with an empty start time; the test
     * expects them shown as 9:00, 9:30 and 10:00, with 9:30 unavailable.
     */
    private val reply = """{"response":true,"data":{"availabilityTimezone":"UTC","days":{"2026-12-16":[
        {"referrerKey":"staff1","startDateTime":"","time":"10:00 AM","timeInMillis":3,"isSlotAvailable":true},
        {"referrerKey":"staff1","startDateTime":"","time":"09:00 AM","timeInMillis":1,"isSlotAvailable":true},
        {"referrerKey":"staff1","startDateTime":"","time":"09:30 AM","timeInMillis":2,"isSlotAvailable":false}]}}}"""

    @Before
    fun signIn() {
        // The brand and account set here appear as segments of the requested path checked below.
        SEPreferences.init(app)
        SEPreferences.brand = "brand1"
        SEPreferences.accountId = "account1"
        AndroidCommonPreference.init(app)
        // The test pairs this 30-minute frequency with columns of two slots.
        AndroidCommonPreference.slotFrequency = 30
        // Registers the plug-in SDK over the application before any view model is built.
        EventPluginSDK.invoke(
            app, SessionManager(AuthHelper(AppMode.STAGING, {})),
            VideoMeetingAPIConfiguration("", ""), EventWidgetConfig(false, false, false), CommonsDatastore(app),
        )
    }

    private fun viewModel(): TimeSlotSelectionViewModel {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://scheduling.test/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                requestedPaths += chain.request().url.encodedPath
                // Copies the request body into a buffer so its JSON range can be parsed later; a
                // call without a body records an empty string.
                requestedBodies += Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
                // Every call, whatever its path, gets a 200 with the same JSON reply; the first
                // test expects exactly one call.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(reply.toResponseBody("application/json".toMediaType())).build()
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Both repositories share the recording client; working hours are also read from a local
        // database that has nothing stored for staff1.
        return TimeSlotSelectionViewModel(
            TimeSlotRepository(retrofit.create(TimeSlotApi::class.java)),
            WorkingHoursRepository(
                retrofit.create(HoursAPIService::class.java),
                WorkingHoursDatabase.getDatabase(app).workingHoursDao(),
                SessionManager(AuthHelper(AppMode.STAGING, {})),
            ),
        )
    }

    /** Lets the view model's work on the IO threads finish and its main-thread updates run. */
    private fun settle(done: () -> Boolean) {
        // Up to 200 rounds of idling the main looper and sleeping 20 ms; if the condition is never
        // met the loop ends quietly and the assertions report the failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theDaysSlotsAreLaidOutInColumnsOfTwoAndThePickedOneIsRecorded() {
        val viewModel = viewModel()
        // The provider id set here is the last segment of the path asserted below.
        viewModel.onEvent(TimeSlotSelectionEvents.SelectedProviderChanged("staff1"))
        viewModel.onEvent(TimeSlotSelectionEvents.DateChanged(LocalDate.of(2026, 12, 16)))
        viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
        // Waits until at least one column of slots is published.
        settle { viewModel.state.value.slots.isNotEmpty() }

        // A single call is expected, to the slot endpoint with brand, account and provider in its
        // path.
        assertEquals(listOf("/api/v1/slots/calendar/range/brands/brand1/merchants/account1/referrers/staff1"), requestedPaths)
        // The range asked for is the picked day, from its start to the next day's.
        val range = JsonParser.parseString(requestedBodies.single()).asJsonObject.getAsJsonObject("range")
        // Only the prefixes are compared, so whatever follows the minutes does not matter; on
        // failure the message prints the whole range.
        assertTrue(range.toString(), range["start"].asString.startsWith("2026-12-16T00:00") && range["end"].asString.startsWith("2026-12-17T00:00"))
        val columns = viewModel.state.value.slots
        // Three slots at a 30-minute frequency split into a column of two and a column of one, in
        // time order, with the leading zero of the hour dropped.
        assertEquals(listOf(listOf("9:00 AM", "9:30 AM"), listOf("10:00 AM")), columns.map { column -> column.map { it.time } })
        // Availability follows the new order: 9:00 yes, 9:30 no, 10:00 yes.
        assertEquals(listOf(true, false, true), columns.flatten().map { it.isSlotAvailable })
        // With no working hours stored for the staff member, every slot reads as off hours.
        assertTrue(columns.flatten().all { it.isOffHours })

        // The 10:00 slot, in the first row of the second column.
        val picked = columns[1][0]
        viewModel.onEvent(TimeSlotSelectionEvents.SlotSelected(picked))
        assertEquals(picked, viewModel.state.value.selectedSlot)
        // The index counts across the flattened columns, so two slots in the first column put this
        // one at 2; its row within its column is 0.
        assertEquals(2, viewModel.state.value.selectedSlotIndex)
        assertEquals(0, viewModel.state.value.selectedSlotRowIndex)
        // The picked slot object itself is marked as selected, not only the state.
        assertTrue(picked.isSelected)
    }

    @Test
    fun findingAnOpeningWhoseSlotHasNoStartDateClearsTheLoader() {
        val viewModel = viewModel()
        viewModel.onEvent(TimeSlotSelectionEvents.SelectedProviderChanged("staff1"))
        viewModel.onEvent(TimeSlotSelectionEvents.DateChanged(LocalDate.of(2026, 12, 16)))
        // Starts the search for the next available opening instead of a plain refresh.
        viewModel.findAndMoveToAvailableSlot()
        // Requires both that the request went out and that the loader is down, so the check cannot
        // pass before the call is made.
        settle { requestedPaths.isNotEmpty() && !viewModel.state.value.loaderVisibility.first }

        // The reply's first slot has an empty start, so its date cannot be read.
        assertEquals(false, viewModel.state.value.loaderVisibility.first)
    }
}
