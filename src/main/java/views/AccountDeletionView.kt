package views

/**
 * The account-deletion screen as its presenter sees it.
 */
interface AccountDeletionView {

    fun onAccountDeleted()

    fun onDeleteFailed(errorCode: String?, errorMessage: String?)

    fun showLoader(setLoadingVisible: Boolean)
}
