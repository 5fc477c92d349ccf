/*
 * Handles numbers under country code 1 for the NANP territories listed here by moving their
 * three-digit area code out of the national number and into the country code. Two maps list the
 * same regions, one with bare area codes and one with the leading 1. getNanpFormattedNumber splits
 * a parsed number this way, while isNanpCountry and getFormattedNationalNumber work on strings
 * that already carry a combined code such as +1876.
 */
@file:JvmName("PhoneUtilsExtKt")

package com.nordevio.contactmodule.domain.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

internal fun PhoneNumber.getNanpFormattedNumber(
    phoneUtil: PhoneNumberUtil,
    countryCode: String
): Pair<String, String>? {
    // Only countryCode "1" with a region in the map gives a pair; a Jamaican number 8765551234
    // gives index 4 − 1 = 3 and ("+1876", "5551234"), while US numbers and other codes give null.
    if (countryCode == "1") {
        val regionCode = phoneUtil.getRegionCodeForNumber(this)
        val nanpCountryCode = getNanpCountries()[regionCode]
        return if (nanpCountryCode != null) {
            val phoneNumberNationalNumber = this.nationalNumber.toString()
            val index = nanpCountryCode.length - countryCode.length
            val formattedNationalNumbe = phoneNumberNationalNumber.substring(index)
            val formattedCountryCode = "+$nanpCountryCode"
            Pair(formattedCountryCode, formattedNationalNumbe)
        } else {
            null
        }
    }
    return null
}

fun PhoneNumberUtil.getFormattedNationalNumber(
    countryCode: String,
    mobileNumber: String
): String {
    return if (isNanpCountry(countryCode)) {
        val regionCode = this.getNanpCountryAreaCodes().values.firstOrNull { countryCodeStr ->
            mobileNumber.startsWith(countryCodeStr)
        }
        regionCode?.let { mobileNumber.removePrefix(it) } ?: mobileNumber
    } else mobileNumber
}

fun PhoneNumberUtil.isNanpCountry(countryCode: String?): Boolean {
    // A null code stays null and never matches; "+1876" becomes "876" and matches.
    val code = countryCode?.removePrefix("+1")
    return this.getNanpCountryAreaCodes().containsValue(code)
}

fun PhoneNumberUtil.getNanpCountryAreaCodes(): Map<String, String> {
    return mapOf(
        "AG" to "268", "BM" to "441", "KY" to "345", "GD" to "473", "JM" to "876",
        "MP" to "670", "LC" to "758", "VC" to "784", "TT" to "868", "VI" to "340",
        "VG" to "284", "TC" to "649", "KN" to "869", "MS" to "664", "GU" to "671",
        "DM" to "767", "BB" to "246", "BS" to "242", "AS" to "684", "AI" to "264",
        "SX" to "721"
    )
}

fun PhoneNumber.getNanpCountries(): Map<String, String> {
    return mapOf(
        "AG" to "1268", "BM" to "1441", "KY" to "1345", "GD" to "1473", "JM" to "1876",
        "MP" to "1670", "LC" to "1758", "VC" to "1784", "TT" to "1868", "VI" to "1340",
        "VG" to "1284", "TC" to "1649", "KN" to "1869", "MS" to "1664", "GU" to "1671",
        "DM" to "1767", "BB" to "1246", "BS" to "1242", "AS" to "1684", "AI" to "1264",
        "SX" to "1721"
    )
}
