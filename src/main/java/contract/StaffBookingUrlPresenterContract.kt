package contract

interface StaffBookingUrlPresenterContract {
    /** Asks the server for the staff member's own booking page URL. */
    fun generateBookingUrl(staffName: String, staffKey: String)
}
