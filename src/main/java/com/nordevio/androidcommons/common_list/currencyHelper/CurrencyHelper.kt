/*
 * Looks up a currency's symbol by matching its code, ignoring case, against a country list, and
 * the first match wins; null input or no match gives "$".
 */
package com.nordevio.androidcommons.common_list.currencyHelper

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryDtoList

object CurrencyHelper {
    fun getCurrencySymbol(currencyStr: String?, countryDtoList: CountryDtoList): String {
        if (currencyStr == null) return "$"
        var cur: String? = currencyStr
        // EURO, POUND and YEN are turned into ISO codes first; any other input, such as "usd", is
        // matched as given.
        if (currencyStr == "EURO") {
            cur = "EUR"
        }
        if (currencyStr == "POUND") {
            cur = "GBP"
        }
        if (currencyStr == "YEN") {
            cur = "JPY"
        }
        val data =
            countryDtoList.filter { it.currencyCode.lowercase() == cur!!.lowercase() }.firstOrNull()?.currencySymbol
        return data ?: "$"
    }
}
