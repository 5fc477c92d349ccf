/*
 * Holds one connected flag per supported integration, all defaulting to false, and answers whether
 * a named integration is connected by matching the name against each SupportedIntegration's
 * integrationName.
 */
package com.nordevio.integration_module.domain

data class ExternalConnectionConfig(
    val isCashActive : Boolean = false,
    val isStripeActive : Boolean = false,
    val isSquareActive : Boolean = false,

    val isGoogleCalendarActive : Boolean = false,
    val isOffice365CalendarActive : Boolean = false
)
{
    fun isIntegrationConnected(integrationName: String) : Boolean
    {
        // Matching is exact string equality, so a name in a different case, or one not listed
        // here, falls to else and reports false.
        return when(integrationName)
        {
            SupportedIntegration.CASH.integrationName -> {
                isCashActive
            }
            SupportedIntegration.STRIPE.integrationName -> {
                isStripeActive
            }
            SupportedIntegration.SQUARE.integrationName -> {
                isSquareActive
            }
            SupportedIntegration.GOOGLE_CALENDAR.integrationName -> {
                isGoogleCalendarActive
            }
            SupportedIntegration.OFFICE_365_CALENDAR.integrationName -> {
                isOffice365CalendarActive
            }
            else -> false
        }
    }
}
