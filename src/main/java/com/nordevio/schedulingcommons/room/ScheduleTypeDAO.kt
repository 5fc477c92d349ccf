/*
 * Room data-access interface for ScheduleType rows stored in meeting_type_table. Rows are written
 * with replace-on-conflict and read by meetingTypeId, by the type column, or all at once, with
 * single-row and whole-table deletes. Flow-returning queries re-emit whenever the table changes.
 * Two default methods wrap those Flows with distinctUntilChanged so that collectors skip repeated
 * equal results.
 */
package com.nordevio.schedulingcommons.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface ScheduleTypeDAO {

    /**
     * REPLACE deletes the row whose key conflicts and inserts the new one, so this insert also
     * acts as an update. The returned row ids follow the input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(scheduleTypes: List<ScheduleType>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(scheduleType: ScheduleType): Long

    /**
     * LIMIT 1 keeps only the first row that matches the id.
     */
    @Query("select * from meeting_type_table where meetingTypeId = :id LIMIT 1")
    suspend fun getSingleMeetingTypeById(id: String): ScheduleType

    /**
     * The argument is compared with meetingTypeId, not with the type column, so this behaves like
     * an id lookup.
     */
    @Query("select * from meeting_type_table where meetingTypeId = :scheduleType")
    fun getAllMeetingTypesByScheduleType(scheduleType: String): Flow<List<ScheduleType>>

    @Transaction
    @Query("select * from meeting_type_table where meetingTypeId = :id LIMIT 1")
    fun getMeetingTypeById(id: String): Flow<ScheduleType>

    /**
     * A result of 0 means no row with this id exists, so this can serve as an existence check
     * before inserting.
     */
    @Query("SELECT COUNT(*) FROM meeting_type_table where meetingTypeId = :id ")
    suspend fun getMeetingTypeCount(id: String): Int

    @Transaction
    @Query("select * from meeting_type_table")
    fun getAllMeetingTypes(): Flow<List<ScheduleType>>

    /**
     * This is not a suspend function, so it blocks whichever thread calls it.
     */
    @Transaction
    @Query("delete from meeting_type_table where meetingTypeId = :id")
    fun deleteMeetingTypeByID(id: String)

    @Transaction
    @Query("delete from meeting_type_table")
    suspend fun clearDatabase()

    /**
     * This filters on the type column and returns an empty mutable list when nothing matches.
     */
    @Transaction
    @Query("select * from meeting_type_table where type = :type")
    suspend fun getMeetingTypesByType(type: String): MutableList<ScheduleType>

    /**
     * Room expands IN (:keys) into one bind parameter per key, so an empty list matches no rows.
     */
    @Transaction
    @Query("select * from meeting_type_table  where meetingTypeId in (:keys)")
    fun getMeetingTypesByIds(keys: List<String>): Flow<List<ScheduleType>>

    @Transaction
    @Query("select * from meeting_type_table  where meetingTypeId in (:keys)")
    fun getAllMeetingTypesByIdsFromDB(keys: List<String>): List<ScheduleType>

    /**
     * Consecutive emissions whose lists are equal element by element, by ScheduleType equality,
     * are dropped. A table change that leaves these rows the same triggers no new emission.
     */
    fun getMeetingDistinctTypesByIds(keys: List<String>): Flow<List<ScheduleType>> {
        return getMeetingTypesByIds(keys).distinctUntilChanged()
    }

    /**
     * Runs the same query as above but synchronously. Nothing is removed beyond what the SQL
     * itself returns.
     */
    @Transaction
    @Query("select * from meeting_type_table  where meetingTypeId in (:keys)")
    fun getMeetingDistinctTypesByIdsList(keys: List<String>): List<ScheduleType>

    @Transaction
    @Query("select * from meeting_type_table  where meetingTypeId in (:keys)")
    fun getAllMeetingTypesByIds(keys: List<String>): Flow<List<ScheduleType>>

    @Transaction
    @Query("select * from meeting_type_table  where meetingTypeId in (:keys)")
    fun getAllMeetingDistinctTypesByIdsList(keys: List<String>): List<ScheduleType>

    fun getAllMeetingDistinctTypesByIds(keys: List<String>): Flow<List<ScheduleType>> {
        return getAllMeetingTypesByIds(keys).distinctUntilChanged()
    }
}
