package contract

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dialogs.DialogHelper
import util.NetworkUtils
import utils.ViewUtils

/**
 * The event editor as its presenter sees it. The steps with a body are what a screen inherits
 * when it is an activity.
 */
interface EventView {
    /** The server refused the time because it clashes with other bookings. */
    fun showSchedulingConflict()

    /** The event was saved or deleted: the calendar reloads and the editor closes. */
    fun refreshLayout() {
        if (this !is Activity) return
        val refresh = Intent("com.braledor.AppointmentContentRefresh")
        refresh.putExtra("refreshWholeView", true)
        LocalBroadcastManager.getInstance(this).sendBroadcast(refresh)
        finish()
    }

    fun isNetworkConnected(): Boolean = this is Activity && NetworkUtils.isNetworkAvailable(this)

    /** Closes the booking flow that opened the editor, if one did. */
    fun closeAppointmentFlow()

    fun hideKeyboard() {
        if (this is Activity) ViewUtils().hideKeyboard(this)
    }

    /** Shows a message that is already in the user's language. */
    fun showLocalizedMessage(pContent: String) {
        if (this is Activity) DialogHelper().showMessage(pContent, "success", this, "")
    }

    /** type is "success" or "failure". */
    fun showMessage(message: String, type: String, pClick: String) {
        if (this is Activity) DialogHelper().showMessage(message, type, this, pClick)
    }
}
