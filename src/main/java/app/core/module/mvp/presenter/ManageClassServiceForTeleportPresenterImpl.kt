/*
 * A save shows the progress dialog, turns the choice map into JSON and PUTs it from a worker
 * thread. The result goes back through a main-looper handler, which closes the dialog and reports
 * "success" or "failure". keepChoice copies the choice into the shared preferences and the class
 * records only when the reply's "response" is true, and it still runs on the worker thread.
 */
package app.core.module.mvp.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core.module.mvp.contract.ManageClassServiceForTeleportPresenter
import app.core.module.mvp.contract.ManageClassServiceForTeleportView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import dao.ClassDao

/**
 * Sends the teleport choice of services and classes to the app's API; once the server takes it,
 * the kept choice (services' keys, classes' teleport flags) follows it.
 */
class ManageClassServiceForTeleportPresenterImpl(
    private val context: Context,
    private val view: ManageClassServiceForTeleportView,
) : ManageClassServiceForTeleportPresenter {

    /**
     * Bound to the main looper so that the view calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun saveSelections(selections: HashMap<String, Any>) {
        view.showSavingDialog()
        val body = ObjectMapper().writeValueAsString(selections)
        Thread {
            val accepted = try {
                val reply = CustomHttpClient.executeHttpPut(
                    GlobalVariables.SETMORE_API + "/api/legacy/videomeeting/teleport", body, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
                val ok = reply != null && ObjectMapper().readTree(reply).path("response").asBoolean(false)
                // keepChoice runs inside the try, so an exception while keeping the choice also
                // reports "failure".
                if (ok) keepChoice(selections)
                ok
            } catch (e: Exception) {
                false
            }
            handler.post {
                view.dismissProgressDialog()
                view.onUpdateResult(if (accepted) "success" else "failure")
            }
        }.start()
    }

    /** The services' choice goes to "teleportServiceKeys" (ui.ServiceSelectionFragment reads it), the classes' to their kept records. */
    private fun keepChoice(selections: HashMap<String, Any>) {
        // With no "service" map or key list, an empty set is stored, which clears the kept service
        // keys.
        val services = (selections["service"] as? Map<*, *>)?.get("selectedKeys") as? List<*>
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putStringSet("teleportServiceKeys", services.orEmpty().map { it.toString() }.toSet()).apply()
        // With no "classes" map, the class records stay as they are. Otherwise, each listed key's
        // flag is set to the string "true" or "false".
        val choice = selections["classes"] as? Map<*, *> ?: return
        val dao = ClassDao(context)
        (choice["selectedKeys"] as? List<*>)?.forEach { dao.updateTeleportEnabled(it.toString(), "true") }
        (choice["unselectedKeys"] as? List<*>)?.forEach { dao.updateTeleportEnabled(it.toString(), "false") }
    }
}
