package contract

/**
 * The video meeting screens as presenter.IntegrationPresenterImpl drives them: the activation
 * screen takes the activateMeeting flow's calls, the detail screen the updateIntegrationStatus
 * flow's; each screen overrides the calls of its own flow.
 */
interface IntegrationView {
    // activateMeeting flow (VideoMeetingActivationActivity)
    fun showProgressDialog(pType: String, meetingType: String) {}
    fun dismissProgressDialog() {}
    fun onMeetingActivated(pMeetingType: String) {}
    fun showGoogleMeetActivatedDialog() {}
    fun updateSyncedStaff() {}
    /** s is a remote config key. */
    fun showSuccessMessage(s: String?) {}
    fun showFailureMessage(s: String?) {}

    // updateIntegrationStatus flow (VideoMeetingIntegrationDetailActivity)
    fun showProgress(pType: String, meetingType: String) {}
    fun dismissProgress() {}
    fun refreshActivationState(pMeetingType: String) {}
    /** key is a remote config key. */
    fun onSuccess(key: String) {}
    fun onFailure(key: String) {}
    fun onDetach() {}
    fun onRefresh() {}
}
