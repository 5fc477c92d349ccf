package com.nordevio.workinghours_module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.nordevio.workinghours_module.data.jdo.AwHours

import kotlinx.coroutines.flow.Flow

/**
 * pUserId is matched with = COLLATE NOCASE: ASCII letters compare case-insensitively, as user
 * ids do elsewhere in this module, and % or _ in the argument are matched literally.
 */
@Dao
interface WorkingHoursDao {

    /**
     * REPLACE overwrites the row sharing the AwHours primary key and returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorkingHours(workingHours: AwHours): Long


    /**
     * The query to get the working hours for the user
     */
    @Query("SELECT * FROM working_hours_table WHERE pUserId = :userId COLLATE NOCASE")
    fun getWorkingHoursForUser(userId: String): Flow<AwHours?>

    /**
     * The query to check if the working hour exist in the db
     */
    @Query("SELECT COUNT(*) FROM working_hours_table where pUserId = :pUserId COLLATE NOCASE")
    fun checkWorkingHourExistById(pUserId: String): Int

    /**
     * The query to get the time zone id for the user
     */
    @Query("SELECT timezone FROM working_hours_table WHERE pUserId = :pUserId COLLATE NOCASE")
    fun getTimeZoneForUser(pUserId: String): Flow<String?>

    /**
     * The method will delete all the data from the
     * working hours table
     * */
    @Query("DELETE FROM working_hours_table")
    fun clearDatabase()

}
