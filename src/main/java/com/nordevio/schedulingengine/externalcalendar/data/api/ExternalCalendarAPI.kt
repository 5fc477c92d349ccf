/*
 * Retrofit endpoints for linking external calendars: getting an auth URL, reading sync status,
 * listing synced calendars, pushing a sync and removing one. Methods that return Response let
 * callers check the HTTP status and a body that may be null. Methods that return a bare type hand
 * back the parsed body and throw on a non-2xx status.
 */
package com.nordevio.schedulingengine.externalcalendar.data.api

import com.nordevio.schedulingengine.externalcalendar.data.api.model.SyncCalendarsRequest
import com.nordevio.schedulingengine.externalcalendar.data.jdo.AuthUrlResponse
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalCalendarSyncResponse
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalSyncedCalendarResponse
import com.nordevio.schedulingengine.externalcalendar.data.jdo.SyncStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The leading slash on each path makes it resolve from the host root, so any path in the base URL
 * is dropped.
 */
internal interface ExternalCalendarAPI {

    @GET("/api/v1/externalcalendars/sync/authurl")
    suspend fun getCalendarSyncAuthURL(
        @Query("merchant") accountId: String,
        @Query("userId") userId: String,
        @Query("brand") brand: String,
        @Query("type") type: String
    ): Response<AuthUrlResponse>

    /**
     * Takes the same arguments as the auth URL call, but the user id is sent as "user", not
     * "userId".
     */
    @GET("/api/v1/externalcalendars/calendar/tracker")
    suspend fun getSyncStatus(
        @Query("merchant") accountId: String,
        @Query("user") userId: String,
        @Query("brand") brand: String,
        @Query("type") type: String
    ): SyncStatusResponse

    @GET("/api/v1/externalcalendars/sync")
    suspend fun getExternalCalendars(
        @Query("q") query: String
    ): Response<ExternalSyncedCalendarResponse>

    @PUT("/api/v1/externalcalendars/sync")
    suspend fun syncCalendar(
        @Body payload: SyncCalendarsRequest
    ): ExternalCalendarSyncResponse

    @DELETE("/api/v1/externalcalendars/sync")
    suspend fun unSyncCalendar(
        @Query("userCalendarId") id: String
    ): Response<ExternalCalendarSyncResponse>
}
