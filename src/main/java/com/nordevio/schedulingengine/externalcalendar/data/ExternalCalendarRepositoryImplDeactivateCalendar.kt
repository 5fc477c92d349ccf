package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.schedulingengine.externalcalendar.data.api.ExternalCalendarAPI
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalCalendarSyncResponse
import retrofit2.Response

/**
 * Sends a request to the external calendar API to deactivate/unsync the specified calendar.
 *
 * @param api The API interface used to interact with the external calendar service.
 * @param calendarId The ID of the calendar to be unsynced.
 * @return The response containing the result of the unsync operation.
 */
internal suspend fun deactivateCalendarRequest(
    api: ExternalCalendarAPI,
    calendarId: String
): Response<ExternalCalendarSyncResponse> = api.unSyncCalendar(calendarId)
