/*
 * Drives the payment-gateway activation screen: it turns/off cash, Square and Stripe and checks
 * whether Tap to Pay is offered in the account's country. Each action writes to one private
 * MutableStateFlow. The public state flow merges that flow with remote config and the datastore's
 * country code and currency symbol, and the UI reads that merged flow. At construction, a
 * coroutine looks up the account's country and then runs the Tap to Pay check, with the loader on
 * for the whole sequence. Successful activations and deactivations update PaymentPreference, the
 * datastore and the screen state together.
 */
package com.nordevio.paymentplugin.activation

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.api.model.toPaymentsApiError
import com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation.ActivationFragmentArgs
import com.nordevio.paymentplugin.enums.captureMessagePayment
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.taptopay.TapToPayRepository
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference

import io.sentry.SentryLevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import retrofit2.HttpException

class ActivationViewModel(
    private val paymentChargeRepository: PaymentChargeRepository,
    private val contactRepository: IContactRepository,
    private val tapToPayRepository: TapToPayRepository,
    private val commonsDatastore: CommonsDatastore?,
    private val countryDtoList: CountryDtoList,
    private val stripeActivationUrl: String,
    remoteConfigManager: IFirebaseRemoteConfigManager,
    args: ActivationFragmentArgs,
) : ViewModel() {
    private val TAG = javaClass.simpleName

    /**
     * Single writable source for screen state. It is seeded with the constructor's Stripe URL and
     * the payment type from the navigation args, and every method changes it through update/copy.
     */
    private val activationState = MutableStateFlow(
        ActivationState(
            stripeActivationUrl = stripeActivationUrl,
            paymentType = args.paymentType
        )
    )

    /**
     * With no datastore, the fallback flowOf("") emits once, so the combine below still fires and
     * yields an empty currency symbol. distinctUntilChanged means only actual changes to this
     * field trigger a recombine.
     */
    private val currencySymbolFlow: Flow<String?> =
        commonsDatastore?.getDatastoreInstance()?.map { preference ->
            preference.currencySymbol
        }?.distinctUntilChanged() ?: flowOf("")

    private val countryCodeFlow: Flow<String?> =
        commonsDatastore?.getDatastoreInstance()?.map { preference ->
            preference.countryCode
        }?.distinctUntilChanged() ?: flowOf("")

    /**
     * combine emits only after all four sources have each emitted at least once. The countryCode
     * written here comes from the datastore and replaces whatever fetchAccountCountryCode stored
     * in activationState. That later step does not change what the Tap to Pay check received,
     * because the check gets the code passed in directly.
     */
    val state: StateFlow<ActivationState> = combine(
        remoteConfigManager.state,
        activationState,
        countryCodeFlow,
        currencySymbolFlow
    ) { remoteConfig, activationState, countryCode, currencySymbol ->
        val finalCountryCode = countryCode.orEmpty()
        // The promo is shown only when the helper returns a non-null URL and the payment type
        // matches Square. For example, a country the helper returns null for yields
        // showSquarePromo = false and signUpTodayUrl = null.
        val squarePromoUrl = SquarePromoUrlHelper.getSquarePromoSignupUrl(finalCountryCode.trim())
        activationState.copy(
            countryCode = finalCountryCode,
            currencySymbol = currencySymbol.orEmpty(),
            stripeOnboardingConfig = remoteConfig.stripeOnboardingConfig,
            showSquarePromo = (squarePromoUrl != null && activationState.paymentType == PaymentMode.SQUARE.value),
            signUpTodayUrl = squarePromoUrl
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        initialValue = ActivationState(
            paymentType = args.paymentType
        )
    )

    /**
     * The steps run in order inside one coroutine: the Tap to Pay check needs the country code
     * returned by the fetch, and the loader stays on until both are done.
     */
    init {
        viewModelScope.launch {
            updateLoader(isLoading = true)
            val countryCode = fetchAccountCountryCode()
            checkIfTapToPaySupported(countryCode = countryCode)
            // Calling without a string resource also resets loaderText to null.
            updateLoader(isLoading = false)

        }
    }

    /**
     * Maps the account's linked-location country onto a CountryDtoList entry and returns that
     * entry's code, trimmed. A null account or an unmatched country produces "", and "" is both
     * stored and returned.
     */
    private suspend fun fetchAccountCountryCode(): String {
        val account = contactRepository.getAccountAsync()
        val userCountry = account?.linkedLocation?.country.orEmpty().trim()
        val countryCode = countryDtoList.firstOrNull { country ->
            country.hasCountryCode(code = userCountry)
        }?.countryCode.orEmpty().trim()

        PaymentLog.debugLog(tag = TAG, message = "Fetched country code: $countryCode")

        activationState.update { it.copy(countryCode = countryCode) }
        return countryCode
    }

    /**
     * Checks if Tap to Pay (T2P) is supported in the current country by verifying
     * that Tap to Pay is enabled and that the country is in the supported list.
     *
     * @param countryCode The country code used to check T2P support.
     */
    private suspend fun checkIfTapToPaySupported(countryCode: String) {
        // The preference gate is checked first, so when it is off the network config fetch is
        // skipped entirely.
        if (!PaymentPreference.isTapToPayEnabled) {
            PaymentLog.debugLog(tag = TAG, message = "Tap to Pay is disabled")
            activationState.update { it.copy(isTapToPaySupported = false) }
            return
        }

        // If the list of supported countries is empty, fetch it first.
        if (PaymentPreference.tapToPaySupportedCountries.isEmpty()) {
            PaymentLog.debugLog(tag = TAG, message = "Fetching Tap to Pay supported countries")
            // The result is used only for logging and Sentry reporting. The supported-country list
            // is read again from PaymentPreference below, so a failed fetch that leaves the list
            // empty makes contains return false.
            tapToPayRepository.fetchTapToPayConfig()
                .onSuccess { response ->
                    PaymentLog.debugLog(tag = TAG, message = "Fetched TTP supported countries: $response")
                }
                .onFailure { error ->
                    PaymentLog.errorLog(tag = TAG, "Fetching TTP supported countries failed due to $error")
                    SentryHelper.captureMessagePayment(
                        message = "Fetching TTP supported countries failed",
                        featureTag = "T2P - Configuration Error",
                        throwable = error
                    )
                }
        }

        // This is an exact, case-sensitive match against the code fetchAccountCountryCode
        // returned. An empty code matches only if "" itself appears in the list.
        val providerSupported = PaymentPreference.tapToPaySupportedCountries.contains(countryCode)

        PaymentLog.debugLog(tag = TAG, message = "T2P supported: $providerSupported, country code: $countryCode")

        activationState.update { it.copy(isTapToPaySupported = providerSupported) }
    }

    /**
     * The state, PaymentPreference and the datastore change only when the repository returns true.
     * In every case the loader is turned off, and its text is set to the generic loading string
     * rather than cleared.
     */
    fun activateCashGateway() {
        viewModelScope.launch {
            updateLoader(
                isLoading = true,
                loaderStringRes = R.string.payment_process_activating_cash_register
            )
            val response = paymentChargeRepository.cashActivation()
            if (response) {
                activationState.update {
                    it.copy(isActivationComplete = true)
                }
                PaymentPreference.isCashActivated = true
                commonsDatastore?.updateCash(isCashActivated = true)
            }
            updateLoader(isLoading = false, loaderStringRes = R.string.payment_common_loading)
        }
    }

    /**
     * Mirrors activateCashGateway: only a true result clears the cash flag in preference and
     * datastore and marks activation incomplete.
     */
    fun deActivateCashGateway() {
        viewModelScope.launch {
            updateLoader(
                isLoading = true,
                loaderStringRes = R.string.payment_process_deactivating
            )
            val deActivate = paymentChargeRepository.cashDeactivation()
            if (deActivate) {
                PaymentPreference.isCashActivated = false
                commonsDatastore?.updateCash(isCashActivated = false)
                activationState.update {
                    it.copy(isActivationComplete = false)
                }
            }
            updateLoader(isLoading = false, loaderStringRes = R.string.payment_common_loading)
        }
    }

    /**
     * Like the cash deactivation, except it clears the Square flag.
     */
    fun deActivateSquareGateway() {
        viewModelScope.launch {
            updateLoader(
                isLoading = true,
                loaderStringRes = R.string.payment_process_deactivating
            )
            val deActivate = paymentChargeRepository.squareDeactivation()
            if (deActivate) {
                PaymentPreference.isSquareActivated = false
                commonsDatastore?.updateSquare(isSquareActivated = false)
                activationState.update {
                    it.copy(isActivationComplete = false)
                }
            }
            updateLoader(isLoading = false, loaderStringRes = R.string.payment_common_loading)
        }
    }

    fun deActivateStripeGateway() {
        viewModelScope.launch {
            updateLoader(
                isLoading = true,
                loaderStringRes = R.string.payment_process_deactivating
            )
            // The path is picked from state.value, so it depends on state having a collector.
            // Otherwise the initial value described above is used.
            if (!state.value.useStripeOnboarding) {
                deactivateStripeWithLegacyApi()
            } else {
                deactivateStripe()
            }
            // This reset runs whether or not deactivation succeeded. The activation flag,
            // preference and datastore writes depend on success.
            activationState.update {
                // Only isLoading is reset here, so loaderText keeps the deactivating string.
                it.copy(
                    isLoading = false,
                    stripeActivationInProgress = false
                )
            }
        }
    }

    /**
     * Deactivates Stripe payment processing using the legacy API endpoint.
     *
     * This function communicates with the older deactivation API to deactivate Stripe.
     * On successful deactivation:
     * - Updates local preference to reflect Stripe is no longer activated
     * - Updates the commons data store to persist the new state
     *
     * @see paymentChargeRepository.stripeDeactivation for the network call
     */
    private suspend fun deactivateStripeWithLegacyApi() {
        // The legacy call reports success as a Boolean, with no error detail, so a false result is
        // dropped without logging.
        val response = paymentChargeRepository.stripeDeactivation()
        if (response) {
            PaymentPreference.isStripeActivated = false
            commonsDatastore?.updateStripe(isStripeActivated = false)
            activationState.update { it.copy(isActivationComplete = false) }
        }
    }

    /**
     * Deactivates Stripe payment processing using the new onboarding flow API.
     *
     * On successful deactivation:
     * - Updates local preference to reflect Stripe is no longer activated
     * - Updates the commons data store to persist the new state
     * On failure :
     * - Logs the error and reports it to Sentry
     */
    private suspend fun deactivateStripe() {
        paymentChargeRepository.deactivateStripe().onSuccess {
            PaymentPreference.isStripeActivated = false
            commonsDatastore?.updateStripe(isStripeActivated = false)
            activationState.update { it.copy(isActivationComplete = false) }
        }.onFailure { exception ->
            PaymentLog.errorLog(tag = TAG, message = "Failed to deactivate Stripe", throwable = exception)
            SentryHelper.captureMessagePayment(
                message = "Failed to deactivate Stripe",
                throwable = exception as? Exception,
                sentryLevel = SentryLevel.ERROR
            )
        }
    }

    /**
     * Public so the screen can drive the loader directly. Both fields are always overwritten, so
     * calling without loaderStringRes clears any earlier loader text.
     */
    fun updateLoader(
        isLoading: Boolean,
        @StringRes loaderStringRes: Int? = null
    ) {
        activationState.update {
            it.copy(
                isLoading = isLoading,
                loaderText = loaderStringRes
            )
        }
    }

    /**
     * Marks Stripe active in the datastore and the state and clears the in-progress flag.
     * isLoading is left unchanged. The result of fetchPaymentProviders is not read.
     */
    fun updateActivationStatusAndGetStripeInfo() {
        viewModelScope.launch {
            commonsDatastore?.updateStripe(isStripeActivated = true)
            activationState.update {
                it.copy(
                    isActivationComplete = true,
                    stripeActivationInProgress = false
                )
            }

            // Fetch payment providers Stripe info
            paymentChargeRepository.fetchPaymentProviders()
        }
    }

    /**
     * Initiates the Stripe activation process
     * Handles both legacy and new Stripe integration flows
     */
    fun startStripeActivation() {
        // This log reads state.value before the coroutine starts, so it shows whatever the merged
        // flow held at call time.
        PaymentLog.debugLog(
            tag = TAG,
            message = "Starting Stripe activation, country code: ${state.value.countryCode}, use new onboarding: ${state.value.useStripeOnboarding}"
        )

        viewModelScope.launch {
            // isLoading is set to true here and stays on in both success branches. Only
            // handleOnboardingError turns it off.
            updateLoader(true)
            if (state.value.useStripeOnboarding) {
                startOnboardingForSupportedCountry()
            } else {
                // The legacy flow skips the network call and hands the constructor's
                // stripeActivationUrl to the UI as the onboarding URL.
                activationState.update {
                    it.copy(
                        stripeActivationInProgress = true,
                        onboardingReturnUrl = stripeActivationUrl
                    )
                }
            }
        }
    }

    /**
     * Fetches the Stripe onboarding URL for the current country code
     */
    private suspend fun startOnboardingForSupportedCountry() {
        // The country code comes from the merged state, meaning the datastore value, not the
        // account-derived code.
        val result = paymentChargeRepository.fetchStripeOnboarding(countryCode = state.value.countryCode)
        // fold routes the Result: the URL goes to the success handler and any Throwable goes to
        // the error handler.
        result.fold(
            onSuccess = ::handleOnboardingSuccess,
            onFailure = ::handleOnboardingError
        )
    }

    /**
     * Handles successful onboarding URL fetch
     */
    private fun handleOnboardingSuccess(onboardingUrl: String) {
        PaymentLog.debugLog(tag = TAG, message = "Successfully fetched Stripe onboarding url: $onboardingUrl")

        // Setting stripeActivationInProgress together with onboardingReturnUrl gives the UI the
        // URL to open. Only updateActivationStatusAndGetStripeInfo or deActivateStripeGateway
        // clears the flag again.
        activationState.update {
            it.copy(
                stripeActivationInProgress = true,
                onboardingReturnUrl = onboardingUrl
            )
        }
    }

    /**
     * Handles onboarding fetch errors
     */
    private fun handleOnboardingError(throwable: Throwable) {
        PaymentLog.errorLog(tag = TAG, message = "Fetching Stripe onboarding url failed", throwable = throwable)
        SentryHelper.captureMessagePayment(
            message = "Fetching Stripe onboarding url failed",
            throwable = throwable as? Exception,
            sentryLevel = SentryLevel.ERROR
        )

        // A server error detail is pulled only from HTTP errors, and toPaymentsApiError may still
        // give null. Other failures, such as network exceptions, leave it null.
        val errorDetail = when (throwable) {
            is HttpException -> throwable.toPaymentsApiError()?.errorDetails
            else -> null
        }

        activationState.update {
            it.copy(
                isLoading = false,
                toastMessage = ActivationToastMessage(
                    message = errorDetail,
                    messageRes = R.string.payment_failed_to_fetch_stripe_onboarding_url
                )
            )
        }
    }

}
