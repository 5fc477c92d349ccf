/*
 * Room DAO over time_off_table, holding ExceptionResponse rows. Callers build raw SQL for
 * date-range and key lookups, observe rows as Flows that emit again when the table changes, and
 * write rows with replace-on-conflict or delete them by id, id list or parent id.
 */
package com.nordevio.workinghours_module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface TimeOffExceptionDao {

    /**
     * observedEntities ties this raw query's Flow to ExceptionResponse's table, so Room runs it
     * again after writes there.
     */
    @RawQuery(observedEntities = [ExceptionResponse::class])
    fun executeExceptionsByDateRange(query: SupportSQLiteQuery): Flow<List<ExceptionResponse>>

    @RawQuery(observedEntities = [ExceptionResponse::class])
    suspend fun getExceptionsByDateRangeFromDb(query: SupportSQLiteQuery): List<ExceptionResponse>

    /**
     * Room maps each result row to one String, so the query should select a single text column.
     */
    @RawQuery(observedEntities = [ExceptionResponse::class])
    suspend fun getExceptionsKeysByQueryAsList(query: SupportSQLiteQuery): List<String>

    /**
     * distinctUntilChanged drops lists equal to the previous one, so writes that leave this range
     * unchanged do not notify collectors.
     */
    fun getExceptionsByDateRange(query: SupportSQLiteQuery): Flow<List<ExceptionResponse>> {
        return executeExceptionsByDateRange(query).distinctUntilChanged()
    }

    @Query("SELECT * FROM time_off_table WHERE userId = :userId ORDER BY startTime ASC")
    fun getTimeOffsForUser(userId: String): Flow<List<ExceptionResponse>>

    @Query("SELECT * FROM time_off_table WHERE id = :id")
    suspend fun getTimeOffById(id: String): ExceptionResponse?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTimeOffException(timeOffException: ExceptionResponse): Long

    @Query("DELETE FROM time_off_table WHERE id = :timeOffId")
    suspend fun deleteTimeOffById(timeOffId: String)

    @Query("DELETE FROM time_off_table WHERE id IN (:ids)")
    suspend fun deleteTimeOffsByIds(ids: List<String>)

    @Query("DELETE FROM time_off_table WHERE parentExceptionId = :parentExceptionId")
    suspend fun deleteChildTimeOffByParentId(parentExceptionId: String)

    /**
     * A row that conflicts on a key is replaced, so inserting a fetched list again updates rows
     * that already exist.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun bulkInsertTimeOffException(listOfTimeOff: List<ExceptionResponse>)

    @Query("SELECT * FROM time_off_table WHERE parentExceptionId =:parentExceptionId")
    fun getChildTimeOffsBasedOnParentId(parentExceptionId: String): Flow<List<ExceptionResponse>>

    /**
     * Empties only time_off_table.
     */
    @Query("DELETE FROM time_off_table")
    suspend fun clearDatabase()
}
