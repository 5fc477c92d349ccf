package com.nordevio.workinghours_module.data.model

/**
 * response format
 * {
 *     "cities": [
 *         "Abu Dhabi",
 *         "Dubai"
 *     ],
 *     "fullName": "Gulf Standard Time",
 *     "hasDst": false,
 *     "name": "Asia/Dubai",
 *     "offset": "+04:00",
 *     "offsetInSeconds": 14400,
 *     "country": "United Arab Emirates",
 *     "countryCode": "AE",
 *     "shortName": "Asia/Dubai"
 * }
 * **/

data class TimezoneResponseModel(
    val cities: List<String> = listOf(),        	// location
    val country: String = "",                       // country specifier
    val countryCode: String = "",                   // country specifier
    val fullName: String = "",                      // timezone specifier
    val hasDst: Boolean = false,                    // daylight savings time specifier
    val name: String = "",                          // timezone specifier
    val offset: String = "",                        // timezone specifier
    val offsetInSeconds: Int = 0,                   // timezone specifier
    val shortName: String = ""                      // for time calculation
)
