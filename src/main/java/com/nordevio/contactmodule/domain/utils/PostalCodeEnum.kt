/*
 * Postal code labels as stored strings, each mapped to a string resource.
 */
package com.nordevio.contactmodule.domain.utils

internal enum class PostalCodeEnum(val value: String) {
    EIR_CODE("EIR Code"),
    PIN_CODE("PIN Code"),
    POSTAL_CODE("Postal Code"),
    POSTCODE("Postcode"),
    ZIP_CODE("ZIP Code")
}
