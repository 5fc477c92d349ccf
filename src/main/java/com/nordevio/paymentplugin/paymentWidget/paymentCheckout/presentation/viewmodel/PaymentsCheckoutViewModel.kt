/*
 * Runs the payment checkout screen. It merges its own writable checkout state with the Tap to Pay
 * use case's state and the remote-config state into one StateFlow that the UI observes, and sends
 * the chosen payment mode to cash, Stripe card, Square point-of-sale or Tap to Pay handling.
 * updateCheckoutDetails fills totals, line items, contact and the selected mode from the shared
 * PaymentDataBucket or the navigation arguments, so it has to run before createPayment,
 * createSquarePaymentIntent or fetchStripeClientSecret, because constructPaymentType reads those
 * fields. Square runs in order: createSquarePaymentIntent, then createChargeIntent to launch the
 * POS app, then confirmSquarePayment or handlePosIntentError with the returned Intent. Outcomes
 * are reported by clearing the progress flag and setting a toast, an error dialog, or a receipt
 * together with transactionCompleted.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.api.model.toPaymentsApiError
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.enums.captureMessagePayment
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.getCurrencySymbolForTransaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toOfItem
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toPaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.CashPaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.GatewayUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.SquarePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.StripePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.exception.StripeClientSecretException
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.DialogError
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.PaymentCheckoutEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.PaymentCheckoutFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.taptopay.TapToPayState
import com.nordevio.paymentplugin.taptopay.TapToPayTerminalStatus
import com.nordevio.paymentplugin.taptopay.TapToPayUseCase
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.squareup.sdk.pos.ChargeRequest
import com.squareup.sdk.pos.CurrencyCode
import com.squareup.sdk.pos.PosClient
import com.stripe.android.paymentsheet.PaymentSheet
import io.sentry.SentryLevel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Every collaborator comes in through the constructor. The LocationManager and NfcAdapter may be
 * null: a null NFC adapter becomes nfcSupported = false, and a null adapter or location manager
 * makes checkDeviceAndAccountSetup skip the matching check.
 */
internal class PaymentsCheckoutViewModel(
    private val cashPaymentUseCase: CashPaymentUseCase,
    private val squarePaymentUseCase: SquarePaymentUseCase,
    private val stripePaymentUseCase: StripePaymentUseCase,
    private val tapToPayUseCase: TapToPayUseCase,
    private val gatewayUseCase: GatewayUseCase,
    private val paymentDataBucket: PaymentDataBucket,
    private val contactRepository: IContactRepository,
    private val posClient: PosClient,
    private val countryDtoList: CountryDtoList,
    private val locationManager: LocationManager?,
    private val nfcAdapter: NfcAdapter?,
    private val firebaseRemoteConfigManager: IFirebaseRemoteConfigManager,
    private val paymentCheckoutConfig: PaymentCheckoutConfig,
    private val supportManager: SupportManager,
    private val paymentArguments: PaymentCheckoutFragmentArgs
) : ViewModel() {
    private val TAG = javaClass.simpleName
    /**
     * Module tag attached to the Sentry report sent when the POS app returns an error.
     */
    private val sentryModuleTag = PaymentsSentry.Payment.baseValue

    /**
     * The POS client is asked again on every read; the answer is never cached.
     */
    val posInstalled: Boolean
        get() = posClient.isPointOfSaleInstalled

    /**
     * Seeds both the writable state and the combined flow's initial value. updatePaymentGateway
     * and the Square scope-error path read the config flags from here rather than from live state,
     * so for them these flags stay fixed for the life of the view model.
     */
    private val initialState = PaymentsCheckoutState(
        userIsAdminOrOwner = paymentCheckoutConfig.userIsAdminOrOwner,
        nfcSupported = nfcAdapter != null,
        osSupported = paymentCheckoutConfig.osSupported,
        cashActivated = paymentCheckoutConfig.cashActivated,
        squareActivated = paymentCheckoutConfig.squareActivated,
        stripeActivated = paymentCheckoutConfig.stripeActivated,
        tapToPayEnabled = paymentCheckoutConfig.tapToPayEnabled
    )

    /**
     * Single writable source of local checkout state. Every write goes through update, which
     * reapplies the lambda if another write happened in between, so concurrent handlers don't lose
     * each other's fields.
     */
    private val paymentsCheckoutState = MutableStateFlow(initialState)

    /**
     * UI view of the checkout. A Tap to Pay error message wins over the local toast, the two
     * progress flags are ORed, and a Tap to Pay receipt replaces the local paymentJdo once one can
     * be built. transactionCompleted turns true once the terminal reports PaymentIntentCaptured,
     * even if the local flag is false. Started lazily: until something collects it, state.value
     * stays initialState. getSelectedPaymentMode, showLocalReceiptStripePayment and
     * confirmSquarePayment read state.value, so they see combined values only after collection has
     * begun.
     */
    val state: StateFlow<PaymentsCheckoutState> =
        combine(
            paymentsCheckoutState,
            tapToPayUseCase.state,
            firebaseRemoteConfigManager.state
        ) { state, tapToPayState, firebaseRemoteConfig ->
            state.copy(
                toastMessage = tapToPayState.errorToastMessage ?: state.toastMessage,
                showProgressBar = state.showProgressBar || tapToPayState.showProgressBar,
                paymentJdo = createTransactionFromTTPState(tapToPayState)
                    ?: state.paymentJdo,
                transactionCompleted = (tapToPayState.terminalStatus == TapToPayTerminalStatus.PaymentIntentCaptured) || state.transactionCompleted,
                tapToPayTerminalStatus = tapToPayState.terminalStatus,
                showSelectTapToPayLocationFlow = tapToPayState.showSelectTapToPayLocationFlow,
                squareWebhookConfirmationEnabled = firebaseRemoteConfig.squareWebhookConfirmationEnabled
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = initialState
        )

    /**
     * Snapshot of remote config taken at the moment of the call, not a subscription.
     */
    private val firebaseRemoteConfigState
        get() = firebaseRemoteConfigManager.state.value

    init {
        // Runs once per view model, so the Tap to Pay readiness analytics are logged before any UI
        // event arrives.
        logAnalytics(paymentCheckoutConfig = paymentCheckoutConfig)
    }

    /**
     * Refetches payment providers only when Stripe is activated and at least one of the account
     * currency, connected account id or platform public key is null or blank. A failure shows a
     * toast and is reported to Sentry. A success is not handled in this method.
     */
    private suspend fun checkStripeAccountCurrency() {
        val isStripeDataMissing =
            listOf(
                paymentCheckoutConfig.stripeAccountCurrency,
                paymentCheckoutConfig.stripeConnectedAccountId,
                paymentCheckoutConfig.stripePlatformPublicKey
            ).any { it.isNullOrBlank() }

        if (paymentCheckoutConfig.stripeActivated && isStripeDataMissing) {
            PaymentLog.debugLog(
                tag = "T2P",
                message = "Stripe account details missing, attempting to fetch"
            )
            // Returns a Result. Only its failure branch is used here.
            gatewayUseCase.fetchPaymentProviders()
                .onFailure {
                    paymentsCheckoutState.update {
                        it.copy(
                            toastMessage = PaymentToastMessage(
                                messageRes = R.string.payment_failed_to_fetch_payment_providers
                            )
                        )
                    }
                    SentryHelper.captureMessagePayment(
                        "Failed to fetch payment providers and Stripe account currency",
                        featureTag = "T2P"
                    )
                }
        }
    }

    /**
     * Trims the account's linked-location country name and returns the trimmed code of the first
     * country-list entry whose hasCountryCode accepts that name. A missing account, location or
     * country is searched as an empty name. The result is null when no entry matches.
     */
    suspend fun getCountryCodeForAccount(): String? {
        val countryName = contactRepository.getAccountAsync()?.linkedLocation?.country?.trim()
        val countryCode =
            countryDtoList.find { it.hasCountryCode(countryName ?: "") }?.countryCode?.trim()
        PaymentLog.debugLog(
            tag = TAG,
            message = "Fetched country code: $countryCode for account ID: ${paymentCheckoutConfig.accountId}"
        )
        return countryCode
    }

    suspend fun tapToPayAvailableForAccount(): Boolean {
        val countryCode = getCountryCodeForAccount()
        // A null or blank code is only reported here. A blank code still reaches the contains
        // check below.
        if (countryCode.isNullOrBlank()) {
            SentryHelper.captureMessagePayment(
                message = "Account country code for account is null or blank",
                featureTag = "T2P"
            )
        }
        // Uses the supported-country list cached in the Tap to Pay state when it is non-empty;
        // otherwise it suspends to fetch the list.
        val supportedCountries = tapToPayUseCase.state.value.supportedCountries.takeIf {
            it.isNotEmpty()
        } ?: tapToPayUseCase.fetchTapToPaySupportedCountries()
        PaymentLog.debugLog(
            tag = "T2P",
            message = "Account country code: $countryCode, supported countries: $supportedCountries"
        )
        // True only for a non-null code that appears in the list. For example, "US" against ["US",
        // "CA"] gives true, while a null code gives false without checking the list.
        return countryCode != null && supportedCountries.contains(countryCode)
    }

    /**
     * Recomputes checkout fields from either the quick-payment arguments or the shared bucket,
     * then writes them to state in one update. Call it again after setBucketDetails so the change
     * shows up.
     */
    fun updateCheckoutDetails() {
        viewModelScope.launch {
            val isQuickPayment =
                paymentArguments.paymentSource == PaymentSource.QUICK_PAYMENT

            if (isQuickPayment) {
                // Quick payments take the currency symbol from the navigation arguments and write
                // it into the shared bucket, because the update below reads currencySymbol from
                // the bucket for both payment kinds.
                paymentDataBucket.currencySymbols = paymentArguments.currencySymbol
            }


            // A quick payment becomes a single generated line for the entered amount. Otherwise
            // the bucket's lines are used, with the discount line appended last when one exists;
            // nulls are dropped.
            val lineItems: List<LineItemJdo> = if (isQuickPayment) {
                generateLineItemForQuickPayments(paymentArguments.totalAmount)
            } else {
                (paymentDataBucket.lineItems + paymentDataBucket.discountItem).filterNotNull()
            }

            // The discount is the bucket discount's amount for event payments. It is zero for
            // quick payments, and zero when there is no discount item, so the value is never null.
            val discountAmount: BigDecimal? =
                paymentDataBucket.discountItem?.amount?.toBigDecimal().takeIf {
                    !isQuickPayment
                } ?: BigDecimal.ZERO

            // Totalled over the assembled list, which for event payments includes the discount
            // line.
            val totalAmountMinusDiscount =
                lineItems.calculateTotalAmountMinusDiscount()

            // Suspends for the account lookup, and for the supported-countries fetch when nothing
            // is cached, before any state is written.
            val tapToPaySupportedForAccount = tapToPayAvailableForAccount()

            // Tap to Pay stays enabled only when both the config flag and the account's country
            // allow it.
            paymentsCheckoutState.update {
                it.copy(
                    totalAmount = totalAmountMinusDiscount,
                    discount = discountAmount!!,
                    currencySymbol = paymentDataBucket.currencySymbols,
                    customerContact = paymentDataBucket.selectedGuest,
                    productKey = paymentDataBucket.appointmentKey ?: "",
                    lineItems = lineItems,
                    tapToPayEnabled = paymentCheckoutConfig.tapToPayEnabled && tapToPaySupportedForAccount,
                    isQuickPayment = isQuickPayment,
                    selectedPaymentMode = getSelectedPaymentMode(
                        tapToPaySupported = tapToPaySupportedForAccount
                    )
                )
            }
        }
    }

    /**
     * Checks Tap to Pay readiness in order and stops at the first check that fails. An unsupported
     * device (no NFC adapter, or the OS check fails) tracks an event. Disabled Tap to Pay, and an
     * admin or owner without Stripe, are only logged. A non-admin without Stripe tracks the
     * ask-admin event.
     */
    private fun logAnalytics(paymentCheckoutConfig: PaymentCheckoutConfig) {
        val deviceSupported =
            nfcAdapter != null && paymentCheckoutConfig.osSupported
        PaymentLog.debugLog(
            tag = TAG,
            message = "Update checkout details, userIsAdminOrOwner: ${paymentCheckoutConfig.userIsAdminOrOwner}, " +
                    "tapToPayEnabled: ${paymentCheckoutConfig.tapToPayEnabled}, " +
                    "deviceSupported: $deviceSupported"
        )

        if (!deviceSupported) {
            trackAnalyticsEvent("aptwdgt_t2p_devicenotsupported")
            PaymentLog.debugLog(tag = "T2P - Configuration Error", "Unsupported device")
            return
        }

        if (!paymentCheckoutConfig.tapToPayEnabled) {
            PaymentLog.debugLog(tag = "T2P - Configuration Error", "Tap to Pay disabled")
            return
        }

        if (paymentCheckoutConfig.userIsAdminOrOwner && !paymentCheckoutConfig.stripeActivated) {
            PaymentLog.debugLog(
                tag = "T2P - Pre-payment Error",
                "Stripe connection required"
            )
            return
        }

        if (!paymentCheckoutConfig.userIsAdminOrOwner && !paymentCheckoutConfig.stripeActivated) {
            trackAnalyticsEvent("aptwdgt_t2p_askadmin")
        }
    }

    /**
     * When the account's country doesn't support Tap to Pay and the offered modes include it
     * alongside others, this picks the first mode that isn't Tap to Pay. Otherwise it keeps the
     * current local selection. Example: modes [TAP_TO_PAY, CASH] in an unsupported country give
     * CASH. A list holding only TAP_TO_PAY keeps the current selection.
     */
    private fun getSelectedPaymentMode(tapToPaySupported: Boolean): PaymentMode? =
        if (
            !tapToPaySupported
            && state.value.paymentModes.size > 1
            && state.value.paymentModes.contains(PaymentMode.TAP_TO_PAY)
        ) {
            PaymentLog.debugLog(tag = "T2P - Configuration Error", "Unsupported country")
            state.value.paymentModes.first {
                it != PaymentMode.TAP_TO_PAY
            }
        } else {
            paymentsCheckoutState.value.selectedPaymentMode
        }

    /**
     * Changes the shared bucket in place. Nothing in state changes until updateCheckoutDetails
     * runs again.
     */
    fun setBucketDetails(update: PaymentDataBucket.() -> Unit) {
        paymentDataBucket.update()
    }

    /**
     * Resets the Tap to Pay use case as well as the local fields. Without that, the combined state
     * would keep showing the Tap to Pay receipt, toast or captured status. Totals, line items and
     * the selected mode are kept.
     */
    fun resetTransactionState() {
        PaymentLog.debugLog(
            tag = TAG,
            message = "Resetting transaction state"
        )
        tapToPayUseCase.resetState()
        paymentsCheckoutState.update {
            it.copy(
                toastMessage = null,
                showProgressBar = false,
                squarePaymentIntentReferenceId = null,
                paymentJdo = null,
                transactionCompleted = false
            )
        }
    }

    /**
     * Applies simple UI events straight to local state. Each branch changes only the fields it
     * names.
     */
    fun onEvents(events: PaymentCheckoutEvents) {
        when (events) {
            is PaymentCheckoutEvents.IsProgressBar -> {
                paymentsCheckoutState.update {
                    it.copy(
                        showProgressBar = events.isProgressBar
                    )
                }
            }

            is PaymentCheckoutEvents.IsStripeClientSecret -> {
                paymentsCheckoutState.update {
                    it.copy(
                        stripeClientSecretPresent = events.isStripeClientSecret
                    )
                }
            }

            is PaymentCheckoutEvents.OnDialogStateChanged -> {
                paymentsCheckoutState.update {
                    it.copy(
                        showDialog = events.state,
                    )
                }
            }

            is PaymentCheckoutEvents.OnErrorDialogStateChanged -> {
                paymentsCheckoutState.update {
                    it.copy(
                        errorDialogDetails = if (!events.state) {
                            DialogError()
                        } else {
                            it.errorDialogDetails.copy(
                                show = true
                            )
                        }
                    )
                }
            }

            is PaymentCheckoutEvents.OnPaymentModeClicked -> {
                paymentsCheckoutState.update {
                    it.copy(
                        selectedPaymentMode = events.method
                    )
                }
            }

            is PaymentCheckoutEvents.OnSquarePOSError -> {
                // The event decides whether the dialog shows. The passcode title and message are
                // set either way.
                paymentsCheckoutState.update {
                    it.copy(
                        errorDialogDetails = it.errorDialogDetails.copy(
                            show = events.state,
                            errorMessageRes = R.string.payment_alert_passcode_body,
                            errorTitleRes = R.string.payment_alert_passcode_required
                        )
                    )
                }
            }

            is PaymentCheckoutEvents.OnStripePaymentCanceled -> {
                // Only a real cancel clears the secret, and it sets an empty string rather than
                // null. A false flag changes nothing.
                if (events.isStripePaymentCanceled) {
                    paymentsCheckoutState.update {
                        it.copy(stripeClientSecret = "")
                    }
                }
            }

            is PaymentCheckoutEvents.OnTransactionReset -> {
                paymentsCheckoutState.update {
                    it.copy(
                        transactionCompleted = false
                    )
                }
            }
        }
    }

    /**
     * Builds the Intent that launches the Square POS app for the current total. It first records
     * the begin time as an epoch-millisecond string, which syncSquarePayment later sends as
     * beginTime.
     */
    fun createChargeIntent(squarePaymentIntentReferenceId: String?): Intent {
        paymentsCheckoutState.update { state ->
            state.copy(
                squareBeginTransactionTime = Date().time.toString()
            )
        }

        // Converted to minor units with half-up rounding. Example: 12.345 becomes 1234.5, which
        // rounds to 1235.
        val amount =
            paymentsCheckoutState.value.totalAmount
                .movePointRight(2).setScale(0, RoundingMode.HALF_UP).toInt()
        // A missing account currency code falls back to "USD".
        val currency =
            CurrencyCode.valueOf(paymentCheckoutConfig.currencyCode ?: "USD")

        val productKey =
            paymentsCheckoutState.value.productKey

        val locationId =
            paymentCheckoutConfig.selectedLocationID

        PaymentLog.debugLog(
            tag = TAG,
            message = "Create ChargeRequest: $amount, currency: $currency, location ID: $locationId, appointment key: $productKey"
        )
        // The reference id from createSquarePaymentIntent travels as the charge note, the charge
        // is bound to the configured location, and the POS app is asked to return automatically
        // after 3200 milliseconds.
        return ChargeRequest.Builder(
            amount,
            currency
        ).note(
            squarePaymentIntentReferenceId
        ).enforceBusinessLocation(
            paymentCheckoutConfig.selectedLocationID
        ).autoReturn(
            800 * 4,
            TimeUnit.MILLISECONDS
        ).build().let {
            posClient.createChargeIntent(it)
        }
    }

    /**
     * Describes a card-only PaymentSheet payment. It uses the same half-up minor-unit conversion
     * as the Square charge, but as a Long: 20.005 becomes 2001.
     */
    fun createStripeIntentConfiguration() =
        PaymentSheet.IntentConfiguration(
            mode = PaymentSheet.IntentConfiguration.Mode.Payment(
                amount = paymentsCheckoutState.value.totalAmount
                    .movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong(),
                paymentCheckoutConfig.currencyCode ?: "USD"
            ),
            paymentMethodTypes = listOf(CARD),
        )

    /**
     * Sends the selected mode to its handler. The mode and the state snapshot are taken before the
     * progress flag is set. Modes other than cash, Stripe card and Tap to Pay, including SQUARE
     * and no selection at all, do nothing further here.
     */
    fun createPayment() {
        viewModelScope.launch {
            val state = paymentsCheckoutState.value
            val selectedPaymentMode = state.selectedPaymentMode
            paymentsCheckoutState.update {
                it.copy(showProgressBar = true)
            }
            // Built for every mode, including Tap to Pay, which doesn't use it. A null result
            // means constructPaymentType has already cleared the progress flag and shown a toast.
            val paymentType = constructPaymentType(squareIntentPaymentType = false) ?: return@launch
            when (selectedPaymentMode) {
                PaymentMode.CASH -> createCashPayment(
                    paymentType = paymentType
                )

                // Stripe only gets a locally built receipt here. The transaction id it uses was
                // stored by an earlier fetchStripeClientSecret.
                PaymentMode.STRIPE_CARD -> showLocalReceiptStripePayment(
                    paymentType = paymentType
                )

                // Tap to Pay gets the snapshot taken before the progress flag was set.
                PaymentMode.TAP_TO_PAY -> initTapToPayPayment(
                    state = state
                )

                else -> Unit
            }
        }
    }

    /**
     * A null result from the use case counts as failure: progress clears, transactionCompleted
     * stays false, and no toast is shown.
     */
    private suspend fun createCashPayment(paymentType: PaymentType) {
        val result = cashPaymentUseCase.invoke(
            paymentType = paymentType
        )
        if (paymentType is PaymentType.QuickPayment) {
            trackAnalyticsEvent("quickpyt_txn_cashsuccess")
        }
        paymentsCheckoutState.update {
            it.copy(
                showProgressBar = false,
                paymentJdo = result,
                transactionCompleted = result != null,
            )
        }
    }

    /**
     * Asks the backend for a reference id. That id later tags the POS charge in createChargeIntent
     * and the lookup in fetchSquarePayment. Progress stays on until the result arrives, unless
     * constructPaymentType fails first.
     */
    fun createSquarePaymentIntent() {
        PaymentLog.debugLog(
            tag = TAG,
            message = "Trying to create Square payment intent"
        )
        viewModelScope.launch {
            paymentsCheckoutState.update {
                it.copy(
                    showProgressBar = true
                )
            }
            val paymentType = constructPaymentType(squareIntentPaymentType = true) ?: return@launch
            squarePaymentUseCase.createSquarePaymentIntent(
                paymentType = paymentType
            ).onSuccess {
                PaymentLog.debugLog(
                    tag = TAG,
                    message = "Fetched Square payment referenceId: $it"
                )
                paymentsCheckoutState.update { state ->
                    state.copy(
                        showProgressBar = false,
                        squarePaymentIntentReferenceId = it
                    )
                }
                if (paymentType is PaymentType.QuickPayment) {
                    trackAnalyticsEvent("quickpyt_txn_squaresuccess")
                }
            }.onFailure {
                // An HTTP insufficient-scope error only takes the special path for an admin or
                // owner. Remote config then decides between the order-scope dialog and just hiding
                // progress with no message. A null parsed API error counts as not a scope error.
                val errorMessage = if (
                    (it as? HttpException)?.let { httpException ->
                        httpException.toPaymentsApiError()
                    }?.hasInsufficientScope == true && initialState.userIsAdminOrOwner
                ) {
                    if (firebaseRemoteConfigState.showOrderScopeDialog) {
                        showOrderScopeMissingDialog()
                    } else {
                        paymentsCheckoutState.update {
                            it.copy(
                                showProgressBar = false
                            )
                        }
                    }
                    return@launch
                } else {
                    (it as? HttpException)?.let { exception ->
                        exception.toPaymentsApiError()?.errorDetails
                    } ?: it.message.orEmpty()
                }

                // Any other error becomes a toast carrying the API error details. When the error
                // isn't HTTP, or the parsed details are null, the exception message (or an empty
                // string) is used instead.
                paymentsCheckoutState.update { state ->
                    state.copy(
                        showProgressBar = false,
                        toastMessage = PaymentToastMessage(
                            message = errorMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the request from current state. Currency and account id are filled only for the
     * Square intent call and left null otherwise. Quick payments need no contact. Event payments
     * do: a missing contact clears progress, shows a toast, reports to Sentry and returns null.
     */
    private fun constructPaymentType(squareIntentPaymentType: Boolean): PaymentType? {
        val state = paymentsCheckoutState.value
        val currencyCode = paymentCheckoutConfig.currencyCode ?: "USD"
        val paymentType = when {
            state.isQuickPayment -> PaymentType.QuickPayment(
                totalAmount = state.totalAmount.toString(),
                lineItem = state.lineItems,
                currency = if (squareIntentPaymentType) currencyCode else null,
                accountId = if (squareIntentPaymentType) paymentCheckoutConfig.accountId else null
            )

            else -> {
                if (state.customerContact == null) {
                    paymentsCheckoutState.update {
                        it.copy(
                            showProgressBar = false,
                            toastMessage = PaymentToastMessage(
                                messageRes = R.string.payment_contact_must_not_be_null,
                            )
                        )
                    }
                    SentryHelper.captureMessagePayment(
                        "Selected Customer must not be null. Something went wrong."
                    )
                    return null
                }

                PaymentType.EventPayment(
                    contact = state.customerContact,
                    productKey = state.productKey,
                    totalAmount = state.totalAmount.toString(),
                    lineItem = state.lineItems,
                    currency = if (squareIntentPaymentType) currencyCode else null,
                    accountId = if (squareIntentPaymentType) paymentCheckoutConfig.accountId else null
                )
            }
        }
        return paymentType
    }

    /**
     * Returns the client secret for the given payment method id and stores it, with the provider
     * transaction id, in state. showLocalReceiptStripePayment later uses that id for the receipt.
     * The response checks run in order: no response, "amount_too_small" in the message,
     * "amount_too_large" in the message, then a null or empty secret. Each maps to its own
     * exception. Every exception, including the IllegalStateException raised when no payment type
     * can be built, is reported to Sentry, logged and rethrown.
     */
    @Throws(
        StripeClientSecretException.AmountTooLarge::class,
        StripeClientSecretException.AmountTooSmall::class,
        StripeClientSecretException.FailedToFetchSecret::class,
        StripeClientSecretException.MissingClientSecret::class,
        StripeClientSecretException.UnknownError::class
    )
    suspend fun fetchStripeClientSecret(
        paymentMethodId: String
    ): String {
        return try {
            val paymentType = constructPaymentType(squareIntentPaymentType = false)
                ?: throw IllegalStateException("Failed to construct payment type")

            val response = stripePaymentUseCase.fetchClientSecret(
                paymentType = paymentType,
                paymentMethodId = paymentMethodId
            )

            PaymentLog.debugLog(
                tag = TAG,
                message = "Stripe client response: message=${response?.message}, " +
                        "paymentProviderTransactionId=${response?.paymentProviderTransactionId}"
            )

            when {
                response == null -> throw StripeClientSecretException.FailedToFetchSecret()

                response?.message?.contains(
                    "amount_too_small"
                ) == true -> throw StripeClientSecretException.AmountTooSmall()

                response?.message?.contains(
                    "amount_too_large"
                ) == true -> throw StripeClientSecretException.AmountTooLarge()

                response?.clientSecret.isNullOrEmpty() -> {
                    PaymentLog.errorLog(
                        tag = TAG,
                        message = "Fetched null or empty Stripe client secret."
                    )
                    throw StripeClientSecretException.MissingClientSecret()
                }

                response?.clientSecret.isNullOrEmpty() -> {
                    throw StripeClientSecretException.UnknownError()
                }
            }

            PaymentLog.debugLog(
                tag = TAG,
                message = "Successfully fetched Stripe client secret."
            )
            // Stored only after all the checks pass, so a failed fetch leaves any earlier secret
            // in place.
            paymentsCheckoutState.update {
                it.copy(
                    stripeClientSecret = response.clientSecret,
                    stripPaymentProviderTransactionId = response.paymentProviderTransactionId
                )
            }

            response.clientSecret ?: ""
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                title = PaymentsSentry.StripeClientSecret.baseValue,
                moduleTag = PaymentsSentry.Payment.baseValue,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )

            PaymentLog.errorLog(
                tag = TAG,
                message = "Failed to fetch Stripe client secret due to exception.",
                throwable = e
            )
            throw e
        }
    }

    /**
     * Builds the receipt from the provider transaction id that fetchStripeClientSecret saved, read
     * through the combined state. Without that id the transaction is not marked complete. Amount
     * example: "12.345" times 100 is 1234.500, which rounds half up to "1235". The stored secret
     * is cleared here.
     */
    private fun showLocalReceiptStripePayment(paymentType: PaymentType) {
        val totalAmountInCents =
            BigDecimal(paymentType.totalAmount)
                .multiply(BigDecimal(100))
                .setScale(0, RoundingMode.HALF_UP)
                .toString()

        val paymentJdo = generateLocalReceipt(
            transactionId = state.value.stripPaymentProviderTransactionId,
            totalAmountInCents = totalAmountInCents,
            paymentType = "Stripe"
        )

        paymentsCheckoutState.update {
            it.copy(
                stripeClientSecret = null,
                showProgressBar = false,
                paymentJdo = paymentJdo,
                transactionCompleted = paymentJdo.transaction.transactionId != null,
            )
        }

        if (paymentType is PaymentType.QuickPayment) {
            trackAnalyticsEvent("quickpyt_txn_stripesuccess")
        }
    }

    /**
     * Prefers the server transaction id from the POS result and falls back to the client id. A
     * null Intent gives an empty string.
     */
    private fun getSquareTransactionId(data: Intent?): String {
        if (data == null) return ""
        val success =
            posClient.parseChargeSuccess(data)
        PaymentLog.debugLog(
            tag = TAG,
            message = "Square POS Client parse charge request serverTransactionId: ${success.serverTransactionId}"
        )
        PaymentLog.debugLog(
            tag = TAG,
            message = "Square POS Client parse charge request clientTransactionId: ${success.clientTransactionId}"
        )
        val serverId =
            success.serverTransactionId ?: run {
                success.clientTransactionId
            }
        return serverId
    }

    /**
     * Turns the POS error code into a toast. NO_EMPLOYEE_LOGGED_IN opens the passcode dialog
     * instead and yields a null toast, which the update below writes over any earlier toast. Every
     * code is reported to Sentry with the code and its debug description.
     */
    fun handlePosIntentError(intent: Intent) {
        val errorDetails = posClient.parseChargeError(intent)

        val customMessage = when (errorDetails.code) {
            ChargeRequest.ErrorCode.TRANSACTION_ALREADY_IN_PROGRESS -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Transaction already in progress"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_complete_current_transaction_in_pos
                )
            }

            ChargeRequest.ErrorCode.USER_NOT_LOGGED_IN -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "POS login required"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_pos_login_required
                )
            }

            ChargeRequest.ErrorCode.TRANSACTION_CANCELED -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Transaction cancelled"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_transaction_get_cancelled
                )
            }

            ChargeRequest.ErrorCode.ILLEGAL_LOCATION_ID -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Location mismatch"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_location_mismatch
                )
            }

            // The user sees this code as a currency mismatch; the debug description is logged
            // alongside.
            ChargeRequest.ErrorCode.INVALID_REQUEST -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Currency mismatch ${errorDetails.debugDescription}"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_currency_mismatch
                )
            }

            ChargeRequest.ErrorCode.NO_EMPLOYEE_LOGGED_IN -> {
                onEvents(
                    PaymentCheckoutEvents.OnSquarePOSError(true)
                )
                null
            }

            else -> {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Payment failed with error code: ${errorDetails.code}"
                )
                PaymentToastMessage(
                    messageRes = R.string.payment_failed
                )
            }
        }

        // Runs for every code, so progress always clears after a POS error.
        paymentsCheckoutState.update {
            it.copy(
                showProgressBar = false,
                toastMessage = customMessage
            )
        }

        SentryHelper.captureMessage(
            title = PaymentsSentry.PosReturnedError.baseValue,
            moduleTag = sentryModuleTag,
            additionInfo = mapOf(
                "Gateway" to "Square",
                "PosErrorCode" to errorDetails.code.toString(),
                "PosErrorDescription" to errorDetails.debugDescription
            )
        )
    }

    /**
     * Passes the checkout snapshot to the Tap to Pay use case. Its results reach the UI only
     * through the use case's state, which is merged into state above.
     */
    private fun initTapToPayPayment(state: PaymentsCheckoutState) {
        viewModelScope.launch {
            PaymentLog.debugLog(
                tag = "T2P",
                message = "Trying to fetch tap to pay location"
            )
            tapToPayUseCase.fetchTapToPayLocation(state)
        }
    }

    /**
     * Opens the error dialog with an Intent to this app's system settings page. The page is
     * addressed by a URI of the form package:<packageName> built from the argument.
     */
    fun showMissingLocationPermissionsInfo(packageName: String) {
        PaymentLog.debugLog(
            tag = "T2P",
            message = "Showing missing location permissions info dialog"
        )
        trackAnalyticsEvent("aptwdgt_t2pgps_deny")
        paymentsCheckoutState.update {
            it.copy(
                errorDialogDetails = it.errorDialogDetails.copy(
                    show = true,
                    errorMessageRes = R.string.payment_ttp_missing_permissions_info,
                    errorTitleRes = R.string.payment_ttp_missing_permissions,
                    confirmButtonTextRes = R.string.payment_ttp_go_to_settings,
                    settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", packageName, null)
                    },
                    showCancelButton = true
                )
            )
        }
    }

    /**
     * Pre-flight for Tap to Pay. It first refetches Stripe details if they are missing, then shows
     * only the first failing check as a dialog: NFC off, then location services off, then an
     * account currency that differs from Stripe's. Only when every check passes and both the NFC
     * adapter and the location manager exist does it open the confirmation dialog. If either is
     * missing and nothing else fails, nothing is shown.
     */
    fun checkDeviceAndAccountSetup() {
        viewModelScope.launch {
            checkStripeAccountCurrency()
            // Both codes are lowercased, with null read as empty, so "USD" and "usd" count as
            // equal.
            val accountCurrency = (paymentCheckoutConfig.currencyCode ?: "").lowercase()
            val stripeCurrency = (paymentCheckoutConfig.stripeAccountCurrency ?: "").lowercase()
            PaymentLog.debugLog(
                tag = "T2P",
                message = "Appora account currency: $accountCurrency, Stripe account currency: $stripeCurrency"
            )
            when {
                nfcAdapter != null &&
                        !nfcAdapter.isEnabled
                    -> {
                    PaymentLog.debugLog(
                        tag = "T2P",
                        message = "NFC is disabled"
                    )
                    paymentsCheckoutState.update {
                        it.copy(
                            errorDialogDetails = it.errorDialogDetails.copy(
                                show = true,
                                errorMessageRes = R.string.payment_ttp_nfc_disabled_info,
                                errorTitleRes = R.string.payment_ttp_nfc_disabled,
                                confirmButtonTextRes = R.string.payment_ttp_go_to_settings,
                                settingsIntent = Intent(
                                    Settings.ACTION_NFC_SETTINGS
                                ),
                                showCancelButton = true
                            )
                        )
                    }
                }

                locationManager != null &&
                        !LocationManagerCompat.isLocationEnabled(
                            locationManager
                        )
                    -> {
                    PaymentLog.debugLog(
                        tag = "T2P - Configuration Error",
                        message = "Location is disabled"
                    )
                    paymentsCheckoutState.update {
                        it.copy(
                            errorDialogDetails = it.errorDialogDetails.copy(
                                show = true,
                                errorMessageRes = R.string.payment_ttp_location_disabled_info,
                                errorTitleRes = R.string.payment_ttp_location_disabled,
                                confirmButtonTextRes = R.string.payment_ttp_go_to_settings,
                                settingsIntent = Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                ),
                                showCancelButton = true
                            )
                        )
                    }
                }

                // This dialog has no settings Intent and no cancel button.
                accountCurrency != stripeCurrency
                    -> {
                    PaymentLog.debugLog(
                        tag = "T2P - Configuration Error",
                        message = "Unsupported currency"
                    )
                    paymentsCheckoutState.update {
                        it.copy(
                            errorDialogDetails = it.errorDialogDetails.copy(
                                show = true,
                                showCancelButton = false,
                                errorMessageRes = R.string.payment_ttp_currency_mismatch_info,
                                errorTitleRes = R.string.payment_ttp_currency_mismatch
                            )
                        )
                    }
                }

                nfcAdapter != null
                        && locationManager != null
                    -> {
                    onEvents(
                        PaymentCheckoutEvents.OnDialogStateChanged(true)
                    )
                }
            }
        }
    }

    /**
     * Handles a successful POS result. When remote config enables webhook confirmation, the
     * payment is looked up by the stored reference id and the POS transaction id is only logged.
     * Otherwise the POS transaction id is synced with the stored line items.
     */
    fun confirmSquarePayment(intent: Intent) {
        viewModelScope.launch {
            paymentsCheckoutState.update {
                it.copy(showProgressBar = true)
            }

            val lineItems = paymentsCheckoutState.value.lineItems
            val posTransactionID =
                getSquareTransactionId(
                    data = intent
                )

            PaymentLog.debugLog(
                tag = TAG,
                message = "Square webhook confirmation enabled: ${state.value.squareWebhookConfirmationEnabled}"
            )

            // Read from the combined state, so the value reflects remote config only once that
            // flow is being collected.
            if (state.value.squareWebhookConfirmationEnabled) {
                PaymentLog.debugLog(
                    tag = TAG,
                    message = "Creating Square payment with reference ID: $posTransactionID"
                )
                fetchSquarePayment()
                return@launch
            }

            PaymentLog.debugLog(
                tag = TAG,
                message = "Trying to sync Square payment"
            )
            syncSquarePayment(
                lineItems = lineItems,
                posTransactionID = posTransactionID
            )
        }
    }

    /**
     * Looks up the payment by account and the reference id stored by createSquarePaymentIntent. On
     * success, the backend record becomes a receipt carrying the snapshot's contact and currency
     * symbol, and the transaction is marked complete. On failure, a generic error toast is shown
     * and Sentry is notified.
     */
    private suspend fun fetchSquarePayment() {
        val state = paymentsCheckoutState.value
        squarePaymentUseCase.getSquarePayment(
            accountId = paymentCheckoutConfig.accountId,
            referenceId = state.squarePaymentIntentReferenceId,
            lineItems = state.lineItems,
            totalAmount = state.totalAmount
        )
            .onSuccess {
                PaymentLog.debugLog(
                    tag = TAG,
                    message = "Square transaction successful: $it"
                )
                paymentsCheckoutState.update { current ->
                    current.copy(
                        showProgressBar = false,
                        paymentJdo = it.toPaymentHistoryJdo(
                            contact = state.customerContact,
                            currency = state.currencySymbol
                        ),
                        transactionCompleted = true
                    )
                }
            }
            .onFailure {
                PaymentLog.errorLog(
                    tag = TAG,
                    message = "Square payment lookup failed",
                    throwable = it
                )
                paymentsCheckoutState.update { current ->
                    current.copy(
                        showProgressBar = false,
                        toastMessage = PaymentToastMessage(
                            messageRes = R.string.payment_failed,
                        )
                    )
                }
                SentryHelper.captureMessagePayment(
                    message = "Failed to fetch Square payment for webhook confirmation"
                )
            }
    }

    /**
     * Sends the POS transaction id with begin and end times as epoch-millisecond strings. The
     * begin time comes from createChargeIntent and the end time is taken now. Event payments need
     * a contact, so a missing one stops with a toast and a Sentry report. A null result gives a
     * failure toast. Otherwise the receipt is stored and any toast is cleared.
     */
    private suspend fun syncSquarePayment(
        lineItems: List<LineItemJdo>,
        posTransactionID: String
    ) {
        val state = paymentsCheckoutState.value
        val customerContact = state.customerContact
        val appointmentKey = state.productKey
        val beginTransactionTime = state.squareBeginTransactionTime
        val totalAmount = state.totalAmount.toString()
        val endTransactionTime = Date().time.toString()
        if (customerContact == null) {
            paymentsCheckoutState.update {
                it.copy(
                    showProgressBar = false,
                    toastMessage = PaymentToastMessage(
                        messageRes = R.string.payment_contact_must_not_be_null,
                    )
                )
            }
            SentryHelper.captureMessagePayment(
                message = "Selected Customer must not be null. Something went wrong."
            )
            return
        }

        val paymentData = squarePaymentUseCase.syncSquarePayment(
            contact = customerContact,
            posTransactionID = posTransactionID,
            lineItems = lineItems,
            productKey = appointmentKey,
            beginTime = beginTransactionTime,
            totalAmount = totalAmount,
            endTime = endTransactionTime
        )

        val toastMessage = if (paymentData == null) {
            PaymentLog.errorLog(
                tag = TAG,
                message = "Square payment failed"
            )
            PaymentToastMessage(
                messageRes = R.string.payment_failed,
            )
        } else null
        paymentsCheckoutState.update {
            it.copy(
                showProgressBar = false,
                paymentJdo = paymentData,
                transactionCompleted = paymentData != null,
                toastMessage = toastMessage
            )
        }
    }

    /**
     * Runs on every emission of the combined flow. It returns null until the Tap to Pay state has
     * both a transaction id and an intent amount, and until then the local paymentJdo is shown.
     * Each emission that has both values builds a new receipt with a fresh payment date.
     */
    private fun createTransactionFromTTPState(tapToPayState: TapToPayState): PaymentHistoryJdo? {
        val transactionId = tapToPayState.tapToPayTransactionId
        val amount = tapToPayState.tapToPayPaymentIntent?.amount

        if (transactionId == null || amount == null)  return null

        return generateLocalReceipt(
            transactionId = transactionId,
            totalAmountInCents = amount.toString(),
            paymentType = "TapToPay"
        )
    }

    /**
     * Builds a completed receipt on the device, without a backend call, from the current line
     * items and contact. The same Transaction object serves as both transaction and
     * originalTransaction, the paid date is now in epoch milliseconds, and the currency symbol is
     * looked up from the country list using the transaction.
     */
    private fun generateLocalReceipt(
        transactionId: String?,
        totalAmountInCents: String,
        paymentType: String
    ): PaymentHistoryJdo {
        val lineItemsTemp = paymentsCheckoutState.value.lineItems.map {
            it.toOfItem()
        }
        val datePaid = System.currentTimeMillis().toString()
        val transaction = Transaction(
            amount = totalAmountInCents,
            businessId = paymentCheckoutConfig.accountId,
            listOfItem = lineItemsTemp,
            paymentDate = datePaid,
            sourceType = paymentType,
            transactionId = transactionId
        )

        PaymentLog.debugLog(
            tag = "T2P",
            message = "Creating transaction from TTP state: $transaction"
        )

        val amountDouble = totalAmountInCents.toDouble()
        val contact = paymentsCheckoutState.value.customerContact
        val currencySymbolForTransaction = countryDtoList.getCurrencySymbolForTransaction(transaction)

        return PaymentHistoryJdo(
            paymentStatus = "COMPLETED",
            amount = amountDouble,
            isHeader = true,
            transaction = transaction,
            transactionDate = datePaid,
            originalTransaction = transaction,
            contact = contact,
            currency = currencySymbolForTransaction
        )
    }

    /**
     * Tracks the back event and cancels the use case's running job. Local state is not changed
     * here.
     */
    fun cancelTapToPayPayment() {
        PaymentLog.debugLog(
            tag = "T2P",
            message = "Cancelling Tap to Pay payment"
        )
        trackAnalyticsEvent("aptwdgt_t2pchkout_back")
        tapToPayUseCase.cancelJob()
    }

    /**
     * Every event goes under the "Payment Checkout" component and is debug-logged first.
     */
    fun trackAnalyticsEvent(event: String) {
        PaymentLog.debugLog(
            tag = TAG,
            message = "Tracking analytics event: $event"
        )
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Payment Checkout",
                event = event
            )
        )
    }

    /**
     * Checks a Tap to Pay selection against the startup flags. A non-admin without Stripe gets the
     * ask-admin toast, and this check comes before the device check. A device without NFC, or one
     * failing the OS check, gets the unsupported-device toast. In both cases the selection stays
     * unchanged. Any mode other than Tap to Pay is always accepted.
     */
    fun updatePaymentGateway(paymentMode: PaymentMode) {
        val ttpSupported =
            !(paymentMode == PaymentMode.TAP_TO_PAY
                    && (!initialState.nfcSupported
                    || !initialState.osSupported))

        val ttpAllowed =
            !(paymentMode == PaymentMode.TAP_TO_PAY
                    && (!initialState.stripeActivated
                    && !initialState.userIsAdminOrOwner))

        paymentsCheckoutState.update { state ->
            when {
                !ttpAllowed -> state.copy(
                    toastMessage = PaymentToastMessage(
                        messageRes = R.string.payment_ttp_ask_admin_to_activate,
                    )
                )

                !ttpSupported -> state.copy(
                    toastMessage = PaymentToastMessage(
                        messageRes = R.string.payment_ttp_device_not_supported
                    )
                )

                else -> state.copy(
                    selectedPaymentMode = paymentMode
                )
            }
        }
    }

    /**
     * Opens the order-scope error dialog with a help button and a deep link to the Square gateway
     * activation screen. Whether the dialog can be dismissed is read from remote config at this
     * moment.
     */
    private fun showOrderScopeMissingDialog() {
        val showDialogDismiss =
            firebaseRemoteConfigState.showOrderScopeDialogDismiss
        val link = PaymentDeepLink.getGatewayActivationFragmentDeepLink(
            paymentType = PaymentMode.SQUARE.value
        )
        paymentsCheckoutState.update {
            it.copy(
                showProgressBar = false,
                errorDialogDetails = it.errorDialogDetails.copy(
                    show = true,
                    showCancelButton = showDialogDismiss,
                    showHelpButton = true,
                    errorMessageRes = R.string.payment_alert_order_scope_body,
                    errorTitleRes = R.string.payment_alert_order_scope_title,
                    confirmButtonTextRes = R.string.payment_alert_order_scope_confirmation_text,
                    cancelButtonTextRes = R.string.payment_common_cancel,
                    helpButtonTextRes = R.string.payment_alert_get_help,
                    destinationUri = link
                )
            )
        }
        trackAnalyticsEvent("aptwdgt_squarereintprompt_show")
    }

    /**
     * Wraps the formatted entered amount in a single line titled "Quick payment". A null formatted
     * cost becomes an empty string, and the other positional fields are empty strings or false.
     */
    private fun generateLineItemForQuickPayments(inputAmount: String): List<LineItemJdo> {
        val formattedAmount = Helper().formatCostString(inputAmount)
        return listOf(
            LineItemJdo(
                false,
                "Quick payment",
                "",
                formattedAmount.orEmpty(),
                "",
                false,
                "",
                ""
            )
        )
    }

    /**
     * Always tracks the confirm event, then a collect event prefixed "quickpyt" or "aptwdgt"
     * depending on isQuickPayment. LAWPAY and PayPal track only the confirm event.
     */
    fun trackProceedWithPaymentEvent(selectedPaymentMethod: PaymentMode) {
        val isQuickPayment = paymentsCheckoutState.value.isQuickPayment
        trackAnalyticsEvent("aptwdgt_pytcnfrmpopup_yes")
        when (selectedPaymentMethod) {
            PaymentMode.CASH -> {
                trackAnalyticsEvent(
                    if (isQuickPayment) "quickpyt_cash_collect" else "aptwdgt_cash_collect"
                )
            }

            PaymentMode.SQUARE -> {
                trackAnalyticsEvent(
                    if (isQuickPayment) "quickpyt_square_collect" else "aptwdgt_square_collect"
                )
            }

            PaymentMode.STRIPE_CARD -> {
                trackAnalyticsEvent(
                    if (isQuickPayment) "quickpyt_card_collect" else "aptwdgt_card_collect"
                )
            }

            PaymentMode.TAP_TO_PAY -> {
                trackAnalyticsEvent(
                    if (isQuickPayment) "quickpyt_t2p_collect" else "aptwdgt_t2p_collect"
                )
            }

            PaymentMode.LAWPAY,
            PaymentMode.PayPal -> Unit
        }
    }

    /**
     * Tracks the same help event before starting every support chat with the given text.
     */
    fun startChat(initialMessage: String) {
        trackAnalyticsEvent("aptwdgt_squarereintprompt_help")
        supportManager.startChat(initialMessage)
    }

    /**
     * Returns a copy of the current receipt carrying the checkout's currency symbol, replacing the
     * symbol that generateLocalReceipt took from the country list. Returns null when there is no
     * receipt.
     */
    fun getUpdatedTransactionWithCurrencySymbol(): PaymentHistoryJdo? {
        return state.value.paymentJdo?.copy(
            currency = state.value.currencySymbol
        )
    }

    override fun onCleared() {
        super.onCleared()
        // The factory creates a separate Tap to Pay use case for each view model, so it is cleaned
        // up here.
        tapToPayUseCase.cleanUp()
    }
}

/**
 * Payment method type passed to PaymentSheet, so only cards are offered.
 */
private const val CARD = "card"
