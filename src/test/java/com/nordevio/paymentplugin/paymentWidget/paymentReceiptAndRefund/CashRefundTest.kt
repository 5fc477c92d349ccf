/*
 * Runs PaymentsRefundViewModel over a real refund repository whose endpoint is a local recorder.
 * The refund helper loads a paid cash transaction of 2000 minor units, enters a refund amount,
 * triggers paymentRefund and idles the main looper, so each test starts from a finished call. The
 * accepting case then hands the view model's updated transaction to the receipt view model through
 * PaymentDataBucket.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.api.PaymentsRefundApi
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response.RefundResponse
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.repository.PaymentsRefundRepositoryImpl
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.usecase.PaymentsRefundEvents
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentsRefundViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentReceiptFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentsRefundFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** Refunding part of a cash payment from its receipt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashRefundTest {

    /** The gateway's refund endpoint. */
    private class RefundGateway(private val accepts: Boolean) : PaymentsRefundApi {
        /**
         * One entry per refundPayment call, in parameter order: gateway, cash brand, account,
         * transaction id and raw body.
         */
        val calls = mutableListOf<List<String>>()
        override suspend fun refundPayment(gateWay: String, cashBrandID: String, accountID: String, transactionId: String, rawInput: String): Response<RefundResponse> {
            calls += listOf(gateWay, cashBrandID, accountID, transactionId, rawInput)
            // The message is set in both cases; the refused test expects it to be shown as the
            // error.
            return Response.success(RefundResponse(status = accepts, refundId = "rf-1", message = "Refund refused"))
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: preferences must be initialised before the ids are written, and cash
     * is marked as activated.
     */
    @Before
    fun signIn() {
        PaymentPreference.initPreferences(app)
        PaymentPreference.accountId = "acc-1"
        PaymentPreference.cashBrandId = "cash-brand"
        PaymentPreference.isCashActivated = true
        ContactAppPreferences.init(app)
    }

    private fun refund(api: PaymentsRefundApi, amount: String): PaymentsRefundViewModel {
        val args = PaymentsRefundFragmentArgs.fromBundle(
            bundleOf("isFromAppointment" to false, "paymentSource" to PaymentSource.QUICK_PAYMENT, "currencyCode" to "USD")
        )
        // A real string repository and Helper are used; only the API is replaced.
        val viewModel = PaymentsRefundViewModel(PaymentsRefundRepositoryImpl(api), StringRepository(app), Helper(), args)
        // amount is in minor units, so "2000" is 20.00; paymentDate is in epoch milliseconds.
        val paid = Transaction(amount = "2000", transactionId = "tx-9", sourceType = "Cash", paymentDate = "1700000000000")
        // Must run before the refund value is entered, because that value is taken against this
        // transaction.
        viewModel.loadTransactionData(PaymentHistoryJdo("COMPLETED", 2000.0, false, "", paid, contact = null))
        viewModel.onEvent(PaymentsRefundEvents.OnRefundValueChanged(amount))
        viewModel.paymentRefund(PaymentDataBucket.getInstance())
        // Three 50 ms waits, each followed by draining the main looper, let the refund call finish
        // and post its result.
        repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        return viewModel
    }

    @Test
    fun acceptedRefundGoesToTheCashGatewayAndMarksThePaymentRefunded() {
        val api = RefundGateway(accepts = true)
        val viewModel = refund(api, "5.50")

        // single() fails unless exactly one refund request was sent.
        val (gateway, brand, account, transaction, body) = api.calls.single()
        // The gateway is "cash", and the ids come from preferences and from the loaded
        // transaction.
        assertEquals(listOf("cash", "cash-brand", "acc-1", "tx-9"), listOf(gateway, brand, account, transaction))
        // The entered "5.50" is sent as 550 minor units.
        assertEquals(550L, JSONObject(body).getJSONObject("amount_money").getLong("amount"))
        assertTrue(viewModel.refunded.value)
        // The transaction's status is rewritten to "Refunded", and the view model reports the cash
        // mode.
        assertEquals("Refunded", viewModel.transaction.value?.paymentStatus)
        assertEquals(PaymentMode.CASH, viewModel.mode.value)
        // the receipt shown right after the refund reads the amount refunded
        PaymentDataBucket.getInstance().paymentHistoryJdo = viewModel.transaction.value
        // Source "Refund" makes the receipt show the refunded amount.
        val receipt = PaymentReceiptViewModel(PaymentDataBucket.getInstance(), PaymentReceiptFragmentArgs.fromBundle(bundleOf("source" to "Refund", "currencyCode" to "")))
        receipt.loadTransactionData()
        // The 550 refunded reads back as "5.50".
        assertEquals("5.50", receipt.uiState.value.refundedAmount)
    }

    @Test
    fun aLoneDecimalPointLeavesThePaidAmount() {
        val args = PaymentsRefundFragmentArgs.fromBundle(
            bundleOf("isFromAppointment" to false, "paymentSource" to PaymentSource.QUICK_PAYMENT, "currencyCode" to "USD")
        )
        val viewModel = PaymentsRefundViewModel(PaymentsRefundRepositoryImpl(RefundGateway(accepts = true)), StringRepository(app), Helper(), args)
        val paid = Transaction(amount = "2000", transactionId = "tx-9", sourceType = "Cash", paymentDate = "1700000000000")
        viewModel.loadTransactionData(PaymentHistoryJdo("COMPLETED", 2000.0, false, "", paid, contact = null))

        viewModel.onEvent(PaymentsRefundEvents.OnRefundValueChanged("."))
        // A lone "." refunds nothing, so the total stays at the paid 2000, shown as "20.00".
        assertEquals("20.00", viewModel.totalAmount.value)
    }

    @Test
    fun refusedRefundShowsTheGatewaysMessage() {
        // A refund of "5" against a gateway that answers with status false.
        val viewModel = refund(RefundGateway(accepts = false), "5")

        assertFalse(viewModel.refunded.value)
        // The refusal raises a toast carrying the gateway's own message.
        assertTrue(viewModel.isShowToast.value)
        assertEquals("Refund refused", viewModel.errorMessage.value)
    }
}
