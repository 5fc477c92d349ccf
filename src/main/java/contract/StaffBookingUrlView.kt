package contract

/**
 * The staff booking page screen as its presenter drives it. Messages are remote config keys; the
 * screen shows their text.
 */
interface StaffBookingUrlView {
    fun showLoading(message: String)
    fun reset()
    fun showContent()
    fun showToast(pContent: String)
    fun showAlert(message: String, pAlertTitle: String?, pButtonValue: String?)
    fun onBookingUrlReceived(url: String)
}
