package com.nordevio.workinghours_module.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * offset holds seconds when built by toTimeZone; countryCode and shortName may be null.
 */
@Entity(tableName = "time_zone")
data class TimeZone(
    @PrimaryKey @ColumnInfo(name = "id")
    val timezoneId : String,        	// location
    val fullName: String,               // timezone specifier
    val name : String,                  // timezone specifier
    @ColumnInfo(name = "gmtOffset")
    val offset: Int,                    // timezone specifier
    val countryCode: String?,           // country code
    val shortName: String?              // for time calculation
)
