/*
 * Turns a timezone API response into a stored TimeZone row: the response name becomes the id, and
 * the response fullName becomes the row's name.
 */
package com.nordevio.workinghours_module.data.model

/**
 * The display label joins the offset text, the name and the fullName, giving "(GMT +04:00)
 * Asia/Dubai - Gulf Standard Time" for the sample response.
 */
fun TimezoneResponseModel.toTimeZone() = TimeZone(
    name,
    "(GMT $offset) $name - $fullName",
    fullName,
    offset = offsetInSeconds,
    countryCode = countryCode,
    shortName = shortName
)
