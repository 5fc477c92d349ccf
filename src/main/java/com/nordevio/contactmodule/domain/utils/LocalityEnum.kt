/*
 * Locality labels as stored strings, each mapped to a string resource.
 */
package com.nordevio.contactmodule.domain.utils

internal enum class LocalityEnum(val value: String) {
    CITY("City"),
    CITY_SUBURB("City/suburb"),
    DISTRICT("District"),
    CITY_REGENCY("City/regency"),
    TOWN_CITY("Town/city")
}
