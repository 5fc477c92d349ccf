/*
 * Room queries over the time_zone table: a Flow that re-emits when the table changes, one-shot
 * suspend reads and a bulk insert.
 */
package com.nordevio.workinghours_module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.nordevio.workinghours_module.data.model.TimeZone

import kotlinx.coroutines.flow.Flow

@Dao
interface TimeZoneDao {

    @Query("SELECT * FROM time_zone")
    fun getAllTimeZones(): Flow<List<TimeZone>>

    @Query("SELECT * FROM time_zone")
    suspend fun getAllTimeZone(): List<TimeZone>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM time_zone WHERE id = :timeZoneId")
    suspend fun getTimeZoneById(timeZoneId: String): TimeZone?

    @Query("SELECT shortName FROM time_zone WHERE id = :timeZoneId")
    suspend fun getShortNameOfTimezoneById(timeZoneId: String): String

    /**
     * No conflict strategy is set, so a duplicate key makes the insert fail.
     */
    @Insert
    suspend fun insertTimeZone(timeZoneList: List<TimeZone>)

    @Query("SELECT * FROM time_zone WHERE countryCode == :countryCode AND gmtOffset = :offset")
    suspend fun getTimezoneBasedOnCountryCodeAndOffset(
        countryCode: String,
        offset: Int
    ): List<TimeZone>
}
