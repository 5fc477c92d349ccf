package com.obmelin.setmore.mvp.contract

/**
 * The video meeting (teleport) integration's screens as their presenter drives them.
 */
interface TeleportIntegrationContract {
    interface View {
        /** Shows the state that the preferences now hold ("isVideoMeetingEnabled", "videoMeetingtype"). */
        fun updateActivationState()

        /** pType is the status being sent: "active" or "inactive". */
        fun showProgress(pType: String)

        fun hideProgress()

        /** pMessage is a remote config key. */
        fun showSuccess(pMessage: String)

        fun showFailure(pMessage: String)
    }
}
