/*
 * Room access for saving one breaks record from a coroutine, where a clashing key overwrites the
 * stored row.
 */
package com.nordevio.workinghours_module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.nordevio.workinghours_module.data.jdo.breaks.BreaksResponse

@Dao
interface BreaksDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBreaks(breaks: BreaksResponse): Long
}
