package contracts

/** The restore-purchase screen as its presenter sees it. */
interface RestorePurchaseView {

    fun showProgress(displayText: String?)

    fun dismissProgressDialog()

    fun showError(message: String?, variant: String?, value: String?)
}
