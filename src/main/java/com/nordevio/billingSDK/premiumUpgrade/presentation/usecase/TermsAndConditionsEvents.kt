/*
 * Defines the four events the terms-and-conditions screen can emit: a progress-bar toggle, a
 * nullable support URL, and contact and email support flags.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

sealed class TermsAndConditionsEvents {
      data class IsProgressBar(var isEnabled: Boolean) : TermsAndConditionsEvents()
      data class OnSupportUrlChanged(var supportUrl: String?) : TermsAndConditionsEvents()
      data class OnSupportContactUrl(var supportContact: Boolean) : TermsAndConditionsEvents()
      data class OnSupportEmailUrl(var supportEmail: Boolean) : TermsAndConditionsEvents()
}
