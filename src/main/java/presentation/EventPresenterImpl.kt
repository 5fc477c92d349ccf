package presentation

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obmelin.setmore.util.GlobalVariables
import contract.EventPresenter
import contract.EventView
import data.AppointmentRepository
import database.StaffDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import presenter.callLegacyApi

/**
 * Presenter of the event editor: sends the event to the events API off the main thread, keeps
 * what the server returns in the local event store, and tells the screen how it ended. A reply
 * with "conflict": true means the time clashes (only asked for with "isSlotCheck": true).
 */
class EventPresenterImpl(
    private val context: Context,
    private val view: EventView,
    override val coroutineContext: CoroutineContext,
) : EventPresenter, CoroutineScope {

    private val eventsUrl = GlobalVariables.SETMORE_API + "/api/legacy/events"

    override fun createEvent(json: String) = save("POST", eventsUrl, json)

    override fun updateEvent(json: String, id: String) = save("PUT", "$eventsUrl/$id", json)

    override fun deleteEvent(key: String) {
        launch {
            if (call("DELETE", "$eventsUrl/$key", "").isNullOrEmpty()) {
                view.showMessage("update_failed", "failure", "")
            } else {
                view.closeAppointmentFlow()
                view.refreshLayout()
            }
        }
    }

    override fun getStaff(key: String?): ContactJDO = StaffDatabase.getINSTANCE(context).getResourceByKey(key ?: "")

    private fun save(method: String, url: String, json: String) {
        launch {
            val reply = call(method, url, json)
            when {
                reply.isNullOrEmpty() -> view.showMessage("update_failed", "failure", "") // "" when no reply came
                isConflict(reply) -> view.showSchedulingConflict()
                else -> {
                    withContext(Dispatchers.IO) {
                        AppointmentRepository(context).saveEvents(listOf(Gson().fromJson(reply, CustomEventJDO::class.java)))
                    }
                    view.closeAppointmentFlow()
                    view.refreshLayout()
                }
            }
        }
    }

    private fun isConflict(reply: String): Boolean = try {
        val root = JsonParser.parseString(reply).asJsonObject
        root.has("conflict") && root.get("conflict").asBoolean
    } catch (e: Exception) {
        false
    }

    private suspend fun call(method: String, url: String, body: String): String? =
        callLegacyApi(javaClass.name, "Event", method, url, body)
}
