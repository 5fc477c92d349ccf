/*
 * Reads the user's external calendar info as JSON and turns it into the calendars that pass the
 * sync filter.
 */
package com.nordevio.calendarplugin.utils

import android.util.Log

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalSyncedCalendarResponse
import com.google.gson.Gson

import kotlinx.coroutines.flow.firstOrNull

class ExternalCalendarUtil{

    suspend fun getConnectedExternalCalendars(userId: String, externalCalendarRepository: ExternalCalendarRepository): List<Calendar>?{
        // Only the first value the flow emits is used, or null if the flow completes without
        // emitting.
        val externalCalendarListResponse = externalCalendarRepository.getExternalCalendarInfo(userId).firstOrNull()
        Log.e("externalCalLog","CA_ExternalCalendarUtil  "+externalCalendarListResponse)
        Log.i("JSON_ISSUE", "getConnectedExternalCalendars: $externalCalendarListResponse")
        // A null or empty response gives null rather than an empty list; a non-null result can
        // still be empty after filtering.
        return if(externalCalendarListResponse.isNullOrEmpty()) null else {
            val list = Gson().fromJson(externalCalendarListResponse, ExternalSyncedCalendarResponse::class.java).data
            // Keeps non-deleted calendars of the current brand that have conflict calendars and a
            // push calendar id.
            list?.filter { it.brand == AppPreferences.brand && !it.deleted && it.conflictCalendars.isNotEmpty() && it.pushCalendarId.isNotEmpty() }
        }
    }
}
