package attendee

import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.CustomerContactJDO

/** The attendee list of a class session (AddAttendeeActivity) as its presenter drives it. */
interface AttendeeView {
    fun showCustomers(pCustomerList: List<CustomerContactJDO>)
    fun setAttendeeCount(pSeatCount: Int)
    fun showProgress(pMessage: String?)
    fun hideProgress()
    fun setAppointment(pAppointment: CustomEventJDO?)
    fun showLoadingView()
    fun hideLoadingView()
    fun showMessage(pMessage: String)
    fun setCustomerName(pName: String?)
    fun onPaymentSelected(pAllowPartialPayment: Boolean, pCustomerKey: String?)
}
