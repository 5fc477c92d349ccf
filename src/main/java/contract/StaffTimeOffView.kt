package contract

import android.app.Activity
import com.braledor.library.jdo.CustomEventJDO
import utils.ViewUtils

/**
 * The staff member's time-off list as its presenter sees it.
 */
interface StaffTimeOffView {
    fun onTimeOffListLoaded(timeOffJDOList: List<CustomEventJDO>)

    /** Tells the screen that opened the list that the time offs changed. */
    fun setActivityResult()

    fun getStaffKey(): String

    /** message is a remote-config key. */
    fun showMessage(message: String)

    fun isNetworkAvailable(): Boolean

    fun hideKeyboard() {
        if (this is Activity) ViewUtils().hideKeyboard(this)
    }

    fun hideLoader()

    /** message is a remote-config key; status is "success" or "failure". */
    fun showAlert(message: String, status: String?, extra: String?)
}
