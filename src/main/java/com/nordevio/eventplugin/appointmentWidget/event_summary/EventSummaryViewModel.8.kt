package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.model.ZoomMeetingRequest
import com.nordevio.videomeeting.enums.VideoMeetingType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

internal class EventSummaryViewModel : ViewModel() {

    /** properties **/

    private val eventsRepository = EventsRepository()
    private val commonStringRepository = CommonStringRepository()
    val videoIntegrationRepository = IVideoIntegrationRepository.getInstance()
    private val helperInstance = WorkingHoursHelper()
    private var isRecurring = false
    private val TAG = EventSummaryViewModel::class.java.simpleName

    val eventSummaryState = MutableStateFlow(EventState())

    // CoroutineExceptionHandler
    private val exceptionHandler: CoroutineExceptionHandler =
        ExceptionHelper.getCoroutineExceptionHandler(
            sentryHelper = SentryHelper,
            tag = TAG,
            eventWidgetExceptions = EventExceptionTitles.AppointmentSummaryUnknownCrash
        )

    /**
     * edit event, determine recurrence to follow the correct process
     */
    private suspend fun editEventAfterChecks(
        event: Event,
        recurringParentId: String,
        isAllFutureAppointmentsSelected: Boolean,
        conflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        // The create button is disabled for the length of the edit call so a second tap cannot
        // send a duplicate edit.
        eventSummaryState.update {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isClickable = false),
                isCrucialChecksDone = isAllFutureAppointmentsSelected,
            )
        }

        if (isRecurring) {
            event.parent = recurringParentId
        }

        // isFutureRecurring is forced to false when the event has no rRule, so the "all future"
        // selection only matters for recurring events.
        val result = eventsRepository.editEvent(
            event = event,
            isRecurring = event.rRule.isNullOrEmpty().not(),
            isFutureRecurring = if (event.rRule.isNullOrEmpty().not()) isAllFutureAppointmentsSelected else false,
            isOffHour = EventPluginSDK.offHours.not(),
            isDoubleBooking = EventPluginSDK.doubleBooking,
            recurringParentId = recurringParentId,
            editActionType = eventSummaryState.value.editActionType,
            conflictRequest = conflictRequest,
            isCrucialDataChange = isEventCrucialDataChange(),
            byPassType = byPassBooking
        )
        when (result) {
            is CreateEventResult.Success -> {
                eventSummaryState.update {
                    it.copy(
                        createButton = eventSummaryState.value.createButton.copy(isClickable = false),
                        isEventCreated = true,
                        isCrucialChecksDone = false,
                        eventId = result.event.id,
                        showToastMessage = DisplayInfo(
                            true,
                            commonStringRepository.getString(R.string.event_widget_toast_event_update_successful)
                        )
                    )
                }
            }

            is CreateEventResult.Conflict -> {
                handleConflictType(result.conflictType, result.details)
            }

            is CreateEventResult.Error -> {
                onEvent(
                    EventSummaryEvent.ToastMessageVisibilityChanged(
                        DisplayInfo(
                            true,
                            commonStringRepository.getString(R.string.event_widget_toast_event_update_fail)
                        )
                    )
                )
            }
        }

        // This runs after every result (success, conflict or error), so the button is always
        // clickable again and the loader hidden once the edit returns.
        eventSummaryState.update {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isClickable = true),
                showLoader = DisplayInfo(false, "")
            )
        }
    }

    /**
     * handle the conflict type from the response:
     * for recurring conflicts the conflicting dates are stored,
     * then the dialog matching the conflict type is shown
     */
    private fun handleConflictType(
        bookingConflictType: BookingConflictType,
        details: String?
    ) {
        if (bookingConflictType == BookingConflictType.RECURRING) {
            // A null details value becomes an empty string before conversion.
            val localDateTime =
                helperInstance.convertDateStringIntoLocalDates(details ?: "")
            // The conflicting dates are stored before the dialog is shown.
            eventSummaryState.update {
                it.copy(
                    conflictSelectedDatesList = localDateTime
                )
            }
        }

        val dialogType = DialogType.fromConflictType(bookingConflictType)
        // Conflict types with no matching DialogType show no dialog.
        if (dialogType != null) {
            showDialog(DialogState(dialogType = dialogType))
        }
    }

    private fun isEventCrucialDataChange(): Boolean {
        // A change counts as crucial when the start, end or time zone id differs from
        // originalEvent; a title-only edit returns false.
        val isSame = eventSummaryState.value.originalEvent.startTime.isEqual(eventSummaryState.value.startDateTime)
                && eventSummaryState.value.originalEvent.endTime.isEqual(eventSummaryState.value.endDateTime)
                && eventSummaryState.value.selectedTimeZone.id == eventSummaryState.value.originalEvent.timezone
        return isSame.not()
    }

    private suspend fun generateExternalVideoLink() {
        val state = eventSummaryState.value
        // A link is generated only when a provider location link exists and a meeting type is
        // chosen, and only Zoom produces one here.
        if (state.providerVideoLocationLink != null
            && state.currentMeetingType != VideoMeetingType.NONE
        ) {
            if (state.currentMeetingType == VideoMeetingType.ZOOM) {
                generateZoomMeetingLink()
            } else {
                Log.d(TAG, "generateExternalVideoLink: Not Zoom")
            }

        } else {
            Log.d(TAG, "generateExternalVideoLink: None")
        }
    }

    private suspend fun generateZoomMeetingLink() {
        val state = eventSummaryState.value
        // A missing account id, brand or host ends the call silently with no request and no state
        // change.
        val accountId = EventPluginPreferences.accountId ?: return
        val brand = EventPluginPreferences.brand ?: return
        val hostInfo = state.host ?: return

        // Both ends are taken in EventPluginSDK.timeZone, e.g. 10:00 to 11:30 gives 90 minutes;
        // any leftover seconds are dropped by toMinutes.
        val duration = Duration.between(
            state.startDateTime.atZone(EventPluginSDK.timeZone),
            state.endDateTime.atZone(EventPluginSDK.timeZone)
        )
        // Epoch seconds times 1000 gives milliseconds, e.g. 1,700,000,000 s becomes
        // 1,700,000,000,000 ms, with sub-second precision lost.
        val startTime = state.startDateTime.atZone(EventPluginSDK.timeZone)
            .toEpochSecond() * 1000
        val zoomMeetingRequest = ZoomMeetingRequest(
            startTime = startTime,
            hostId = hostInfo.id,
            timeZone = EventPluginSDK.timeZone.toString(),
            title = state.eventTitle.text,
            duration = duration.toMinutes().toInt(),
            accountSetting = ZoomMeetingRequest.AccountSetting(accountId, brand)
        )

        Log.d(TAG, "generateZoomMeetingLink: Host Id ${hostInfo.name} ${hostInfo.id}")
        Log.d(TAG, "generateZoomMeetingLink: Start Time $startTime")
        Log.d(TAG, "generateZoomMeetingLink: Duration ${duration.toMinutes().toInt()}")
        Log.d(TAG, "generateZoomMeetingLink: Time Zone ${EventPluginSDK.timeZone}")

        try {
            val zoomMeetingUrlResponse =
                videoIntegrationRepository.createZoomMeetingLink(zoomMeetingRequest)

            // A null response, a null status or a false status all leave the meeting fields
            // unchanged.
            if (zoomMeetingUrlResponse == null) return
            val status = zoomMeetingUrlResponse.status ?: return

            Log.d(
                TAG,
                "generateZoomMeetingLink: Meeting URL ${zoomMeetingUrlResponse.hostUrl}"
            )

            if (status) {
                eventSummaryState.update {
                    it.copy(
                        meetingId = zoomMeetingUrlResponse.meetingId.toString(),
                        meetingUrl = zoomMeetingUrlResponse.hostUrl,
                        providerVideoLink = zoomMeetingUrlResponse.inviteUrl ?: ""
                    )
                }
            }
        } catch (e: Exception) {
            // Failures are reported here and not rethrown, so the caller carries on without a
            // meeting link.
            ExceptionHelper.handleEventWidgetExceptions(
                sentryHelper = SentryHelper,
                throwable = e,
                TAG = TAG,
                eventWidgetExceptions = ExceptionInfo(
                    EventExceptionTitles.ZoomLinkGenerationFailed, "AddVideoMeetingForEvent"
                )
            )
        }
    }

    fun fetchActiveIntegrationInfo() {
        // The ExceptionInfo in the context tags any uncaught failure with this title when the
        // shared handler reports it.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.RefreshActiveVideoMeetingIntegrationsFailed,
                "LoadActiveVideoMeetingIntegrations"
            )
        ) {
            videoIntegrationRepository.fetchActiveIntegratedMeetings()
        }
    }

    /**
     * construct the search input text from the two info lines
     */
    fun constructSearchInput(firstLineInfo: String, secondLineInfo: String): String {
        // With both lines empty the literal "NONE" is returned instead of an empty string.
        if (firstLineInfo.isEmpty() && secondLineInfo.isEmpty()) {
            return "NONE"
        }

        val stringBuilder: StringBuilder = StringBuilder()
        if (firstLineInfo.isNotEmpty()) {
            stringBuilder.append(firstLineInfo)
        }

        // Examples: ("A", "B") gives "A, B", ("", "B") gives "B" and ("A", "") gives "A"; the
        // separator appears only when both lines are present.
        if (secondLineInfo.isNotEmpty()) {
            return if (firstLineInfo.isEmpty()) {
                stringBuilder.append(secondLineInfo).toString()
            } else {
                stringBuilder.append(", ").append(secondLineInfo).toString()
            }
        }

        return stringBuilder.toString()
    }

}
