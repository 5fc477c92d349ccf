/*
 * Runs a tap-to-pay checkout on the phone through Stripe Terminal and publishes its progress as a
 * single TapToPayState flow. The path is: fetch locations, go on only with a saved location that
 * is still listed, initialise the terminal, reuse a connected tap-to-pay reader or discover and
 * connect one, have the backend create a payment intent, retrieve it by client secret, collect the
 * card, confirm, then record the result. Each step after discovery starts the next from an SDK or
 * repository callback, so that chain fixes the order. Most failures go to Sentry, set an error
 * toast and hide the progress bar. resetState clears per-payment fields before another run, and
 * cleanUp ends the instance's background work.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.captureMessagePayment
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toPaymentLineItem
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentCheckoutConfig
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentToastMessage
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.calculateTotalAmountMinusDiscount
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.utils.PaymentLog.debugLog
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.TapToPayReaderListener
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DisconnectReason
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class TapToPayUseCase(
    private val tapToPayRepository: TapToPayRepository,
    private val paymentCheckoutConfig: PaymentCheckoutConfig,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its siblings; the scope
     * itself is cancelled only in cleanUp.
     */
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    /**
     * Holds the latest payment-intent creation coroutine so cancelJob can stop it; a new payment
     * replaces the reference without cancelling the earlier coroutine.
     */
    private var job: Job? = null
    /**
     * Lazy, so Terminal.getInstance() is not called until first use; on the normal path that
     * happens in discoverTapToPayReader, after PaymentSdk.initTapToPayTerminal has run.
     */
    private val stripeTerminal: Terminal by lazy { Terminal.getInstance() }
    /**
     * Handle of the running reader discovery; an unfinished one is cancelled before a new
     * discovery starts and in cleanUp.
     */
    private var discoveryCancelable: Cancelable? = null
    /**
     * Handle of the pending card collection, cancelled before the next collection starts; cleanUp
     * does not touch it.
     */
    private var collectPaymentMethodCancellable: Cancelable? = null
    /**
     * Set when the backend returns a payment intent and read once the payment is recorded, so it
     * describes the payment currently in flight.
     */
    private var isQuickPayment = false

    /**
     * Supported countries start from the checkout config and are replaced when
     * fetchTapToPaySupportedCountries succeeds.
     */
    private val _state = MutableStateFlow(
        TapToPayState(supportedCountries = paymentCheckoutConfig.tapToPaySupportedCountries)
    )
    val state: StateFlow<TapToPayState> = _state

    /**
     * Clears only the per-payment fields; fields not listed here, such as supportedCountries,
     * showProgressBar and showSelectTapToPayLocationFlow, keep their values.
     */
    fun resetState() {
        debugLog(LOG_TAG, "Resetting state")
        _state.update {
            it.copy(
                terminalStatus = TapToPayTerminalStatus.Idle,
                tapToPayPaymentIntentRequest = null,
                tapToPayTransactionId = null,
                tapToPayPaymentIntent = null,
                errorToastMessage = null
            )
        }
    }

    /**
     * Stores the fetched Android country set in state and returns it; on failure it reports to
     * Sentry, sets a toast with the exception message and returns an empty set. Both paths hide
     * the progress bar.
     */
    suspend fun fetchTapToPaySupportedCountries(): Set<String> {
        val result = tapToPayRepository.fetchTapToPayConfig()
        result.onSuccess { config ->
            debugLog(LOG_TAG, "Fetched supported countries: ${config.androidSupportedCountries}")
            _state.update {
                it.copy(
                    supportedCountries = config.androidSupportedCountries,
                    showProgressBar = false
                )
            }
        }
        result.onFailure { exception ->
            SentryHelper.captureMessagePayment(
                "Fetching TTP supported countries failed",
                "T2P - Configuration Error",
                exception
            )
            _state.update {
                it.copy(
                    errorToastMessage = PaymentToastMessage(
                        R.string.payment_ttp_failed_to_fetch_supported_countries,
                        exception.message
                    ),
                    showProgressBar = false
                )
            }
        }
        return result.getOrNull()?.androidSupportedCountries ?: emptySet()
    }

    /**
     * Goes straight on to the payment only if the configured location id is among the fetched
     * locations. Example: a saved id "loc_1" with locations [loc_1, loc_2] builds the request and
     * initialises the terminal; a null saved id, or one no longer listed, raises
     * showSelectTapToPayLocationFlow instead and leaves the progress bar on.
     */
    suspend fun fetchTapToPayLocation(state: PaymentsCheckoutState) {
        _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.FetchingLocation, showProgressBar = true) }
        val locationResult = tapToPayRepository.fetchTapToPayLocations()

        locationResult.onSuccess { locations ->
            // check if we have a saved location
            val savedLocationId = paymentCheckoutConfig.tapToPaySelectedLocationId
            val savedLocationExists = savedLocationId?.let { id ->
                locations.any { location -> location.id == id }
            } ?: false

            if (savedLocationExists) {
                // use saved location and skip selection
                val request = createTapToPayPaymentIntentRequest(state)
                // savedLocationExists is true only when savedLocationId is non-null, so the
                // non-null assertion holds here.
                initTapToPayTerminal(request, savedLocationId!!)
            } else {
                debugLog(LOG_TAG, "Saved location not found in locations list. Showing location selection flow.")
                _state.update { it.copy(showSelectTapToPayLocationFlow = true) }
            }
        }
        locationResult.onFailure { exception ->
            SentryHelper.captureMessagePayment(
                "Failed to fetch locations",
                "T2P - Pre-payment Error",
                exception
            )
            _state.update {
                it.copy(
                    errorToastMessage = PaymentToastMessage(
                        R.string.payment_ttp_failed_to_fetch_location,
                        exception.message
                    ),
                    showProgressBar = false
                )
            }
        }
    }

    private suspend fun initTapToPayTerminal(
        request: TapToPayPaymentIntentRequest,
        locationId: String
    ) {
        // Without Stripe activated the flow stops here: only the progress bar is hidden, and
        // terminalStatus stays at FetchingLocation.
        if (paymentCheckoutConfig.stripeActivated) {
            debugLog(LOG_TAG, "Stripe activated, initialising TTP terminal.")
            // Terminal setup and the start of discovery run on the IO dispatcher; this suspends
            // only until discoverReaders returns, and the rest of the payment continues in SDK
            // callbacks.
            withContext(Dispatchers.IO) {
                // The listener only logs connection changes; payment status changes fall through
                // to the default implementation.
                PaymentSdk.initTapToPayTerminal(object : TerminalListener {
                    override fun onPaymentStatusChange(status: PaymentStatus) {
                        super.onPaymentStatusChange(status)
                    }

                    override fun onConnectionStatusChange(status: ConnectionStatus) {
                        super.onConnectionStatusChange(status)
                        debugLog(LOG_TAG, "Connection status change: $status")
                    }
                })
                discoverTapToPayReader(request, locationId)
            }
        } else {
            _state.update { it.copy(showProgressBar = false) }
            debugLog(LOG_TAG, "Stripe not activated, skipping TTP terminal init")
        }
    }

    /**
     * Builds the backend request from the checkout state; readerId stays null until a reader is
     * connected and is then filled in with copy().
     */
    private fun createTapToPayPaymentIntentRequest(state: PaymentsCheckoutState): TapToPayPaymentIntentRequest {
        val productKey = state.productKey
        val lineItems = state.lineItems
        val total = lineItems.calculateTotalAmountMinusDiscount()
        // The saved currency is upper-cased with Locale.ROOT so the result does not depend on the
        // device locale; USD is used when none is saved.
        val currency = ContactAppPreferences.currencyCode?.uppercase(Locale.ROOT) ?: "USD"
        val paymentLineItems = lineItems.map { lineItem ->
            lineItem.toPaymentLineItem(productKey, currency)
        }
        // The discounted total becomes minor units by multiplying by 100, and toLong drops any
        // remaining fraction: 19.99 gives 1999, 12.345 gives 1234.
        val amountInCents = total.multiply(BigDecimal.valueOf(100)).toLong()
        val amountMoney = AmountMoney(amount = amountInCents, currency = currency)
        val productKeys = productKeys(state)
        // A fresh UUID per request serves as the reference id, so every call to
        // fetchTapToPayLocation that reaches this point produces a new one.
        val idempotencyKey = UUID.randomUUID().toString()
        val endCustomerDetails = endCustomerDetails(state)
        val request = TapToPayPaymentIntentRequest(
            productKeys = productKeys,
            referenceId = idempotencyKey,
            endCustomerDetails = endCustomerDetails,
            amountMoney = amountMoney,
            lineItems = paymentLineItems,
            readerId = null,
            captureMethod = CAPTURE_METHOD_AUTOMATIC
        )
        debugLog(LOG_TAG, "Creating payment intent request $request")
        return request
    }

    // quick payments carry no product keys
    private fun productKeys(state: PaymentsCheckoutState): List<String>? =
        if (state.isQuickPayment) null else listOf(state.productKey)

    // quick payments carry no end customer details
    private fun endCustomerDetails(state: PaymentsCheckoutState): EndCustomerDetails? =
        if (state.isQuickPayment) null else EndCustomerDetails(customerId = state.customerContact?.id ?: "")

    /**
     * Moves the payment from location to reader: a connected reader is reused only if its device
     * type is tap-to-pay, otherwise discovery runs and its listener connects the first tap-to-pay
     * reader it reports.
     */
    internal fun discoverTapToPayReader(
        tapToPaymentIntentRequest: TapToPayPaymentIntentRequest,
        locationId: String
    ) {
        _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.DiscoveringReader, showProgressBar = true) }

        val connectedReader = stripeTerminal.connectedReader
        val connectedReaderId = connectedReader?.id

        // if reader is already connected, we can just create the payment intent and capture the payment
        if (connectedReaderId != null && connectedReader.deviceType == DeviceType.TAP_TO_PAY_DEVICE) {
            debugLog(LOG_TAG, "Reader already connected. Creating T2P payment intent.")
            _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.ReaderConnected) }
            createTapToPayPaymentIntent(tapToPaymentIntentRequest.copy(readerId = connectedReaderId))
            return
        }

        // An unfinished earlier discovery is cancelled first; the outcome of that cancel goes to
        // discoveryCallback, not to the new discovery's callback.
        discoveryCancelable?.takeIf { !it.isCompleted }?.cancel(discoveryCallback)
        discoveryCancelable = stripeTerminal.discoverReaders(
            DiscoveryConfiguration.TapToPayDiscoveryConfiguration(false),
            object : DiscoveryListener {
                override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
                    debugLog(LOG_TAG, "onUpdateDiscoveredReaders(): $readers")
                    // Picks the first reader whose device type is tap-to-pay; every update that
                    // contains one starts a connection.
                    val tapToPayReader = readers.firstOrNull { reader ->
                        reader.deviceType == DeviceType.TAP_TO_PAY_DEVICE
                    }
                    // An update with no tap-to-pay reader, including an empty list, shows the
                    // not-available toast but leaves discovery running.
                    if (tapToPayReader == null) {
                        SentryHelper.captureMessagePayment(
                "Terminal not available",
                            "T2P - Pre-payment Error"
                        )
                        _state.update {
                            it.copy(
                                errorToastMessage = PaymentToastMessage(R.string.payment_ttp_terminal_not_available),
                                showProgressBar = false
                            )
                        }
                    } else {
                        _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.ReaderDiscovered) }
                        connectWithTapToPayReader(
                            tapToPayReader = tapToPayReader,
                            locationId = locationId,
                            tapToPaymentIntentRequest = tapToPaymentIntentRequest
                        )
                    }
                }
            },
            object : Callback {
                // Success only logs; the payment moves on from the listener above, not from here.
                override fun onSuccess() {
                    debugLog(LOG_TAG, "Discover readers callback success")
                }

                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Terminal connection error",
                        "T2P - Pre-payment Error",
                        e
                    )
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(
                                R.string.payment_ttp_terminal_exception,
                                e.message
                            ),
                            showProgressBar = false
                        )
                    }
                }
            }
        )
    }

    /**
     * Connects the discovered reader at the given location with reconnection after an unexpected
     * disconnect; on success the reader id goes into the request and the intent is created.
     */
    private fun connectWithTapToPayReader(
        tapToPayReader: Reader,
        locationId: String,
        tapToPaymentIntentRequest: TapToPayPaymentIntentRequest
    ) {
        debugLog(LOG_TAG, "Connecting with TTP reader: ${tapToPayReader.id}")
        stripeTerminal.connectReader(
            tapToPayReader,
            ConnectionConfiguration.TapToPayConnectionConfiguration(
                locationId = locationId,
                autoReconnectOnUnexpectedDisconnect = true,
                tapToPayReaderListener = object : TapToPayReaderListener {
                    // A disconnect only logs and shows a toast; it does not change terminalStatus
                    // or stop a payment already in progress.
                    override fun onDisconnect(reason: DisconnectReason) {
                        super.onDisconnect(reason)
                        debugLog(LOG_TAG_ERROR, "Reader ${tapToPayReader.id} disconnected: $reason")
                        _state.update {
                            it.copy(
                                errorToastMessage = PaymentToastMessage(R.string.payment_ttp_reader_disconnected),
                                showProgressBar = false
                            )
                        }
                    }
                }),
            object : ReaderCallback {
                override fun onSuccess(reader: Reader) {
                    debugLog(LOG_TAG, "Connected with reader: ${reader.id}")
                    val readerId = reader.id
                    // A connected reader without an id cannot be put into the request, so the flow
                    // ends with the not-available toast.
                    if (readerId == null) {
                        SentryHelper.captureMessagePayment(
                "Reader ID is null",
                            "T2P - Pre-payment Error"
                        )
                        _state.update {
                            it.copy(
                                errorToastMessage = PaymentToastMessage(R.string.payment_ttp_terminal_not_available),
                                showProgressBar = false
                            )
                        }
                    } else {
                        _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.ReaderConnected) }
                        createTapToPayPaymentIntent(
                            tapToPaymentIntentRequest.copy(readerId = readerId)
                        )
                    }
                }

                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Terminal connection error",
                        "T2P - Pre-payment Error",
                        e
                    )
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(
                                R.string.payment_ttp_terminal_exception,
                                e.message
                            ),
                            showProgressBar = false
                        )
                    }
                }
            }
        )
    }

    /**
     * Asks the backend for a payment intent on the use case's scope; the coroutine is stored in
     * job, so cancelJob can stop this network call but not the SDK steps started from its result.
     */
    private fun createTapToPayPaymentIntent(
        tapToPayPaymentIntentRequest: TapToPayPaymentIntentRequest
    ) {
        debugLog(LOG_TAG, "Creating payment intent.")
        job = scope.launch {
            val response =
                tapToPayRepository.createPaymentIntent(
                    tapToPayPaymentIntentRequest
                )
            response.onSuccess { tapToPayPaymentIntentDetails ->
                _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.PaymentIntentCreated) }
                // The retrieve call returns before its callback fires. The quick-payment event
                // is therefore tracked once the payment is captured, not here.
                isQuickPayment = tapToPayPaymentIntentRequest.endCustomerDetails == null
                retrieveTapToPayPaymentIntent(tapToPayPaymentIntentDetails)
            }
            response.onFailure { exception ->
                SentryHelper.captureMessagePayment(
                "Failed to fetch payment intent",
                    "T2P - Payment Error",
                    exception
                )
                // Only HTTP errors are parsed for a backend error; any other exception gives null.
                // Example: a parsed non-blank displayMessage is shown as the whole toast, while a
                // blank message, a null parse result or a non-HTTP exception falls back to the
                // generic string plus the exception message.
                val apiError =
                    (exception as? HttpException)?.toTapToPayApiError()

                // check backend message
                if (!apiError?.displayMessage.isNullOrBlank()) {
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(message = apiError?.displayMessage),
                            showProgressBar = false
                        )
                    }
                } else {
                    // show generic message
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(
                                R.string.payment_ttp_failed_to_create_intent,
                                exception.message
                            ),
                            showProgressBar = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the intent into the SDK with the client secret from the backend response; the SDK
     * PaymentIntent it returns is the one collection and confirmation act on.
     */
    private fun retrieveTapToPayPaymentIntent(
        tapToPayPaymentIntentResponse: TapToPayPaymentIntentDetails
    ) {
        debugLog(LOG_TAG, "Retrieving payment intent from response: $tapToPayPaymentIntentResponse")
        stripeTerminal.retrievePaymentIntent(
            tapToPayPaymentIntentResponse.clientSecret,
            object : PaymentIntentCallback {
                override fun onSuccess(paymentIntent: PaymentIntent) {
                    debugLog(LOG_TAG, "Successfully retrieved payment intent: ${paymentIntent.id}")
                    _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.PaymentIntentRetrieved) }
                    collectTapToPayPayment(paymentIntent)
                }

                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Failed to retrieve payment intent",
                        "T2P - Payment Error",
                        e
                    )
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(
                                R.string.payment_ttp_failed_to_retrieve_intent,
                                e.message
                            ),
                            showProgressBar = false
                        )
                    }
                }
            }
        )
    }

    /**
     * Starts card collection for the retrieved intent; the new Cancelable replaces the old one
     * right away, without waiting for the old cancel to report back.
     */
    private fun collectTapToPayPayment(paymentIntent: PaymentIntent) {
        debugLog(LOG_TAG, "Collecting payment method for payment intent")

        // cleanup previous collect payment method request
        // if it exists.
        val existingCollectPaymentRequest = collectPaymentMethodCancellable
        if (existingCollectPaymentRequest != null) {
            existingCollectPaymentRequest.cancel(object : Callback {
                override fun onSuccess() {
                    debugLog(LOG_TAG, "Cancelled collecting payment method")
                }

                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Failed to cancel collecting payment method",
                        "T2P - Payment Error",
                        e
                    )
                }
            })
        }
        collectPaymentMethodCancellable = stripeTerminal.collectPaymentMethod(
            paymentIntent,
            object : PaymentIntentCallback {
                override fun onSuccess(paymentIntent: PaymentIntent) {
                    debugLog(LOG_TAG, "Successfully collected payment method")
                    _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.PaymentIntentCollected) }
                    confirmTapToPayPayment(paymentIntent)
                }

                // Any collection failure, whether or not the customer cancelled, is sent to Sentry
                // as a cancellation, tracks the cancel event and uses the retrieve-failed toast
                // string.
                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Cancelled by user",
                        "T2P - Payment Error",
                        e
                    )
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(
                                R.string.payment_ttp_failed_to_retrieve_intent,
                                e.message
                            ),
                            showProgressBar = false
                        )
                    }
                    trackEvent("aptwdgt_t2pchkout_cancel")
                }
            }
        )
    }

    /**
     * Confirms the collected intent; any confirmation failure shows the card-issue toast, whatever
     * the SDK message.
     */
    private fun confirmTapToPayPayment(paymentIntent: PaymentIntent) {
        debugLog(LOG_TAG, "Confirming payment intent: ${paymentIntent.id}")
        stripeTerminal.confirmPaymentIntent(
            paymentIntent,
            object : PaymentIntentCallback {
                override fun onSuccess(paymentIntent: PaymentIntent) {
                    debugLog(LOG_TAG, "Successfully confirmed payment intent: ${paymentIntent.id}")
                    _state.update { it.copy(terminalStatus = TapToPayTerminalStatus.PaymentIntentConfirmed) }
                    captureTapToPayPayment(paymentIntent)
                }

                override fun onFailure(e: TerminalException) {
                    SentryHelper.captureMessagePayment(
                "Payment confirmation failed",
                        "T2P - Payment Error",
                        e
                    )
                    _state.update {
                        it.copy(
                            errorToastMessage = PaymentToastMessage(R.string.payment_ttp_failed_due_to_card_issues),
                            showProgressBar = false
                        )
                    }
                }
            }
        )
    }

    /**
     * Makes no SDK call; the request set captureMethod to automatic, and this step records the
     * confirmed intent in state. A non-blank id sets PaymentIntentCaptured with the id and intent
     * and tracks the success events; a null or blank id ends with an error toast.
     */
    private fun captureTapToPayPayment(paymentIntent: PaymentIntent) {
        debugLog(LOG_TAG, "Capturing payment intent: ${paymentIntent.id}")
        val paymentIntentId = paymentIntent.id

        if (!paymentIntentId.isNullOrBlank()) {
            debugLog(LOG_TAG, "Successfully captured Tap to Pay payment $paymentIntentId")
            _state.update {
                it.copy(
                    terminalStatus = TapToPayTerminalStatus.PaymentIntentCaptured,
                    tapToPayTransactionId = paymentIntentId,
                    tapToPayPaymentIntent = paymentIntent
                )
            }
            trackEvent("aptwdgt_t2pchkout_success")
            // track quick payments (no endcustomer details)
            if (isQuickPayment) {
                trackEvent("quickpyt_txn_t2psuccess")
            }
        } else {
            SentryHelper.captureMessagePayment(
                "Missing payment intent ID",
                "T2P - Payment Error"
            )
            _state.update {
                it.copy(
                    errorToastMessage = PaymentToastMessage(R.string.payment_ttp_payment_id_is_null),
                    showProgressBar = false
                )
            }
        }
    }

    /**
     * Receives the outcome of cancelling a discovery, from discoverTapToPayReader and cleanUp; it
     * is declared below the methods but is already set during construction, before any method can
     * run.
     */
    private val discoveryCallback = object : Callback {
        override fun onSuccess() {
            debugLog(LOG_TAG, "Readers discovery callback success")
        }

        override fun onFailure(e: TerminalException) {
            SentryHelper.captureMessagePayment(
                "Readers discovery callback failure",
                "T2P - Pre-payment Error",
                e
            )
            _state.update {
                it.copy(
                    errorToastMessage = PaymentToastMessage(
                        R.string.payment_ttp_reader_discovery_callback_failure,
                        e.message
                    ),
                    showProgressBar = false
                )
            }
        }
    }

    /**
     * Sends the event under the component "Payment Checkout", the same text as
     * FirebaseAnalyticsComponents.PAYMENT_CHECKOUT.
     */
    private fun trackEvent(action: String) {
        val paymentCheckoutEvent = AnalyticsEvent(
            component = "Payment Checkout", event = action
        )
        AnalyticsHelper.trackEvent(paymentCheckoutEvent)
    }

    /**
     * Only the backend coroutine is cancelled; SDK calls already started keep running, and their
     * callbacks can still update state.
     */
    fun cancelJob() {
        debugLog(LOG_TAG, "Cancelling tap to pay job.")
        job?.cancel()
        job = null
    }

    /**
     * Cancels an unfinished discovery, the intent coroutine and then the whole scope. A launch on
     * a cancelled scope starts already cancelled, so after this createTapToPayPaymentIntent's body
     * never runs on this instance. A pending collection and a connected reader are left as they
     * are.
     */
    fun cleanUp() {
        debugLog(LOG_TAG, "Clean up.")
        discoveryCancelable?.let {
            if (!it.isCompleted) {
                it.cancel(discoveryCallback)
            }
        }
        cancelJob()
        scope.cancel()
    }

    companion object {
        private const val LOG_TAG = "T2P"
        /**
         * Used only as the log tag for reader disconnects; its text matches one of the Sentry
         * categories used above.
         */
        private const val LOG_TAG_ERROR = "T2P - Pre-payment Error"
    }
}

/**
 * File-private capture mode placed in every request built by createTapToPayPaymentIntentRequest.
 */
private const val CAPTURE_METHOD_AUTOMATIC = "automatic"
