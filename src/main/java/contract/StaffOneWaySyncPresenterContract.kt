package contract

/**
 * What the staff calendar-sync screen asks of its presenter.
 */
interface StaffOneWaySyncPresenterContract {
    /** Loads the staff member whose calendar feed the screen explains; run again by retry. */
    fun start()

    /** Notes that the user opened one of the help articles. */
    fun logSupportEvent(eventName: String)
}
