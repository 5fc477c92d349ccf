package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.commons.VideoMeetingStatus
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.updateRRuleAsPerDateChange
import com.nordevio.schedulingengine.models.Address
import com.nordevio.videomeeting.enums.VideoMeetingType
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

class EventSummaryViewModel(
    val workingHoursRepository: IWorkingHoursRepository,
    private val appointmentSharedViewModel: AppointmentSharedViewModel,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
) : ViewModel() {

    val eventSummaryState = MutableStateFlow(EventState())

    private val _dialogEvents = MutableSharedFlow<DialogState>()

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        val exceptionInfo = (exception as ExceptionInfo)
        SentryHelper.captureError(exceptionInfo)
    }

    private val uiState: StateFlow<EventState> = eventSummaryState

    private var hasPhysicalLocation: Boolean = false
    private var isCreateOrEditClicked: Boolean = false
    private var isRRuleChangedAfterDateChange: Boolean = false
    private var isEdit: Boolean = false
    private var isRecurring: Boolean = false
    private var physicalLocationInfo: Address? = null

    val helperInstance = WorkingHoursHelper()

    fun getWorkingHoursForSelectedProvider(providerId: String) {
        // The context pairs the exception handler with an ExceptionInfo element, so a failed fetch
        // is reported with this title, the tag "LoadWorkingHoursForProvider" and the provider id.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.FetchWorkingHoursForProviderFailed,
                "LoadWorkingHoursForProvider",
                mapOf("providerId" to providerId, "isForEvent" to "true")
            )
        ) {
            helperInstance.getWorkingHours(
                workingHoursRepository = workingHoursRepository,
                providerId = providerId
            )
        }
        // launch returns at once and the fetch keeps running, so this reads whatever working days
        // the helper holds when launch returns, not necessarily the ones being fetched.
        eventSummaryState.update {
            it.copy(workingDays = helperInstance.getWorkingDays())
        }
    }

    fun sendAnalytics(component: String, event: String) {
        val analyticsEvent = AnalyticsEvent(component = component, event = event)
        AnalyticsHelper.trackEvent(analyticsEvent)
    }

    fun getVideoMeetingUrl(): String {
        return when {
            eventSummaryState.value.providerVideoLocationLink != null && eventSummaryState.value.currentMeetingType in listOf(
                VideoMeetingType.TELEPORT,
                VideoMeetingType.ZOOM,
                VideoMeetingType.GOOGLE
            ) -> {
                eventSummaryState.value.providerVideoLocationLink as String
            }

            eventSummaryState.value.providerVideoLocationLink != null && eventSummaryState.value.currentMeetingType == VideoMeetingType.NONE -> {
                eventSummaryState.value.providerVideoLocationLink as String
            }

            else -> {
                ""
            }
        }
    }

    fun updateEventStateAfterDateChange(
        preSelectedDate: LocalDate,
        selectedDate: LocalDate
    ) {
        // The start date is sent first because the rule is rebuilt from
        // eventSummaryState.value.startDate, not from selectedDate.
        onEvent(EventSummaryEvent.StartDateChanged(selectedDate))
        updateRRule(
            rRule = RecurringHelperObject.orderRuleParams(eventSummaryState.value.recurringRule),
            updateRRuleAfterDateChange = true,
            preSelectedDate = preSelectedDate
        )
    }

    fun updateRRule(
        rRule: String,
        preSelectedDate: LocalDate,
        updateRRuleAfterDateChange: Boolean = false,
    ) {
        var updatedRRule = rRule
        // The rule is rebased on the start date when it equals oldRecurringRule or when this runs
        // after a date change. Only a newly picked rule outside a date change is kept as given,
        // and that also clears the date-change flag.
        if (!(eventSummaryState.value.oldRecurringRule != updatedRRule && !updateRRuleAfterDateChange))
            updatedRRule = getUpdatedRuleBasedOnStartDate(rRule, preSelectedDate)
        else {
            isRRuleChangedAfterDateChange = false
        }
        changeRRuleState(updatedRRule)
    }

    private fun getUpdatedRuleBasedOnStartDate(
        rRule: String,
        preSelectedDate: LocalDate
    ): String {
        val eventModel = eventSummaryState.value.eventModelState
        val updatedRRule = rRule.updateRRuleAsPerDateChange(
            oldSelectedDate = preSelectedDate,
            selectedDate = eventSummaryState.value.startDate
        )
        val oldRRule = eventModel.rRule
        // The stored rule is published as the old rule only while the selected date still matches
        // the event's own start date.
        if (oldRRule != null && !isEventDateChanged())
            onEvent(EventSummaryEvent.EventOldRule(RecurringHelperObject.orderRuleParams(oldRRule)))

        // This is set whenever the stored event has a non-empty rule, whether or not the rule text
        // changed.
        if (eventModel.rRule.isNullOrEmpty().not())
            isRRuleChangedAfterDateChange = true

        return RecurringHelperObject.orderRuleParams(updatedRRule)
    }

    private fun changeRRuleState(rRule: String) {
        // This field only ever turns true here. The state's isRecurring below is stricter and also
        // needs "INTERVAL" in the rule, so a non-blank rule without it sets this flag but leaves
        // the state false.
        if (rRule.isNotBlank() && !isRecurring) {
            isRecurring = true
        }

        eventSummaryState.update {
            it.copy(
                isRecurring = rRule.isNotEmpty() && rRule.contains("INTERVAL"),
                recurringRule = RecurringHelperObject.orderRuleParams(rRule),
                eventRRuleActionType = getEventRRuleActionType(rRule),
                displayRepeatString = getDisplayRepeatStringFromRrule(rRule, uiState.value.startDate),
                endRepeatDisplayString = getDisplayEndRepeatStringFromRrule(rRule)
            )
        }

        // Change detection is skipped once create or edit has been clicked.
        if (!isCreateOrEditClicked)
            isEventChanged()
    }

    private fun isEventDateChanged(): Boolean {
        val eventModel = eventSummaryState.value.eventModelState
        val currentSelectedDate = eventSummaryState.value.startDate
        // The stored start time is turned into a date in EventPluginSDK.timeZone, so the
        // comparison is in that zone, not the device zone.
        val eventDateFromTime =
            getDateFromMillis(eventModel.startTime, EventPluginSDK.timeZone)
        return currentSelectedDate != eventDateFromTime
    }

    fun removeEventVideoMeeting(noActiveVideoIntegration: Boolean) {
        // The link is always cleared. The meeting type becomes NONE only when no video integration
        // is active and otherwise stays as it was.
        eventSummaryState.update {
            it.copy(
                providerVideoLocationLink = null,
                currentMeetingType =
                if (noActiveVideoIntegration) (VideoMeetingType.NONE)
                else (null ?: it.currentMeetingType)
            )
        }

        checkEventStateAfterUpdate()
        // The shared view model is cleared only after the change check has seen the updated state.
        appointmentSharedViewModel.removeSelectedVideoMeet()
    }

    fun removeEventPhysicalLocation() {
        onEvent(EventSummaryEvent.PhysicalMeetingLinkChanged(PhysicalLocationInfo()))
        with(appointmentSharedViewModel) {
            setPhysicalLocationAddress(PhysicalLocationInfo())
            setPhysicalLocationInfo(Address())
            locationTypeInfo.remove(LocationType.PHYSICAL_LOCATION)
        }
    }

    private fun setVideoLocationDetails(
        sharedViewModel: AppointmentSharedViewModel,
        provider: String
    ) {

        // After a service or staff change, a NONE type gets an empty link and any other type gets
        // a null link plus a new link request below.
        if (sharedViewModel.isServiceOrStaffChanged()) {
            val meetingType = eventSummaryState.value.currentMeetingType
            sharedViewModel.updateVideoMeetingStatusAndLocationInfo(meetingType, false)
            eventSummaryState.update {
                it.copy(
                    currentMeetingType = if (meetingType != VideoMeetingType.NONE) meetingType else it.currentMeetingType,
                    providerVideoLocationLink = if (meetingType == VideoMeetingType.NONE) "" else null,
                    locationTypeInfo = sharedViewModel.locationTypeInfo
                )
            }
            if (meetingType != VideoMeetingType.NONE) {
                addVideoMeetingLink(providerIds = emptyList(), hostId = provider)
            }
        } else {
            val videoMeetingType =
                sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION]
            // The stored video type is reused only while video meetings are enabled. Otherwise it
            // is passed on unchanged as a type-change event.
            if (videoMeetingType != null && sharedViewModel.videoMeetingStatus.isVideoMeetingEnabled()) {
                sharedViewModel.setVideoMeetingStatus(
                    VideoMeetingStatus(
                        videoMeetingType,
                        false
                    )
                )
                eventSummaryState.update {
                    it.copy(
                        currentMeetingType = (videoMeetingType),
                        locationTypeInfo = sharedViewModel.locationTypeInfo
                    )
                }
                if (eventSummaryState.value.currentMeetingType != VideoMeetingType.NONE) {
                    addVideoMeetingLink(providerIds = emptyList(), hostId = provider)
                }
            } else if (sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION] != null) {
                onEvent(
                    EventSummaryEvent.VideoMeetingTypeChanged(
                        sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION]!!
                    )
                )
            }
        }
    }

    fun setPhysicalLocationDetails() {
        val physicalLocation = appointmentSharedViewModel.locationTypeInfo[LocationType.PHYSICAL_LOCATION]
        if (physicalLocation != null) {
            hasPhysicalLocation = true
            physicalLocationInfo = appointmentSharedViewModel.getPhysicalLocationInfo()
            // hasPhysicalLocation may be reset to false again inside this update when both address
            // lines are empty.
            eventSummaryState.update {
                it.copy(
                    physicalLocationInfo = getPhysicalLocationList(
                        appointmentSharedViewModel.getPhysicalLocationAddress()
                    ),
                    locationTypeInfo = appointmentSharedViewModel.locationTypeInfo
                )
            }
        }
        // This runs even when there is no physical location entry.
        checkEventStateAfterUpdate()
    }

    private fun getPhysicalLocationList(physicalLocation: PhysicalLocationInfo): List<String> {
        return when {
            // Both lines must be empty to give an empty list. One empty line still yields a
            // two-item list with an empty string.
            physicalLocation.primaryAddress.isEmpty() && physicalLocation.secondaryAddress.isEmpty() -> {
                hasPhysicalLocation = false
                emptyList()
            }

            else -> {
                listOf(
                    physicalLocation.primaryAddress,
                    physicalLocation.secondaryAddress
                )
            }
        }
    }

    private fun checkEventStateAfterUpdate() {
        if (!isCreateOrEditClicked)
            isEventChanged()
    }

    fun handleConflictBooking() {
        sendAnalytics("Event_Summary", "appwdgt_repdoublbook_continue")
        SentryHelper.addBreadcrumbWithCategory(
            if (isEdit)
                "event_isConflictBookingOccur_editEvent"
            else
                "event_isConflictBookingOccur_createEvent",
            SentryLevel.INFO
        )
        // Both paths pass true, and an edit reuses the stored all-future choice.
        if (isEdit) {
            editEvent(eventSummaryState.value.isAllFutureEventSelected, true)
            return
        }
        createEvent(true)
    }

    fun editRecurringEvent(forAllFutureAppointments: Boolean) {
        SentryHelper.addBreadcrumbWithCategory("event_onCreateClick_dialog_selectedOption")
        sendAnalytics("Event_Widget", "UPDATE_RECURRING_FUTURE_EVENT")
        editEvent(forAllFutureAppointments)
    }

    private fun showDialog(dialogState: DialogState) {
        // With no replay or buffer, tryEmit drops the dialog when there is no collector or the
        // collector is still busy.
        _dialogEvents.tryEmit(dialogState)
    }

    fun shouldShowColorPalette(): Boolean {
        // The current remote config snapshot is read on each call, so the result can change
        // between calls.
        return remoteConfigManager.state.value.showColorPaletteForEvents
    }


}
