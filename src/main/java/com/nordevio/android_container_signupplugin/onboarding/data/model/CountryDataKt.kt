/*
 * Maps shared CountryDto values to the onboarding CountryData model, resolving each country's flag
 * resource from its country code with the given Context.
 */
@file:JvmName("CountryDataKt")

package com.nordevio.android_container_signupplugin.onboarding.data.model

import android.content.Context
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.country.getFlagResIdByCountryCode

fun CountryDtoList.toCountryDataList(context: Context): List<CountryData> =
    map { countryDto -> countryDto.toCountryData(context) }

/**
 * The arguments are positional, so their order must match CountryData's constructor.
 */
fun CountryDto.toCountryData(context: Context): CountryData = CountryData(
    name, currency, currencyCode, currencySymbol, countryCode, iso3, dialingCode,
    countryCode.getFlagResIdByCountryCode(context)
)
