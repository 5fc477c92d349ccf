/*
 * Validates that features requested for a terminal session are allowed before the session goes on,
 * and provides two small helpers for that flow. Each check function compares a request against the
 * reader's device type through DeviceTypeExtensions and, for surcharging and DCC, against
 * account-level ReaderFeatureFlags. A failed check throws a TerminalException with
 * UNSUPPORTED_OPERATION or FEATURE_NOT_ENABLED_ON_ACCOUNT, and a passed check returns normally, so
 * callers run these before the guarded step. The helpers build a logged cancel callback and pick
 * the amount to display from a TransactionRepository's DCC state.
 */
package com.stripe.stripeterminal.internal.common.terminalsession.extensions

import com.stripe.currency.Amount
import com.stripe.jvmcore.logging.terminal.log.SimpleLogger
import com.stripe.loggingmodels.ApplicationTrace
import com.stripe.loggingmodels.ApplicationTraceResult
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.models.CardPresentRequestPartialAuthorization
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalErrorCode
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.extensions.DeviceTypeExtensions
import com.stripe.stripeterminal.internal.common.terminalsession.SurchargeOperationType
import com.stripe.transaction.TransactionRepository

/**
 * Throws only when cancellation is requested on an unsupported device, so passing false succeeds
 * for any device type; unlike the checks below, deviceType here cannot be null.
 */
internal fun checkCustomerCancellationFeature(
    enableCustomerCancellation: Boolean,
    deviceType: DeviceType
) {
    if (enableCustomerCancellation && !DeviceTypeExtensions.supportsEnableCustomerCancellation(deviceType)) {
        throw TerminalException(
            TerminalErrorCode.UNSUPPORTED_OPERATION,
            "Customer-initiated cancellation is only available on Android-based internet readers."
        )
    }
}

/**
 * Builds a Callback whose success and failure handlers do nothing, so the only effect is the info
 * line logged once through also when the callback is created, not when the cancel completes.
 */
internal fun SimpleLogger<ApplicationTrace, ApplicationTraceResult>.createLogCancelCallback(
    cancelIntentMethodName: String,
    operationName: String,
    intentId: String
) =
    object : Callback {
        override fun onSuccess() {}

        override fun onFailure(e: TerminalException) {}
    }.also {
        i(
            "$cancelIntentMethodName was invoked. Attempting to cancel ongoing " +
                "$operationName for: $intentId"
        )
    }

/**
 * When a DCC option is selected by the customer, this method determines the amount to display
 * for collection.
 */
internal fun TransactionRepository.determineAmountToDisplayForCollection(
    intent: PaymentIntent,
    defaultAmount: Amount
): Amount =
    if (dynamicCurrencyConversionOfferPresented &&
            dynamicCurrencyConversionSelected == true &&
            intent.paymentMethodOptions?.cardPresent?.dynamicCurrencyConversion != null
    ) {
        // This branch runs only if an offer was presented, the selection is exactly true (a null
        // selection counts as not selected) and the intent carries a DCC option, so these non-null
        // assertions cannot fail; for example, an option of 1200 in eur yields Amount(1200, eur)
        // whatever defaultAmount is.
        val dccOption = intent.paymentMethodOptions!!.cardPresent!!.dynamicCurrencyConversion!!
        Amount(dccOption.amount, dccOption.currency)
    } else {
        // If any of the three conditions fails, the caller's amount is shown unchanged.
        defaultAmount
    }

/**
 * Surcharging functionality will return terminal exceptions if used with an unsupported
 * reader type or when it is not enabled on the account.
 */

internal fun checkSurchargingFeature(
    featureFlags: ReaderFeatureFlags,
    deviceType: DeviceType?,
    surchargeOperationType: SurchargeOperationType
) {
    // Device checks are skipped when deviceType is null, but the account flags below are still
    // enforced; operation types not listed fall to else and get only the general surcharging flag
    // check.
    when (surchargeOperationType) {
        SurchargeOperationType.AMOUNT_SURCHARGE -> {
            if (deviceType != null && !DeviceTypeExtensions.supportsAmountSurcharge(deviceType)) {
                throw TerminalException(
                    TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "Terminal Surcharging is unavailable for the current reader type: " +
                        "${deviceType.name}."
                )
            }
        }

        SurchargeOperationType.SURCHARGE_NOTICE -> {
            if (deviceType != null && !DeviceTypeExtensions.supportsSurchargeNotice(deviceType)) {
                throw TerminalException(
                    TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "Passing a surcharge notice is unavailable for the current reader type: " +
                        "${deviceType.name}."
                )
            }
        }

        SurchargeOperationType.SURCHARGE_CONSENT -> {
            if (deviceType != null && !DeviceTypeExtensions.supportsSurchargeConsent(deviceType)) {
                throw TerminalException(
                    TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "Displaying surcharge consent is unavailable for the current reader type: " +
                        "${deviceType.name}."
                )
            }
            // Consent needs its own account flag in addition to the general surcharging flag;
            // since this check comes first, its error is the one reported when both flags are off.
            if (!featureFlags.enable_terminal_surcharging_consent) {
                throw TerminalException(
                    TerminalErrorCode.FEATURE_NOT_ENABLED_ON_ACCOUNT,
                    "Displaying surcharge consent is not enabled on this account." +
                        " Contact Stripe support to enable this feature."
                )
            }
        }

        else -> {}
    }

    // Applies to every operation type, after any device-specific check, so an unsupported reader
    // is reported before a disabled account.
    if (!featureFlags.enable_terminal_surcharging) {
        throw TerminalException(
            TerminalErrorCode.FEATURE_NOT_ENABLED_ON_ACCOUNT,
            "Terminal Surcharging is not enabled on this account. " +
                "Contact Stripe support to enable this feature."
        )
    }
}

/**
 * Dynamic Currency Conversion (DCC) functionality will return terminal exceptions if used with the wrong device
 * type.
 */
internal fun checkDynamicCurrencyConversionFeature(
    featureFlags: ReaderFeatureFlags,
    deviceType: DeviceType?
) {
    // A null deviceType skips the reader check, leaving only the account flag; when both fail, the
    // reader error wins because it is thrown first.
    if (deviceType != null && !DeviceTypeExtensions.supportsDynamicCurrencyConversion(deviceType)) {
        throw TerminalException(
            TerminalErrorCode.UNSUPPORTED_OPERATION,
            "Dynamic Currency Conversion is unavailable for the current reader type: " +
                "${deviceType.name}."
        )
    }

    if (!featureFlags.enable_dcc) {
        throw TerminalException(
            TerminalErrorCode.FEATURE_NOT_ENABLED_ON_ACCOUNT,
            "Dynamic Currency Conversion is not enabled on this account. " +
                "Contact Stripe support to enable this feature."
        )
    }
}

internal fun checkPartialAuthorizationFeature(
    paymentIntent: PaymentIntent,
    deviceType: DeviceType?
) {
    val requestPartialAuthorization = paymentIntent
        .paymentMethodOptions
        ?.cardPresent
        ?.requestPartialAuthorization
    // Only an IF_AVAILABLE request on a known device is checked; any other value, a missing option
    // or a null device returns without error, and no account flag is consulted.
    if (requestPartialAuthorization != CardPresentRequestPartialAuthorization.IF_AVAILABLE ||
        deviceType == null
    ) {
        return
    }

    if (!DeviceTypeExtensions.supportsPartialAuthorization(deviceType)) {
        throw TerminalException(
            TerminalErrorCode.UNSUPPORTED_OPERATION,
            "Partial authorization is unavailable for the current reader type: " +
                "${deviceType.name}."
        )
    }
}
