/*
 * Routes incoming real-time socket messages into local storage. handleMessage switches on the
 * message type, then on the nested action type. It turns the untyped payload map into model
 * objects through Gson round-trips and hands them to the events, external-calendar, staff-order
 * and calendar-setting repositories. Event, recurring and staff-order messages are handled inline
 * in the caller's coroutine. The calendar-setting write and the external-calendar branches run in
 * their own IO coroutines; the external-calendar ones first check allowToUpdateDB for the
 * payload's userId. The connected-calendars list is stored as a JSON string and updated by
 * read-modify-write; only the activation-initiated branch does that under the shared mutex.
 */
package com.nordevio.schedulingengine

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ExternalSyncedCalendarResponse
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.StaffOrderRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.schedulingengine.utils.mapInPlace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps no per-message state: besides the injected repositories it holds only the shared Gson
 * instance used by the conversion helpers and the mutex.
 */
class RealTimeSync(
    val eventsRepository: EventsRepository,
    val externalCalendarRepository: ExternalCalendarRepository,
    val staffOrderRepository: StaffOrderRepository,
    val calendarSettingRepository: CalendarSettingRepository,
) {
    /**
     * Used by the reified conversion helpers and the connected-calendar JSON writes; the other
     * branches build new Gson instances with the same default settings.
     */
    val gson = Gson()
    private val TAG = "REAL_TIME_SYNC"
    /**
     * Serializes the read, append and write of the connected external calendars JSON in
     * CALENDAR_ACTIVATION_INITIATED, so two such messages handled at once cannot both read the old
     * list and overwrite each other's addition.
     */
    private val connectedCalendarsMutex = Mutex()
    /**
     * A null message is ignored. Unknown types and unknown action types match no branch and do
     * nothing, as do the empty EXTERNAL_CALENDAR_SYNC_FAILED and CALENDAR_UNSYNC_COMPLETED
     * branches.
     */
    suspend fun handleMessage(message: Message?) {
        try {
            message?.let {
                Log.d(TAG, "RTM message type: ${Gson().toJson(it)}")

                // Each branch reads its fields from it.data, whose data member is a map keyed by
                // strings such as "userId", "type" and "pushCalendarId".
                when (it.type) {
                    "Event" -> {
                        when (it.data.actionType) {
                            "EVENT_CREATE", "EVENT_PATCH", "EVENT_UPDATE" -> {
                                // The payload map is converted to an Event by toDataClass; a null
                                // payload skips the branch.
                                it.data.data?.toDataClass<Event>()?.apply {
                                    // Only events whose brand equals the stored brand are
                                    // upserted; events for any other brand are dropped without a
                                    // log. The DELETE path below has no brand check.
                                    if (this.brand == SEPreferences.brand) eventsRepository.insertOrUpdate(
                                        this
                                    )
                                }

                            }

                            "DELETE" -> {
                                // Only the id is used, but the whole payload is still converted to
                                // Event to read it.
                                it.data.data?.let { data ->
                                    data.toDataClass<Event>()?.let { event ->
                                        eventsRepository.deleteEventFromDb(event.id)
                                    }
                                }
                            }

                        }
                    }



                    "Recurring" -> {
                        // The payload is treated as the series parent. The children are not
                        // carried in the message; they are fetched from the repository by the
                        // parent's id.
                        it.data.data?.toDataClass<Event>()?.let { event ->
                            when (it.data.actionType) {
                                "RECURRING_CREATE" -> {
                                    // Upserts each fetched child without removing stored ones
                                    // first; a null fetch result inserts nothing.
                                    eventsRepository.fetchChildEvents(event.id)
                                        ?.forEach { childEvent ->
                                            eventsRepository.insertOrUpdate(childEvent)
                                        }
                                }

                                "TAIL" -> {
                                    // TAIL deletes all stored children of the parent before
                                    // refetching, so children dropped from the series do not
                                    // remain. Fetching first would let this delete remove the rows
                                    // just inserted.
                                    eventsRepository.deleteEventByParentId(event.id)
                                    eventsRepository.fetchChildEvents(event.id)
                                        ?.forEach { childEvent ->
                                            eventsRepository.insertOrUpdate(childEvent)
                                        }
                                }

                                "DELETE" -> {
                                    // Removes the stored children by parent id; this branch does
                                    // not delete a row for the parent id itself.
                                    eventsRepository.deleteEventByParentId(event.id)
                                }

                            }
                        }
                    }

                    "Calendar" -> {

                        Log.d("CAL_RTM","handleMessage: Raw Calendar Data :: ${it.data.data}")
                        // This inner try reports a conversion failure for Calendar messages
                        // itself, with the same message and tag as the outer catch.
                        try {
                            // Serializing the map and parsing it again lets Gson fill
                            // CalendarResponse's typed fields from the untyped payload.
                            val calendarData = Gson().fromJson(Gson().toJson(it.data.data),CalendarResponse::class.java)
                            // Nothing is stored unless both the stored userId and the payload's
                            // calendar field are non-null.
                            SEPreferences.userId?.let {userId->
                                Log.d("CAL_RTM","handleMessage: SEPreferences.userId :: $userId")
                                calendarData.calendar?.let {calendarId ->
                                    Log.d("CAL_RTM","handleMessage: Calendar.calendarId==SEPreferences.userId :: ${calendarId==userId}, CalendarId : ${calendarId}")
                                    // The write runs in a separate IO coroutine, so handleMessage
                                    // returns before it finishes, and an exception inside it is
                                    // outside both surrounding try blocks.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // A stored accountId is required, although only the userId
                                        // comparison below decides whether the write happens.
                                        SEPreferences.accountId?.let {accountId->
                                            Log.d("CAL_RTM","handleMessage: SEPreferences.accountId :: $accountId")
                                            // Only calendar data whose calendar id equals the
                                            // current user's id is stored; calendar messages for
                                            // anyone else are ignored.
                                            if (calendarId==userId){
                                                Log.d("CAL_RTM","handleMessage: accountId == SEN42 && it == userId :: ${accountId == "SEN42" && calendarId == userId}")
                                                Log.d("CAL_RTM","handleMessage: Primary User :: Insert Into Datastore call")
                                                calendarSettingRepository.insertIntoDatastore(calendarData)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        catch (e: Exception) {
                            SentryHelper.captureMessageForSE(
                                "RTM - Something went wrong",
                                "rtm",
                                e
                            )
                        }
                    }

                    "CALENDAR_ACTIVATION" -> {
                        Log.d(TAG, "External calendar activation initiated")
                        // The userId check and the preference update run in a new IO coroutine,
                        // outside the surrounding try.
                        CoroutineScope(Dispatchers.IO).launch {
                            val id = it.data.data?.get("userId")
                            // When "userId" is absent, id is null and toString() gives the string
                            // "null", which passes only if the repository reports stored data for
                            // that id.
                            if (allowToUpdateDB(id.toString())) {
                                // Only GOOGLE and OFFICE365 update the preferences; any other type
                                // does nothing. The third argument is true here, while
                                // CALENDAR_ACTIVATION_INITIATED passes false for the same types.
                                when (it.data.data?.get("type")) {
                                    "GOOGLE" -> {
                                        SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating calendar type during calendar activation")
                                        externalCalendarRepository.setCalendarPrefs(
                                            it,
                                            "GOOGLE",
                                            true
                                        )
                                    }

                                    "OFFICE365" -> {
                                        SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating calendar type during calendar activation")
                                        externalCalendarRepository.setCalendarPrefs(
                                            it,
                                            "OFFICE365",
                                            true
                                        )
                                    }
                                }
                            }
                        }
                    }

                    "CALENDAR_ACTIVATION_INITIATED" -> {
                        Log.d(TAG, "External calendar activation initiated")
                        CoroutineScope(Dispatchers.IO).launch {
                            val id = it.data.data?.get("userId")
                            // Returns early for ids that allowToUpdateDB rejects, so another
                            // user's message changes nothing.
                            if (!allowToUpdateDB(id.toString())) return@launch
                            when (it.data.data?.get("type")) {
                                "GOOGLE" -> {
                                    SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating calendar type during calendar activation initiated")
                                    externalCalendarRepository.setCalendarPrefs(
                                        it,
                                        "GOOGLE",
                                        false
                                    )
                                }

                                "OFFICE365" -> {
                                    SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating calendar type during calendar activation initiated")
                                    externalCalendarRepository.setCalendarPrefs(
                                        it,
                                        "OFFICE365",
                                        false
                                    )
                                }
                            }
                            // Without a pushCalendarId the preferences above are still updated,
                            // but the connected-calendars list is left unchanged.
                            val pushCalendarId = it.data.data?.get("pushCalendarId") ?: return@launch


                            connectedCalendarsMutex.withLock {
                            // Starts empty. When stored JSON exists, the parsed array replaces it,
                            // so the new entry is appended to the existing calendars rather than
                            // replacing them.
                            var newConnectedExternalCalendars =
                                mutableListOf<ConnectedExternalCalendar>()
                            val connectedExternalCalendarsInfo =
                                externalCalendarRepository.getExternalConnectedCalendarInfo(it.data.data?.get("userId").toString())
                                    .firstOrNull()
                            if (!connectedExternalCalendarsInfo.isNullOrEmpty()) {
                                val connectedCalendars = Gson().fromJson(
                                    connectedExternalCalendarsInfo,
                                    Array<ConnectedExternalCalendar>::class.java
                                ).toMutableList()
                                newConnectedExternalCalendars = connectedCalendars
                            }
                            // The new entry has false as its second field. Email and type come
                            // from the payload, and a missing key becomes the string "null"
                            // through toString().
                            newConnectedExternalCalendars.add(
                                ConnectedExternalCalendar(
                                    pushCalendarId.toString(),
                                    false,
                                    it.data.data?.get("email").toString(),
                                    it.data.data?.get("type").toString()
                                )
                            )
                            if (newConnectedExternalCalendars.isNotEmpty()) {
                                // distinct() drops entries equal by equals(), so a repeated
                                // message whose entry equals a stored one is written once.
                                val json = gson.toJson(newConnectedExternalCalendars.distinct())
                                externalCalendarRepository.updateExternalConnectedCalendarInfo(
                                    it.data.data?.get(
                                        "userId"
                                    ).toString(), json
                                )
                                SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating connected calendar info from calendar activation RTM")
                            }
                            }
                        }
                    }

                    "CALENDAR_SYNC_COMPLETED" -> {
                        Log.d("CAL_SYNC", "External calendar sync completion initiated")
                        // The whole branch is skipped when the payload has no pushCalendarId.
                        it.data.data?.get("pushCalendarId")?.let { pushCalendarId ->
                            CoroutineScope(Dispatchers.IO).launch {
                                // Same per-user gate as the other external-calendar branches; the
                                // rest of this coroutine does not take connectedCalendarsMutex.
                                if (!allowToUpdateDB(it.data.data?.get("userId").toString())) return@launch
                                // Asks the events repository to refresh events for this push
                                // calendar before the stored flag is changed. It passes the stored
                                // current userId, not the payload's.
                                eventsRepository.fetchEventsBetweenDateRangeForExternalCalendar(
                                    listOf(SEPreferences.userId ?: ""),
                                    pushCalendarId.toString()
                                )
                                val connectedExternalCalendarsInfo =
                                    externalCalendarRepository.getExternalConnectedCalendarInfo(
                                        it.data.data?.get("userId").toString()
                                    ).firstOrNull()
                                // When no connected-calendars JSON is stored, nothing is written;
                                // this branch only updates existing entries and never adds one.
                                if (!connectedExternalCalendarsInfo.isNullOrEmpty()) {

                                    val newConnectedExternalCalendars = Gson().fromJson(
                                        connectedExternalCalendarsInfo,
                                        Array<ConnectedExternalCalendar>::class.java
                                    ).toMutableList()
                                    // Replaces the entry whose pushCalendarId matches with a new
                                    // one whose second field is true, taking email and type from
                                    // the message; other entries are kept. Example: stored
                                    // [A(false), B(false)] and a message for B gives [A(false),
                                    // B(true)].
                                    newConnectedExternalCalendars.mapInPlace { connectedExternalCalendar ->
                                        if (connectedExternalCalendar.pushCalendarId == pushCalendarId.toString())
                                            ConnectedExternalCalendar(
                                                pushCalendarId.toString(),
                                                true,
                                                it.data.data?.get("email").toString(),
                                                it.data.data?.get("type").toString()
                                            )
                                        else connectedExternalCalendar
                                    }
                                    if (newConnectedExternalCalendars.isNotEmpty()) {
                                        val json =
                                            gson.toJson(newConnectedExternalCalendars.distinct())
                                        externalCalendarRepository.updateExternalConnectedCalendarInfo(
                                            it.data.data?.get(
                                                "userId"
                                            ).toString(), json
                                        )
                                        SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating connected calendar info from calendar sync RTM")
                                    }
                                }
                            }
                        }


                    }

                    "CALENDAR_DEACTIVATION" -> {
                        Log.d("CAL_DEACTIVE", "External calendar deactivation")
                        CoroutineScope(Dispatchers.IO).launch {
                            // Checks the gate before any change, so a rejected id also skips the
                            // recent-calendar update below.
                            if (!allowToUpdateDB(it.data.data?.get("userId").toString())) return@launch

                            SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Updating recent calendar from calendar deactivation RTM")
                            // Runs before the pushCalendarId check, so the recent-calendar data is
                            // updated even when that key is missing.
                            externalCalendarRepository.updateRecentCalendarData(it, false)

                            val pushCalendarId = it.data.data?.get("pushCalendarId") ?: return@launch

                            val userId = it.data.data?.get("userId").toString()
                            // Reads the stored synced-calendar configuration JSON for the
                            // payload's user.
                            val result = externalCalendarRepository.getExternalCalendarInfo(userId)
                                .firstOrNull()
                            if (!result.isNullOrEmpty()) {
                                val externalCalendarConfiguration =
                                    Gson().fromJson(result, ExternalSyncedCalendarResponse::class.java)

                                // Three outcomes clear the stored configuration to an empty
                                // string: no stored string, no data list, or no remaining calendar
                                // of another type.
                                if (externalCalendarConfiguration?.data != null) {
                                    val newArray = externalCalendarConfiguration.data?.toMutableList()
                                    // Keep the first calendar of a different type than the deactivated one
                                    val newRconnectedCalName = newArray?.firstOrNull { externalCal ->
                                        externalCal.type != it.data.data?.get("type")
                                    }


                                    if (newRconnectedCalName != null) {
                                        Log.e(
                                            "externalCalLog",
                                            "CALENDAR_DEACTIVATION not null $userId"
                                        )
                                        // Only the single kept calendar is written back; every
                                        // other entry in the stored list is dropped.
                                        val newJsonArray =
                                            Gson().toJson(listOf(newRconnectedCalName))

                                        // Builds the wrapper JSON by string concatenation with an
                                        // unquoted data key, which Gson's lenient parsing accepts.
                                        // Parsing and reserializing it gives normal JSON. Example:
                                        // one remaining GOOGLE entry is stored as
                                        // {"data":[{...that entry...}]}.
                                        val newString = "{data :$newJsonArray}"
                                        val newResponse = Gson().toJson(
                                            Gson().fromJson(
                                                newString,
                                                ExternalSyncedCalendarResponse::class.java
                                            )
                                        )
                                        externalCalendarRepository.setCalendarInfoPreference(
                                            userId,
                                            newResponse
                                        )
                                    } else {
                                        externalCalendarRepository.setCalendarInfoPreference(
                                            userId,
                                            ""
                                        )
                                    }
                                } else {
                                    Log.e(
                                        "externalCalLog",
                                        "CALENDAR_DEACTIVATION list null $userId"
                                    )
                                    externalCalendarRepository.setCalendarInfoPreference(
                                        userId,
                                        ""
                                    )
                                }
                            } else {
                                Log.e("externalCalLog", "CALENDAR_DEACTIVATION string null $userId")
                                externalCalendarRepository.setCalendarInfoPreference(userId, "")
                            }

                            // Deletes the deactivated calendar's events. The source is matched by
                            // the lowercased type, so "GOOGLE" becomes "google".
                            eventsRepository.deleteExternalCalendarEventBySourceAndCalendar(
                                pushCalendarId.toString(),
                                it.data.data?.get("type").toString().lowercase()
                            )
                            // Runs last, after the events for this pushCalendarId and source are
                            // deleted. It passes the same user id and pushCalendarId.
                            externalCalendarRepository.setConnectedCalendarPreference(
                                userId,
                                pushCalendarId.toString()
                            )
                        }
                    }

                    "EXTERNAL_CALENDAR_SYNC_FAILED" -> {
                    }

                    "CALENDAR_UNSYNC_COMPLETED" -> {

                    }

                    "resourceOrder" -> {
                        // Only STAFF orders are handled. The order value must be a map whose
                        // "staff" key holds a list; the generic casts are unchecked, so element
                        // types are not verified.
                        it.data.data?.let { data ->
                            if (data["resourceType"]== "STAFF") {
                                it.data.data?.get("order")?.let { order ->
                                    val staffOrderMap = order as Map<*, *>
                                    // If "order" is not a map or "staff" is missing, the cast
                                    // throws. The outer catch reports it and the staff order is
                                    // left unchanged.
                                    val list = staffOrderMap["staff"] as List<String>
                                    Log.i("checkIssue", "before update in RTM: $list")
                                    staffOrderRepository.setStaffOrderStore(list)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures from the inline branches only; coroutines launched above fail on
            // their own, outside this block.
            SentryHelper.captureMessageForSE(
                "RTM - Something went wrong",
                "rtm",
                e
            )
        }
    }

    // Updates are allowed for the current user or when external data is stored for the given id
    private suspend fun allowToUpdateDB(id: String): Boolean {
        // Short-circuits, so the repository lookup runs only for ids other than the stored user's.
        // A null stored userId never equals a string id, so the lookup decides in that case.
        return if (SEPreferences.userId == id)
            true
        else
            externalCalendarRepository.isExternalDataAvailableForId(
                id
            )

    }

    /**
     * Serializes the receiver with Gson and parses the JSON back as O. The reified TypeToken keeps
     * generic arguments such as Map<String, Any>, so nested objects become maps and, with Gson's
     * default handling of Object, numbers become Double.
     */
    inline fun <reified I, reified O> I.convert(): O {
        return gson.fromJson(gson.toJson(this), object : TypeToken<O>() {}.type)
    }

    /**
     * Gives an object's JSON fields as a map by converting it to Map<String, Any>.
     */
    inline fun <reified T> T.serializeToMap(): Map<String, Any?> {
        return convert<T, Map<String, Any>>()
    }

    /**
     * Fields missing from the map keep Gson's defaults (null, zero or false). Kotlin default
     * values are not applied when Gson allocates the object without a no-argument constructor.
     */
    inline fun <reified T> Map<String, Any?>.toDataClass(): T {
        return convert<Map<String, Any?>, T>()
    }

}
