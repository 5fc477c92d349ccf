/*
 * Maps each kind of activity title to an Android string resource id, held as a nullable @StringRes
 * Int so that a sentinel can stand for no title. UnknownTitle is the one entry with null, and
 * every other entry points at a different resource. None of those resource names has a paramN
 * placeholder. The enum mirrors DescriptionStrings, but its field is named stringResource rather
 * than stringResourceId, so code that handles both enums reads them under different names.
 */
package com.nordevio.activity.utils

import androidx.annotation.StringRes
import com.nordevio.activity.R

/**
 * Null only for UnknownTitle, so any code that resolves a title needs a fallback for that entry.
 */
enum class TitleStrings(@StringRes val stringResource: Int?) {
    /**
     * Sentinel for an activity kind with no known title; it has no text to resolve.
     */
    UnknownTitle(null),
    BookingPageUpdated(R.string.activity_booking_page_updated_title),
    BookingLinkUpdated(R.string.activity_booking_link_updated_title),
    BookingLinkCreated(R.string.activity_booking_link_created_title),
    TeamProfileUpdated(R.string.activity_team_profile_updated_title),
    TeamProfileCreated(R.string.activity_team_profile_created_title),
    TeamProfileDeleted(R.string.activity_team_profile_deleted_title),
    CustomerProfileUpdated(R.string.activity_customer_profile_updated_title),
    CustomerProfileCreated(R.string.activity_customer_profile_created_title),
    CustomerProfileDeleted(R.string.activity_customer_profile_deleted_title),
    CustomerProfileBlocked(R.string.activity_customer_profile_blocked_title),
    CustomerProfileUnblocked(R.string.activity_customer_profile_unblocked_title),
    ServiceCreated(R.string.activity_service_created_title),
    ServiceDurationUpdated(R.string.activity_service_duration_updated_title),
    ServiceTitleUpdated(R.string.activity_service_title_updated_title),
    ServiceCostUpdated(R.string.activity_service_cost_updated_title),
    ServiceBufferUpdated(R.string.activity_service_buffer_updated_title),
    ServiceProviderUpdated(R.string.activity_service_provider_updated_title),
    ServiceDescriptionUpdated(R.string.activity_service_description_updated_title),
    ClassSeatsUpdated(R.string.activity_class_seats_updated_title),
    ServiceHidden(R.string.activity_service_hidden_title),
    ServiceDisplayed(R.string.activity_service_displayed_title),
    ClassCreated(R.string.activity_class_created_title),
    ClassHidden(R.string.activity_class_hidden_title),
    ClassDisplayed(R.string.activity_class_displayed_title),
    EventBooked(R.string.activity_event_booked_title),
    /**
     * Off-hour and double-booked bookings get their own titles, but rescheduling has only
     * EventRescheduled here; the OffHour and DoubleBooked reschedule variants exist only in
     * DescriptionStrings.
     */
    OffHourEventBooked(R.string.activity_off_hour_event_booked_title),
    DoubleBookingEventBooked(R.string.activity_double_booking_event_booked_title),
    EventRescheduled(R.string.activity_event_rescheduled_title),
    EventDurationUpdated(R.string.activity_event_duration_updated_title),
    EventProviderUpdated(R.string.activity_event_provider_updated_title),
    /**
     * The constant and resource names differ here (slot size vs seat). They also differ for
     * AddedVideoLink, RemovedVideoLink, ServiceDeleted, ClassDeleted and the participant entries,
     * so search by resource name when tracing where a text comes from.
     */
    EventSlotSizeUpdated(R.string.activity_event_seat_updated_title),
    EventCostUpdated(R.string.activity_event_cost_updated_title),
    EventLabelUpdated(R.string.activity_event_label_updated_title),
    AddedVideoLink(R.string.activity_event_added_video_title),
    RemovedVideoLink(R.string.activity_event_removed_video_title),
    EventNotesAdded(R.string.activity_event_notes_added_title),
    EventServiceUpdated(R.string.activity_event_service_updated_title),
    EventClassUpdated(R.string.activity_event_class_updated_title),
    IntegrationConnected(R.string.activity_integration_connected_title),
    IntegrationDisconnected(R.string.activity_integration_disconnected_title),
    PaymentReceived(R.string.activity_payment_received_title),
    PaymentRefunded(R.string.activity_payment_refunded_title),
    ServiceDeleted(R.string.activity_deleted_service_title),
    ClassDeleted(R.string.activity_deleted_class_title),
    UpdatedService(R.string.activity_updated_service_title),
    UpdatedClass(R.string.activity_updated_class_title),
    CancelledEvent(R.string.activity_event_cancelled_title),
    EventParticipantsAdded(R.string.activity_added_title),
    EventParticipantsRemoved(R.string.activity_removed_title),
    AppointmentParticipantsUpdated(R.string.activity_updated_guest_title),
    UpdatedMultipleDetails(R.string.activity_updated_multiple_details_title),
    /**
     * The one resource in this enum whose name lacks the _title suffix.
     */
    UpdatedPaymentSettings(R.string.activity_updated_payment_settings),
}
