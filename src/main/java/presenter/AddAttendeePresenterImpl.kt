/*
 * Loads and removes the attendees of one stored class session for an attendee screen.
 * loadAttendees reads the session, its customer contacts and its first provider on a worker
 * thread, then posts every view update through the main-thread handler. removeAttendee asks the
 * server to unassign one customer. Only if the server accepts does it trim the stored session's
 * customer list, and then it reruns loadAttendees so the screen is rebuilt from the trimmed store.
 * Both methods share the session key given at construction.
 */
package presenter

import com.obmelin.setmore.customevent.appointment.presenter.ServiceOverviewPresenter
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import api.ApiClient
import attendee.AttendeePresenter
import attendee.AttendeeView
import com.braledor.library.jdo.CustomerContactJDO
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.util.GlobalVariables
import config.RemoteConfigHolder
import data.AppointmentRepository
import data.ContactRepository
import dialogs.DialogHelper
import network.ApiRequest

/**
 * The attendees of the class session [key]: read from the stored session and its customers;
 * removing one unassigns it on the server, then in the stored session.
 */
class AddAttendeePresenterImpl(
    private val context: Context,
    private val view: AttendeeView,
    private val key: String
) : AttendeePresenter {

    private val main = Handler(Looper.getMainLooper())
    /**
     * A getter, so the remote config holder is read again on every use rather than captured once.
     */
    private val strings get() = RemoteConfigHolder.mFirebaseRemoteConfig

    override fun loadAttendees() {
        view.showLoadingView()
        Thread {
            val session = AppointmentRepository(context).findByKey(key)
            val contacts = ContactRepository.getInstance(context)
            // A session that isn't found gives an empty customer list. Keys with no stored contact
            // are dropped by mapNotNull, so the attendee count shown can be smaller than the
            // session's customer list.
            val attendees = (session?.customer ?: arrayListOf()).mapNotNull { customerKey ->
                contacts.getContact(customerKey, "Customer")?.let { GSON.fromJson(GSON.toJson(it), CustomerContactJDO::class.java) }
            }
            // Only the first provider key is looked up. With no session or no provider, staff
            // stays null and a null name goes to the view.
            val staff = session?.provider?.firstOrNull()?.let { ServiceOverviewPresenter(context).getStaffByKey(it) }
            main.post {
                view.hideLoadingView()
                view.setAppointment(session)
                view.setCustomerName(staff?.firstName)
                view.showCustomers(attendees)
                view.setAttendeeCount(session?.maxSeats ?: 0)
                // The empty message also shows when the session itself is missing.
                if (attendees.isEmpty()) view.showMessage(strings.getString("no_attendees"))
            }
        }.start()
    }

    override fun removeAttendee(pCustomerKey: String?) {
        // A null or empty key returns before any progress is shown, so nothing needs dismissing.
        if (pCustomerKey.isNullOrEmpty()) return
        view.showProgress(strings.getString("please_wait"))
        Thread {
            val removed = try {
                val request = ApiRequest()
                request.url = GlobalVariables.SETMORE_API + "/api/legacy/events/" + key + "/attendees"
                request.requestType = "PUT"
                // The attendee id sent for unassigning is the session key, an underscore and the
                // customer key. For example, session "s9" with customer "c2" gives "s9_c2".
                request.body = MAPPER.writeValueAsString(
                    mapOf("unassign" to listOf(key + "_" + pCustomerKey), "source" to "Android")
                )
                val reply = MAPPER.readTree(ApiClient(context).execute(request).response)
                // A missing or non-boolean "response" counts as not removed, as does any thrown
                // exception.
                reply.path("response").asBoolean(false)
            } catch (e: Exception) {
                false
            }
            if (removed) {
                val repository = AppointmentRepository(context)
                // Every copy of the key is removed. For example, consumers c1, c2, c3 minus c2 are
                // stored as "c1,c3".
                val left = repository.getConsumers(key).filter { it != pCustomerKey }
                repository.updateCustomers(key, left.joinToString(","))
            }
            main.post {
                view.hideProgress()
                // The failure dialog casts context to Activity, so this presenter must be built
                // with an Activity context.
                if (removed) loadAttendees()
                else DialogHelper().showStatusDialog(
                    strings.getString("unable_to_process_please_try_again"), "failure", context as Activity, ""
                )
            }
        }.start()
    }

    companion object {
        private val MAPPER = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        // Gson copies the contact field by field: Jackson refuses ContactJDO, whose scope and scopes share one JSON name.
        private val GSON = com.google.gson.Gson()
    }
}
