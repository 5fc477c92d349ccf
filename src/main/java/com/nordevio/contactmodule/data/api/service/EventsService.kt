/*
 * Reads scheduling data: events matching a search query, and whether future events exist for a
 * key.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.event.EventResponse
import com.nordevio.contactmodule.domain.model.staff.invite.EventStatusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both calls return the raw Response, so a non-2xx reply does not throw and the caller must check
 * isSuccessful.
 */
interface EventsService {
    @GET("/schedule/v1/events")
    suspend fun fetchEventsByQuery(@Query("q")query:String):Response<EventResponse>

    @GET("/schedule/v1/events/future")
    suspend fun hasFutureEvents(@Query("key")key:String):Response<EventStatusResponse>
}
