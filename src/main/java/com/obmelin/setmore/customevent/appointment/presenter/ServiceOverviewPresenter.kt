package com.obmelin.setmore.customevent.appointment.presenter

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.ServiceJDO
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.database.ServiceTable

/** Reads the picked staff member and service of a booking from the local database. */
class ServiceOverviewPresenter(private val context: Context) {

    /** The staff member of [key]; an empty contact when there is none. */
    fun getStaffByKey(key: String): ContactJDO {
        val row = ResourceTable(context).getResourceByKey(key)
        val staff = ContactJDO()
        if (row == null || row.isEmpty()) return staff
        staff.key = row["key"]?.toString() ?: key
        staff.firstName = row["FirstName"]?.toString() ?: ""
        staff.lastName = row["LastName"]?.toString() ?: ""
        staff.loginId = row["LoginId"]?.toString() ?: ""
        staff.mobileNo = row["MobileNo"]?.toString() ?: ""
        return staff
    }

    /** The active service of [key]; an empty service of no duration and no status when there is none. */
    fun getServiceByKey(key: String): ServiceJDO {
        val row = ServiceTable(context).getAllServiceByCategory("all").firstOrNull { it["serviceKey"] == key }
        // The table lists only active services: one not listed shows as deleted.
        return ServiceSelectionPresenter.toService(row ?: mapOf("serviceKey" to key)).apply { if (row != null) status = "Active" }
    }
}
