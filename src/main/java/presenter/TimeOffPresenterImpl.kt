/*
 * Every request goes through call with a method, a URL from timeOffUrl and an optional body, and a
 * null reply is the only sign of failure the presenter reads. A load hands the parsed event to the
 * view. Writes go through save, which checks the network first and then reports onTimeOffSaved
 * plus a success message. Coroutines start in the scope built from the injected context, so they
 * share that context's dispatcher and lifetime.
 */
package presenter

import android.content.Context
import com.braledor.library.jdo.CustomEventJDO
import com.google.gson.Gson
import com.obmelin.setmore.util.GlobalVariables
import contract.TimeOffPresenter
import contract.TimeOffView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Presenter of the time-off editor: each call runs one request of the time-off API off the main
 * thread and reports how it ended through the view's messages (remote-config keys).
 */
class TimeOffPresenterImpl(
    private val context: Context,
    private val view: TimeOffView,
    override val coroutineContext: CoroutineContext,
) : TimeOffPresenter, CoroutineScope {

    /**
     * Unlike the writes, loading skips the network check; a non-null reply is parsed by Gson into
     * the event passed to the view.
     */
    override fun loadTimeOff(key: String) {
        launch {
            val reply = call("GET", timeOffUrl(key), null)
            if (reply == null) {
                view.showStatusMessage("update_failed", "failure", "")
            } else {
                view.onTimeOffLoaded(Gson().fromJson(reply, CustomEventJDO::class.java))
            }
        }
    }

    override fun createTimeOff(json: String, recurring: Boolean) {
        // With an empty id the URL ends at the collection, e.g.
        // ".../api/legacy/timeoff?recurring=true".
        save("POST", timeOffUrl("") + "?recurring=" + recurring, json)
    }

    override fun updateTimeOff(json: String, allOccurrences: Boolean, id: String) {
        save("PUT", timeOffUrl(id) + "?all=" + allOccurrences, json)
    }

    override fun changeTimeOffType(json: String, type: String, id: String) {
        save("PUT", timeOffUrl(id) + "/type/" + type, json)
    }

    override fun deleteTimeOff(id: String, recurring: Boolean) {
        save("DELETE", timeOffUrl(id) + "?recurring=" + recurring, "")
    }

    private fun save(method: String, url: String, json: String) {
        if (!view.isNetworkAvailable()) {
            view.showStatusMessage("no_network", "failure", "")
            return
        }
        launch {
            // Any non-null reply counts as saved, whatever it holds.
            if (call(method, url, json) == null) {
                view.showStatusMessage("update_failed", "failure", "")
            } else {
                view.onTimeOffSaved()
                view.showStatusMessage("update_success", "success", "")
            }
        }
    }

    private fun timeOffUrl(id: String): String =
        GlobalVariables.SETMORE_API + "/api/legacy/timeoff" + (if (id.isEmpty()) "" else "/$id")

    private suspend fun call(method: String, url: String, body: String?): String? =
        callLegacyApi(javaClass.name, "Time-off", method, url, body)
}
