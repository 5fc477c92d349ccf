/*
 * Defines the closed set of event messages for the event summary screen. Each subclass carries one
 * new value, such as a recurrence rule, a date or time, a location, a contact list or a UI flag.
 * Because the class is sealed, every subclass lives in this file, and any exhaustive when over the
 * type must gain a branch whenever one is added. Dates and times use the ThreeTenBP backport types
 * rather than java.time.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.videomeeting.enums.VideoMeetingType
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

sealed class EventSummaryEvent {
    /**
     * Unlike EventOldRule and EventRruleChanged, this rule may be null, so a receiver must handle
     * a missing rule.
     */
    data class UpdatedActionTypeRrule(val rRule:String?):EventSummaryEvent()
    data class EventOldRule(val rRule: String):EventSummaryEvent()
    data class WidgetSelectedType(val type:String?):EventSummaryEvent()
    data class EventRruleChanged(val rRule:String):EventSummaryEvent()
    data class LoaderVisibilityChanged(val loaderStatePair: DisplayInfo):EventSummaryEvent()
    data class CreateButtonTextChanged(val buttonText:String):EventSummaryEvent()
    data class CreateButtonStateChanged(val isEnabled:Boolean):EventSummaryEvent()
    data class ToastMessageVisibilityChanged(val toastPair: DisplayInfo):EventSummaryEvent()
    data class CustomRepeatRuleChange(val isCustom:Boolean):EventSummaryEvent()
    data class EndRepeatTextChanged(val displayText:String):EventSummaryEvent()
    data class EventTitleFocusChanged(val isTitleFocused:Boolean):EventSummaryEvent()
    data class EventNoteFocusChanged(val isNoteFocused:Boolean):EventSummaryEvent()
    /**
     * The id here may be null, while EventIdChanged requires a non-null id.
     */
    data class NewEventIdCreated(val eventID: String?):EventSummaryEvent()
    data class EventTitleChanged(val eventTitle: InputFieldState):EventSummaryEvent()
    data class EventNoteChanged(val eventNote: InputFieldState):EventSummaryEvent()
    /**
     * StartDateChanged, StartTimeChanged and EndTimeChanged carry date and time separately, and no
     * end-date event exists in this set.
     */
    data class StartDateChanged(val startDate:LocalDate):EventSummaryEvent()
    data class StartTimeChanged(val startTime:LocalTime):EventSummaryEvent()
    data class EndTimeChanged(val endTime:LocalTime):EventSummaryEvent()
    data class IsFreeUser(val isFreeUser:Boolean):EventSummaryEvent()
    data class EventIdChanged(val id:String): EventSummaryEvent()
    data class EventColorChanged(val eventColor: EventColorPalette): EventSummaryEvent()
    data class VideoMeetingTypeChanged(val videoMeetingType: VideoMeetingType): EventSummaryEvent()
    data class ConsumerMeetingLinkChanged(val location:String?): EventSummaryEvent()
    /**
     * Holds the same Map<LocationType, VideoMeetingType> shape as LocationOrderChanged, so the two
     * can be told apart only by their class.
     */
    data class LocationTypeOrderChanged(val locationTypeOrder: Map<LocationType,VideoMeetingType>): EventSummaryEvent()
    data class VideoMeetingLinkChanged(val location:String?): EventSummaryEvent()
    data class VideoMeetingIdChanged(val meetingId:String?): EventSummaryEvent()
    data class PhysicalMeetingLinkChanged(val physicalLocationAddress:PhysicalLocationInfo): EventSummaryEvent()
    data class LocationOrderChanged(val info:Map<LocationType,VideoMeetingType>): EventSummaryEvent()
    data class HostChanged(val contact:EssentialContactInfo): EventSummaryEvent()
    data class ParticipantsChanged(val eventConsumers:List<EssentialContactInfo>): EventSummaryEvent()
    data class WindowCloseStateChanged(val isClosed:Boolean):EventSummaryEvent()
    /**
     * Start date and time arrive together as one LocalDateTime, unlike the separate
     * StartDateChanged and StartTimeChanged events, and the duration may be null.
     */
    data class SetPreselectedTime(val start: LocalDateTime,val duration:Long?): EventSummaryEvent()
}
