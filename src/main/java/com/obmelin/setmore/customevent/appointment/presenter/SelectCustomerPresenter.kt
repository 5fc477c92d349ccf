/*
 * Reads every "Customer" row of the resource table on the calling thread, maps each to a
 * CustomerContactJDO, sorts them by name and hands them to the view between showProgress and
 * hideProgress.
 */
package com.obmelin.setmore.customevent.appointment.presenter

import com.obmelin.setmore.customevent.appointment.contract.SelectCustomerView
import android.content.Context
import com.braledor.library.jdo.CustomerContactJDO
import com.obmelin.setmore.database.ResourceTable

/** Reads the customers from the local database for the customer picker. */
class SelectCustomerPresenter(private val context: Context, private val view: SelectCustomerView) {

    fun loadCustomers() {
        view.showProgress()
        val customers = ResourceTable(context).getAllResourceByType("Customer").map { row ->
            val customer = CustomerContactJDO()
            customer.key = row["resourceKey"]?.toString() ?: ""
            val first = row["resourceFirstName"]?.toString()
            // When the first name is empty, the whole resourceName goes into firstName and
            // lastName stays blank, so the sorted and shown name stays whole.
            customer.firstName = if (first.isNullOrEmpty()) row["resourceName"]?.toString() ?: "" else first
            customer.lastName = if (first.isNullOrEmpty()) "" else row["resourceLastName"]?.toString() ?: ""
            customer.loginId = row["resourceEmail"]?.toString() ?: ""
            customer.mobileNo = row["resourcePhone"]?.toString() ?: ""
            customer
        }.sortedBy { "${it.firstName} ${it.lastName}".lowercase() }
        view.showCustomers(customers)
        view.hideProgress()
        // Called last, after the list is set and progress hidden.
        view.updateListVisibility()
    }
}
