package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingengine.enums.ActionType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.Location
import com.nordevio.videomeeting.enums.VideoMeetingType
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Represents the state of the Appointment Summary screen.
 *
 * @property createButton The state of the create/edit button, including its enabled status and display text.
 * @property newEventId The identifier of the newly created event, if any.
 * @property editActionType The action type selected by the user when editing a specific or all appointments
 * in a recurring series.
 * @property isAllFutureAppointmentSelected Whether all future appointments of the series are selected for the edit.
 *
 * @property appointmentModelState
 * The underlying [Event] model containing the core data of the appointment.
 *
 * @property scheduleType The type of the schedule, SERVICE by default.
 * @property serviceId The unique identifier of the service associated with the appointment.
 * @property serviceName The display name of the service being booked.
 * @property serviceColor The colours used to display the service.
 * @property currencyType The symbol of the currency used for pricing (e.g., "$").
 * @property currencyList The list of available currencies.
 * @property serviceCost The cost of the service stored as a string for input handling.
 * @property serviceCostFocus Whether the cost input field has focus.
 * @property providerWorkingDays The working days of the provider.
 * @property oldRecurringRule The previous recurring rule string.
 * @property startDateTime The start date and time of the appointment.
 * @property endDateTime The end date and time of the appointment.
 * @property startDate The selected start date of the appointment.
 * @property endDate The selected end date of the appointment.
 * @property startTime The selected start time of the appointment.
 * @property endTime The selected end time of the appointment.
 * @property startTimeDisplayParts The display parts of the start time.
 * @property endTimeDisplayParts The display parts of the end time.
 * @property serviceLabel The label selected for the appointment.
 * @property serviceNotesFocus Whether the notes input field has focus.
 * @property videoLocationId The identifier of the selected video conferencing integration.
 * @property consumerLocationLink The meeting link for the consumer.
 * @property isVideoLinkRequested Whether a video meeting link has been requested.
 * @property isVideoLocationEnabled Whether the video location is enabled.
 * @property activeVideoIntegrations The list of video integration types currently active for the user.
 * @property recurringRule The recurrence rule string defining the repetition pattern.
 * @property recurringDisplayText Human-readable text describing the current recurrence pattern on the summary screen.
 * @property endRepeatDisplayText Human-readable text describing the repetition end condition.
 * @property isCustomRepeatRule Whether the current recurrence pattern is a custom user-defined rule.
 * @property guestList The list of additional contacts invited to attend the appointment.
 * @property host The contact hosting the appointment.
 * @property oldHost The previous host, used when editing.
 * @property conflictDates A list of epoch timestamps representing dates where a conflict exists.
 * @property loaderVisibility State to show or hide the global loading indicator.
 * @property showToastState Manages the visibility and message content of system error or info toasts.
 * @property windowCloseState A flag signaling the UI to close the appointment summary window.
 * @property showShimmer Controls visibility of skeleton loading placeholders.
 * @property isFreeUser Whether the user is on the free plan.
 * @property isNotesGatedAsPro Whether the notes field is gated as a Pro feature.
 * @property isFreeTrial Whether the screen was opened in free-trial mode.
 */
data class AppointmentState(
    // ═══════════ UI / Action States ═══════════
    val createButton: CreateButtonState = CreateButtonState("", false),
    val newEventId: String? = null,
    val editActionType: ActionType? = null,
    val isAllFutureAppointmentSelected: Boolean = false,

    // ═══════════ Data Models & Labels ═══════════
    val appointmentModelState: Event = Event(
        timezone = null,
        location = Location(
            address = listOf()
        )
    ),

    val scheduleType: String = "SERVICE",
    val serviceId: String = "",

    val serviceName: String = "",
    val serviceColor: ScheduleColours = ScheduleColours(
        secondary = "FFFFFF",
        primary = "000000"
    ),

    // ═══════════ Pricing ═══════════
    val currencyType: String = "$",
    val currencyList: List<CountryDto> = emptyList(),
    val serviceCost: String = "0",
    val providerWorkingDays: String = "",
    val serviceCostFocus: Boolean = false,

    // ═══════════ Schedule & Recurrence ═══════════
    val serviceDuration: Int = 60,
    val serviceBufferTime: Int = 0,
    val oldDuration: Int = 60,

    val startDateTime: LocalDateTime = LocalDateTime.now(EventPluginSDK.getTimeZone()),
    val endDateTime: LocalDateTime = LocalDateTime.now(EventPluginSDK.getTimeZone()),
    val startDate: LocalDate = LocalDate.now(EventPluginSDK.getTimeZone()),
    val endDate: LocalDate = LocalDate.now(EventPluginSDK.getTimeZone()),
    val startTime: LocalTime = LocalTime.now(EventPluginSDK.getTimeZone()),
    val endTime: LocalTime = LocalTime.now(EventPluginSDK.getTimeZone()),

    val startTimeDisplayParts: TimeParts = TimeParts(),
    val endTimeDisplayParts: TimeParts = TimeParts(),

    // ═══════════ Capacity & Notes ═══════════
    val serviceSeats: String = "0",
    val serviceSeatFocus: Boolean = false,
    val serviceLabel: EventLabel? = null,
    val serviceNotes: InputFieldState = InputFieldState(),
    val serviceNotesFocus: Boolean = false,

    // ═══════════ Video Location ═══════════
    val videoLocationId: String? = null,
    val providerLocationLink: String? = null,
    val consumerLocationLink: String = "",
    val isVideoLinkRequested: Boolean = false,
    val isVideoLocationEnabled: Boolean = false,
    val currentMeetingType: VideoMeetingType = VideoMeetingType.NONE,
    val activeVideoIntegrations: List<VideoMeetingType> = emptyList(),

    // ═══════════ Calendar Recurrence ═══════════
    val recurringRule: String = "",
    val oldRecurringRule: String = "",
    val recurringDisplayText: String = "",
    val endRepeatDisplayText: String = "",
    val isCustomRepeatRule: Boolean = false,

    // ═══════════ Attendees ═══════════
    val guestList: List<EssentialContactInfo> = emptyList(),
    val host: EssentialContactInfo? = null,
    val oldHost: EssentialContactInfo? = null,

    val conflictDates: List<Long> = emptyList(),

    // ═══════════ Global UI Controls ═══════════
    val loaderVisibility: DisplayInfo = DisplayInfo(),
    val showToastState: DisplayInfo = DisplayInfo(),
    val windowCloseState: Boolean = false,
    val showShimmer: Boolean = false,

    val isFreeUser: Boolean = false,
    val isNotesGatedAsPro: Boolean = false,
    val isFreeTrial: Boolean = false
)
