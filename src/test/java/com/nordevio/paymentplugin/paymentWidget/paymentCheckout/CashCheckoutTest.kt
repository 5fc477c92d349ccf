/*
 * Drives a quick cash payment through the real checkout view model. Every collaborator except the
 * cash endpoint either throws on use or returns null. checkout builds the view model from
 * preferences, config and navigation args. A test then calls updateCheckoutDetails, idles, calls
 * createPayment, idles again, and reads both state and the recorded request. The accepting case
 * hands the resulting transaction to the receipt view model through the shared PaymentDataBucket
 * singleton, so the receipt reads exactly what checkout produced; the refusing case checks that a
 * false status leaves no payment and no completion.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.api.PaymentCheckOutApi
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.CreatePaymentResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.repository.PaymentCheckoutRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.CashPaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.GatewayUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.SquarePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.StripePaymentUseCase
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentCheckoutConfig
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.PaymentCheckoutFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentReceiptFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.taptopay.TapToPayConfig
import com.nordevio.paymentplugin.taptopay.TapToPayRepositoryImpl
import com.nordevio.paymentplugin.taptopay.TapToPayUseCase
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.squareup.sdk.pos.PosSdk
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** Taking a quick payment in cash: the checkout records it with the cash gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashCheckoutTest {

    /** The cash gateway's payment endpoint: answers with the transaction it records. */
    private class CashGateway(private val accepts: Boolean) : PaymentCheckOutApi by unused() {
        /**
         * Each createCashPayment call appends the brand id, account id and raw JSON body, so tests
         * can assert that exactly one request went out and what it carried.
         */
        val requests = mutableListOf<Triple<String, String, String>>()
        /**
         * Only this method is implemented; any other PaymentCheckOutApi call reaches the unused()
         * delegate and throws UnsupportedOperationException with the method's name.
         */
        override suspend fun createCashPayment(cashBrandID: String, accountID: String, rawInput: String): Response<CreatePaymentResponse> {
            requests += Triple(cashBrandID, accountID, rawInput)
            // Echoes the request's minor-unit amount back in the transaction, so a body carrying
            // 1250 returns a transaction whose amount is "1250".
            val amount = JSONObject(rawInput).getJSONObject("amount_money").getLong("amount").toString()
            // status follows accepts, and that is what separates the completed outcome from the
            // refused one; a transaction is returned in both cases.
            return Response.success(
                CreatePaymentResponse(status = accepts, transaction = Transaction(amount = amount, responseStatus = "COMPLETED", sourceType = "Cash", paymentDate = "1700049600000"))
            )
        }
    }

    /**
     * Robolectric's application, used to initialise the preference stores that the repositories
     * and the view model read.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun checkout(api: PaymentCheckOutApi): PaymentsCheckoutViewModel {
        // Preferences must be initialised before the ids are set; the cash brand and account set
        // here are what the request must carry.
        PaymentPreference.initPreferences(app)
        PaymentPreference.accountId = "acc-1"
        PaymentPreference.cashBrandId = "cash-brand"
        ContactAppPreferences.init(app)
        val repository = PaymentCheckoutRepositoryImpl(api)
        // Only cash is activated, so cash is the one mode the view model can select; Tap to Pay is
        // off and its country set is empty.
        val config = PaymentCheckoutConfig(
            cashActivated = true, squareActivated = false, stripeActivated = false, tapToPayEnabled = false,
            tapToPaySupportedCountries = emptySet(), userIsAdminOrOwner = true, osSupported = true,
            stripeAccountCurrency = null, stripeConnectedAccountId = null, stripePlatformPublicKey = null,
            currencyCode = "USD", accountId = "acc-1", selectedLocationID = null, tapToPaySelectedLocationId = null
        )
        // Only fetchTapToPayConfig answers, with a default config; any other Tap to Pay call
        // throws.
        val tapToPay = TapToPayRepositoryImpl(object : com.nordevio.paymentplugin.taptopay.TapToPayApi by unused() {
            override suspend fun fetchTapToPayConfig() = TapToPayConfig()
        })
        // Remote config with a default state and a fetch that does nothing.
        val remoteConfig = object : IFirebaseRemoteConfigManager {
            override val state = MutableStateFlow(FirebaseRemoteConfigState())
            override fun fetchRemoteConfig() {}
        }
        // Navigation args as the quick payment screen passes them: a total of "12.50" with a
        // dollar symbol.
        val args = PaymentCheckoutFragmentArgs.fromBundle(
            bundleOf("paymentSource" to PaymentSource.QUICK_PAYMENT, "totalAmount" to "12.50", "currencySymbol" to "$")
        )
        // The Square, Stripe and gateway use cases are real classes over throwing or null
        // collaborators, so any path that calls into them fails the test. The trailing launch
        // keeps a collector on state in the view model's own scope while the tests read
        // state.value.
        return PaymentsCheckoutViewModel(
            CashPaymentUseCase(repository, CountryDtoList()),
            SquarePaymentUseCase(repository, unused(), CountryDtoList()),
            StripePaymentUseCase(repository, CountryDtoList()),
            TapToPayUseCase(tapToPay, config),
            GatewayUseCase(PaymentChargeRepository(unused(), unused())),
            PaymentDataBucket.getInstance(),
            nulls<IContactRepository>(),
            PosSdk.createClient(app, "square-app"),
            CountryDtoList(),
            null,
            null,
            remoteConfig,
            config,
            unused<SupportManager>(),
            args
        ).also { viewModel -> viewModel.viewModelScope.launch { viewModel.state.collect {} } }
    }

    /**
     * Three rounds of a 50 ms sleep followed by draining the main looper give coroutine work time
     * to finish and post its results before the assertions run.
     */
    private fun idle() {
        repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun quickCashPaymentIsRecordedInMinorUnitsAndCompletes() {
        val api = CashGateway(accepts = true)
        val viewModel = checkout(api)
        // Must come before createPayment, because it is what leads the state to select CASH, which
        // is checked below.
        viewModel.updateCheckoutDetails()
        idle()
        assertEquals(PaymentMode.CASH, viewModel.state.value.selectedPaymentMode)

        viewModel.createPayment()
        idle()

        // single() fails if the payment was sent zero times or more than once.
        val (brand, account, body) = api.requests.single()
        assertEquals("cash-brand", brand)
        assertEquals("acc-1", account)
        // The total "12.50" is sent as 1250 minor units.
        assertEquals(1250L, JSONObject(body).getJSONObject("amount_money").getLong("amount"))
        assertTrue(viewModel.state.value.transactionCompleted)
        // A completed transaction is mapped into paymentJdo together with its response status.
        assertEquals("COMPLETED", viewModel.state.value.paymentJdo?.paymentStatus)

        // the receipt shown right after it, as the checkout hands it on, reads the payment's total and date
        PaymentDataBucket.getInstance().paymentHistoryJdo = viewModel.getUpdatedTransactionWithCurrencySymbol()
        // Source "Checkout" and an empty currency code, as the checkout hands over; the receipt
        // reads the transaction from the bucket set just above.
        val receipt = PaymentReceiptViewModel(PaymentDataBucket.getInstance(), PaymentReceiptFragmentArgs.fromBundle(bundleOf("source" to "Checkout", "currencyCode" to "")))
        receipt.loadTransactionData()
        // The receipt turns the stored 1250 back into "12.50" and formats the epoch-millisecond
        // paymentDate as day, short month and year.
        assertEquals(listOf("12.50", "15 Nov 2023"), listOf(receipt.uiState.value.totalAmount, receipt.uiState.value.date))
    }

    @Test
    fun refusedCashPaymentLeavesNoReceipt() {
        val viewModel = checkout(CashGateway(accepts = false))
        viewModel.updateCheckoutDetails()
        idle()
        viewModel.createPayment()
        idle()

        // With status false the checkout stores no payment and does not mark the transaction
        // completed, even though the response carries a transaction.
        assertNull(viewModel.state.value.paymentJdo)
        assertTrue(!viewModel.state.value.transactionCompleted)
    }

    /**
     * Both helpers build a java.lang.reflect.Proxy over T, so T must be an interface. nulls
     * answers every method with null. unused throws UnsupportedOperationException naming the
     * method, so an unexpected call shows up as a test failure.
     */
    private companion object {
        /** A contacts store that knows no account (so no country and no Tap to Pay). */
        inline fun <reified T> nulls(): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

        inline fun <reified T> unused(): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                throw UnsupportedOperationException(method.name)
            } as T
    }
}
