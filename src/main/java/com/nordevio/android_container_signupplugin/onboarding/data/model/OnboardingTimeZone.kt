/*
 * Time zone row for the onboarding picker, serializable, with a display label built once when the
 * object is constructed.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingTimeZone(
    val countryName: String,
    val fullName: String,
    val shortName: String,
    val timeZoneId: String,
    val flagResId: Int? = null,
    val selected: Boolean = false,
) {
    /**
     * Example: "America/New_York" gives "New York"; an id without '/' is kept whole.
     */
    private val cityName = timeZoneId.substringAfter('/').replace('_', ' ')

    val timeZoneFormatted = buildString {
        // A blank country drops the prefix, giving e.g. "New York (EST)".
        if (countryName.isNotBlank()) {
            append(countryName)
            append(" - ")
        }
        append(cityName)
        append(" (")
        append(shortName)
        append(")")
    }
}
