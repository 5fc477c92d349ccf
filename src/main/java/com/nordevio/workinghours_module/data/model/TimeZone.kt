package com.nordevio.workinghours_module.data.model

/**
 * offset holds seconds when built by toTimeZone; countryCode and shortName may be null.
 */
data class TimeZone(
    val timezoneId : String,        	// location
    val fullName: String,               // timezone specifier
    val name : String,                  // timezone specifier
    val offset: Int,                    // timezone specifier
    val countryCode: String?,           // country code
    val shortName: String?              // for time calculation
)
