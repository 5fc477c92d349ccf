/*
 * Defines the closed set of messages for the appointment overview screen, each case carrying only
 * the value or values that changed. Every case except ScreenLoaded is a data class, so two events
 * with equal payloads compare equal. ScreenLoaded is one shared object with no payload.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.eventplugin.appointmentWidget.commons.TabView
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.enums.ContactMethodType
import com.nordevio.schedulingengine.models.Event
import org.threeten.bp.LocalDateTime

/**
 * Because the class is sealed, a when expression over an event can cover every case without an
 * else branch. Adding a subclass then stops such exhaustive whens from compiling until they handle
 * the new case.
 */
sealed class AppointmentOverviewEvents {
    data class IsEventStateChanged(val isEvent: Boolean) : AppointmentOverviewEvents()
    data class BookingIdChanged(val bookingId: String) : AppointmentOverviewEvents()
    data class EventRecurringStateChanged(val isRecurring: Boolean) : AppointmentOverviewEvents()
    data class RecurringInfoToDisplayChanged(val recurringInfo: String) : AppointmentOverviewEvents()
    data class EventModelStateChanged(val eventModel: Event) : AppointmentOverviewEvents()
    /**
     * The pair holds a Boolean and a String, and nothing here names their roles, so every sender
     * and handler must agree on which element means what.
     */
    data class ToastVisibilityChanged(val pair: Pair<Boolean, String>) : AppointmentOverviewEvents()
    data class EventEditableStateChanged(val isEventEditable: Boolean) : AppointmentOverviewEvents()
    data class NonSharableStateChanged(val isNonSharableEvent: Boolean) : AppointmentOverviewEvents()
    data class OnParticipantSelected(val selectedParticipants: List<String>) : AppointmentOverviewEvents()
    data class LoaderVisibilityChanged(val pair: Pair<Boolean, String>) : AppointmentOverviewEvents()
    /**
     * The contact is nullable, so handlers must also cope with a click that carries no contact.
     */
    data class OnContactClicked(val clickedContact: EssentialContactInfo?) : AppointmentOverviewEvents()
    data class OnTabSelectedEvent(val selectedTab: TabView) : AppointmentOverviewEvents()
    /**
     * As an object, every use refers to the same instance, so a handler can match it with is or
     * plain equality.
     */
    object ScreenLoaded : AppointmentOverviewEvents()
    data class ContactBottomSheetStateChanged(val showBottomSheet: Boolean) : AppointmentOverviewEvents()
    data class ContactMethodBottomSheetStateChanged(val showBottomSheet: Boolean) : AppointmentOverviewEvents()
    /**
     * The contact method type inside the pair may be null, while the list of strings may not.
     */
    data class OnMultiContactMethodClicked(val contactMethodTypeAndListPair: Pair<ContactMethodType?, List<String>>) : AppointmentOverviewEvents()
    data class ParticipantListStateChanged(val contactList: List<EssentialContactInfo>) : AppointmentOverviewEvents()
    /**
     * Carries two values, the contact and a deletion flag, so handlers read both from one event.
     */
    data class HostChanged(val contact: EssentialContactInfo, val isContactDeleted: Boolean) : AppointmentOverviewEvents()
    data class OnListCollapseStateToggle(val toggleState: Boolean) : AppointmentOverviewEvents()
    data class OnNoGuestPaymentClick(val isSnackBarVisible: Boolean) : AppointmentOverviewEvents()
    data class EventTitleChanged(val title: String) : AppointmentOverviewEvents()
    data class EventColorChanged(val color: String) : AppointmentOverviewEvents()
    data class EventTypeChanged(val eventType: String) : AppointmentOverviewEvents()
    data class EventSeatsChanged(val seats: Int) : AppointmentOverviewEvents()
    /**
     * Uses LocalDateTime from the org.threeten.bp backport, which stores no time zone or offset.
     */
    data class EventStartDateTimeChanged(val dateTime: LocalDateTime) : AppointmentOverviewEvents()
    data class EventDurationChanged(val duration: Int) : AppointmentOverviewEvents()
    data class SourceChanged(val source: String) : AppointmentOverviewEvents()
    data class StartTimeToDisplayChanged(val startTime: String) : AppointmentOverviewEvents()
    data class EndTimeToDisplayChanged(val endTime: String) : AppointmentOverviewEvents()
    data class StartDateToDisplayChanged(val startDate: String) : AppointmentOverviewEvents()
    data class ExternalCalendarChanged(val externalCalendar: String) : AppointmentOverviewEvents()
    data class BookingLinkSnackBarStateChanged(val state: BookingLinkSnackBarState) : AppointmentOverviewEvents()
    data class VideoMeetingUrlChanged(val videoMeetingUrl: String) : AppointmentOverviewEvents()
    data class EventBufferDurationChanged(val buffer: Int) : AppointmentOverviewEvents()
    /**
     * The cost is a Double, so fractional amounts are subject to binary floating-point rounding.
     */
    data class EventCostChanged(val cost: Double) : AppointmentOverviewEvents()
    data class EventNotesChanged(val notes: String) : AppointmentOverviewEvents()
    data class CurrencySymbolChanged(val currencySymbol: String) : AppointmentOverviewEvents()
    data class CurrencyListChanged(val currencyList: List<CountryDto>) : AppointmentOverviewEvents()
}
