/*
 * Describes one working-hours record that serves as both a Room row in working_hours_table, keyed
 * by id, and a Gson model of the same JSON. Its nested WeekDayConfig is stored as a text column
 * through WeekDayConfigConverters.
 */
package com.nordevio.workinghours_module.data.jdo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.nordevio.workinghours_module.data.db.converters.WeekDayConfigConverters
import com.google.gson.annotations.SerializedName

/**
 * userId is stored in the column pUserId but keeps the JSON name userId. Every field has a
 * default, so Gson can use the no-argument constructor and absent keys keep those defaults.
 */
@Entity(tableName = "working_hours_table")
@TypeConverters(WeekDayConfigConverters::class)
data class AwHours(
    @PrimaryKey
    @SerializedName("id") var id: String = "",
    @SerializedName("accountId") var accountId: String? = "",
    @SerializedName("createdAt") var createdAt: Long? = 0,
    @SerializedName("modifiedAt") var modifiedAt: Long? = 0,
    @SerializedName("roundTheClock") var roundTheClock: Boolean? = false,
    @SerializedName("timezone") var timezone: String? = "",
    @SerializedName("type") var type: String? = "",
    @ColumnInfo(name = "pUserId")
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("weekDayConfig") var weekDayConfig: WeekDayConfig? = null,
)
