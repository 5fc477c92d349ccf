package contract

import com.braledor.library.jdo.CustomEventJDO

/**
 * The time-off editor as its presenter sees it.
 */
interface TimeOffView {
    fun isNetworkAvailable(): Boolean

    /** pContent is a remote-config key. */
    fun showMessage(pContent: String)

    /** message is a remote-config key; status is "success" or "failure". */
    fun showStatusMessage(message: String, status: String?, extra: String?)

    /** The time off was created, changed or deleted on the server. */
    fun onTimeOffSaved()

    /** The record asked for by loadTimeOff arrived. */
    fun onTimeOffLoaded(timeOff: CustomEventJDO)
}
