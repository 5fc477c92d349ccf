/*
 * Keeps an in-memory copy of the calendar's stored settings and writes it back with two booking
 * flags changed. fetchCalendarData starts a collector on the repository's data store. On each
 * emission, that collector rebuilds the cached CalendarSetting, ViewSetting and MetaData, filling
 * in defaults for missing fields. persistPreferenceSetting then builds a CalendarResponse from
 * those caches plus the account, brand and user ids. It saves the response through the repository
 * and posts the outcome to successResponce. Saving does nothing until fetching has cached at least
 * one emission.
 */
package com.nordevio.calendarplugin.utils

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CalendarPreferenceHelper @Inject constructor(
    private val calendarSettingRepository: CalendarSettingRepository,
) : ViewModel() {
    /**
     * Last value emitted by the store. persistPreferenceSetting saves only when this is non-null,
     * and reads its merchant as a fallback.
     */
    private var calendarProto: CalendarDataStore? = null
    private var calendarSetting: CalendarSetting? = null
    private var viewSetting: ViewSetting? = null
    private var metaData: MetaData? = null
    /**
     * Stored calendar id, or empty when the store has none; it is sent as the request id.
     */
    private val _id: MutableState<String> = mutableStateOf("")
    /**
     * Handle of the running collector, so that a repeated fetch can cancel it and leave only one
     * collector writing the caches.
     */
    private var fetchJob: Job? = null

    /**
     * Starts false; it is set to the repository's save result, or to false when saving throws.
     */
    var successResponce : MutableLiveData<Boolean> = MutableLiveData(false)

    fun fetchCalendarData() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            // Runs before collection starts, inside the same IO coroutine.
            calendarSettingRepository.getCalenderSettingDetails()
            // collect does not return while the flow stays open, so each new store value replaces
            // the caches until the job is cancelled.
            calendarSettingRepository.getCalendarDataStore().collect {
                try {
                    calendarProto = it
                    _id.value = it.id ?: ""
                    calendarSetting = CalendarSetting(
                        it.calendarSetting?.currency,
                        it.calendarSetting?.description,
                        it.calendarSetting?.language,
                        it.calendarSetting?.name,
                        showLocalTimeZone = it.calendarSetting?.showLocalTimeZone ?: false,
                        it.calendarSetting?.timezoneId,

                        )

                    // Off-hours booking comes from the stored view setting, and is false when it
                    // is missing.
                    viewSetting = ViewSetting(
                        it.viewSetting?.calendarView,
                        it.viewSetting?.customTimeSlot?.toInt() ?: 0,
                        it.viewSetting?.doubleBooking ?: false,
                        duration = it.viewSetting?.duration?.toInt() ?: 0,
                        // off-hours booking takes the stored value
                        offHoursBooking = it.viewSetting?.offHoursBooking ?: false,
                        showCancelledEvents = it.viewSetting?.showCancelledEvents ?: false,
                        showOnlyWorkingHours = it.viewSetting?.showOnlyWorkingHours ?: false,
                        showOtherCalendarEvents = it.viewSetting?.showOtherCalendarEvents ?: false,
                        startHour = it.viewSetting?.startHour?.toInt() ?: 0,
                        timeFormat = it.viewSetting?.timeFormat?.toInt() ?: 0,
                        weekStartDay = it.viewSetting?.weekStartDay ?: "MONDAY",
                        defaultEventDuration = it.viewSetting?.defaultEventDuration ?: 0,
                        showLabel = it.viewSetting?.showLabel ?: false,
                    )
                    // Missing strings become empty and flags become false, so later saves send ""
                    // rather than null for these fields once a fetch has run.
                    metaData = MetaData(
                        it.metaData?.activeView ?: "",
                        it.metaData?.disableCustomCost ?: false,
                        it.metaData?.disableCustomDuration ?: false,
                        it.metaData?.hideWeekends ?: false,
                        it.metaData?.showAppointmentStatus ?: "",
                        it.metaData?.staffMenuView ?: "",
                    )
                } catch (e: Exception) {
                    // A failure is only reported. calendarProto and _id may already hold the new
                    // value while the other caches keep the previous one. Collection then goes on
                    // with the next emission.
                    SentryHelper.captureMessageForCalendar(
                        "CalendarPreference - Fetch calendar settings failed",
                        "calendar_preference",
                        e
                    )
                }
            }
        }
    }

    fun persistPreferenceSetting(
        offHoursBooking: Boolean? = null,
        doubleBooking: Boolean?
    ) {
        viewModelScope.launch {
            // With no cached store value the coroutine ends quietly, and successResponce keeps its
            // old value.
            calendarProto?.let {
                try {
                    val providerId = _id.value
                    // Falls back to the merchant read from the store when the account id is null.
                    val merchantId = AppPreferences.accountId ?: it.merchant
                    val brandId = AppPreferences.brand
                    val userId = SEPreferences.userId
                    Log.d("CHECK_ID","persistPreferenceSetting: ProviderId : "+"Id : " + providerId+"\t "+userId + "\t Merchant Id : " + merchantId + "\t BrandId : " + brandId)
                    // Type and permission are fixed. The settings blocks are rebuilt from the
                    // caches, with the two booking flags applied.
                    val request = CalendarResponse(
                        id = providerId,
                        createdBy = userId,
                        merchant = merchantId,
                        calendarSetting = getCalendarSetting(),
                        viewSetting = getViewSetting(offHoursBooking, doubleBooking),
                        type = "ACCOUNT",
                        permission = "PRIVATE",
                        metaData = getMetaData(),
                        brand = AppPreferences.brand,
                    )

                    // Backend saving is enabled only for OWNER or ADMIN access, and never when the
                    // account id equals "SEN42".
                    val isOwnerorAdmin = if(ContactAppPreferences.accountId == "SEN42"){
                        false
                    }else{
                        ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN
                    }
                    val isEnableBackendApiCall = isOwnerorAdmin

                    // viewModelScope runs on the main dispatcher, so the LiveData value can be set
                    // directly here.
                    successResponce.value = calendarSettingRepository.saveCalendarSetting(request,isEnableBackendApiCall)
                } catch (e: Exception) {
                    successResponce.value = false
                    SentryHelper.captureMessageForCalendar(
                        "CalendarPreference - Update calendar settings failed",
                        "calendar_preference",
                        e
                    )
                }
            }
        }
    }

    /**
     * All fields, including activeView and hideWeekends, are taken from the cached values.
     */
    private fun getMetaData(): MetaData =
        MetaData(
            activeView = metaData?.activeView,
            hideWeekends = metaData?.hideWeekends ?: false,
            disableCustomCost = metaData?.disableCustomCost ?: false,
            disableCustomDuration = metaData?.disableCustomDuration ?: false,
            showAppointmentStatus = metaData?.showAppointmentStatus,
            staffMenuView = metaData?.staffMenuView
        )

    /**
     * An explicit argument overrides the cached flag, and null keeps the cached one. For example,
     * offHoursBooking = null with cached true, and doubleBooking = false with cached true, gives a
     * request with offHoursBooking true and doubleBooking false. Other fields repeat the cache,
     * with 0 or false when nothing was fetched.
     */
    private fun getViewSetting(offHoursBooking: Boolean?, doubleBooking: Boolean?) = ViewSetting(
        viewSetting?.calendarView,
        viewSetting?.customTimeSlot?.toInt() ?: 0,
        doubleBooking ?: viewSetting?.doubleBooking ?: false,
        viewSetting?.duration?.toInt() ?: 0,
        offHoursBooking ?: viewSetting?.offHoursBooking ?: false,
        viewSetting?.showCancelledEvents ?: false,
        viewSetting?.showOnlyWorkingHours ?: false,
        viewSetting?.showOtherCalendarEvents ?: false,
        viewSetting?.startHour?.toInt() ?: 0,
        viewSetting?.timeFormat?.toInt() ?: 0,
        viewSetting?.weekStartDay,
        viewSetting?.defaultEventDuration ?: 0,
        viewSetting?.showLabel ?: false
    )

    /**
     * Copies the cached calendar setting unchanged. If nothing was fetched, every field is null
     * and showLocalTimeZone is false.
     */
    private fun getCalendarSetting() = CalendarSetting(
        calendarSetting?.currency,
        calendarSetting?.description,
        calendarSetting?.language,
        calendarSetting?.name,
        showLocalTimeZone = calendarSetting?.showLocalTimeZone ?: false,
        calendarSetting?.timezoneId
    )

}
