package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.enums.translateToMonthStringResource
import com.nordevio.eventplugin.commonUtil.enums.toTranslatedWeekDayResourceString
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingengine.models.Event
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.enums.VideoMeetingType

import io.sentry.SentryLevel

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class EventSummaryViewModel(
    val videoIntegrationRepository: IVideoIntegrationRepository,
    private val commonStringRepository: CommonStringRepository,
    private val appointmentSharedViewModel: AppointmentSharedViewModel
) : ViewModel() {

    private var isEdit = false
    private var isClone = false
    private var isCreateOrEditClicked = false
    private val TAG = "EventSummaryViewModel"

    private val eventSummaryState = MutableStateFlow(EventState())

    // Tells whether the edit turns a single event into a recurring one or the other way round
    private fun getEventRRuleActionType(rRule: String?): String? {
        val oldRecurringRule = eventSummaryState.value.oldRecurringRule
        // A blank old rule with a non-blank new rule marks a conversion to recurring.
        if (oldRecurringRule.isBlank() && !rRule.isNullOrBlank()) {
            return "EVENT_TO_RECURRING"
        }
        // This check uses isNullOrEmpty, so a whitespace-only new rule matches neither branch and
        // yields null.
        if (oldRecurringRule.isNotBlank() && rRule.isNullOrEmpty()) {
            return "RECURRING_TO_EVENT"
        }
        return null
    }

    // Formats as "<Weekday> <day> <Month> <year>", using three-letter translated names
    fun getDateStringFromDate(date: LocalDate): String {
        val builder = StringBuilder()
        val monthResource = date.month.toString().translateToMonthStringResource()
        val weekDayResource = date.dayOfWeek.toString().toTranslatedWeekDayResourceString()
        // The month keeps its translated casing. The weekday is lowercased and then capitalised
        // with the root locale, so "WEDNESDAY" becomes "Wed".
        val month = commonStringRepository.getString(monthResource).take(3)
        val weekDay = commonStringRepository.getString(weekDayResource).take(3)
            .lowercase(Locale.ROOT)
            .replaceFirstChar { it.uppercase(Locale.ROOT) }
        val day = date.dayOfMonth.toString()
        val year = date.year.toString()
        builder.append(weekDay).append(" ").append(day).append(" ").append(month).append(" ").append(year)
        return builder.toString()
    }

    fun loadEventDetails(eventJdo: Event?, isClone: Boolean = false, isEdit: Boolean = false) {
        // The flags are stored even when eventJdo is null, but the state and the button are only
        // refreshed for a non-null event.
        this.isEdit = isEdit
        this.isClone = isClone
        if (eventJdo != null) {
            eventSummaryState.update {
                it.copy(eventModelState = eventJdo)
            }
            Log.i(TAG, "loadEventDetails: $eventJdo")
            isEventChanged()
        }
    }

    private fun isEventCrucialDataChange(): Boolean {
        val state = eventSummaryState.value
        val eventModel = state.eventModelState
        // A zero start time is treated as "not stored", so the current start is used instead and
        // an unset value never counts as a change.
        val oldStartTime = if (eventModel.startTime == 0L) {
            state.startDateTime.atZone(EventPluginSDK.timeZone)
        } else {
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(eventModel.startTime),
                EventPluginSDK.timeZone
            ).atZone(EventPluginSDK.timeZone)
        }
        // Same zero fallback as the start time, applied to the end time.
        val oldEndTime = if (eventModel.endTime == 0L) {
            state.endDateTime.atZone(EventPluginSDK.timeZone)
        } else {
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(eventModel.endTime),
                EventPluginSDK.timeZone
            ).atZone(EventPluginSDK.timeZone)
        }
        val newStartTime = state.startDateTime.atZone(EventPluginSDK.timeZone)
        val newEndTime = state.endDateTime.atZone(EventPluginSDK.timeZone)
        // Any difference in start, end, recurring rule or host id counts as crucial. Hosts are
        // compared by id only, so two null hosts are equal.
        return !(oldStartTime == newStartTime &&
                oldEndTime == newEndTime &&
                state.oldRecurringRule == state.recurringRule &&
                state.oldHost?.id == state.host?.id)
    }

    fun getDisplayRepeatStringFromRrule(rRule: String, startDate: LocalDate): String {
        return RecurringHelperObject.getDisplayRepeatStringFromRrule(rRule, startDate)
    }

    fun getDisplayEndRepeatStringFromRrule(rRule: String): String {
        return RecurringHelperObject.getDisplayEndRepeatStringFromRrule(
            rRule,
            eventSummaryState.value.startDate
        )
    }

    // When editing, the create button is enabled only for a saved event that changed or is being cloned
    private fun isEventChanged() {
        val isEnabled = if (isEdit) {
            // In edit mode an event without an id never enables the button, even when cloning.
            eventSummaryState.value.eventModelState.id.isNotBlank() && (isEventStateChanged() || isClone)
        } else {
            true
        }
        // Only isEnabled is replaced, so the other create-button fields are kept.
        eventSummaryState.update {
            it.copy(createButton = eventSummaryState.value.createButton.copy(isEnabled = isEnabled))
        }
    }

    fun addVideoMeetingLink(
        providerIds: List<String>,
        hostId: String
    ) {
        SentryHelper.addBreadcrumbWithCategory(
            "addVideoMeetingLink",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        // Loading is set before the coroutine starts, so the UI shows it at once.
        eventSummaryState.update {
            it.copy(isLinkLoading = true)
        }
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.AddTeleportVideoMeetingFailed,
                "AddVideoMeetingForEvent"
            )
        ) {
            // Types without a branch leave the current meetingLink unchanged.
            when (eventSummaryState.value.currentMeetingType) {
                VideoMeetingType.TELEPORT -> {
                    checkAndAddTeleportMeetingLink(providerIds, hostId)
                }

                VideoMeetingType.GOOGLE -> {
                    checkAndAddGoogleMeetingLink()
                }

                VideoMeetingType.ZOOM -> {
                    checkAndAddZoomMeetingLink()
                }

                else -> {}
            }
            eventSummaryState.update {
                it.copy(isLinkLoading = false)
            }
            // The button state is recomputed only while neither create nor edit has been clicked.
            if (!isCreateOrEditClicked) {
                isEventChanged()
            }
        }
    }

    private fun checkAndAddZoomMeetingLink() {
        eventSummaryState.update {
            it.copy(meetingLink = zoomString)
        }
    }

    private fun checkAndAddGoogleMeetingLink() {
        eventSummaryState.update {
            it.copy(meetingLink = googleString)
        }
    }

    private suspend fun checkAndAddTeleportMeetingLink(
        providerId: List<String>,
        hostId: String
    ) {
        SentryHelper.addBreadcrumbWithCategory(
            "checkAndAddTeleportMeetingLink",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        // With no providers and no host, no link is requested and the link is cleared to an empty
        // string.
        val videoLinkResponse = if (providerId.isEmpty() && hostId.isEmpty()) {
            ""
        } else {
            generateVideoLink(providerId, hostId)
        }
        eventSummaryState.update {
            it.copy(meetingLink = videoLinkResponse)
        }
    }

    fun getActiveVideoMeetingIntegrations(staffId: String) {
        val list = mutableListOf<VideoMeetingType>()
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.FetchActiveVideoMeetingIntegrationsFailed,
                "LoadActiveVideoMeetingIntegrations",
                mapOf("staffId" to staffId, "isForEvent" to true.toString())
            )
        ) {
            // collectLatest cancels the previous block on each new emission.
            videoIntegrationRepository.getVideoMeetingTypeStore().collectLatest { data ->
                data.data?.forEach { videoMeetingSettingsApiModel ->
                    list.add(videoMeetingSettingsApiModel.videoMeetingType)
                }
                eventSummaryState.update {
                    it.copy(video_meeting_integrations = list)
                }
            }
        }
        // This runs right after the launch and does not wait for the integrations to arrive.
        appointmentSharedViewModel.setVideoLocationDetails(staffId)
    }

    /**
     * Any uncaught coroutine failure is reported to Sentry at error level. The ExceptionInfo added
     * at each launch carries that call's context.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        SentryHelper.sendError(
            title = "EventSummaryViewModel",
            throwable = exception,
            level = SentryLevel.ERROR
        )

    }
    private val zoomString = "Zoom meeting"
    private val googleString = "Google meeting"

}
