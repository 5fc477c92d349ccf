package com.nordevio.integration_module.domain.model

/**
 * Represents one integration shown in the UI.
 *
 * Bundles catalog metadata with the current connection state for rendering.
 *
 * @param logoUrl is the URL of the integration logo.
 * @param isProOnly indicates whether the integration requires a Pro plan.
 * @param allowedCurrencies represents the currency codes for which this integration is available.
 * @param allowedCountries represents the country codes for which this integration is available.
 * @param externalDependencies represents the external integration dependencies required for this integration.
 * @param bannedIndustries represents the industries for which this integration is not available.
 * @param isConnected identifies whether the user has already linked this integration.
 */
data class Integration(
    val id: String,
    val name: String,
    val description: String,
    val logoUrl: String,
    val isProOnly: Boolean,
    val allowedCurrencies: List<String>?,
    val allowedCountries: List<String>?,
    val externalDependencies: List<IntegrationDependency>?,
    val bannedIndustries: List<IntegrationIndustry>?,
    val isConnected: Boolean,
)
