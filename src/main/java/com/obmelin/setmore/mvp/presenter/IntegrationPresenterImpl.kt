package com.obmelin.setmore.mvp.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.mvp.contract.IntegrationPresenter
import com.obmelin.setmore.mvp.contract.TeleportIntegrationContract
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables

/**
 * Sends the video meeting status to the app's API; once the server takes it, the preferences
 * hold it ("isVideoMeetingEnabled", and "videoMeetingtype" = "teleport") and the screen shows it.
 */
class IntegrationPresenterImpl(
    private val context: Context,
    private val view: TeleportIntegrationContract.View,
) : IntegrationPresenter {

    private val handler = Handler(Looper.getMainLooper())

    override fun changeVideoMeetingStatus(status: String) {
        view.showProgress(status)
        val body = ObjectMapper().writeValueAsString(mapOf("status" to status, "type" to "teleport"))
        Thread {
            val accepted = try {
                val reply = CustomHttpClient.executeHttpPut(
                    GlobalVariables.SETMORE_API + "/api/legacy/videomeeting", body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                reply != null && ObjectMapper().readTree(reply).path("response").asBoolean(false)
            } catch (e: Exception) {
                false
            }
            handler.post {
                view.hideProgress()
                if (accepted) {
                    val active = status == "active"
                    context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                        .putBoolean("isVideoMeetingEnabled", active)
                        .putString("videoMeetingtype", if (active) "teleport" else "")
                        .apply()
                    view.showSuccess(if (active) "video_meeting_activated" else "video_meeting_deactivated")
                    view.updateActivationState()
                } else {
                    view.showFailure("something_went_wrong")
                }
            }
        }.start()
    }
}
