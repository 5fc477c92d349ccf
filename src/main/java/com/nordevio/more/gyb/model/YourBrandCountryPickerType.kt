/*
 * Names which value a country picker is opened to choose.
 */
package com.nordevio.more.gyb.model

internal enum class YourBrandCountryPickerType {
    COUNTRY_NAME,
    CURRENCY,
    DIAL_CODE,
}
