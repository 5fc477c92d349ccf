/*
 * Declares the closed set of events an appointment form's presentation layer can receive, each a
 * data class holding one payload value. Because the interface is sealed, all subtypes live here,
 * so a `when` over these events can be exhaustive, and a new case must be handled wherever such a
 * `when` is used as an expression. Data-class equality makes two events with equal payloads
 * compare equal.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.videomeeting.enums.VideoMeetingType
import org.threeten.bp.LocalDateTime

sealed interface AppointmentWidgetEvents {
    data class VideoMeetingLinkShimmerToggle(val toggleValue: Boolean): AppointmentWidgetEvents
    /**
     * Both link events accept a null location, so a handler has to deal with an absent link as
     * well as with an empty string.
     */
    data class VideoMeetingLinkChanged(val location: String?) :AppointmentWidgetEvents
    data class ConsumerMeetingLinkChanged(val location: String?) :AppointmentWidgetEvents
    data class ParticipantsChanged(val eventConsumers: List<EssentialContactInfo>) : AppointmentWidgetEvents
    data class NewEventIdCreated(val eventID: String?): AppointmentWidgetEvents
    data class UpdatedActionTypeRrule(val rRule: String?): AppointmentWidgetEvents
    data class UpdateServiceCurrency(val currencyType: String): AppointmentWidgetEvents
    /**
     * This is the threeten backport's LocalDateTime, which carries no zone or offset.
     */
    data class StartDateChanged(val startDateTime: LocalDateTime):AppointmentWidgetEvents
    data class ServiceNameChanged(val eventName: String):AppointmentWidgetEvents
    data class ServiceNotesFocusChanged(val isFocused: Boolean):AppointmentWidgetEvents
    data class ServiceNotesChanged(val eventNotes: InputFieldState):AppointmentWidgetEvents
    data class ServiceSeatsFocusChanged(val isFocused: Boolean):AppointmentWidgetEvents
    /**
     * Seats and cost arrive as raw text, not parsed numbers, so blank or non-numeric input is
     * passed on unchanged.
     */
    data class ServiceSeatsChanged(val seats: String):AppointmentWidgetEvents
    data class ServiceCostChanged(val cost: String):AppointmentWidgetEvents
    data class ServiceCostFocusChanged(val isFocused: Boolean):AppointmentWidgetEvents
    data class ServiceDurationChanged(val duration: Int):AppointmentWidgetEvents
    /**
     * Uses the same plain Int payload as the current duration; the type gives no unit.
     */
    data class OldServiceDurationChanged(val duration: Int):AppointmentWidgetEvents
    /**
     * Unlike duration, the buffer may be null.
     */
    data class BufferTime(val buffer: Int?):AppointmentWidgetEvents
    data class ServiceIdChanged(val id: String):AppointmentWidgetEvents
    data class ServiceLabelChanged(val serviceLabel: EventLabel?):AppointmentWidgetEvents
    data class ServiceEndRepeatTextChanged(val displayText: String):AppointmentWidgetEvents
    data class ServiceTypeChanged(val scheduleType: String):AppointmentWidgetEvents
    data class ServiceColorChanged(val color: ScheduleColours):AppointmentWidgetEvents
    /**
     * The old rule is a non-null String, whereas UpdatedActionTypeRrule allows null.
     */
    data class ServiceOldRule(val rRule: String):AppointmentWidgetEvents
    data class HostChanged(val contact: EssentialContactInfo):AppointmentWidgetEvents
    data class LoaderVisibilityChanged(val displayInfo: DisplayInfo):AppointmentWidgetEvents
    /**
     * Loader and toast visibility share the DisplayInfo payload type.
     */
    data class ToastMessageVisibilityChanged(val displayInfo: DisplayInfo):AppointmentWidgetEvents
    data class IsFreeUser(val isFreeUser: Boolean): AppointmentWidgetEvents
    data class CurrencyListChanged(val currencyList: List<CountryDto>): AppointmentWidgetEvents
    data class CreateButtonStateChanged(val isEnabled: Boolean): AppointmentWidgetEvents
    data class CreateButtonTextChanged(val buttonText: String): AppointmentWidgetEvents
    data class CustomRepeatRuleChange(val isCustom: Boolean): AppointmentWidgetEvents
    data class VideoMeetingTypeChanged(val videoMeetingType: VideoMeetingType) : AppointmentWidgetEvents
    data class VideoMeetingIdChanged(val meetingId: String?): AppointmentWidgetEvents
    data class WindowCloseStateChanged(val isClosed: Boolean): AppointmentWidgetEvents

}
