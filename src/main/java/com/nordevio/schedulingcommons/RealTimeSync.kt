/*
 * Applies real-time socket messages to the local scheduling repository. handleMessage switches on
 * the message type. A "category" update replaces the stored class or service order. "scheduleType"
 * create, update and delete events are turned into ScheduleType objects, given a colour set and a
 * plain-text title, and then written through insertUpdateMeetingType. Maps and typed objects are
 * converted by one Gson instance through a JSON round trip, and unhandled types and actions are
 * only logged.
 */
package com.nordevio.schedulingcommons

import android.util.Log
import androidx.core.text.HtmlCompat
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.helper.capitalized
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RealTimeSync(val schedulingCommonsRepository: SchedulingCommonsRepository) {

    /**
     * Public because the public inline helpers below are inlined into callers and may only
     * reference public members.
     */
    val gson = Gson()
    /**
     * Converts any object to type O by serialising it to JSON and parsing it back, so only fields
     * Gson can map survive.
     */
    inline fun <reified I, reified O> I.convert(): O {
        val json = gson.toJson(this)
        return gson.fromJson(json, object : TypeToken<O>() {}.type)
    }

    /**
     * A null message is ignored; otherwise the type and action strings select the branch, and the
     * repository calls suspend the caller.
     */
    suspend fun handleMessage(messageModel: SocketMessage?) {
        messageModel?.let {
            when (it.type) {

                "category" -> {
                    if (it.data?.actionType == "UPDATE") {

                        // The category payload must hold both a title and a keys value; if either
                        // is missing, nothing is stored.
                        val title = it.data?.data?.get("title")
                        val key = it.data?.data?.get("keys")
                        if (title != null && key != null) {
                            // The title picks which order list the keys replace; any other title
                            // is ignored.
                            if (title.toString() == "All Class Bookings") {


                          schedulingCommonsRepository.setClassOrderStore(key as MutableList<String>)
                            } else if (title.toString() == "All Services") {


                                Log.i("checkIssue1", "keys: $key")
                                schedulingCommonsRepository.setServiceOrderStore(key as MutableList<String>)
                            }
                        }
                    } else {
                        Log.i("SC_RealTimeSync", "UnHandled: $it")
                    }
                }

                "scheduleType" -> {
                    when (it.data.actionType) {
                        "CREATE" -> {
                            // The payload map is re-read as a ScheduleType through a JSON round
                            // trip; a null payload skips the event.
                            val data = it.data.data?.toDataClass<ScheduleType>()
                            if (data != null) {
                                data.let { type ->
                                    if (type.colour != null) {
                                        type.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours(
                                                type.colour!!.replace("#", "").capitalized()
                                            )
                                    } else {
                                        type.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours("B5CEDB")
                                    }
                                    // Titles may carry HTML; fromHtml turns them into plain text,
                                    // e.g. "A &amp; B" becomes "A & B".
                                    type.title?.let { typeTitle ->
                                        type.title = HtmlCompat.fromHtml(typeTitle, 0).toString()
                                    }

                                    // Create and update go through this same repository call,
                                    // which receives both new and existing types.
                                    schedulingCommonsRepository.insertUpdateMeetingType(type)
                                    Log.i("RealTimeSync", "create : $type")
                                }
                            }
                        }

                        "UPDATE" -> {
                            // Same steps as CREATE; only the log text differs.
                            val data = it.data.data?.toDataClass<ScheduleType>()
                            if (data != null) {
                                data.let { type ->
                                    if (type.colour != null) {
                                        type.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours(
                                                type.colour!!.replace("#", "").capitalized()
                                            )
                                    } else {
                                        type.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours("B5CEDB")
                                    }

                                    type.title?.let { typeTitle ->
                                        type.title =
                                            HtmlCompat.fromHtml(typeTitle, 0).toString()
                                    }

                                    schedulingCommonsRepository.insertUpdateMeetingType(type)
                                    Log.i("RealTimeSync", "update : $type")
                                }
                            }

                        }


                        "DELETE" -> {
                            val data = it.data.data?.toDataClass<ScheduleType>()
                            if (data != null) {
                                data.let { type ->
                                    val deletedType = type.copy(isDeleted = true)
                                    if (deletedType.colour != null) {
                                        deletedType.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours(
                                                deletedType.colour!!.replace("#", "").capitalized()
                                            )
                                    } else {
                                        deletedType.scheduleColours =
                                            schedulingCommonsRepository.getScheduleColours("B5CEDB")
                                    }
                                    deletedType.title?.let { typeTitle ->
                                        deletedType.title =
                                            HtmlCompat.fromHtml(typeTitle, 0).toString()
                                    }
                                    schedulingCommonsRepository.insertUpdateMeetingType(deletedType)
                                }
                            }

                        }
                        else -> {
                            // Unknown scheduleType actions are only logged; the message text is a
                            // fixed marker.
                            Log.i("RealTimeSync", "update : ${1}")
                        }
                    }
                }

                else -> {
                    // Any other message type is logged the same way and otherwise dropped.
                    Log.i("RealTimeSync", "update : ${2}")
                }
            }

        }
    }

    /**
     * Reverse of toDataClass: turns an object into a string-keyed map via JSON.
     */
    inline fun <reified T> T.serializeToMap(): Map<String, Any> {
        val json = gson.toJson(this)
        return gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
    }

    /**
     * Builds T from a map by writing the map to JSON and parsing it back with T's reified type.
     */
    inline fun <reified T> Map<String, Any>.toDataClass(): T {
        val json = gson.toJson(this)
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }
}
