package com.nordevio.eventplugin.appointmentWidget.event_summary

import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.CreateButtonState
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.Location
import com.nordevio.videomeeting.enums.VideoMeetingType
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Immutable snapshot of the event form; change it with copy(), which keeps existing values rather
 * than re-running the defaults. The date and time defaults call now() in EventPluginSDK.getTimeZone()
 * each time an instance is built, and each field calls it separately. So start and end can differ
 * by a few nanoseconds, and they are not offset by eventDuration (default 60). Two default
 * instances built at different moments are therefore not equal. The old-value fields (oldHost,
 * oldRecurringRule) sit beside the current ones so both can be held at once. currencyType escapes
 * "\$" so Kotlin reads a literal dollar sign instead of a string template.
 */
internal data class EventState(
    val createButton: CreateButtonState = CreateButtonState("", false),
    val host: EssentialContactInfo? = null,
    val oldHost: EssentialContactInfo? = null,
    val eventModelState: Event = Event(
        source = "",
        location = Location(emptyList(), emptyList(), emptyList()),
        type = ""
    ),
    val windowCloseState: Boolean = false,
    val showShimmer: Boolean = false,
    val serviceNotesFocus: Boolean = false,
    val eventTitleFocus: Boolean = false,
    val eventNoteFocus: Boolean = false,
    val isVideoLocationEnabled: Boolean = false,
    val userEvent: Boolean = false,
    val isCustomRepeatRule: Boolean = false,
    val isAllFutureEventSelected: Boolean = false,
    val isVideoLinkRequested: Boolean = false,
    val eventNotes: InputFieldState = InputFieldState(),
    val eventTitle: InputFieldState = InputFieldState(),
    val eventColor: EventColorPalette = EventColorPalette.EVENT_COLOR_ONE,
    val scheduleType: String = "SERVICE",
    val consumerVideoLocationLink: String = "",
    val currencyType: String = "\$",
    val recurringRule: String = "",
    val oldRecurringRule: String = "",
    val eventId: String = "",
    val widgetSelectedType: String = "",
    val providerWorkingDays: String = "",
    val videoLocationId: String? = null,
    val providerVideoLocationLink: String? = null,
    val editActionType: String? = null,
    val newEventIdState: String? = null,
    val eventDuration: Long = 60,
    val eventBufferTime: Int = 0,
    val startDateTime: LocalDateTime = LocalDateTime.now(EventPluginSDK.getTimeZone()),
    val endDateTime: LocalDateTime = LocalDateTime.now(EventPluginSDK.getTimeZone()),
    val startTimeDisplayParts: TimeParts = TimeParts(),
    val endTimeDisplayParts: TimeParts = TimeParts(),
    val startDate: LocalDate = LocalDate.now(EventPluginSDK.getTimeZone()),
    val endDate: LocalDate = LocalDate.now(EventPluginSDK.getTimeZone()),
    val startTime: LocalTime = LocalTime.now(EventPluginSDK.getTimeZone()),
    val endTime: LocalTime = LocalTime.now(EventPluginSDK.getTimeZone()),
    val physicalLocationLink: List<String> = emptyList(),
    val conflictDates: List<Long> = listOf(),
    val locationOrder: Map<LocationType, VideoMeetingType> = emptyMap(),
    val guestList: List<EssentialContactInfo> = emptyList(),
    val activeVideoIntegrations: List<VideoMeetingType> = listOf(),
    val loaderVisibility: DisplayInfo = DisplayInfo(),
    val showToastState: DisplayInfo = DisplayInfo(),
    val conflictBooking: DisplayInfo = DisplayInfo(),
    val recurringDisplayText: String = "",
    val endRepeatDisplayText: String = "",
    val currentMeetingType: VideoMeetingType = VideoMeetingType.NONE,
    val isFreeUser: Boolean = false,
    val isNotesGatedAsPro: Boolean = false,
    val isFreeTrial: Boolean = false,
    val linkError: Boolean = false,
    val providerLinkError: Boolean = false,
    val consumerLinkError: Boolean = false,
) {
    /** Video is one of the event's locations once a meeting type is chosen. */
    val isVideoMeetingLocationChecked: Boolean get() = currentMeetingType != VideoMeetingType.NONE

    /** Events here offer video and physical locations only: no call or phone location. */
    val isCallSelected: Boolean get() = false
    val isPhoneSelected: Boolean get() = false
}
