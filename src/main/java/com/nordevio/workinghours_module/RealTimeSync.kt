/*
 * Applies real-time socket messages to local working-hours and time-off storage. handleMessage
 * picks a branch by the message's data type, then by the payload's action string. It uses Gson
 * round-trips (convert) to turn loosely typed payload maps into typed objects. Working-hours
 * CREATE and UPDATE payloads are rebuilt into an AwHours, may push its timezone into
 * WorkingHoursPreferences and the commons datastore, and are then saved through the working-hours
 * repository. Exception payloads insert or delete time-off records through the time-off
 * repository.
 */
package com.nordevio.workinghours_module

import android.content.Context
import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.web_socket.api.model.SocketMessage
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.android.core.SentryLogcatAdapter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * Keeps no per-message state: every call to handleMessage works only from its argument, the
 * repositories, the shared Gson and the SDK-wide preferences and datastore.
 */
internal class RealTimeSync(
    val workingHoursRepository: IWorkingHoursRepository,
    val timeOffRepository: ITimeOffExceptionsRepository,
    val context: Context,
) {
    private val TAG = javaClass.simpleName
    /**
     * Public because convert and toDataClass are public inline functions, and Kotlin does not let
     * those reference private members.
     */
    val gson = Gson()

    /**
     * Re-types a value by writing it to JSON and parsing it back as O, with the anonymous
     * TypeToken keeping O's generic arguments. When O is a map of Any, Gson reads JSON numbers as
     * Double. A timestamp 1700000000000 therefore comes back as 1.7E12, which is why handleMessage
     * casts timestamps to Double before toLong.
     */
    inline fun <reified I, reified O> I.convert(): O {
        val json = gson.toJson(this)
        val type = object : TypeToken<O>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * Does nothing for a null message, a missing data type, or a type or action not listed below.
     * Actions are matched by their toString form.
     */
    suspend fun handleMessage(message: SocketMessage?) {
        message?.let { msg ->
            SentryLogcatAdapter.e(TAG, "handleMessage: WH - $message")
            // Only aw-hours-sync and aw-hours-exception-sync lead to work; any other type falls
            // into the empty else branch.
            msg.data.type?.let { type ->
                when (type) {
                    "aw-hours-sync" -> {
                        msg.data.data?.let { data ->
                            data["action"]?.let { action ->
                                when (action.toString()) {
                                    "UPDATE","CREATE" -> {
                                        // Reads awHours from msg.data.data again rather than from
                                        // the outer data binding; a missing awHours key skips the
                                        // branch without logging.
                                        msg.data.data?.get("awHours")?.let {
                                            SentryLogcatAdapter.e(TAG, "handleMessage: awHours - $it")
                                            // Runs outside the try below, so an exception from
                                            // this conversion is not captured by its catch.
                                            val map =
                                                it.convert<Any, HashMap<String, Any>>()
                                            // A missing key or a value of another type makes its
                                            // cast throw. The catch then reports it and nothing is
                                            // inserted.
                                            try {
                                                // userId falls back to accountId when the payload
                                                // has no userId key. For example, a record with
                                                // accountId a1 and no userId gets userId a1.
                                                val lAwHours = AwHours(
                                                    map["id"] as String,
                                                    map["accountId"] as String,
                                                    createdAt = (map["createdAt"] as Double).toLong(),
                                                    modifiedAt = (map["modifiedAt"] as Double).toLong(),
                                                    roundTheClock = map["roundTheClock"] as Boolean,
                                                    map["timezone"] as String,
                                                    type = map["type"] as String,
                                                    userId = if (map.containsKey("userId")) map["userId"] as String else map["accountId"] as String,
                                                    map["weekDayConfig"].convert<Any?, WeekDayConfig>()
                                                )
                                                // Applies only to the signed-in user's own record,
                                                // compared ignoring case. A non-empty timezone then
                                                // updates the preferences and the datastore's staff
                                                // and account zones, and sets the pending
                                                // timezone-check flag.
                                                if (lAwHours.userId.equals(
                                                        WorkingHoursPreferences.userId,
                                                        true
                                                    )
                                                ){
                                                    if(lAwHours.timezone.isNullOrEmpty().not()){
                                                        WorkingHoursPreferences.accountTimeZoneId = lAwHours.timezone
                                                        WorkingHoursSdk.commonsDatastoreInstance?.updateLoggedInStaffTimeZone(lAwHours.timezone)
                                                        WorkingHoursSdk.commonsDatastoreInstance?.updateAccountTimeZone(lAwHours.timezone)
                                                        WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(true)
                                                        Log.d(TAG, "handleMessage: Updated accountTimeZoneId ${lAwHours.timezone}")
                                                    }else{
                                                        Log.d(TAG, "lAwHours.timezone.isNullOrEmpty(): is empty")
                                                    }
                                                }
                                                // ACCOUNT records also set the business timezone,
                                                // whoever the record belongs to. This call is not
                                                // guarded by the empty-timezone check above.
                                                if (lAwHours.type == "ACCOUNT") {
                                                    val commonsDataStore = WorkingHoursSdk.commonsDatastoreInstance
                                                    commonsDataStore?.updateBusinessTimeZone(lAwHours.timezone)
                                                }
                                                // The record is saved whether or not it belongs to
                                                // the signed-in user.
                                                workingHoursRepository.insertWorkingHoursIntoDB(
                                                    lAwHours
                                                )
                                            } catch (e: Exception) {
                                                SentryHelper.captureMessageAsPerWorkingHoursModule(
                                                    "RTM - CREATE/UPDATE working hours failed",
                                                    e,
                                                    "WorkingHoursRTM"
                                                )
                                                e.printStackTrace()
                                                Log.d(TAG, "handleMessage: Updated accountTimeZoneId ${e.stackTrace}")
                                            }
                                        }
                                    }

                                    "DELETE" -> {
                                        msg.data.data?.get("awHours")?.let {
                                            val map =
                                                it.convert<Any, HashMap<String, Any>>()
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }

                    "aw-hours-exception-sync" -> {
                        msg.data.data?.let { data ->
                            data["action"]?.let { action ->
                                when (action.toString()) {
                                    "UPDATE","CREATE" -> {
                                        msg.data.data?.get("awHoursException")?.let {
                                            // No try surrounds this branch, so an exception from
                                            // the conversion or the repository calls propagates to
                                            // the caller of handleMessage.
                                            var lAwHoursException= it.convert<Any,ExceptionResponse>()
                                            lAwHoursException?.let {
                                                    updatedResponse ->
                                                var timezone =
                                                    WorkingHoursSdk.accountTimeZone
                                                // A null or blank SDK account timezone falls back to
                                                // the device's default zone. Both repository calls
                                                // below then receive the same resolved zone.
                                                if (timezone.isNullOrBlank()) {
                                                    timezone = ZoneId.systemDefault().id
                                                }
                                                timeOffRepository.manipulateAndInsertTimeOff(
                                                    updatedResponse,
                                                    TimezoneUtil.getZoneId(timezone)
                                                )

                                                // On UPDATE, records stored with this exception's id
                                                // as their parent are deleted after the insert
                                                // above. Recurring exceptions then have their
                                                // occurrences fetched again below.
                                                if(action.toString()=="UPDATE"){
                                                    timeOffRepository.deleteTimeOffsFromDbByParentId(updatedResponse.id)
                                                }

                                                // Any recurring value other than the empty string
                                                // triggers the refetch.
                                                if (updatedResponse.recurring != "") {
                                                    // The window covers 36 calendar days: the 14 before
                                                    // today, today, and the 21 after. It runs from
                                                    // midnight to the last nanosecond of the final day.
                                                    // Today comes from the device clock and zone, not
                                                    // from the resolved timezone.
                                                    val fromDate = LocalDateTime.of(
                                                        LocalDate.now().minusWeeks(2),
                                                        LocalTime.MIN
                                                    )
                                                    val toDate = LocalDateTime.of(
                                                        LocalDate.now().plusWeeks(3),
                                                        LocalTime.MAX
                                                    )
                                                    timeOffRepository.fetchTimeOffByParentIdAndInsert(
                                                        fromDate, toDate, updatedResponse.id,
                                                        TimezoneUtil.getZoneId(timezone)
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    "DELETE" -> {
                                        msg.data.data?.get("awHoursException")?.let {
                                            // Only id and recurring are read from the delete
                                            // payload. Without an id, nothing is deleted.
                                            val lAwHoursPayload= it.convert<Any,HashMap<String,Any>>()
                                            lAwHoursPayload?.let { hoursException ->
                                                hoursException.get("id")?.let {id ->
                                                    val exceptionId = id.toString()
                                                    // The id is taken with toString, so a numeric id
                                                    // parsed as Double would become text such as 12.0
                                                    // before the lookup.
                                                    timeOffRepository.deleteTimeOffFromDbById(exceptionId)
                                                    // Recurring exceptions also remove their generated occurrences
                                                    if (hoursException.get("recurring")?.toString().isNullOrEmpty().not()) {
                                                        timeOffRepository.deleteTimeOffsFromDbByParentId(exceptionId)
                                                    }
                                                }

                                            }
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Same Gson round-trip as convert, starting from a string-keyed map. Values typed Any in the
     * target are read back as Gson's default types, with numbers as Double.
     */
    inline fun <reified T> Map<String, Any>.toDataClass(): T {
        val json = gson.toJson(this)
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(json, type)
    }
}
