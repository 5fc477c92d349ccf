/*
 * A country record parsed from JSON, with a case-insensitive test of whether a given code names
 * it.
 */
package com.nordevio.androidcommons.common_list.country

data class CountryDto(
    val name: String,
    val currency: String,
    val currencyCode: String,
    val currencySymbol: String,
    val countryCode: String,
    val iso3: String,
    val dialingCode: String,
) {
    /**
     * Infix or evaluates all three comparisons, and a match on name, ISO3 or country code in any
     * letter case returns true.
     */
    fun hasCountryCode(code: String): Boolean =
        code.equals(name, ignoreCase = true) or
            code.equals(iso3, ignoreCase = true) or
            code.equals(countryCode, ignoreCase = true)
}
