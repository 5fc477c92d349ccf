package com.obmelin.setmore.customevent.appointment.presenter

import com.obmelin.setmore.customevent.appointment.contract.ServiceSelectionView
import android.content.Context
import com.braledor.library.jdo.ServiceJDO
import com.obmelin.setmore.database.AppointmentTable
import com.obmelin.setmore.database.ServiceTable

/**
 * Reads the services of a category (or "all"), or those a staff member gives, from the local
 * database; filters them by name; and checks whether the staff is free at an asked time.
 */
class ServiceSelectionPresenter(private val context: Context, private val view: ServiceSelectionView) {

    private val services = ArrayList<ServiceJDO>()

    /** [key] is a category key, or the staff key when [byStaff]. */
    fun loadServices(key: String, byStaff: Boolean, staffKey: String) {
        view.setProgressVisible(true)
        services.clear()
        val rows = ServiceTable(context).getAllServiceByCategory(if (byStaff) "all" else key)
        for (row in rows) {
            val providers = row["serviceProviders"]?.toString() ?: ""
            if (byStaff && !providers.split(",").map { it.trim() }.contains(staffKey)) continue
            services.add(toService(row))
        }
        view.setProgressVisible(false)
        searchServices(view.getSearchText(), true)
    }

    fun searchServices(text: String, showError: Boolean) {
        val query = text.trim()
        view.showServices(
            if (query.isEmpty()) ArrayList(services)
            else services.filter { (it.serviceName ?: "").contains(query, true) },
            showError
        )
    }

    /**
     * Whether [staffKey] has no other appointment from [apptTime] for [duration] minutes: then
     * the booking goes on at that time, else a time is picked.
     */
    fun checkAvailability(duration: String, staffKey: String, apptTime: Long, service: ServiceJDO) {
        val end = apptTime + (duration.toLongOrNull() ?: 0L) * 60_000L
        val dayBefore = apptTime - 24L * 60 * 60 * 1000
        val busy = AppointmentTable(context).getAppointmentsBetweenDates(dayBefore, end).any { row ->
            val start = row["apptstartdate"]?.toString()?.toLongOrNull() ?: return@any false
            val minutes = row["serviceduration"]?.toString()?.toLongOrNull() ?: 0L
            row["apptresourcekey"]?.toString() == staffKey &&
                !"cancelled".equals(row["apptstatus"]?.toString(), true) &&
                start < end && start + minutes * 60_000L > apptTime
        }
        if (busy) view.navigateWithService(service) else view.navigateWithTimeSlot(service)
    }

    companion object {
        /** One row of ServiceTable as a service. */
        fun toService(row: Map<String, Any?>): ServiceJDO {
            val service = ServiceJDO()
            service.key = row["serviceKey"]?.toString() ?: ""
            service.serviceName = row["serviceName"]?.toString() ?: ""
            service.duration = row["serviceTime"]?.toString()?.ifEmpty { null } ?: "0"
            service.bufferDuration = row["serviceBufferTime"]?.toString()?.ifEmpty { null } ?: "0"
            service.resourceKey = row["serviceProviders"]?.toString() ?: ""
            service.cost = row["serviceCost"]?.toString() ?: ""
            service.colorCode = row["serviceColorCode"]?.toString() ?: ""
            return service
        }
    }
}
