/*
 * Groups account, brand and company records with a success flag that defaults to false.
 */
package com.nordevio.contactmodule.domain.model.health_details

data class HealthDetailsResponse(
    val account: Account = Account(),
    val brand: Brand = Brand(),
    val company: Company = Company(),
    val success: Boolean = false
)
