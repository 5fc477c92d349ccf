package com.nordevio.integration_module.domain.model

/**
 * Represents a business location belonging to an account.
 *
 * @property id The identifier of the location.
 * @property accountId The identifier of the parent account.
 * @property title The human-readable name of the business location.
 * @property address Optional address string.
 */
data class BusinessLocation(
    val id: String,
    val accountId: String,
    val title: String,
    val address: String? = null
)
