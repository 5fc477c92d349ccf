/*
 * Sealed set of industry cases: the single Hipaa object, or Other carrying a name.
 */
package com.nordevio.integration_module.domain.model

sealed interface IntegrationIndustry {
    object Hipaa : IntegrationIndustry
    data class Other(val name: String) : IntegrationIndustry
}
