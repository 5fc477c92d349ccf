package presenters

import views.PaymentView
import analytics.AnalyticsTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import api.PaymentApi
import com.braledor.library.jdo.ClassJDO
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.ServiceJDO
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import common.AppHelper
import dao.ClassDao
import dao.PaymentLoader
import data.AppointmentRepository
import data.ContactRepository
import com.obmelin.setmore.customevent.appointment.presenter.ServiceOverviewPresenter

/**
 * The checkout screen's payments: records cash and Square payments on the server, keeps the
 * payment on the device and reads the appointment, customer, service and class it is for.
 */
class PaymentPresenter(private val context: Context, private val view: PaymentView) {

    private val main = Handler(Looper.getMainLooper())

    /** Runs [call] off the main thread and hands its reply to the view: failures tell the user. */
    private fun record(call: () -> String?) {
        Thread {
            val reply = call()
            main.post {
                if (isAccepted(reply)) view.onPaymentResponse(reply!!)
                else view.showStatusMessage("payment_failed", "failure", "")
            }
        }.start()
    }

    /** Records the screen's cash payment. */
    inner class ChargeTask {
        fun execute() = record { PaymentApi(context).chargeCash(view.buildCashPaymentJson()).execute() }
    }

    /** Starts a Square charge at [locationId]; without a location Square refuses it, so the user is told. */
    inner class SquareChargeTask(private val locationId: String) {
        fun execute() {
            if (locationId.isBlank()) view.showStatusMessage("location_mismatch_desc", "failure", "")
            else view.startSquarePayment()
        }
    }

    /** Records the transaction that Square's app took. */
    inner class SquareResultTask {
        fun execute() = record { PaymentApi(context).saveSquareTransaction(view.buildTransactionJson()).execute() }
    }

    /** Keeps the payment of the server's [response] on the device; its key, or "" when it holds none. */
    fun savePayment(response: String, paymentType: Int): String {
        val payment = paymentOf(response) ?: return ""
        if (paymentType == 1) payment.put("isClass", true)
        PaymentLoader(context).store(payment)
        return payment.path("key").asText("")
    }

    /** Marks the stored appointment as paid. */
    fun updatePaymentStatus(appointmentKey: String) {
        val repository = AppointmentRepository(context)
        val appointment = repository.findByKey(appointmentKey) ?: return
        appointment.paymentStatus = "paid"
        repository.saveEvents(listOf(appointment))
    }

    /** Lets the home screen widget show the appointment as it is now. */
    fun refreshAppointment(appointmentKey: String) {
        AppHelper(context).syncWidget(context)
    }

    fun onSquareTransactionComplete() {
        AnalyticsTracker().logEvent(context, "", "CheckoutActivity", "square_payment_success")
    }

    fun getAppointment(key: String): CustomEventJDO = AppointmentRepository(context).findByKey(key) ?: CustomEventJDO()

    fun getCustomer(key: String): ContactJDO = ContactRepository.getInstance(context).getContact(key, "Customer") ?: ContactJDO()

    fun getService(key: String): ServiceJDO = ServiceOverviewPresenter(context).getServiceByKey(key)

    fun getClassDetails(key: String): ClassJDO = ClassDao(context).findByKey(key) ?: ClassJDO()

    companion object {
        private val MAPPER = ObjectMapper()

        /** Whether the server took the payment: a JSON reply that doesn't say "response": false. */
        fun isAccepted(reply: String?): Boolean {
            if (reply.isNullOrBlank()) return false
            return try {
                val node = MAPPER.readTree(reply)
                node.isObject && node.path("response").asBoolean(true)
            } catch (e: Exception) {
                false
            }
        }

        /** The payment record of a reply: its "data" object, or the reply itself. */
        fun paymentOf(reply: String): ObjectNode? = try {
            val node = MAPPER.readTree(reply)
            val data = node.path("data")
            (if (data.isObject) data else node) as? ObjectNode
        } catch (e: Exception) {
            null
        }
    }
}
