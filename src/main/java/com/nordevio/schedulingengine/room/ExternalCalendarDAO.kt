package com.nordevio.schedulingengine.room

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.models.ExternalCalendar
import kotlinx.coroutines.flow.Flow

@Dao
interface ExternalCalendarDAO {

    @Upsert
    suspend fun insertOrUpdate(externalCalendar: ExternalCalendar): Long

    /**
     * With several rows for one user, the flow emits the one with the highest id.
     */
    @Query("SELECT * FROM ExternalCalendarInfo WHERE userId = :userId ORDER BY id DESC")
    fun getExternalCalendarDataAsPerUserId(userId: String): Flow<ExternalCalendar>

    /**
     * This and the other updates change every row of the user and do nothing when none exists.
     */
    @Query("UPDATE ExternalCalendarInfo SET calendarType = :calendarType WHERE userId = :userId")
    suspend fun updateCalendarType(calendarType: String, userId: String)

    @Query("UPDATE ExternalCalendarInfo SET connectedCalendarInfo = :connectedCalendarInfo WHERE userId = :userId")
    suspend fun updateConnectedCalendarInfo(connectedCalendarInfo: String, userId: String)

    @Query("UPDATE ExternalCalendarInfo SET recentConnectedCalendar = :recentConnectedCalendar WHERE userId = :userId")
    suspend fun updateRecentConnectedCalendar(recentConnectedCalendar: List<Calendar?>?, userId: String)

    @Query("UPDATE ExternalCalendarInfo SET externalCalendarInfo = :externalCalendarInfo WHERE userId = :userId")
    suspend fun updateExternalCalendarInfo(externalCalendarInfo: String, userId: String)

    /**
     * Without ORDER BY, which row comes back for a user with several rows is not fixed, unlike the
     * newest-first flow above.
     */
    @Query("SELECT * FROM ExternalCalendarInfo WHERE userId = :userId LIMIT 1")
    suspend fun getExternalCalendarByUserId(userId: String): ExternalCalendar?

    @Query("SELECT EXISTS (SELECT 1 FROM ExternalCalendarInfo WHERE userId = :userId)")
    suspend fun isExternalCalendarDataAvailable(userId: String): Boolean
}
