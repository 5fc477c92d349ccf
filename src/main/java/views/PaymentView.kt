package views

/** The checkout screen as its payment presenter (presenters.PaymentPresenter) drives it. */
interface PaymentView {
    /** The server took the payment; [response] is its reply. */
    fun onPaymentResponse(response: String)

    /** The cash payment to record, as JSON ("" when it can't be built). */
    fun buildCashPaymentJson(): String

    /** The Square transaction to record, as JSON. */
    fun buildTransactionJson(): String

    /** Opens Square's point-of-sale app for the charge. */
    fun startSquarePayment()

    /** Tells the user how an action ended; [message] is a remote config key. */
    fun showStatusMessage(message: String, statusType: String?, desc: String?)
}
