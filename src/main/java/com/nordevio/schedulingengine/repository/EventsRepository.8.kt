package com.nordevio.schedulingengine.repository

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.ScheduleEngineSDKException
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.models.Conflicts
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventCacheDao
import com.nordevio.schedulingengine.utils.LocalDateHelper
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import retrofit2.Response

internal class EventsRepository(
  private val eventsApi: SchedulingEngineEventsAPI,
  private val preference: SEPreferences,
  private val OFFLINE_SYNC: String,
  private val TAG: String,
  private val eventCacheDao: EventCacheDao,
  private val localDateHelper: LocalDateHelper,
  private val gson: Gson
) {
  suspend fun createEventAndHandleResponse(
    payloadMap: HashMap<String, Any?>
  ): CreateEventResult {
    // Every failure, including exceptions thrown by the helpers below, ends up as
    // CreateEventResult.Error with a Sentry report, so this method never throws.
    return try {
      val response = eventsApi.createEvent(payloadMap)
      if (response.isSuccessful) {
        val body =
            response.body()
                ?: throw ScheduleEngineSDKException(
                    "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty body")
        if (body.response) {
          // A successful response whose msg is "conflicts" is not a created event; it carries
          // conflict details in data instead.
          if (body.msg == "conflicts") {
            handleConflictResponse(body)
          } else {
            val createdEvent = body.data?.let { data ->
              if (data is List<*>) {
                (data.firstOrNull())?.let {
                  // The untyped data element is serialized back to JSON and parsed again, because
                  // Gson cannot turn it into an Event directly; only the first list element is
                  // used.
                  gson.fromJson(gson.toJson(it), Event::class.java)
                }
              } else null
            }
            if (createdEvent != null) {
              CreateEventResult.Success(createdEvent)
            } else {
              throw ScheduleEngineSDKException(
                  "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty data")
            }
          }
        } else {
          throw ScheduleEngineSDKException(
              "API_schedule/v1/events responseCode: ${response.code()}, error: ${body.error ?: ""}")
        }
      } else {
        parseErrorResponse(response)
      }
    } catch (e: Exception) {
      SentryHelper.captureMessageForSE(
          message = "Event - Create event failed", category = "event", exception = e)
      CreateEventResult.Error(errorMessage = e.message)
    }
  }

  private fun handleConflictResponse(body: EventCRUDResponse): CreateEventResult {
    return body.data?.let {
      val conflictData =
          gson.fromJson(gson.toJson(body.data), Conflicts::class.java)
              ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: missing conflict data")

      if (conflictData.conflicts.isNotEmpty()) {
        // Any error code other than OFFHOURS or DOUBLE_BOOKING is reported as a recurring
        // conflict.
        val bookingConflictType =
            when (body.error) {
              "OFFHOURS" -> BookingConflictType.OFF_HOURS
              "DOUBLE_BOOKING" -> BookingConflictType.DOUBLE_BOOKING
              else -> BookingConflictType.RECURRING
            }
        CreateEventResult.Conflict(
            bookingConflictType, convertConflictDataIntoStrings(conflictData.conflicts))
      } else {
        // An empty conflict list still counts as a conflict, just without details.
        CreateEventResult.Conflict(BookingConflictType.RECURRING, null)
      }
    } ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: missing conflict data")
  }

  private fun parseErrorResponse(response: Response<EventCRUDResponse>): CreateEventResult {
    return try {
      // Gson returns null for an empty body, which falls through to "Unknown error" and throws;
      // that exception is not caught here, so the caller's catch turns it into an Error.
      val errorResponse =
          Gson().fromJson(response.errorBody()?.string() ?: "", EventCRUDResponse::class.java)
      // The server's error text must match these strings exactly; any other message is treated as
      // a failure rather than a conflict.
      when (errorResponse?.error ?: "Unknown error") {
        "no child events for this config" -> CreateEventResult.Conflict(BookingConflictType.RECURRING_CHILD, null)
        "Invalid Payload, maxSeats exceeded limit" -> CreateEventResult.Conflict(BookingConflictType.SEAT_LIMIT_EXCEEDED, null)
        else -> throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${response.headers()["x-cloud-trace-context"] ?: ""}")
    }
    } catch (e: IOException) {
      SentryHelper.captureMessageForSE(
          message = "Event - Create event failed", category = "event", exception = e)
      CreateEventResult.Error(null)
    } catch (e: JsonSyntaxException) {
      SentryHelper.captureMessageForSE(
          message = "Event - Create event failed", category = "event", exception = e)
      CreateEventResult.Error(null)
    }
  }

  suspend fun deleteEvent(eventId: String, isDeleteAll: Boolean = false): Boolean {
    try {
      val map = HashMap<String, Any?>()
      map["key"] = eventId
      // TAIL deletes this event and the ones after it in the series; EVENT deletes only this one.
      map["action"] = if (isDeleteAll) "TAIL" else "EVENT"
      val response = eventsApi.deleteEvent(map)
      if (response.isSuccessful) {
        val body =
            response.body()
                ?: throw ScheduleEngineSDKException(
                    "API_schedule/v1/events responseCode: ${response.code()}, reason: response empty body")

        val deleteResponseBoolean = body["response"]
          ?: throw ScheduleEngineSDKException("API_schedule/v1/events responseCode: ${response.code()}, reason: response not found")

        // The cached copy is removed only after the server confirms; a false or non-boolean flag
        // leaves the cache untouched.
        if (deleteResponseBoolean ==true) {
          deleteEventFromDb(eventId)
          return true
        }
        return false
      } else {
        throw ScheduleEngineSDKException(
            "API_schedule/v1/events responseCode: ${response.code()}, x-cloud-trace-context: ${response.headers()["x-cloud-trace-context"] ?: ""}")
      }
    } catch (e: Exception) {
      SentryHelper.captureMessageForSE(
          message = "Event - Delete event failed", category = "event", exception = e)
      return false
    }
  }

  private fun convertConflictDataIntoStrings(conflicts: List<String>): String {
    // Joins with commas and no spaces, e.g. ["a","b","c"] gives "a,b,c".
    return conflicts.fold("") { str, item -> "$str${if (str.isNotEmpty()) "," else ""}$item" }
  }

  fun registerProviderKeyForOfflineSync(providerKey: String) {
    Log.d(TAG, "registerProviderKeyForOfflineSync(), providerKey: $providerKey")
    val currentOfflineKeySetTimeMap = preference.offlineSyncMap?.toMutableMap() ?: mutableMapOf()
    val userId = preference.userId
    val isKeyAlreadyRegistered = currentOfflineKeySetTimeMap.containsKey(providerKey)
    val isSelectedProviderSelf = providerKey == userId
    // All staff replaces individual registrations, so the per-provider map is cleared instead of
    // gaining a key.
    if (providerKey == "all_staff") {
      registerAllStaffOfflineSync()
      preference.offlineSyncForAllStaffEnabledInCalendar = true
      return
    }
    preference.offlineSyncForAllStaffEnabledInCalendar = false
    // An already registered key keeps its original timestamp, and the user's own key is never
    // stored.
    if (!isKeyAlreadyRegistered && !isSelectedProviderSelf) {
      val currentTimeInMs = Clock.systemUTC().millis().toString()
      currentOfflineKeySetTimeMap[providerKey] = currentTimeInMs
      // userId is not added to local data set, so no need to remove it here.
      preference.offlineSyncMap = currentOfflineKeySetTimeMap
    }
  }

  suspend fun registerMultipleProviderKeysForWidgetOfflineSync(providerKeys: List<String>) {
    Log.d(OFFLINE_SYNC, "ProviderKeys for offline sync " + providerKeys)

    // First cleaning up the local cache, So old data is discarded automatically.

    val startDate = LocalDate.now(ScheduleEngineSDK.zoneId)
    // The cache is cleared for the next seven days of dates, counted in the SDK's zone.
    val endDate = LocalDate.now(ScheduleEngineSDK.zoneId).plusDays(7)
    val dates = localDateHelper.getListOfDatesBetweenDates(startDate, endDate).sorted()
    eventCacheDao.deleteEventCacheForSelectedProviders(providerKeys, dates)

    // If the calendar already syncs all staff, the widget does too, whatever keys were passed.
    if (isAllStaffProvider(providerKeys) || preference.offlineSyncForAllStaffEnabledInCalendar) {
      registerAllStaffOfflineSync()
      preference.offlineSyncForAllStaffEnabledInWidget = true
    } else {
      val timeStamp = Clock.systemUTC().millis().toString()
      val currentProviderKeyTimeMap = preference.offlineSyncMap ?: emptyMap()

      val newlyAddedKeyTimeMap = providerKeys.associateBy({ it }, { timeStamp })
      // The new entries win, so selected keys get a fresh timestamp. Example: {a:1, b:1} with keys
      // [b, c] at time 5 becomes {b:5, c:5}.
      val updatedOfflineSyncMap = currentProviderKeyTimeMap + newlyAddedKeyTimeMap
      // Removing non-selected providers
        val finalMapToBeSynced = updatedOfflineSyncMap.filter { providerKeys.contains(it.key) }
        Log.d(OFFLINE_SYNC, "Updated offlineSyncMap " + finalMapToBeSynced)
        preference.offlineSyncMap = finalMapToBeSynced
        preference.offlineSyncForAllStaffEnabledInWidget = false
      }
  }

  private fun registerAllStaffOfflineSync() {
    Log.d(TAG, "registerAllStaffOfflineSync()")
    // An empty map together with a fresh lastSyncTime is how all-staff sync is stored.
    preference.offlineSyncMap = emptyMap()
    preference.lastSyncTime = Clock.systemUTC().millis()
  }

}
