package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import kotlinx.coroutines.flow.Flow

/**
 * Repository for syncing external calendars.
 *
 * This repository provides an interface to manage calendar synchronization with external providers.
 */
interface ExternalCalendarRepository {
    /**
     * Fetches the external calendars of the given user.
     *
     * @param userId The ID of the user whose calendars are to be fetched.
     */
    suspend fun fetchExternalCalendars(userId: String)

    /**
     * Sync external calendar.
     *
     * @param userId OAuth user ID used to retrieve tokens.
     * @param calendarType Provider type.
     */
    suspend fun syncCalendar(userId: String, calendarType: ExternalCalendarType): Result<Unit>

    /**
     * Checks If an external calendar can be synced with the provided type.
     * @param userId The ID of the user whose calendar is being checked.
     * @param calendarType The type of the calendar being checked.
     * @return Result<Unit> indicating whether the calendar can be synced or not.
     */
    suspend fun checkIfCalendarCanBeSynced(
        userId: String,
        calendarType: ExternalCalendarType
    ): Result<Unit>

    /**
     * Sync a specific external calendar.
     *
     * @param userId OAuth user ID used to retrieve tokens.
     * @param connectedCalendarId Connected calendar Id.
     * @param calendarType Provider type.
     */
    suspend fun syncCalendar(
        userId: String,
        connectedCalendarId: String,
        calendarType: ExternalCalendarType
    ): Result<Unit>

    /**
     *  Deactivate external calendar.
     *
     *  @param calendarId Pushed calendar Id to deactivate.
     */
    suspend fun deactivateCalendar(calendarId: String): Result<Unit>

    /**
     * Get OAuth URL to sync calendar.
     * @param userId OAuth user ID used to retrieve tokens.
     * @param calendarType Provider type.
     * @return Result<String> containing the authenticated OAuth URL needed to sync calendar.
     */
    suspend fun getCalendarSyncAuthUrl(
        userId: String,
        calendarType: ExternalCalendarType
    ): Result<String?>

    /**
     * Get list of external calendars to be displayed on UI.
     *
     * @param userId OAuth user ID used to retrieve tokens.
     * @return List<Calendar> containing the list of external calendars.
     */
    suspend fun getExternalCalendars(userId: String): List<Calendar>

    /**
     * Returns a stream of external calendars for the given user.
     *
     * @param userId The OAuth user ID.
     * @return A [Flow] that emits the current list of external calendars.
     */
    fun getExternalCalendarsFlow(userId: String): Flow<List<Calendar>>

    /**
     * Saves a placeholder entry for the given calendar.
     */
    suspend fun saveCalendarPlaceholder(calendar: Calendar)

    /**
     * Mark external calendar as synced.
     *
     * @param calendarId Pushed calendar identifier.
     */
    suspend fun markCalendarAsSynced(calendarId: String)

    /**
     * Mark external calendar as un-synced.
     *
     * @param calendarId Pushed calendar identifier.
     */
    suspend fun markCalendarAsUnSynced(calendarId: String)

    /**
     * Checks the user's calendars and marks pending ones as synced.
     *
     * @param userId The OAuth user ID.
     */
    suspend fun checkAndMarkCalendarAsSynced(userId: String)

    /**
     * Removes the external calendar.
     *
     * @param calendarId Pushed calendar identifier.
     */
    suspend fun removeCalendar(calendarId: String)
}
