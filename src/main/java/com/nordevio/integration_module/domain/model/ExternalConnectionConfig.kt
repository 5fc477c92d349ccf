/*
 * Holds which payment and calendar connections are active, plus plan state. isIntegrationConnected
 * maps an integration name to its matching flag.
 */
package com.nordevio.integration_module.domain.model

import com.nordevio.androidcommons.sharedState.GetProState

data class ExternalConnectionConfig(
  val isCashActive: Boolean = false,
  val isStripeActive: Boolean = false,
  val isSquareActive: Boolean = false,
  val isGoogleCalendarActive: Boolean = false,
  val isOffice365CalendarActive: Boolean = false,
  val isAccountPremium: Boolean = false,
  val getProState: GetProState = GetProState()
) {
  /**
   * Names must equal a SupportedIntegration name exactly. Any other name returns false, and
   * isAccountPremium and getProState play no part in the result.
   */
  fun isIntegrationConnected(integrationName: String): Boolean = when {
    integrationName == SupportedIntegration.CASH.integrationName -> isCashActive
    integrationName == SupportedIntegration.STRIPE.integrationName -> isStripeActive
    integrationName == SupportedIntegration.SQUARE.integrationName -> isSquareActive
    integrationName == SupportedIntegration.GOOGLE_CALENDAR.integrationName -> isGoogleCalendarActive
    integrationName == SupportedIntegration.OFFICE_365_CALENDAR.integrationName -> isOffice365CalendarActive
    else -> false
  }
}
