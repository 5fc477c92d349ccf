package com.obmelin.setmore.mvp.presenter

import android.content.Context
import com.obmelin.setmore.mvp.contract.IntegrationPresenter
import com.obmelin.setmore.mvp.contract.TeleportIntegrationContract

/**
 * Sends the video meeting status to the app's API; once the server takes it, the preferences
 * hold it ("isVideoMeetingEnabled", and "videoMeetingtype" = "teleport") and the screen shows it.
 */
class IntegrationPresenterImpl(
    private val context: Context,
    private val view: TeleportIntegrationContract.View,
) : IntegrationPresenter {

    override fun changeVideoMeetingStatus(status: String) {
        view.showProgress(status)
        presenter.IntegrationPresenterImpl.sendStatus(context, status, "teleport") { accepted ->
            view.hideProgress()
            if (accepted) {
                val active = status == "active"
                view.showSuccess(if (active) "video_meeting_activated" else "video_meeting_deactivated")
                view.updateActivationState()
            } else {
                view.showFailure("something_went_wrong")
            }
        }
    }
}
