/*
 * Room access to the EVENTS table. Date-range reads take a SupportSQLiteQuery built by the caller,
 * either as a one-shot list or as a Flow that re-runs whenever EVENTS changes. Writes go through a
 * per-event upsert, and deletes work by id, by parent, by parent after a start time, or by
 * calendar and source.
 */
package com.nordevio.schedulingengine.room

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface EventDAO {
    /**
     * Room cannot tell which tables a raw query reads, so observedEntities is what makes this Flow
     * re-emit on EVENTS writes.
     */
    @RawQuery(observedEntities = [Event::class])
    fun getEventBetweenDates(query: SupportSQLiteQuery): Flow<List<Event>>

    @RawQuery(observedEntities = [Event::class])
    suspend fun getEventBetweenDateRangeList(query: SupportSQLiteQuery): List<Event>

    /**
     * Any EVENTS write triggers a re-query, even outside the range; distinctUntilChanged drops
     * results equal to the previous list.
     */
    fun getEventBetweenDateRange(query: SupportSQLiteQuery): Flow<List<Event>> = getEventBetweenDates(query).distinctUntilChanged()

    @Upsert
    suspend fun insertOrUpdate(event: Event): Long

    @Query("SELECT * FROM EVENTS")
    suspend fun getAllEvents(): List<Event>

    @Query("SELECT * FROM EVENTS WHERE parentId = :parentId")
    suspend fun getEventsByParentId(parentId: String): List<Event>

    @Query("DELETE FROM EVENTS WHERE id = :id")
    suspend fun deleteEvent(id: String)

    @Query("SELECT EXISTS(SELECT * FROM EVENTS WHERE id = :id)")
    suspend fun isEventAvailable(id: String): Boolean

    @Query("SELECT * FROM EVENTS WHERE id = :id")
    suspend fun getEventById(id: String): Event

    @Query("DELETE FROM EVENTS WHERE parentId = :parentId")
    suspend fun deleteEventByParentId(parentId: String)

    /**
     * The comparison is strict: with currentStartTime 1000, an occurrence starting at 1000 is kept
     * and one at 1001 is deleted.
     */
    @Query("DELETE FROM EVENTS WHERE parentId = :parentId AND currentStartTime > :currentStartTime")
    suspend fun deleteEventByParentIdAndTime(parentId: String,currentStartTime:Long)

    /**
     * Both columns must match, so events from the same calendar but another source survive.
     */
    @Query("DELETE FROM EVENTS WHERE calendar = :calendar AND source = :source")
    suspend fun deleteExternalCalendarEvents(calendar: String, source: String)
}
