/*
 * Maps a stored locality label to its string resource by exact, case-sensitive match against the
 * LocalityEnum values; any other text, including empty, falls back to the city label.
 */
@file:JvmName("LocalityEnumKt")

package com.nordevio.contactmodule.domain.utils

import com.nordevio.contactmodule.unified.R

internal fun String.translateToLocalityResource(): Int {
    return when (this) {
        LocalityEnum.CITY.value -> R.string.contact_locality_city
        LocalityEnum.CITY_SUBURB.value -> R.string.contact_locality_city_suburb
        LocalityEnum.DISTRICT.value -> R.string.contact_locality_district
        LocalityEnum.CITY_REGENCY.value -> R.string.contact_locality_city_regency
        LocalityEnum.TOWN_CITY.value -> R.string.contact_locality_town_city
        else -> R.string.contact_locality_city
    }
}
