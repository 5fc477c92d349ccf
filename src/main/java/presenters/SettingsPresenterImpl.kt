/*
 * savePayload builds one body from the payload, the type and staffIdMap's entries, PUTs it as JSON
 * from a worker thread, and posts the result to the main looper. keepChoice runs on that worker
 * thread only after "response" is true, so the stored choice is never changed by a refused save.
 */
package presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import contracts.SettingsPresenter
import contracts.SettingsView
import dao.ClassDao

/**
 * Sends a meeting type's choice of services, classes and staff to the app's API; once the server
 * takes it, the kept choice follows it: "<type>ServiceKeys" and "<type>StaffKeys" in the
 * preferences (the fragments read them) and the classes' teleport flags.
 */
class SettingsPresenterImpl(
    private val context: Context,
    private val view: SettingsView,
) : SettingsPresenter {

    private val handler = Handler(Looper.getMainLooper())

    override fun savePayload(payload: HashMap<String, Any>, staffIdMap: HashMap<String, Any>?, type: String) {
        view.showProgress()
        // A copy, so adding "type" leaves the caller's payload unchanged.
        val body = HashMap<String, Any>(payload)
        body["type"] = type
        // staffIdMap's entries go in last and replace same-named payload keys.
        staffIdMap?.let { body.putAll(it) }
        Thread {
            val accepted = try {
                val reply = CustomHttpClient.executeHttpPut(
                    GlobalVariables.SETMORE_API + "/api/legacy/videomeeting/settings",
                    ObjectMapper().writeValueAsString(body), CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                val ok = reply != null && ObjectMapper().readTree(reply).path("response").asBoolean(false)
                // An exception from keepChoice falls into the catch too, so the view then hears
                // failure.
                if (ok) keepChoice(payload, staffIdMap?.get("staff") as? Map<*, *>, type)
                ok
            } catch (e: Exception) {
                false
            }
            handler.post {
                view.hideProgress()
                view.showSaveResult(if (accepted) "success" else "failure")
            }
        }.start()
    }

    private fun keepChoice(payload: HashMap<String, Any>, staff: Map<*, *>?, type: String) {
        // Without a service map or keys an empty set is stored, clearing earlier keys.
        val services = (payload["service"] as? Map<*, *>)?.get("selectedKeys") as? List<*>
        val edit = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putStringSet(type + "ServiceKeys", services.orEmpty().map { it.toString() }.toSet())
        if (staff != null) {
            // Keeps staff keys whose value isn't an empty string, e.g. {a=x, b=} stores {a}; with
            // no staff map the stored staff keys stay as they were.
            edit.putStringSet(type + "StaffKeys", staff.filterValues { it.toString().isNotEmpty() }.keys.map { it.toString() }.toSet())
        }
        edit.apply()
        // Class teleport flags are only kept for the "teleport" type.
        if (type != "teleport") return
        val classes = payload["classes"] as? Map<*, *> ?: return
        val dao = ClassDao(context)
        (classes["selectedKeys"] as? List<*>)?.forEach { dao.updateTeleportEnabled(it.toString(), "true") }
        (classes["unselectedKeys"] as? List<*>)?.forEach { dao.updateTeleportEnabled(it.toString(), "false") }
    }
}
