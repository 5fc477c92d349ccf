/*
 * Immutable UI state for the payment activation screen, mixing constructor fields with values
 * derived from the payment type string and from the shared PaymentPreference flags. The
 * payment-type flags are computed once at construction. The onboarding and can-activate values are
 * getters, so every read re-checks the current config and preferences, even on a copied state.
 */
package com.nordevio.paymentplugin.activation

import com.nordevio.androidcommons.remoteconfig.StripeOnboardingConfig
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentPreference

data class ActivationState(
    val isLoading: Boolean = false,
    val isActivationComplete: Boolean = false,
    val loaderText: Int? = R.string.payment_common_loading,
    val toastMessage: ActivationToastMessage? = null,
    val stripeActivationInProgress: Boolean = false,
    val isTapToPaySupported: Boolean = false,
    val countryCode: String = "",
    val stripeActivationUrl: String = "",
    val onboardingReturnUrl: String = "",
    val stripeOnboardingConfig: StripeOnboardingConfig = StripeOnboardingConfig(),
    val paymentType: String,
    val currencySymbol: String = "",
    val showSquarePromo: Boolean = false,
    val signUpTodayUrl: String? = null,
) {

    /**
     * Each is matched ignoring case against a PaymentMode value, so a paymentType matching none of
     * them leaves all three false.
     */
    val isSquarePaymentType: Boolean = paymentType.equals(PaymentMode.SQUARE.value, ignoreCase = true)
    val isStripePaymentType: Boolean = paymentType.equals(PaymentMode.STRIPE_CARD.value, ignoreCase = true)
    val isCashPaymentType: Boolean = paymentType.equals(PaymentMode.CASH.value, ignoreCase = true)

    /**
     * True only when a country code is set, remote config enables onboarding and the country
     * passes isCountrySupported, so the blank default countryCode always gives false.
     */
    val useStripeOnboarding: Boolean
        get() = countryCode.isNotBlank() && stripeOnboardingConfig.stripeOnboardingEnabled && isCountrySupported()

    // Country-level gate, matched case-insensitively. A country on the unsupported list is allowed
    // only when it also appears on the supported list; any other country is allowed.
    private fun isCountrySupported(): Boolean {
        if (stripeOnboardingConfig.unsupportedCountries.any { it.equals(countryCode, ignoreCase = true) }) {
            return stripeOnboardingConfig.supportedCountries.any { it.equals(countryCode, ignoreCase = true) }
        }
        return true
    }

    /**
     * Square may be activated only while Stripe, PayPal and LawPay are all inactive;
     * canActivateStripe applies the same rule with Square in place of Stripe.
     */
    val canActivateSquare: Boolean
        get() = !PaymentPreference.isStripeActivated && !PaymentPreference.isPayPalActivated && !PaymentPreference.isLawPayActivated

    val canActivateStripe: Boolean
        get() = !PaymentPreference.isSquareActivated && !PaymentPreference.isPayPalActivated && !PaymentPreference.isLawPayActivated

    fun isCashActivated(): Boolean = PaymentPreference.isCashActivated
    fun isSquareActivated(): Boolean = PaymentPreference.isSquareActivated
    fun isStripeActivated(): Boolean = PaymentPreference.isStripeActivated

    /**
     * Both fall back to fixed defaults when the stored preference value is null.
     */
    fun getBrandName(): String = PaymentPreference.brandName ?: "Bookwise"
    fun getHelpEmail(): String = PaymentPreference.helpEmail ?: "help@bookwise.example"
}
