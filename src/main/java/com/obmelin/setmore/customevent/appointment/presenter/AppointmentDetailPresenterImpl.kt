/*
 * Each request runs in a coroutine launched on the supplied coroutine context and goes through
 * call(), whose null reply is treated as a failure and shown as a remote-config message key. The
 * write methods, other than creation and the video toggle, funnel into save(): a conflicting reply
 * opens the conflict dialog, and otherwise the returned event is stored and the view reloads its
 * details. Stored records are parsed with Jackson and written to AppointmentRepository on the IO
 * dispatcher. Reads of the event, service, staff and customer are synchronous lookups in local
 * stores.
 */
package com.obmelin.setmore.CustomEvent.appointment.presenter

import analytics.AnalyticsTracker
import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.ServiceJDO
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonParser
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailView
import com.obmelin.setmore.util.GlobalVariables
import com.obmelin.setmore.util.LogCat
import data.AppointmentRepository
import data.ContactRepository
import database.StaffDatabase
import com.obmelin.setmore.customevent.appointment.presenter.ServiceOverviewPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import presenter.callLegacyApi

/**
 * Presenter of the appointment overview: reads the stored event, service, staff member and
 * customer, and sends bookings, changes and cancellations to the appointments API off the main
 * thread. What the server returns goes into the local event store; a reply with "conflicts" lists
 * the start times (epoch ms) that a recurring booking runs into.
 */
class AppointmentDetailPresenterImpl(
    private val context: Context,
    private val view: AppointmentDetailView,
    override val coroutineContext: CoroutineContext,
) : AppointmentDetailPresenter, CoroutineScope {

    /**
     * Base of every appointment request; the appointment key, "/videomeeting" or delete query
     * parameters are appended to it.
     */
    private val appointmentsUrl = GlobalVariables.SETMORE_API + "/api/legacy/appointments"

    /**
     * A missing event gives an empty CustomEventJDO instead of null, so callers always get an
     * object to read.
     */
    override fun fetchCustomEvent(key: String): CustomEventJDO = AppointmentRepository(context).getEvent(key) ?: CustomEventJDO()

    /**
     * Delegates to ServiceOverviewPresenter, where a service missing from the active table comes
     * back with no status.
     */
    override fun fetchService(key: String): ServiceJDO = ServiceOverviewPresenter(context).getServiceByKey(key)

    override fun fetchStaff(key: String): ContactJDO = StaffDatabase.getINSTANCE(context).getResourceByKey(key)

    /**
     * Looks the contact up as type "Customer"; none found gives an empty ContactJDO.
     */
    override fun fetchCustomer(key: String): ContactJDO = ContactRepository.getINSTANCE(context).getContact(key, "Customer") ?: ContactJDO()

    override fun fetchPaymentCount(appointmentId: String) {
        launch {
            // A GET with an empty body; any non-null reply is counted, e.g. a reply of [{},{}]
            // opens the payment screen with 2.
            val reply = call("GET", GlobalVariables.SETMORE_API + "/api/legacy/payment/appointment/" + appointmentId, "")
            if (reply == null) view.displayMessage("something_went_wrong")
            else view.openPaymentScreen(countOf(reply))
        }
    }

    override fun createAppointment(params: HashMap<String, Any>, isRecurring: Boolean) {
        launch {
            val reply = call("POST", appointmentsUrl, json(params))
            when {
                reply == null -> view.displayMessage("update_failed")
                // Conflicts are checked before storing, so a booking that clashes is not written
                // to the local store.
                conflicts(reply).isNotEmpty() -> view.showConflictDialog(conflicts(reply))
                else -> {
                    store(reply)
                    view.showAppointmentCreatedDialog()
                }
            }
        }
    }

    /**
     * Sends no updateType, since an empty one is never added to the body.
     */
    override fun updateAppointment(params: HashMap<String, Any>) = updateAppointment(params, "", false)

    override fun updateAppointment(params: HashMap<String, Any>, updateType: String, isRecurring: Boolean) {
        // The target is the "key" entry of params; updateType is written into the caller's own map
        // before it is serialised.
        val key = params["key"]?.toString() ?: ""
        if (updateType.isNotEmpty()) params["updateType"] = updateType
        save("PUT", "$appointmentsUrl/$key", json(params))
    }

    override fun updateAppointment(parentId: String, isRecurring: Boolean, scope: String, cost: String) {
        // Addresses the series by its parent id and sends the scope, cost and recurring flag as
        // the body.
        save("PUT", "$appointmentsUrl/$parentId", json(hashMapOf("scope" to scope, "cost" to cost, "isRecurring" to isRecurring)))
    }

    /**
     * Takes the same path as an update with an update type.
     */
    override fun updateRecurrence(params: HashMap<String, Any>, updateType: String, isRecurring: Boolean) =
        updateAppointment(params, updateType, isRecurring)

    override fun updateLabel(appointmentId: String, label: String) {
        save("PUT", "$appointmentsUrl/$appointmentId", json(hashMapOf("label" to label)))
    }

    override fun updateVideoMeeting(enable: Boolean, appointmentId: String, reload: Boolean) {
        launch {
            val reply = call("PUT", "$appointmentsUrl/$appointmentId/videomeeting", json(hashMapOf("enable" to enable)))
            if (reply == null) {
                view.displayMessage("update_failed")
            } else {
                store(reply)
                // With reload false the new event is stored but the view keeps what it shows.
                if (reload) view.loadAppointmentDetails()
            }
        }
    }

    override fun deleteCustomEvent(notify: Boolean, appointmentId: String, single: Boolean) {
        launch {
            // The delete URL carries notify and the scope, e.g. notify=true&scope=single for one
            // occurrence.
            val scope = if (single) "single" else "all"
            if (call("DELETE", "$appointmentsUrl/$appointmentId?notify=$notify&scope=$scope", "") == null) {
                view.displayMessage("update_failed")
            } else {
                view.displayMessage("appointment_deleted")
            }
        }
    }

    override fun deleteAppointment(cost: String, isRecurring: Boolean, reason: String, message: String) {
        view.deleteAppointment()
    }

    override fun logEvent(name: String, value: String) {
        // Logged under the screen name "Appointment Detail".
        AnalyticsTracker().logEvent(context, name, "Appointment Detail", value)
    }

    /**
     * Shared write path: null reply shows "update_failed", conflicts open the dialog, else the
     * reply is stored and the details reloaded.
     */
    private fun save(method: String, url: String, json: String) {
        launch {
            val reply = call(method, url, json)
            when {
                reply == null -> view.displayMessage("update_failed")
                conflicts(reply).isNotEmpty() -> view.showConflictDialog(conflicts(reply))
                else -> {
                    store(reply)
                    view.loadAppointmentDetails()
                }
            }
        }
    }

    /**
     * A reply that cannot be parsed or saved is only logged, so the view still reloads as if the
     * save succeeded.
     */
    private suspend fun store(reply: String) = withContext(Dispatchers.IO) {
        try {
            AppointmentRepository(context).saveEvents(listOf(ObjectMapper().readValue(reply, CustomEventJDO::class.java)))
        } catch (e: Exception) {
            LogCat.errorLog(javaClass.name, "Could not store the appointment", e)
        }
    }

    /**
     * Reads a top-level "conflicts" array of longs, e.g. {"conflicts":[1000,2000]} gives two
     * entries; a reply that is not a JSON object gives an empty list and counts as success.
     */
    private fun conflicts(reply: String): List<Long> = try {
        val root = JsonParser.parseString(reply).asJsonObject
        if (root.has("conflicts")) root.getAsJsonArray("conflicts").map { it.asLong } else emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    private fun countOf(reply: String): Int = try {
        val root = JsonParser.parseString(reply)
        // A bare array counts its elements; an object counts its "payments" array, or 0 when
        // absent.
        if (root.isJsonArray) root.asJsonArray.size()
        else root.asJsonObject.getAsJsonArray("payments")?.size() ?: 0
    } catch (e: Exception) {
        // An unreadable reply counts as no payments, which sends the view to checkout.
        0
    }

    /**
     * A new ObjectMapper per call; the map becomes a flat JSON object.
     */
    private fun json(values: Map<String, Any>): String = ObjectMapper().writeValueAsString(values)

    /**
     * Tags every request with this class name and "Appointment".
     */
    private suspend fun call(method: String, url: String, body: String): String? =
        callLegacyApi(javaClass.name, "Appointment", method, url, body)
}
