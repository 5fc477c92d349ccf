/*
 * Country dialing and currency details with a nullable phone number, all defaulting to empty
 * strings.
 */
package com.nordevio.contactmodule.domain.model.countries

data class CountryContactDto(
   val name:String ="",
   val countryCode:String="",
   val dialingCode:String="",
   val iso3:String="",
   val currency:String="",
   val currencyCode:String="",
   val currencySymbol:String="",
   val phoneNumber:String?=""
)
