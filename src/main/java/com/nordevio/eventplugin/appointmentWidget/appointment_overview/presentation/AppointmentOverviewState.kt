/*
 * Holds, in one immutable value, everything the appointment overview presentation layer reads.
 * That covers the event and its schedule type, the participants and host, and preformatted date,
 * time and recurrence strings. It also carries the cost, duration, seats, location and video
 * meeting details, the tab list with the selected tab, and flags for bottom sheets, loaders,
 * toasts and snack bars. Every property has a default, so a state can be built with no arguments
 * and then changed through copy with only the fields that differ.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.appointmentWidget.commons.TabView
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.enums.ContactMethodType
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.models.Event
import com.nordevio.videomeeting.enums.VideoMeetingType
import org.threeten.bp.LocalDateTime

/**
 * Being a data class, its equals, hashCode and copy cover every constructor property, so two
 * states are equal only when all fields match. The startDateTime default calls LocalDateTime.now()
 * on each construction that omits it, so two no-argument instances usually differ, while copy
 * carries the existing value forward. Each Pair couples a flag or ContactMethodType with its
 * payload, such as showToastState = Pair(true, text) against the default Pair(false, "").
 * locationOrder defaults to linkedMapOf, which iterates in insertion order.
 */
data class AppointmentOverviewState(
    val eventModelState: Event = Event(),
    val currencyList: List<CountryDto> = listOf(),
    val meetingTypeModelState: ScheduleType? = null,
    val participantList: List<EssentialContactInfo> = listOf(),
    val selectedParticipantKeys: List<String> = listOf(),
    val clickedContactPhoneOrEmailList: Pair<ContactMethodType?,
            List<String>> = Pair(null, emptyList()),
    val host: EssentialContactInfo? = null,
    val isHostDeleted: Boolean = false,
    val clickedContact: EssentialContactInfo? = null,
    val isEventEditable: Boolean = true,
    val isEventNonShareable: Boolean = false,
    val isRecurringEvent: Boolean = false,
    val isEvent: Boolean = false,
    val isSnackBarVisible: Boolean = false,
    val isExternalEvent: Boolean = false,
    val listCollapseState: Boolean = false,
    val windowCloseState: Boolean = false,
    val showShimmer: Boolean = false,
    val showContactBottomSheet: Boolean = false,
    val showContactMethodBottomSheet: Boolean = false,
    val showToastState: Pair<Boolean, String> = Pair(false, ""),
    val loaderVisibility: Pair<Boolean, String> = Pair(false, ""),
    val eventCost: Double = 0.0,
    val eventDuration: Int = 0,
    val eventSeats: Int = 0,
    val eventBufferDuration: Int = 0,
    val startDateTime: LocalDateTime = LocalDateTime.now(),
    val eventType: String = "APPOINTMENT",
    val eventTitle: String = "",
    val serviceColor: String = "#8596A3",
    val eventColor: EventColorPalette = EventColorPalette.EVENT_COLOR_ONE,
    val currencySymbol: String = "\$",
    val startDateToDisplay: String = "",
    val startTimeToDisplay: String = "",
    val endTimeToDisplay: String = "",
    val recurringInfoToDisplay: String = "",
    val rRule: String = "",
    val bookingLink: String = "",
    val videoMeetingId: String = "",
    val videoMeetingUrl: String = "",
    val consumerVideoMeetingUrl: String = "",
    val eventNotes: String = "",
    val appointmentLabel: EventLabel? = null,
    val bookingId: String = "",
    val source: String = "",
    val companyName: String = "",
    val externalCalendar: String? = null,
    val videoMeetingType: VideoMeetingType = VideoMeetingType.NONE,
    val locationOrder: Map<LocationType, VideoMeetingType> = linkedMapOf(),
    val physicalAddress: Address? = null,
    val tabViewList: List<TabView> = listOf(),
    val selectedTabView: TabView = TabView.Details,
    val productId: String? = null,
    val showCollectPayment: Boolean = false,
    val bookingLinkSnackBarState: BookingLinkSnackBarState = BookingLinkSnackBarState.Hidden
)
