/*
 * Runs the payment screens and presenters against AppServer, an in-process server that is started
 * before each test and stopped after it, with a fresh login every time. The helpers turn presenter
 * callbacks into plain return values: cashRegister toggles the register and returns its header
 * message, paymentCount returns the count the appointment presenter reports, and checkout saves an
 * appointment and presses Next. Asynchronous work is awaited with waitFor, which polls a
 * condition. Several flows wipe the local PaymentLoader store and reload a screen, which shows
 * that the data came back from the server rather than from the device.
 */
package com.obmelin.setmore.payment.ui

import com.obmelin.setmore.util.LegacyLogIn.waitFor
import com.obmelin.setmore.util.LegacyLogIn
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import appserver.AppServer
import appserver.LegacyPayments
import appserver.obj
import com.braledor.library.jdo.BillingHistoryJdo
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.PaymentJDO
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailView
import com.obmelin.setmore.CustomEvent.appointment.presenter.AppointmentDetailPresenterImpl
import com.obmelin.setmore.R
import com.obmelin.setmore.customevent.session.ui.PaymentCheckoutActivity
import com.obmelin.setmore.util.CreateNewUtility
import com.obmelin.setmore.util.GlobalVariables
import config.RemoteConfigHolder
import contract.CashRegisterView
import dao.PaymentLoader
import data.AppointmentRepository
import api.PaymentApi
import helpers.PaymentCache
import kotlinx.coroutines.Dispatchers
import listeners.ReceiptLoadListener
import loaders.BillingHistoryLoader
import network.ApiRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import presenters.CashRegisterPresenterImpl
import utils.LoginService

/** The older app's payments against the app's server stand-in: cash payments, their history and refunds, the payment settings and the billing history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class PaymentServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is the preference file that holds the cash-register flag and the currency symbol; it is
     * opened lazily, on first use.
     */
    private val preferences by lazy { app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE) }

    @Before
    fun logIn() {
        // The order matters: start the server, wipe the old preferences, set the message defaults,
        // then log in, so nothing from an earlier test remains.
        AppServer.start()
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("payment_failed" to "Payment failed",
            "refund_failed" to "Refund failed", "payment_is_optional" to "Payment is optional", "collect_full_payment" to "Collect full payment"))
        LegacyLogIn.logIn(app)
        preferences.edit().putString("currencySymbol", "$").commit()
    }

    @After
    fun stopServer() = AppServer.stop()


    /** Turns the cash register on or off through its screen's presenter; the message it shows. */
    private fun cashRegister(active: Boolean): String {
        // Stays empty until onResult fires, so waitFor polls until the presenter has written a
        // header, and that header is returned.
        var shown = ""
        val screen = object : CashRegisterView {
            override fun checkCashRegisterStatus() = Unit
            override fun onResult(headerMessage: String, contentMessage: String, navigateTo: String) { shown = headerMessage }
            override fun showProgress(show: Boolean, inFeatureName: String) = Unit
        }
        // true calls activateCashRegister and false calls enableCashRegister; the tests expect
        // "Cash Register activated" and "Cash Register deactivated" for these.
        CashRegisterPresenterImpl(app, screen).apply { if (active) activateCashRegister() else enableCashRegister() }
        waitFor { shown.isNotEmpty() }
        return shown
    }

    /** The number of payments that the appointment screen's presenter is told the appointment has. */
    private fun paymentCount(appointment: String): Int {
        // -1 means no answer yet, so waitFor can tell a reported zero apart from a callback that
        // has not arrived.
        var count = -1
        val screen = object : AppointmentDetailView {
            override fun loadAppointmentDetails() = Unit
            override fun onDeleteClicked() = Unit
            override fun deleteAppointment() = Unit
            override fun displayMessage(key: String?) = Unit
            override fun openPaymentScreen(paymentCount: Int) { count = paymentCount }
            override fun onNumbersSelected(type: String, numbers: String) = Unit
            override fun showConflictDialog(conflictList: List<Long>) = Unit
            override fun showAppointmentCreatedDialog() = Unit
        }
        // With Dispatchers.Unconfined the presenter's coroutine starts on the calling thread and
        // runs there until it first suspends.
        AppointmentDetailPresenterImpl(app, screen, Dispatchers.Unconfined).fetchPaymentCount(appointment)
        waitFor { count >= 0 }
        return count
    }

    /**
     * Each call saves ev-1 again and opens a new checkout, so a test can charge the same
     * appointment twice.
     */
    private fun checkout(): PaymentCheckoutActivity {
        // The appointment costs 40 and has one service and one customer; the receipt later checks
        // both the amount and the service.
        AppointmentRepository(app).saveEvents(listOf(CustomEventJDO(id = "ev-1", type = "APPOINTMENT", cost = 40f,
            service = arrayListOf("svc-haircut"), customer = arrayListOf("cu-ava"))))
        val activity = Robolectric.buildActivity(PaymentCheckoutActivity::class.java, Intent(app, PaymentCheckoutActivity::class.java).putExtra("key", "ev-1")).setup().get()
        activity.findViewById<TextView>(R.id.tvNextCheckout).performClick()
        return activity
    }

    @Test
    fun aCashChargeIsRecordedOnlyWhileTheCashRegisterIsOn() {
        // The device thinks the register is on, but the server has it off: the charge is refused.
        preferences.edit().putBoolean("cash_register_active", true).commit()
        // The server has the register off, so this checkout must end in the "Payment failed"
        // dialog and record nothing, leaving the count at 0.
        checkout()
        waitFor { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() } == "Payment failed" }
        assertEquals(0, paymentCount("ev-1"))

        // Turning the register on at the server lets the second checkout succeed and open the
        // receipt.
        assertEquals("Cash Register activated", cashRegister(true))
        val activity = checkout()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line still returns it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val receipt = shadowOf(activity).nextStartedActivity
        assertEquals(ReceiptActivity::class.java.name, receipt.component!!.className)
        // The receipt's paymentKey resolves in the local store to a 40.00 payment for the saved
        // service, and the presenter now counts 1.
        val payment = PaymentLoader(app).getByKey(receipt.getStringExtra("paymentKey")) as PaymentJDO
        assertEquals("40.00", payment.amount)
        assertEquals("svc-haircut", payment.serviceKey)
        assertEquals(1, paymentCount("ev-1"))
    }

    @Test
    fun aRecordedPaymentIsListedAndItsRefundToo() {
        assertEquals("Cash Register activated", cashRegister(true))
        // Charges 50 for ev-2 directly through the API: a 55 line item less a 5 discount.
        val charged = PaymentApi(app).chargeCash("""{"appointmentKey":"ev-2","amount":50.0,"currency":"USD","customerKey":"cu-leo","paymentGateway":"cash",
            "lineItemsInfo":[{"itemName":"Colour","isService":1,"amount":"55.0","itemType":"lineItem"},{"itemName":"Discount","isService":0,"amount":"5.0","itemType":"discount"}]}""").execute()
        val key = org.json.JSONObject(charged).getJSONObject("data").getString("key")
        // Local payments are wiped so the history screen has to load this payment back from the
        // server.
        PaymentLoader(app).deleteAll()
        Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup()
        waitFor { PaymentLoader(app).getByKey(key) != null }
        val payment = PaymentLoader(app).getByKey(key) as PaymentJDO
        // Both item types come back with their amounts, now as numbers although they were sent as
        // strings.
        assertEquals(listOf("lineItem" to 55.0, "discount" to 5.0), payment.itemInfo.map { it.itemType to it.amount })

        val refund = Robolectric.buildActivity(RefundActivity::class.java, Intent(app, RefundActivity::class.java).putExtra("paymentKey", key)).setup().get()
        refund.findViewById<EditText>(R.id.amount_input).setText("20")
        // Refunds 20 of the 50. The yes in the confirmation dialog is pressed, and the activity
        // started next carries the updated payment.
        refund.findViewById<View>(R.id.refund_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_layout).performClick()
        waitFor { shadowOf(refund).peekNextStartedActivity() != null }
        val refunded = shadowOf(refund).nextStartedActivity.getSerializableExtra("paymentJDO") as PaymentJDO
        // The refund is recorded apart from the payment: refundAmount is 20.00 and amount stays
        // 50.00.
        assertEquals("20.00" to "50.00", refunded.refundAmount to refunded.amount)

        // After a second wipe and reload from the server, ev-2 has two records: the refund first,
        // then the payment.
        PaymentLoader(app).deleteAll()
        Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup()
        waitFor { PaymentLoader(app).getPayments("ev-2").size == 2 }
        assertEquals(listOf("refund" to "20.00", "payment" to "50.00"), PaymentLoader(app).getPayments("ev-2").map { it.requestType to it.amount })
    }

    @Test
    fun theBookingPagesPaymentSettingAndTheCashRegisterAreKeptByTheServer() {
        // The booking page screen's calls (its numeric layout id names another layout in this build, so it is driven through them).
        val payments = PaymentApi(app)
        // Each config() call fetches again, so both values read are the server's current state.
        fun config() = org.json.JSONObject(payments.getPaymentConfig().execute()).getJSONObject("data")
        // The server starts with payments off (0) and full payment required (true).
        assertEquals(0 to true, config().getInt("isPaymentEnabled") to config().getBoolean("collectFullPayment"))
        payments.setPaymentEnabled(true).execute()
        // Enabling payments and turning off full payment are separate calls; the next fetch shows
        // 1 and false.
        payments.updatePaymentConfig(ApiRequest().apply { setBody("""{"collectFullPayment":false}""") }).execute()
        assertEquals(1 to false, config().getInt("isPaymentEnabled") to config().getBoolean("collectFullPayment"))

        // The sync keeps the server's payment settings: the cash register that was turned on, then off.
        cashRegister(true)
        // The local flag is forced to false first, so a true after saving the fetched settings can
        // only come from the server.
        preferences.edit().putBoolean("cash_register_active", false).commit()
        PaymentCache(app).save(payments.fetchSettings().execute())
        assertTrue(preferences.getBoolean("cash_register_active", false))
        assertEquals("Cash Register deactivated", cashRegister(false))
        // After deactivation the saved settings turn the flag off; the read defaults to true, so
        // only a stored false passes.
        PaymentCache(app).save(payments.fetchSettings().execute())
        assertFalse(preferences.getBoolean("cash_register_active", true))
    }

    @Test
    fun theBillingHistoryListsOnlyThePurchasesRecorded() {
        // BillingHistoryLoader fills history in place; each load() call waits until refreshList
        // has been called.
        val history = mutableListOf<Any>()
        fun load() {
            var filled = false
            val screen = object : ReceiptLoadListener {
                override fun showFetchingDialog() = Unit
                override fun dismissDialog() = Unit
                override fun refreshList() { filled = true }
            }
            BillingHistoryLoader(app, screen, history).load()
            waitFor { filled }
        }
        load()
        // With no purchase recorded on the server, the list is empty.
        assertEquals(0, history.size)

        // The store's billing is not had here: only this test's own call records a purchase.
        AppServer.items(LegacyPayments.PURCHASES).add(obj("accountPin" to "a-brightcuts", "transactionId" to "GPA.1", "productId" to "Pro",
            "amount" to "12.00", "dateOfPurchase" to 1797000000000, "dateOfExpiry" to Long.MAX_VALUE, "recurringType" to "monthly"))
        // The purchase added to the server's PURCHASES list has the largest Long as its expiry,
        // and it loads as one entry whose status reads Active.
        load()
        val bill = history.single() as BillingHistoryJdo
        assertEquals(listOf("Pro", "12.00", "Active"), listOf(bill.planType, bill.transactionAmount, bill.transactionStatus))
    }
}
