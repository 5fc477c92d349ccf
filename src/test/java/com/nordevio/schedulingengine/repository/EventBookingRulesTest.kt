/*
 * Runs the engine's events repository over a fake events API whose handlers are swapped for each
 * test; every write's body is kept in payloads and every fetch in queries. Each write carries an
 * action name and sends the event as the first element of the data array, which both stored and
 * sentEvent read. Results come back as CreateEventResult: Success with the stored event, Conflict
 * with a type and the clashing ids, or Error.
 */
package com.nordevio.schedulingengine.repository

import android.app.Application
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response

/**
 * Booking and editing an appointment and opening its details, through the engine's
 * EventsRepository: what it sends, what it keeps, and how a refused booking is told apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventBookingRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun haircut(id: String = "", parent: String = "") =
        Event(id = id, brand = TEST_BRAND, type = "APPOINTMENT", provider = hashSetOf("u-sam"), parent = parent, isDeleted = "false")

    /** The server's side of a write: the event it was sent, under an id. */
    private fun stored(payload: HashMap<String, Any>): Response<EventCRUDResponse> {
        // A blank id is replaced with ev-new, so a create gets an id and an edit keeps its own.
        val sent = (payload["data"] as Array<*>)[0] as Event
        return Response.success(EventCRUDResponse(true, listOf(sent.copy(id = sent.id.ifBlank { "ev-new" }))))
    }

    private fun sentEvent(api: TestEventsApi, index: Int) = (api.payloads[index]["data"] as Array<*>)[0] as Event

    @Test
    fun theSlotCheckFollowsTheCalendarRulesAndAMinorEditSkipsIt() = runBlocking {
        val api = TestEventsApi(create = ::stored)
        val events = eventsRepository(app, api)

        // Created off hours with double booking allowed, so it is sent without a slot check.
        val booked = events.createEvent(haircut(), false, isWorkingHours = false, isDoubleBooking = true, isConflictRequest = false)
        val id = (booked as CreateEventResult.Success).event.id
        // With double booking now off and crucial info changed, the slot check is asked for.
        events.editEvent(haircut(id), isWorkingHours = false, isDoubleBooking = false, editActionType = null, isCrucialInfoChanged = true)
        // The same rules without the crucial-info flag make a minor edit, and no slot check is
        // sent.
        events.editEvent(haircut(id), isWorkingHours = true, isDoubleBooking = false, editActionType = null)

        assertEquals(listOf("EVENT_CREATE", "EVENT_UPDATE", "EVENT_UPDATE"), api.payloads.map { it["action"] })
        assertEquals(listOf(false, true, false), (0..2).map { sentEvent(api, it).isSlotCheck })
        // The create fills the calendar field with the account id.
        assertEquals("a-brightcuts", sentEvent(api, 0).calendar)
        // Both edits wrote over the created event, leaving exactly one stored event.
        assertEquals(listOf(id), events.getAllEvents().map { it.id })
    }

    @Test
    fun aRefusedBookingSaysWhyAndKeepsNothing() = runBlocking {
        // One reply per booking attempt, taken in order; removeFirst throws if a sixth attempt is
        // made.
        val replies = ArrayDeque(listOf(
            Response.success(EventCRUDResponse(true, mapOf("conflicts" to listOf("ev-1", "ev-2")), "DOUBLE_BOOKING", "conflicts")),
            Response.success(EventCRUDResponse(true, mapOf("conflicts" to listOf("ev-3")), "OFFHOURS", "conflicts")),
            Response.error(400, """{"error":"Invalid Payload, maxSeats exceeded limit"}""".toResponseBody()),
            Response.error(400, """{"error":"no child events for this config"}""".toResponseBody()),
            Response.error(500, "{}".toResponseBody()),
        ))
        val events = eventsRepository(app, TestEventsApi(create = { replies.removeFirst() }))
        suspend fun book() = events.createEvent(haircut(), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)

        // Conflict ids are joined with commas and no spaces.
        assertEquals(CreateEventResult.Conflict(BookingConflictType.DOUBLE_BOOKING, "ev-1,ev-2"), book())
        assertEquals(CreateEventResult.Conflict(BookingConflictType.OFF_HOURS, "ev-3"), book())
        // A 400 whose error text names the seat limit, or missing child events, becomes its own
        // conflict type with no ids; the 500 that follows becomes an Error.
        assertEquals(CreateEventResult.Conflict(BookingConflictType.SEAT_LIMIT_EXCEEDED, null), book())
        assertEquals(CreateEventResult.Conflict(BookingConflictType.RECURRING_CHILD, null), book())
        assertTrue(book() is CreateEventResult.Error)
        // None of the five refused or failed attempts is stored.
        assertTrue(events.getAllEvents().isEmpty())
    }

    @Test
    fun turningOneOccurrenceIntoASingleAppointmentReplacesTheSeries() = runBlocking {
        val api = TestEventsApi(create = ::stored)
        val events = eventsRepository(app, api)
        // Two occurrences of series-1 and one unrelated event start out stored.
        events.insertEvents(listOf(haircut("occ-1", "series-1"), haircut("occ-2", "series-1"), haircut("other")))

        events.editEvent(haircut("occ-1", "series-1"), isWorkingHours = true, isDoubleBooking = false,
            parentId = "series-1", editActionType = "RECURRING_TO_EVENT")

        assertEquals("RECURRING_TO_EVENT", api.payloads.single()["action"])
        // Both occurrences go and one entry under the series id takes their place; the unrelated
        // event stays.
        assertEquals(listOf("other", "series-1"), events.getAllEvents().map { it.id }.sorted())
    }

    @Test
    fun anAppointmentsDetailsComeFromItsStoredCopyElseFromTheServerByKey() = runBlocking {
        // The fetch finds ev-9 only when asked for exactly that key, and nothing otherwise.
        val api = TestEventsApi(fetch = { query -> page(if (query.keys == listOf("ev-9")) listOf(haircut("ev-9")) else emptyList()) })
        val events = eventsRepository(app, api)

        assertEquals("ev-9", events.getEventById("ev-9")?.id)
        assertEquals("ev-9", events.getEventById("ev-9")?.id)
        // The second read comes from the stored copy, so the server is asked only once.
        assertEquals(1, api.queries.size)
        assertFalse(events.checkIfEventDeleted("ev-9"))
        // An id the server cannot find counts as deleted.
        assertTrue(events.checkIfEventDeleted("ev-gone"))
    }
}
