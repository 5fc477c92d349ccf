/*
 * Fetches a calendar configuration from the scheduling API and mirrors it into a DataStore of
 * CalendarDataStore, which callers observe through getCalendarDataStore. Both the background fetch
 * and the suspending save read their identifiers from SEPreferences, report failures to Sentry,
 * and on success hand the returned CalendarResponse to insertIntoDatastore. insertIntoDatastore
 * flattens the nullable API objects into non-null datastore records through the three update
 * helpers, substituting empty strings, false, zero or fixed defaults for missing values. It then
 * replaces the stored fields in a single updateData call.
 */
package com.nordevio.schedulingengine.repository

import android.util.Log
import androidx.datastore.core.DataStore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.CalendarSettingApi
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.common_datastore.CalendarSettingDataStore
import com.nordevio.schedulingengine.common_datastore.MetaDataDataStore
import com.nordevio.schedulingengine.common_datastore.ViewSettingDataStore
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: the DataStore holds the only persisted copy, and every write in this
 * class goes through insertIntoDatastore.
 */
class CalendarSettingRepository(
    private val calendarSettingApi: CalendarSettingApi,
    private val dataStore: DataStore<CalendarDataStore>
) {

    fun getCalenderSettingDetails() {
        // Launches on a new IO scope and returns at once, so callers cannot await this fetch; its
        // result reaches them only through the datastore flow.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The run block yields null if account id, user id or brand is missing, so no
                // request is sent and the branch below reports it with an empty trace header.
                val response = run {
                    val accountId = SEPreferences.accountId ?: return@run null
                    val userId = SEPreferences.userId ?: return@run null
                    val brand = SEPreferences.brand ?: return@run null
                    calendarSettingApi.fetchCalendarSettingDetails(
                        merchant = accountId,
                        brand = brand,
                        providerId = userId
                    )
                }

                // A skipped request and a non-successful status are reported the same way,
                // attaching the response's trace header when one exists.
                if (response == null || !response.isSuccessful) {
                    SentryHelper.captureMessageForSE(
                        message = "CalendarSettings - Fetching data failed",
                        featureTag = "calendar_setting",
                        customTag = mapOf("x-cloud-trace-context" to (response?.headers()
                            ?.get("x-cloud-trace-context") ?: ""))
                    )
                    return@launch
                }

                // Only a body whose response flag is true is used; a false or missing flag ends
                // the fetch without any Sentry report.
                if (response.body()?.response == true) {
                    val calendars = response.body()?.data?.calendars
                    println("Calendar @ $calendars")
                    if(calendars.isNullOrEmpty()){ return@launch }
                    // Only the first calendar in the list is stored; any others are ignored.
                    val calendar = calendars.first()
                    Log.d("FIND_ID", "getCalenderSettingDetails: "+response.body())
                    insertIntoDatastore(calendar)

                }
            } catch (e: Exception) {
                SentryHelper.captureMessageForSE(
                    message = "CalendarSettings - Fetching data failed",
                    featureTag = "calendar_setting",
                    e
                )
            }
        }
    }

    /**
     * Returns true only when the update call itself succeeds; a missing user or account id, or any
     * exception, returns false. The stored copy is replaced with the data the server sends back,
     * not with the request.
     */
    suspend fun saveCalendarSetting(
        calendarSettingRequest: CalendarResponse,
        isAccountUpdate: Boolean = true
    ): Boolean {
        try {
            val userId = SEPreferences.userId
            if (userId == null) Log.d("DATA_PERSISTING", "saveCalendarSetting: User Id Null")
            else {
                val accountId = SEPreferences.accountId
                if (accountId == null) Log.d("DATA_PERSISTING", "saveCalendarSetting: Account Id Null")
                else {
                    // With isAccountUpdate true, isAccount is sent as true unless the account id
                    // equals one fixed value, which sends false; with isAccountUpdate false it is
                    // always false. Example: accountId "A1" with the default true sends isAccount
                    // = true.
                    val accountChange = if(isAccountUpdate) (accountId != "SEN42") else isAccountUpdate
                    val result =
                        calendarSettingApi.updateCalendarSettingDetails(
                            accountID = accountId,
                            isAccount = accountChange,
                            providerId = userId,
                            calendar = calendarSettingRequest
                        )

                    // If Successful, Persist the whole data here.
                    if (!result.isSuccessful) {
                        SentryHelper.captureMessageForSE(
                            message = "CalendarSettings - Updating settings failed",
                            featureTag = "calendar_setting",
                            customTag = mapOf(
                                "x-cloud-trace-context" to (result.headers()
                                    .get("x-cloud-trace-context") ?: "")
                            )
                        )
                    } else {
                        val response = result.body()
                        val data = result.body()?.data
                        // A successful status with no body or no data still returns true below but
                        // leaves the datastore unchanged.
                        if (response != null && data != null) {
                            Log.d("DATA_PERSISTING", "saveCalendarSetting: Response ${data} :: Request $calendarSettingRequest")
                            insertIntoDatastore(data)
                        }
                        Log.d("DATA_PERSISTING", "saveCalendarSetting: Response ${result.body()} :: Request ${calendarSettingRequest}")
                    }
                    return result.isSuccessful
                }
            }
            // Reached only when the user id or account id was null.
            Log.d("DATA_PERSISTING", "saveCalendarSetting: Response Something Went Wrong :: Request ${calendarSettingRequest}")
            return false
        } catch (e: Exception) {
            SentryHelper.captureMessageForSE(
                message = "CalendarSettings - Updating settings failed",
                featureTag = "calendar_setting",
                e
            )
            return false
        }
    }

    /**
     * Builds the three nested records before entering updateData, so the transform only copies
     * fields; the result is the newly stored CalendarDataStore. Missing strings become empty and a
     * missing updatedTime becomes 0.
     */
    suspend fun insertIntoDatastore(calendar: CalendarResponse): CalendarDataStore {
        Log.d("CAL_RTM", "insertIntoDatastore: $calendar")
        val calendarSetting = updateCalenderSetting(calendar.calendarSetting)
        val metaData = updateMetaData(calendar.metaData)
        val viewSetting = updateViewSetting(calendar.viewSetting)
        return dataStore.updateData {
            return@updateData it.copy(
                brand = calendar.brand.orEmpty(),
                calendar = calendar.calendar.orEmpty(),
                calendarSetting = calendarSetting,
                calendarURL = calendar.calendarURL.toString(),
                createdBy = calendar.createdBy.orEmpty(),
                id = calendar.id.orEmpty(),
                merchant = calendar.merchant.orEmpty(),
                metaData = metaData,
                permission = calendar.permission.orEmpty(),
                providerId = calendar.providerId.orEmpty(),
                providerType = calendar.providerType.orEmpty(),
                type = calendar.type.toString(),
                updatedTime = calendar.updatedTime ?: 0L,
                viewSetting = viewSetting
            )
        }
    }

    /**
     * Emits the current stored value and then each later value written by insertIntoDatastore.
     */
    fun getCalendarDataStore(): Flow<CalendarDataStore> {
        return dataStore.data
    }

    suspend fun updateCalenderSetting(calendarSetting: CalendarSetting?): CalendarSettingDataStore {
        // Arguments are positional, so their order must match the CalendarSettingDataStore
        // constructor; a null setting yields empty strings and showLocalTimeZone false.
        return CalendarSettingDataStore(
            calendarSetting?.currency.toString(),
            calendarSetting?.description ?: "",
            calendarSetting?.language ?: "",
            calendarSetting?.name ?: "",
            calendarSetting?.showLocalTimeZone ?: false,
            calendarSetting?.timezoneId ?: ""
        )
    }

    suspend fun updateMetaData(metaData: MetaData?): MetaDataDataStore{
        // Positional arguments must follow the MetaDataDataStore constructor order; a null
        // metaData gives empty strings, false flags and an empty externalCalendarPreference list.
        return MetaDataDataStore(
            metaData?.activeView ?: "",
            metaData?.disableCustomCost ?: false,
            metaData?.disableCustomDuration ?: false,
            metaData?.hideWeekends ?: false,
            metaData?.showAppointmentStatus ?: "",
            metaData?.staffMenuView ?: "",
            metaData?.externalCalendarPreference ?: listOf()
        )
    }

    suspend fun updateViewSetting(viewSetting: ViewSetting?): ViewSettingDataStore{
        // Numeric API fields are widened to Long with 0 as the default, weekStartDay falls back to
        // MONDAY and defaultEventDuration keeps its own type with default 0. Example: a null
        // viewSetting yields calendarView "", startHour 0, weekStartDay "MONDAY" and every flag
        // false; argument order must match the ViewSettingDataStore constructor.
        return ViewSettingDataStore(
            viewSetting?.calendarView ?: "",
            viewSetting?.customTimeSlot?.toLong() ?: 0L,
            viewSetting?.doubleBooking ?: false,
            viewSetting?.duration?.toLong() ?: 0L,
            viewSetting?.offHoursBooking ?: false,
            viewSetting?.showCancelledEvents ?: false,
            viewSetting?.showOnlyWorkingHours ?: false,
            viewSetting?.showOtherCalendarEvents ?: false,
            viewSetting?.startHour?.toLong() ?: 0L,
            viewSetting?.timeFormat?.toLong() ?: 0L,
            viewSetting?.weekStartDay?: "MONDAY",
            viewSetting?.defaultEventDuration ?: 0,
            viewSetting?.showLabel ?: false
        )
    }

}
