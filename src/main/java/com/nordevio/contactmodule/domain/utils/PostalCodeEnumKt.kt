/*
 * Maps a stored postal code label to its string resource by exact, case-sensitive match against
 * the PostalCodeEnum values; any other text, including empty, falls back to the ZIP code label.
 */
@file:JvmName("PostalCodeEnumKt")

package com.nordevio.contactmodule.domain.utils

import com.nordevio.contactmodule.unified.R

internal fun String.translateToPostalCodeResource(): Int {
    return when (this) {
        PostalCodeEnum.EIR_CODE.value -> R.string.contact_postal_code_eir
        PostalCodeEnum.PIN_CODE.value -> R.string.contact_postal_code_pin
        PostalCodeEnum.POSTAL_CODE.value -> R.string.contact_postal_code_postal
        PostalCodeEnum.POSTCODE.value -> R.string.contact_postal_code_postcode
        PostalCodeEnum.ZIP_CODE.value -> R.string.contact_postal_code_zip
        else -> R.string.contact_postal_code_zip
    }
}
