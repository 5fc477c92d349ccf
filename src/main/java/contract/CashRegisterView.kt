package contract

/**
 * The cash register's activation and detail screens as their presenter drives them.
 */
interface CashRegisterView {
    /** Shows the screen that fits the stored "cash_register_active" flag. */
    fun checkCashRegisterStatus()

    fun onResult(headerMessage: String, contentMessage: String, navigateTo: String)

    fun showProgress(show: Boolean, inFeatureName: String)
}
