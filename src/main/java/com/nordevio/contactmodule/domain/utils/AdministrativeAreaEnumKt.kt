/*
 * Maps an administrative-area name to the Android string resource used to display it, keyed by the
 * value strings of AdministrativeAreaEnum. The JvmName keeps the generated Java class name fixed
 * for Java callers.
 */
@file:JvmName("AdministrativeAreaEnumKt")

package com.nordevio.contactmodule.domain.utils

import androidx.annotation.StringRes
import com.nordevio.contactmodule.unified.R

/**
 * Matching is exact and case-sensitive on the enum values, so inputs like "state" or "Province"
 * reach the else branch.
 */
@StringRes
fun String.translateToAdministrativeAreaResource(): Int {
    // Unknown names fall back to the State label rather than failing, so every input yields a
    // string resource id.
    return when (this) {
        AdministrativeAreaEnum.AREA.value -> R.string.contact_administrative_area_area
        AdministrativeAreaEnum.COUNTY.value -> R.string.contact_administrative_area_county
        AdministrativeAreaEnum.DEPARTMENT.value -> R.string.contact_administrative_area_department
        AdministrativeAreaEnum.DISTRICT.value -> R.string.contact_administrative_area_district
        AdministrativeAreaEnum.EMIRATE.value -> R.string.contact_administrative_area_emirate
        AdministrativeAreaEnum.GOVERNORATE.value -> R.string.contact_administrative_area_governorate
        AdministrativeAreaEnum.ISLAND.value -> R.string.contact_administrative_area_island
        AdministrativeAreaEnum.PARISH.value -> R.string.contact_administrative_area_parish
        AdministrativeAreaEnum.PREFECTURE.value -> R.string.contact_administrative_area_prefecture
        AdministrativeAreaEnum.REGION.value -> R.string.contact_administrative_area_region
        AdministrativeAreaEnum.STATE.value -> R.string.contact_administrative_area_state
        else -> R.string.contact_administrative_area_state
    }
}
