package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.schedulingengine.externalcalendar.data.api.ExternalCalendarAPI
import com.nordevio.schedulingengine.externalcalendar.data.api.model.SyncCalendarsRequest
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalCalendarSyncResponse

/**
 * Sends a request to synchronize an external calendar using the provided API and sync details.
 *
 * @param api The external calendar API interface used to perform network operations.
 * @param request The request object containing the necessary parameters for syncing the calendar.
 * @return The response from the external calendar sync API as [ExternalCalendarSyncResponse].
 */
internal suspend fun syncCalendarRequest(
    api: ExternalCalendarAPI,
    request: SyncCalendarsRequest
): ExternalCalendarSyncResponse = api.syncCalendar(request)
