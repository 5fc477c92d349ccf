package com.obmelin.setmore.customevent.appointment.contract

import com.braledor.library.jdo.CustomerContactJDO

/** The customer picker of the booking flow. */
interface SelectCustomerView {
    fun showCustomers(pCustomerList: List<CustomerContactJDO>)
    fun updateListVisibility()
    fun setProgressVisible(visible: Boolean)
    fun showProgress()
    fun hideProgress()
}
