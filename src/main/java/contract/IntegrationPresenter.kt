package contract

/**
 * Switches the company's video meetings on for a meeting type ("zoom", "googlemeet", "teleport")
 * or sets a type's status ("active" / "inactive").
 */
interface IntegrationPresenter {
    fun activateMeeting(meetingType: String?)

    fun updateIntegrationStatus(status: String, meetingType: String)
}
