package presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import contract.IntegrationPresenter
import contract.IntegrationView

/**
 * Sends a video meeting type's status to the app's API (teleport's
 * presenter, mvp.presenter.IntegrationPresenterImpl, sends through sendStatus too); once the server
 * takes it, the preferences hold it ("isVideoMeetingEnabled",
 * "videoMeetingtype") and the screen shows the result.
 */
class IntegrationPresenterImpl(
    private val context: Context,
    private val view: IntegrationView,
) : IntegrationPresenter {

    override fun activateMeeting(meetingType: String?) {
        val type = meetingType ?: ""
        view.showProgressDialog("active", type)
        sendStatus(context, "active", type) { accepted ->
            view.dismissProgressDialog()
            if (accepted) {
                if (type == "googlemeet") view.updateSyncedStaff()
                view.onMeetingActivated(type)
            } else {
                view.showFailureMessage("something_went_wrong")
            }
        }
    }

    override fun updateIntegrationStatus(status: String, meetingType: String) {
        view.showProgress(status, meetingType)
        sendStatus(context, status, meetingType) { accepted ->
            view.dismissProgress()
            if (accepted) {
                view.onSuccess(if (status == "active") "video_meeting_activated" else "integration_off_success")
                view.refreshActivationState(meetingType)
            } else {
                view.onFailure("something_went_wrong")
            }
        }
    }

    companion object {
        /**
         * PUTs a video meeting type's status; on the main thread, once the server took it, the
         * preferences hold it, then [done] hears whether it did.
         */
        fun sendStatus(context: Context, status: String, type: String, done: (Boolean) -> Unit) {
            val handler = Handler(Looper.getMainLooper())
            val body = ObjectMapper().writeValueAsString(mapOf("status" to status, "type" to type))
            Thread {
                val accepted = try {
                    val reply = CustomHttpClient.executeHttpPut(
                        GlobalVariables.SETMORE_API + "/api/legacy/videomeeting", body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                    reply != null && ObjectMapper().readTree(reply).path("response").asBoolean(false)
                } catch (e: Exception) {
                    false
                }
                handler.post {
                    if (accepted) {
                        val active = status == "active"
                        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                            .putBoolean("isVideoMeetingEnabled", active)
                            .putString("videoMeetingtype", if (active) type else "")
                            .apply()
                    }
                    done(accepted)
                }
            }.start()
        }
    }
}
