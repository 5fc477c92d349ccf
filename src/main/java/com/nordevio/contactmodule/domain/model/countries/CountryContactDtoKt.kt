/*
 * Converts the shared CountryDto into this module's country contact model.
 */
@file:JvmName("CountryContactDtoKt")

package com.nordevio.contactmodule.domain.model.countries

import com.nordevio.androidcommons.common_list.country.CountryDto

/**
 * Copies the seven matching fields one to one; phoneNumber is never passed, so it keeps its
 * empty-string default.
 */
fun CountryDto.toCountryContactDto() = CountryContactDto(
    name = name,
    countryCode = countryCode,
    dialingCode = dialingCode,
    iso3 = iso3,
    currency = currency,
    currencyCode = currencyCode,
    currencySymbol = currencySymbol
)
