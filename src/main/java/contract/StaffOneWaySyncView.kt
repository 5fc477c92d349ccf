package contract

/**
 * The staff calendar-sync screen as its presenter sees it.
 */
interface StaffOneWaySyncView {
    fun showProgress(pIsShow: Boolean, msg: String?)

    fun showMessage(pTitle: String?, pMessage: String?, pAction: String?)
}
