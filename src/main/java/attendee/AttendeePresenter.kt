package attendee

/** Loads a class session's attendees and removes one of them. */
interface AttendeePresenter {
    fun loadAttendees()
    fun removeAttendee(pCustomerKey: String?)
}
