package com.nordevio.schedulingengine.repository

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.externalcalendar.data.jdo.DateRange
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate

internal class EventsRepository(
    private val preference: SEPreferences
) {

    private val OFFLINE_SYNC = "OFFLINE_SYNC"
    private val TAG = "EventsRepository"

    /*
        Fetch the events of all staff in one request and then update the last sync time in shared preference
    */
    private suspend fun startOfflineSyncForAllStaff(): FetchEventsResult {

        Log.d(OFFLINE_SYNC, "Started Offline sync for all staff")

        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done started for all staff time: ${preference.getLastSyncTime()}")
        /* Get the last sync time for all staff */
        val updatedTime = preference.getLastSyncTime()
        val result = fetchAndPersistEvents("all_staff", updatedTime)
        if (result is FetchEventsResult.Error) {
            return result
        }

        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for all staff time: ${preference.getLastSyncTime()}")
        /* Update the last set sync time for all staff */
        preference.setLastSyncTime(Clock.systemUTC().millis())
        return FetchEventsResult.Success
    }

    /*
        Sync the selected calendar staff, then the logged in user, then every other staff in the saved sync map.
        The sync time of the logged in user is kept in shared preference, the others in the saved map.
    */
    internal suspend fun startOfflineSyncForLoggedInUserAndSelectedStaff(): FetchEventsResult {

        Log.d(OFFLINE_SYNC, "Started Offline Sync for logged in user and selected staff")
        // Taken once, before any fetch, so every key updated in this run gets the same stamp and
        // that stamp is never later than the start of the fetches.
        val currentTimeMillis = Clock.systemUTC().millis()
        val map = preference.getOfflineSyncMap() ?: emptyMap()
        val lastSyncTimeMap = map.toMutableMap()
        val userId = preference.getUserId()
        val selectedCalendarStaff = preference.getSelectedProviderKey()
        val currentTime = preference.getLastSyncTime()

        /*
            If user selects different calendar staff other than logged in user, then start offline sync for selected staff
         */
        if (selectedCalendarStaff != null && selectedCalendarStaff != userId) {
            Log.d(
                OFFLINE_SYNC,
                "Started Offline Sync for selected calendar staff: $selectedCalendarStaff"
            )

            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for Selected provider: $selectedCalendarStaff, map: ${map[selectedCalendarStaff]?.toLong()}, time: ${preference.getLastSyncTime()}")
            // Selected staff with no map entry fall back to the logged in user's last sync time.
            val updatedTime = map[selectedCalendarStaff]?.toLong() ?: currentTime
            val result = fetchAndPersistEvents(selectedCalendarStaff, updatedTime)
            // Returning here skips the map write at the end, so no stamp from this run is kept in
            // the map and the next run fetches again from the older times.
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the successful sync time in the map
            lastSyncTimeMap[selectedCalendarStaff] = currentTimeMillis.toString()
            Log.d(
                OFFLINE_SYNC,
                "Updated last sync time for selected calendar staff: $selectedCalendarStaff, $currentTimeMillis"
            )
            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for Selected provider: $selectedCalendarStaff, map: ${lastSyncTimeMap[selectedCalendarStaff]?.toLong()}")
        }


        /*
            Also start offline sync for current user logged in
        */
        if (userId != null) {
            Log.d(
                OFFLINE_SYNC,
                "Started Offline Sync for logged in user: ${userId}"
            )

            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for user: $userId, time: ${preference.getLastSyncTime()}")
            val updatedTime = preference.getLastSyncTime()
            val result = fetchAndPersistEvents(userId, updatedTime)
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the successful sync time in the shared pref
            preference.setLastSyncTime(currentTimeMillis)
            Log.d(OFFLINE_SYNC, "Updated last sync time for logged in user: $currentTimeMillis")
            SentryHelper.addBreadcrumbWithCategory("SE: Offline sync done for user: $userId, time:${preference.getLastSyncTime()}")
        }

        /*
            Also start offline sync for all the staff in the saved map except the user logged in and calendar staff selected
        */
        val filteredMap = map.filterKeys { key ->
            key != selectedCalendarStaff && key != userId
        }

        SentryHelper.addBreadcrumbWithCategory("SE: Offline sync started for: ${filteredMap.size} providers")

        // The map is filtered from the saved copy, so the selected staff and the logged in user
        // are never fetched twice in one run.
        filteredMap.forEach { (providerKey, lastSyncTime) ->
            Log.d(
                OFFLINE_SYNC,
                "Offline sync started for staff: $providerKey"
            )

            // A stored value that is not a number throws here and is not caught in this method.
            val updatedTime = lastSyncTime.toLong()
            val result = fetchAndPersistEvents(providerKey, updatedTime)
            // An error for one staff ends the loop; staff already fetched in this run keep their
            // old stamps because the map is never written.
            if (result is FetchEventsResult.Error) {
                return result
            }

            // Update the last sync time for the provider in the map
            lastSyncTimeMap[providerKey] = currentTimeMillis.toString()
            Log.d(OFFLINE_SYNC, "Updated last sync time for staff: $providerKey, $currentTimeMillis")
        }

        // Update the shared pref with the new map
        preference.setOfflineSyncMap(lastSyncTimeMap)
        Log.d(OFFLINE_SYNC, "Updated last sync time map: $lastSyncTimeMap")
        return FetchEventsResult.Success
    }

    internal suspend fun startOfflineSync(): FetchEventsResult {

        SentryHelper.addBreadcrumbWithCategory("SE: Starting offline sync")
        // Either flag routes to the all staff sync, and the per staff map is then neither read nor
        // written.
        if (preference.getOfflineSyncForAllStaffEnabledInCalendar() || preference.getOfflineSyncForAllStaffEnabledInWidget()) {
            return startOfflineSyncForAllStaff()
        }

        return startOfflineSyncForLoggedInUserAndSelectedStaff()
    }

    /**
     * To check if the event with this id is deleted or not available
     */
    suspend fun checkIfEventDeleted(eventId: String): Boolean {
        // A missing event or any exception both count as deleted; only the exact string "true"
        // from the event counts otherwise.
        try {
            val event = getEventById(eventId)
            if (event != null) {
                Log.i(TAG, "event.isDeleted : event available :${event.isDeleted()}")
                return event.isDeleted() == "true"
            } else {
                Log.i(TAG, "checkIfEventDeleted : event not available")
                return true // Event not available
            }
        } catch (e : Exception){
            SentryHelper.captureMessageForSE("Event - Delete event failed","event", e)
            return true
        }
    }

    internal suspend fun fetchExternalCalendarEventsForViewPort(calendarId: String) {
        val today = LocalDate.now()
        val externalCalendarProviderKey = SEPreferences.getUserId()
        val providers = listOf(externalCalendarProviderKey ?: "")
        // With today as the 10th, the window runs from the start of the 3rd to the end of the
        // 31st, 29 days in the device's zone.
        val dateRange = DateRange(
            today.minusDays(7).startOfDayMillis(),
            today.plusDays(21).endOfDayMillis()
        )

        val result = fetchEventsBetweenDateRangeForExternalCalendar(
            providers, calendarId, dateRange
        )

        // A null result inserts nothing.
        result?.let {
            insertEvents(it)
        }
    }
}
