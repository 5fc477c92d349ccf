package com.nordevio.contactmodule.presentation.ui.add_update

import android.content.Context
import com.nordevio.androidcommons.common_list.country.CountryHelper

/** A country's or currency's code with its name, as the edit-profile collectors read them. */
data class CodeInfo(val code: String, val name: String)

/** Country lookups of the edit-profile form, by name or code, in the bundled country list. */
object StringHelperUtils {
    fun getStringCountryNameCode(context: Context, country: String): CodeInfo? =
        CountryHelper.readCountryCurrencyJson(context).firstOrNull {
            country.isNotEmpty() && (it.name.equals(country, true) || it.countryCode.equals(country, true))
        }?.let { CodeInfo(it.countryCode, it.name) }

    fun isSelectedStringCountryValid(context: Context, country: String): Boolean =
        getStringCountryNameCode(context, country) != null
}

/** Currency lookups of the edit-profile form, by currency code, in the bundled country list. */
object CommonStringHelper {
    fun getCurrencyInfoForContactUpdate(context: Context, currencyCode: String): CodeInfo? =
        CountryHelper.readCountryCurrencyJson(context).firstOrNull {
            currencyCode.isNotEmpty() && it.currencyCode.equals(currencyCode, true)
        }?.let { CodeInfo(it.currencyCode, it.currency) }

    fun isSelectedCurrencyValid(context: Context, currencyCode: String): Boolean =
        getCurrencyInfoForContactUpdate(context, currencyCode) != null
}
