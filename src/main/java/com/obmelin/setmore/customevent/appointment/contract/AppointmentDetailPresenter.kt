package com.obmelin.setmore.CustomEvent.appointment.contract

import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.ServiceJDO

/** What the appointment overview asks of its presenter: the stored records, and the server calls that book, change or cancel. */
interface AppointmentDetailPresenter {
    fun fetchCustomEvent(key: String): CustomEventJDO
    fun fetchService(key: String): ServiceJDO
    fun fetchStaff(key: String): ContactJDO
    fun fetchCustomer(key: String): ContactJDO
    /** Answers with [AppointmentDetailView.openPaymentScreen]. */
    fun fetchPaymentCount(appointmentId: String)
    fun createAppointment(params: HashMap<String, Any>, isRecurring: Boolean)
    fun updateAppointment(params: HashMap<String, Any>)
    /** [updateType]: "recurringToOne", "recurringToAll" or "singleToRecurring" ("" for none). */
    fun updateAppointment(params: HashMap<String, Any>, updateType: String, isRecurring: Boolean)
    /** [scope] "single" or "all" occurrences of the series under [parentId]. */
    fun updateAppointment(parentId: String, isRecurring: Boolean, scope: String, cost: String)
    fun updateRecurrence(params: HashMap<String, Any>, updateType: String, isRecurring: Boolean)
    fun updateLabel(appointmentId: String, label: String)
    fun updateVideoMeeting(enable: Boolean, appointmentId: String, reload: Boolean)
    fun deleteCustomEvent(notify: Boolean, appointmentId: String, single: Boolean)
    fun deleteAppointment(cost: String, isRecurring: Boolean, reason: String, message: String)
    fun logEvent(name: String, value: String)
}
