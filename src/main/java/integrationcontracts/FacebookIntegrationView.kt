package integrationcontracts

/**
 * The Facebook integration screen as its presenter drives it.
 */
interface FacebookIntegrationView {
    fun updateIntegrationStatus()

    fun openUrl(url: String)

    fun showMessage(message: String?, variant: String?)

    fun showProgress(message: String?)

    fun dismissProgressDialog()
}
