/*
 * Runs TapToPayUseCase over the real repository and a stub API that answers only the locations
 * fetch. The config helper turns Stripe and Tap to Pay on for the US and varies only the saved
 * location id. The checkout state is a quick payment with every capability flag set. One test
 * checks the saved id against the fetched list and expects the location picker. The other starts
 * the Stripe Terminal SDK and asks for reader discovery, expecting an error message in place of a
 * transaction.
 */
package com.nordevio.paymentplugin.taptopay

import android.app.Application
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentCheckoutConfig
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.log.LogLevel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Tap to Pay at checkout: it needs a saved location, and a phone without a reader says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TapToPayCheckoutTest {

    /**
     * Each vararg id becomes one location, used as both its id and its name. Every call other than
     * the two fetches throws.
     */
    private class Locations(private vararg val ids: String) : TapToPayApi {
        override suspend fun fetchTapToPayLocations() = ids.map { TapToPayLocation(id = it, name = it) }
        override suspend fun fetchTapToPayConfig(): TapToPayConfig = TapToPayConfig()
        override suspend fun createConnectionToken(): TapToPayConnectionToken = error("not used")
        override suspend fun createPaymentIntent(paymentIntentRequest: TapToPayPaymentIntentRequest) = error("not used")
        override suspend fun saveTapToPayLocation(paymentIntentRequest: TapToPayCreateLocationRequest) = error("not used")
    }

    /**
     * The supported countries hold only "US", which matches the usd account and USD currency. Only
     * the saved Tap to Pay location changes between tests.
     */
    private fun config(savedLocation: String?) = PaymentCheckoutConfig(
        cashActivated = false, squareActivated = false, stripeActivated = true, tapToPayEnabled = true,
        tapToPaySupportedCountries = setOf("US"), userIsAdminOrOwner = true, osSupported = true,
        stripeAccountCurrency = "usd", stripeConnectedAccountId = "acct", stripePlatformPublicKey = "pk",
        currencyCode = "USD", accountId = "acc-1", selectedLocationID = null, tapToPaySelectedLocationId = savedLocation
    )

    /**
     * Quick payment with NFC and OS support on and an admin user, so no capability flag blocks Tap
     * to Pay.
     */
    private val checkout = PaymentsCheckoutState(
        cashActivated = false, squareActivated = false, stripeActivated = true, tapToPayEnabled = true,
        userIsAdminOrOwner = true, nfcSupported = true, osSupported = true, isQuickPayment = true
    )

    @Test
    fun withoutASavedLocationThePickerOpens() = runBlocking {
        // The saved "loc-gone" is not among the fetched ids, which hold only "loc-1", so the saved
        // location counts as absent.
        val useCase = TapToPayUseCase(TapToPayRepositoryImpl(Locations("loc-1")), config(savedLocation = "loc-gone"))

        useCase.fetchTapToPayLocation(checkout)

        // The use case opens the picker and keeps the status at FetchingLocation, without going on
        // to find a reader.
        assertTrue(useCase.state.value.showSelectTapToPayLocationFlow)
        assertEquals(TapToPayTerminalStatus.FetchingLocation, useCase.state.value.terminalStatus)
    }

    @Test
    fun aPhoneWithoutAReaderEndsInTheNotAvailableMessage() {
        // Terminal has to be initialised before the use case touches it. The token provider never
        // calls back, so no connection token is ever supplied, and the listener is empty.
        Terminal.initTerminal(RuntimeEnvironment.getApplication(), LogLevel.NONE, object : ConnectionTokenProvider {
            override fun fetchConnectionToken(callback: ConnectionTokenCallback) = Unit
        }, object : TerminalListener {})
        val useCase = TapToPayUseCase(TapToPayRepositoryImpl(Locations("loc-1")), config(savedLocation = "loc-1"))
        // Automatic capture, with no customer or line items.
        val request = TapToPayPaymentIntentRequest(null, "ref", null, AmountMoney(1250, "USD"), emptyList(), captureMethod = "automatic")

        // Called outside any coroutine, so this call is not suspending and the state is read as
        // soon as it returns.
        useCase.discoverTapToPayReader(request, "loc-1")

        val state = useCase.state.value
        // Discovery finds no reader on the Robolectric device. The result is the not-available
        // message, with the progress bar off and no transaction id.
        assertEquals(R.string.payment_ttp_terminal_not_available, state.errorToastMessage?.messageRes)
        assertFalse(state.showProgressBar)
        assertEquals(null, state.tapToPayTransactionId)
    }
}
