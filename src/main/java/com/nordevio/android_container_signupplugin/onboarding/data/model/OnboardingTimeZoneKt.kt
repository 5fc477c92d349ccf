/*
 * Maps a time zone model to a UI row, selected only when its id equals currentTimeZoneId; the flag
 * is null without country data.
 */
@file:JvmName("OnboardingTimeZoneKt")

package com.nordevio.android_container_signupplugin.onboarding.data.model

fun OnboardingTimeZoneModel.toTimeZoneUi(
    currentTimeZoneId: String
): OnboardingTimeZone {
    return OnboardingTimeZone(
        countryName = countryName,
        fullName = fullName,
        shortName = shortName,
        timeZoneId = timeZoneId,
        selected = timeZoneId == currentTimeZoneId,
        flagResId = countryData?.flagResId
    )
}
