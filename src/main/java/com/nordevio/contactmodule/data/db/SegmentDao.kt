/*
 * Writes and observes schedule-type rows in bookable_service_table; getAllServices re-emits
 * whenever the table changes.
 */
package com.nordevio.contactmodule.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import kotlinx.coroutines.flow.Flow

@Dao
interface SegmentDao {

    /**
     * REPLACE deletes and reinserts any row whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addServices(services: List<ScheduleType>)

    // Services without an index come last
    @Query("SELECT * FROM bookable_service_table ORDER BY CASE WHEN `index` IS NULL THEN 1 ELSE 0 END ASC, `index` ASC")
    fun getAllServices(): Flow<List<ScheduleType>>
}
