package com.obmelin.setmore.customevent.appointment.contract

import com.braledor.library.jdo.ServiceJDO

/** The service picker of the booking flow. */
interface ServiceSelectionView {
    fun showServices(list: List<ServiceJDO>, showError: Boolean)
    fun getSearchText(): String
    fun setProgressVisible(visible: Boolean)
    fun showFailure(msg: String, status: String?, title: String?)
    /** The staff is free at the asked time: go on with that time. */
    fun navigateWithTimeSlot(serviceJdo: ServiceJDO)
    /** A time has still to be picked. */
    fun navigateWithService(serviceJdo: ServiceJDO)
}
