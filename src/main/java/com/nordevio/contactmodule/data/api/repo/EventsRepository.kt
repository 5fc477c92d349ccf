/*
 * Turns the current local time and a list of consumer IDs into an event query, serializes it to
 * JSON with Gson and sends it through the events service. hasFutureEventsForCustomer runs that
 * path for one customer and folds the response into a Result<Boolean>. hasFutureAppointments
 * forwards a key to a separate service call.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.data.api.service.EventsService
import com.nordevio.contactmodule.domain.model.event.EventResponse
import com.nordevio.contactmodule.domain.model.event.Query
import com.nordevio.contactmodule.domain.model.staff.invite.EventStatusResponse
import com.nordevio.contactmodule.domain.repository.IEventRepository
import com.google.gson.Gson

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import retrofit2.Response

internal class EventsRepository(private val eventsService: EventsService) : IEventRepository {

    private val Tag = "EventsRepository"

    override suspend fun fetchFutureEvents(consumerIds: List<String>): Response<EventResponse> {
        val startTime = LocalDateTime.now()
        val startDateTime = startTime.toZuluFormat()
        val query = Query().apply {
            this.startDateTime = startDateTime
            this.consumerIds = consumerIds.toMutableList()
            limit = 10
        }
        Log.i(Tag, "StartTime:${query.startTime} ")
        return requestQueryAndHandleResponse(query)
    }

    override suspend fun hasFutureEventsForCustomer(customerId: String): Result<Boolean> {
        return runSuspendCatching { fetchFutureEvents(listOf(customerId)) }
            .mapCatching { response ->
                require(response.isSuccessful)
                // A null body, data or events list all count as empty, so the result is true only
                // when at least one event comes back.
                return@mapCatching response.body()?.data?.events.orEmpty().isNotEmpty()
            }
    }

    fun LocalDateTime.toZuluFormat(): String {
        // XXX prints the zone offset, for example +02:00, or Z when the offset is zero; atZone
        // below supplies the device's default zone.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        return this.atZone(ZoneId.systemDefault())
            .format(formatter)
    }

    suspend fun requestQueryAndHandleResponse(query: Query): Response<EventResponse> {
        val queryData = Gson().run { this.toJson(query) }
        val response = eventsService.fetchEventsByQuery(queryData)
        Log.i(Tag, "StartTime:$response")
        return response
    }

    override suspend fun hasFutureAppointments(key: String): Response<EventStatusResponse> {
        return eventsService.hasFutureEvents(key).apply {
            Log.i(Tag, "hasFutureEvents: $this")
        }
    }


}
