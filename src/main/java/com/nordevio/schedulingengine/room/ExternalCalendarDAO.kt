/*
 * Keeps ExternalCalendar rows and their child ConnectedCalendar rows in step. insertAllCalendars
 * and deleteCalendarData each run their two writes in one transaction, so a failure rolls back
 * both. Reads split calendars by pushCalendarId: a null value marks a calendar that
 * getCalendarToSync can still pick up, while a non-null value with isDeleted = 0 makes it appear
 * in the joined listing. That listing is read either once or as a Flow. isSynced is toggled
 * through two update helpers.
 */
package com.nordevio.schedulingengine.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.models.ConnectedCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar
import kotlinx.coroutines.flow.Flow

/**
 * The user's external calendars (ExternalCalendar) and the calendars each one holds
 * (ConnectedCalendar, by parentCalendarId), as ExternalCalendarDAO_Impl implements them.
 */
@Dao
interface ExternalCalendarDAO {

    /**
     * REPLACE deletes an existing row with the same primary key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCalendar(externalCalendar: ExternalCalendar)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConnectedCalendars(connectedCalendars: List<ConnectedCalendar>)

    /**
     * Parent row is written before its children.
     */
    @Transaction
    suspend fun insertAllCalendars(externalCalendar: ExternalCalendar, connectedCalendars: List<ConnectedCalendar>) {
        insertCalendar(externalCalendar)
        insertConnectedCalendars(connectedCalendars)
    }

    /**
     * Children are removed before the parent row.
     */
    @Transaction
    suspend fun deleteCalendarData(calendarId: String) {
        deleteConnectedCalendar(calendarId)
        deleteCalendar(calendarId)
    }

    @Query("SELECT id FROM ExternalCalendar WHERE userId == :userId")
    suspend fun getSavedCalendarsIds(userId: String): List<String>

    /**
     * Null when no calendar has that id.
     */
    @Query("SELECT type FROM ExternalCalendar WHERE id = :calendarId")
    suspend fun getCalendarType(calendarId: String): ExternalCalendarType?

    @Query("SELECT * FROM ExternalCalendar WHERE type = :calendarType AND userId = :userId AND pushCalendarId IS NULL")
    suspend fun getCalendarToSync(userId: String, calendarType: ExternalCalendarType): ExternalCalendar?

    @Query("SELECT * FROM ExternalCalendar WHERE userId = :userId")
    suspend fun getAllCalendarForUser(userId: String): List<ExternalCalendar?>

    /**
     * Null tells a missing calendar apart from one stored as not synced.
     */
    @Query("SELECT isSynced FROM EXTERNALCALENDAR WHERE id = :calendarId")
    suspend fun checkIsSynced(calendarId: String): Boolean?

    @Query("SELECT * FROM ExternalCalendar JOIN ConnectedCalendar ON ExternalCalendar.selectedCalendarId = ConnectedCalendar.id WHERE userId = :userId AND isDeleted = 0 AND pushCalendarId IS NOT NULL ORDER BY type")
    suspend fun getExternalCalendar(userId: String): Map<ExternalCalendar, List<ConnectedCalendar>>

    /**
     * Re-emits when either joined table changes. As an inner join on selectedCalendarId, each
     * key's list holds only the ConnectedCalendar rows whose id equals that key's
     * selectedCalendarId. A calendar whose selection matches no row is left out.
     */
    @Query("SELECT * FROM ExternalCalendar JOIN ConnectedCalendar ON ExternalCalendar.selectedCalendarId = ConnectedCalendar.id WHERE userId = :userId AND isDeleted = 0 AND pushCalendarId IS NOT NULL ORDER BY type")
    fun getExternalCalendarFlow(userId: String): Flow<Map<ExternalCalendar, List<ConnectedCalendar>>>

    /**
     * Only calendars with OWNER or WRITER scope are returned; other scopes are filtered out.
     */
    @Query("SELECT * FROM ConnectedCalendar WHERE parentCalendarId = :calendarId AND scope IN ('OWNER', 'WRITER')")
    suspend fun getConnectedCalendars(calendarId: String): List<ConnectedCalendar>

    /**
     * Same statement as markCalendarAsUnSynced; only the default for isSynced differs.
     */
    @Query("UPDATE ExternalCalendar SET isSynced = :isSynced WHERE id = :calendarId")
    suspend fun markCalendarAsSynced(calendarId: String, isSynced: Boolean = true)

    @Query("UPDATE ExternalCalendar SET isSynced = :isSynced WHERE id = :calendarId")
    suspend fun markCalendarAsUnSynced(calendarId: String, isSynced: Boolean = false)

    @Query("DELETE FROM ExternalCalendar WHERE id = :calendarId")
    suspend fun deleteCalendar(calendarId: String)

    @Query("DELETE FROM ConnectedCalendar WHERE parentCalendarId = :parentCalendarId")
    suspend fun deleteConnectedCalendar(parentCalendarId: String)
}
