/*
 * Lists and deletes a staff member's time-offs through the time-off API. Requests go through call
 * on the IO dispatcher, while results are handled in coroutines launched on the presenter's own
 * coroutineContext. A successful delete marks the activity result and reloads the list, so the
 * screen always shows the server's list and not a locally edited one.
 */
package presenter

import android.content.Context
import com.braledor.library.jdo.CustomEventJDO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import com.obmelin.setmore.util.LogCat
import contract.StaffTimeOffPresenter
import contract.StaffTimeOffView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Presenter of a staff member's time-off list: reads the list from the time-off API (the same
 * one the editor writes to) and deletes from it, off the main thread.
 */
class StaffTimeOffPresenterImpl(
    private val context: Context,
    private val view: StaffTimeOffView,
    override val coroutineContext: CoroutineContext,
) : StaffTimeOffPresenter, CoroutineScope {

    /**
     * Built once at construction from the API base.
     */
    private val timeOffUrl = GlobalVariables.SETMORE_API + "/api/legacy/timeoff"

    override fun loadTimeOffs() {
        launch {
            // The staff key is read from the view at request time and appended as the "staffKey"
            // query parameter.
            val reply = call { CustomHttpClient.executeHttpGet(timeOffUrl + "?staffKey=" + view.getStaffKey()) }
            view.hideLoader()
            if (reply == null) {
                view.showAlert("update_failed", "failure", "")
                // After a failed load, an empty list is still delivered so the screen can clear
                // its rows.
                view.onTimeOffListLoaded(emptyList())
            } else {
                val type = object : TypeToken<List<CustomEventJDO>>() {}.type
                // Gson returns null for an empty body, which is replaced by an empty list.
                view.onTimeOffListLoaded(Gson().fromJson<List<CustomEventJDO>>(reply, type) ?: emptyList())
            }
        }
    }

    override fun refreshTimeOffs(changed: Boolean) {
        // The result is set before reloading, and only when the caller reports a change.
        if (changed) view.setActivityResult()
        loadTimeOffs()
    }

    override fun deleteTimeOff(timeOff: CustomEventJDO) {
        launch {
            val reply = call {
                // A null or empty rRule gives recurring=false. Any other value gives
                // recurring=true.
                CustomHttpClient.executeHttpDelete("$timeOffUrl/${timeOff.id}?recurring=${!timeOff.rRule.isNullOrEmpty()}", "",
                    CustomHttpClient.HTTP_CONTENTTYPE_JSON)
            }
            // Any non-null reply counts as success, because the body is not inspected.
            if (reply == null) {
                view.showAlert("update_failed", "failure", "")
            } else {
                view.setActivityResult()
                loadTimeOffs()
            }
        }
    }

    /** The reply's body, or null when the request fails. */
    private suspend fun call(request: () -> String?): String? = withContext(Dispatchers.IO) {
        // Exceptions are logged and turned into null, so callers handle a thrown request and a
        // null reply the same way.
        try {
            request()
        } catch (e: Exception) {
            LogCat.errorLog(javaClass.name, "Time-off request failed", e)
            null
        }
    }
}
