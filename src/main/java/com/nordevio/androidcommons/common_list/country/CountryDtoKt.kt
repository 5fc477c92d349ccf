/*
 * Looks up a drawable named flag_ plus the lowercased country code in the app's own package, so
 * "GB" gives flag_gb. getIdentifier returns 0 when no such drawable exists.
 */
package com.nordevio.androidcommons.common_list.country

import android.content.Context

fun CountryDto.getFlagResId(context: Context): Int =
    countryCode.getFlagResIdByCountryCode(context)

fun String.getFlagResIdByCountryCode(context: Context): Int {
    val countryCode = this.lowercase()
    return context.resources
        .getIdentifier("flag_$countryCode", "drawable", context.packageName)
}
