package contracts

/**
 * The password confirmation screen (who the user is, before the passcode changes) as its
 * presenter sees it.
 */
interface PasswordConfirmationView {

    fun openChangePassword()

    fun showProgressDialog()

    fun dismissProgressDialog()

    fun showErrorMessage(message: String?)
}
