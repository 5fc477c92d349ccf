/*
 * Tests feed SocketMessage objects through RealTimeSync with one EventMessageHandler over an
 * eventsRepository whose TestEventsApi throws on any call, so the messages must be handled without
 * the network. The stored events are then read back. The second test converts a message straight
 * to an Event with toEvent.
 */
package com.nordevio.schedulingengine.rtm

import android.app.Application
import com.nordevio.schedulingengine.repository.TEST_BRAND
import com.nordevio.schedulingengine.repository.TestEventsApi
import com.nordevio.schedulingengine.repository.eventsRepository
import com.nordevio.schedulingengine.rtm.api.toEvent
import com.nordevio.schedulingengine.rtm.handler.EventMessageHandler
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Realtime sync: an appointment booked or cancelled elsewhere reaches the stored calendar
 * through the engine's socket handler; one of another brand is not kept; an event's title and notes
 * arrive with their HTML entities decoded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealTimeEventSyncTest {

    /**
     * Builds an "Event" message whose payload carries the id, the brand (by default TEST_BRAND,
     * the brand eventsRepository sets) and the type APPOINTMENT.
     */
    private fun message(action: String, id: String, brand: String = TEST_BRAND) =
        SocketMessage(type = "Event", data = Data(actionType = action, data = hashMapOf("id" to id, "brand" to brand, "type" to "APPOINTMENT")))

    @Test
    fun bookingsAndCancellationsFromElsewhereReachTheStoredCalendar() = runBlocking {
        val events = eventsRepository(RuntimeEnvironment.getApplication(), TestEventsApi())
        val sync = RealTimeSync(listOf(EventMessageHandler(events)))

        // ev-1 and ev-2 are stored, ev-other (brand "another") is expected to be dropped, and the
        // DELETE removes ev-1, which leaves only ev-2.
        sync.handleMessage(message("EVENT_CREATE", "ev-1"))
        sync.handleMessage(message("EVENT_CREATE", "ev-2"))
        sync.handleMessage(message("EVENT_CREATE", "ev-other", brand = "another"))
        sync.handleMessage(message("DELETE", "ev-1"))

        assertEquals(listOf("ev-2"), events.getAllEvents().map { it.id })
    }

    @Test
    fun anEventReadFromTheServerHasItsTitleAndNotesDecoded() {
        // The &amp; and &quot; entities in the payload are expected to arrive decoded as & and ".
        val reply = SocketMessage(type = "Event", data = Data(actionType = "EVENT_CREATE",
            data = hashMapOf("id" to "ev-3", "type" to "EVENT", "title" to "Cut &amp; colour", "notes" to "Bring &quot;photos&quot;")))
        val event = reply.toEvent().getOrThrow()
        assertEquals("Cut & colour" to "Bring \"photos\"", event.title to event.notes)
    }
}
