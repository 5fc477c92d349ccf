/*
 * Runs the plug-in's own repositories over Retrofit against AppServer, which
 * AppServerSession.signIn starts and which is stopped after each test. signIn also initialises
 * PaymentSdk with gateway names and base URLs before any repository is built. The first test turns
 * cash on, pays for an appointment, refunds it in full, and checks the appointment history, the
 * payment history and the receipt. The second pays for two items, refunds part of the payment and
 * opens the receipt from the appointment's Payments tab view model. Amounts travel in minor units,
 * so 25.00 becomes 2500.
 */
package com.nordevio.paymentplugin.repository

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.api.PaymentStripeActivationApi
import com.nordevio.paymentplugin.api.RetrofitBuilder
import com.nordevio.paymentplugin.api.model.toTransaction
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.api.PaymentCheckOutApi
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.repository.PaymentCheckoutRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryOrder
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.api.PaymentsRefundApi
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.RefundInputJDO
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.repository.PaymentsRefundRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentReceiptFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.api.PaymentOverviewApi
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.repository.AppointmentTransactionHistoryRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.utils.PaymentApiConfig
import com.nordevio.paymentplugin.utils.PaymentConfiguration
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import com.nordevio.scheduling.Constants
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Cash payments (turn the cash register on, take a payment for an appointment, see it
 * on the appointment and in the payment history, and refund it) against the app's server stand-in, through the payment
 * plug-in's own repositories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashPaymentServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    /**
     * Returns the session and a Retrofit built on the common payment base URL with that session;
     * every API below is created from it.
     */
    private fun signIn(): Pair<SessionManager, Retrofit> {
        val session = AppServerSession.signIn(app)
        PaymentSdk.invoke(app, session,
            PaymentConfiguration("square", "stripe", "cash", "paypal", "lawpay", "Bright Cuts", "owner@brightcuts.example", "", "", false),
            PaymentApiConfig(Constants.paymentCommonBaseUrl, Constants.paymentCustomerBookingUrl, Constants.paymentReceiptBaseUrl, "app", "app", Constants.tapToPayBaseUrl),
            AppServerSession.noSupport,
        ).initSDK(Constants.APP_MODE)
        return session to RetrofitBuilder.getRetrofit(Constants.paymentCommonBaseUrl, session)
    }

    @Test
    fun cashRegisterTakesAnAppointmentPaymentAndRefundsIt() = runBlocking {
        val (session, retrofit) = signIn()
        val gateways = PaymentChargeRepository(retrofit.create(PaymentApi::class.java), retrofit.create(PaymentStripeActivationApi::class.java))
        val history = AppointmentTransactionHistoryRepositoryImpl(retrofit.create(PaymentOverviewApi::class.java))

        // cashActivation must succeed, and fetchPaymentProviders is what then sets the cash
        // preference checked next.
        assertTrue(gateways.cashActivation())
        gateways.fetchPaymentProviders()
        assertTrue(PaymentPreference.isCashActivated)

        // The first flag is true here and false for the hair wash below; it is what makes the
        // receipt treat this item as the service item.
        val haircut = LineItemJdo(true, "Haircut", "30 min", "25.00", "#126AB8", false, "", "svc-haircut")
        val paid = PaymentCheckoutRepositoryImpl(retrofit.create(PaymentCheckOutApi::class.java))
            .createCashPayment(PaymentType.EventPayment(null, "ev-1", "25.00", listOf(haircut)))!!
        // Paying "25.00" shows up on the appointment as one completed transaction of "2500".
        assertEquals(listOf("2500" to "COMPLETED"), history.fetchAppointmentTransactionHistoryDetails("ev-1")!!.transaction!!.map { it.amount to it.responseStatus })

        // Refunds through gateway "cash" the full 2500 minor units of the paid transaction's id.
        val refund = PaymentsRefundRepositoryImpl(retrofit.create(PaymentsRefundApi::class.java))
            .refundPayment("cash", RefundInputJDO(amount_money = AmountMoney(2500, "GBP")), paid.transactionId, "cash", "cash")!!
        assertTrue(refund.status)
        // The refund adds a transaction of its own; the one without a reference transaction is the
        // original payment, now "REFUNDED".
        assertEquals("REFUNDED", history.fetchAppointmentTransactionHistoryDetails("ev-1")!!.transaction!!.single { it.referenceTransaction == null }.responseStatus)

        val payments = PaymentHistoryRepositoryImpl(retrofit.create(PaymentApi::class.java), session)
        // Payments from the epoch to now, newest first, first page of ten.
        val listed = payments.fetchPaymentHistory(Instant.EPOCH.toString(), Instant.now().toString(), PaymentHistoryOrder.DESCENDING, 0, 10).getOrThrow()
        // One payment of 2500, refunded by a single refund of 2500.
        assertEquals(listOf(Triple(2500L, "REFUNDED", listOf(2500L))), listed.map { Triple(it.totalAmount.amount, it.status, it.refundedBy.map { refund -> refund.totalAmount.amount }) })
        // the receipt opened from the history finds the Haircut as the service item, not a line item
        PaymentDataBucket.getInstance().paymentHistoryJdo = PaymentHistoryJdo("REFUNDED", 2500.0, false, "", listed.single().toTransaction(), contact = null)
        // Source "historySettings", as the payment history opens it.
        val receipt = PaymentReceiptViewModel(PaymentDataBucket.getInstance(), PaymentReceiptFragmentArgs.fromBundle(bundleOf("source" to "historySettings", "currencyCode" to "")))
        receipt.loadTransactionData()
        assertEquals("Haircut" to emptyList<String>(), receipt.uiState.value.serviceItem?.title to receipt.uiState.value.lineItemList.map { it.title })
        // Looking up by account and appointment id returns the payment, not the refund.
        assertEquals(paid.transactionId, payments.getTransactionByReferenceId(AppServerSession.ACCOUNT, "ev-1").getOrThrow().transactionId)
    }

    @Test
    fun thePaymentsTabsRefundReceiptReadsAPartRefund() = runBlocking {
        val (_, retrofit) = signIn()
        // Cash is activated and providers are fetched the same way, in one block.
        PaymentChargeRepository(retrofit.create(PaymentApi::class.java), retrofit.create(PaymentStripeActivationApi::class.java)).run { cashActivation(); fetchPaymentProviders() }
        // 25.00 plus 5.00 gives the 30.00 total passed below.
        val items = listOf(LineItemJdo(true, "Haircut", "30 min", "25.00", "#126AB8", false, "", "svc-haircut"), LineItemJdo(false, "Hair wash", "", "5.00", "", false, "", null))
        val paid = PaymentCheckoutRepositoryImpl(retrofit.create(PaymentCheckOutApi::class.java))
            .createCashPayment(PaymentType.EventPayment(Contact("cu-zoe", "Zoe Hart"), "ev-1", "30.00", items))!!
        // A part refund of 1000 minor units, which is 10.00.
        val refund = PaymentsRefundRepositoryImpl(retrofit.create(PaymentsRefundApi::class.java))
            .refundPayment("cash", RefundInputJDO(amount_money = AmountMoney(1000, "USD")), paid.transactionId, "cash", "cash")!!

        // the appointment's Payments tab: its row (the refund, in its payment's place) opens the receipt
        val tab = AppointmentHistoryViewModel(AppointmentTransactionHistoryRepositoryImpl(retrofit.create(PaymentOverviewApi::class.java)), null, StringRepository(app))
        // Fetches asynchronously for this customer and appointment.
        tab.fetchPaymentHistory(listOf("cu-zoe"), "ev-1")
        // Up to 500 rounds: while the progress bar is up, drain the main looper and wait 10 ms;
        // once it is down, the remaining rounds do nothing.
        repeat(500) { if (tab.isProgressBar.value) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // Header rows are skipped; the one remaining row is the one the receipt opens.
        PaymentDataBucket.getInstance().paymentHistoryJdo = tab.transactionList.value.single { !it.second.isHeader }.second
        val receipt = PaymentReceiptViewModel(PaymentDataBucket.getInstance(), PaymentReceiptFragmentArgs.fromBundle(bundleOf("source" to "history", "currencyCode" to "")))
        receipt.loadTransactionData()
        // the payment's Total is 30.00, its refund receipt's Total the 10.00 refunded
        assertEquals("30.00" to "10.00", receipt.uiState.value.totalAmount to receipt.uiState.value.refundedAmount)
        // its Transaction ID the payment's, the refund receipt's the refund's own
        assertEquals(paid.transactionId to refund.refundId, receipt.uiState.value.transactionId to receipt.uiState.value.refundTransactionId)
    }
}
