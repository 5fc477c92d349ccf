/*
 * Maps each kind of activity description to an Android string resource id, so code can hold a
 * stable enum value and resolve the text later. The id is a nullable Int marked @StringRes, and
 * only EmptyDescription carries null, so anything that resolves an entry has to handle that case.
 * Many entries share one resource. Each resource name spells out its placeholder slots in order,
 * from param1 up to at most param6. DescriptionData pairs an entry with a list of strings,
 * paramList, for those slots.
 */
package com.nordevio.activity.utils

import androidx.annotation.StringRes
import com.nordevio.activity.R

enum class DescriptionStrings(@StringRes val stringResourceId: Int?) {
    /**
     * Sentinel for an activity with no description text, and the one entry with no resource to
     * resolve.
     */
    EmptyDescription(null),
    /**
     * Its resource name has no paramN slot, so the empty default paramList fits it.
     */
    StaffOrderChanged(R.string.activity_staff_order_changed_description),
    BookingLinkChanged(R.string.activity_for_param1_to_param2_description),
    BookingLinkGenerated(R.string.activity_for_param1_colon_param2_description),
    /**
     * TeamProfileChanged and CustomerProfileChanged resolve to the same resource, so editing that
     * string's text changes both descriptions; to make them differ, give one of them its own
     * resource.
     */
    TeamProfileChanged(R.string.activity_for_param1_description),
    CustomerProfileChanged(R.string.activity_for_param1_description),
    CustomerBlocked(R.string.activity_param1_blocked_description),
    CustomerUnblocked(R.string.activity_param1_unblocked_description),
    /**
     * MeetingTypeCreated, DeletedService and DeletedClass all use this one-slot resource.
     */
    MeetingTypeCreated(R.string.activity_titled_param1_description),
    MeetingTypePropertyChanged(R.string.activity_for_param1_from_param2_to_param3_description),
    MeetingTypeDescriptionChanged(R.string.activity_for_param1_to_param2_description),
    HideMeetingType(R.string.activity_titled_param1_from_booking_page_description),
    DisplayMeetingType(R.string.activity_titled_param1_to_booking_page_description),
    /**
     * The WithCustomers variants point at resources naming param1 to param5, while the
     * WithOutCustomers ones stop at param4, so a paramList sized for one does not match the
     * other's slots.
     */
    EventBookedWithCustomers(R.string.activity_param1_on_param2_at_param3_for_param4_with_param5),
    BypassedEventBookedWithCustomers(R.string.activity_param1_on_param2_at_param3_one_time_only_for_param4_with_param5),
    EventBookedWithOutCustomers(R.string.activity_param1_on_param2_at_param3_with_param4),
    BypassedEventBookedWithOutCustomers(R.string.activity_param1_on_param2_at_param3_one_time_only_with_param4),
    /**
     * SessionDurationChanged, EventDurationChanged, EventProviderChanged, EventCostChanged and
     * EventLabelChanged all share this five-slot resource, so one text edit alters all five
     * descriptions.
     */
    SessionDurationChanged(R.string.activity_from_param1_to_param2_for_param3_on_param4_at_param5),
    EventDurationChanged(R.string.activity_from_param1_to_param2_for_param3_on_param4_at_param5),
    /**
     * EventDurationChangedWithCustomers, AppointmentProviderChanged and GuestUpdated share this
     * six-slot resource.
     */
    EventDurationChangedWithCustomers(R.string.activity_from_param1_to_param2_for_param3_s_param4_on_param5_at_param6),
    EventMeetingTypeChangedWithCustomers(R.string.activity_to_param1_on_param2_at_param3_for_param4_with_param5),
    EventMeetingTypeChangedWithOutCustomers(R.string.activity_to_param1_on_param2_at_param3_with_param4),
    AppointmentProviderChanged(R.string.activity_from_param1_to_param2_for_param3_s_param4_on_param5_at_param6),
    EventProviderChanged(R.string.activity_from_param1_to_param2_for_param3_on_param4_at_param5),
    EventRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_for_param6),
    OffHourEventRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_off_hours_one_time_only_for_param6),
    DoubleBookedEventRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_double_booked_one_time_only_for_param6),
    /**
     * EventRescheduledWithoutCustomers and SessionRescheduled map to the same resource; likewise,
     * the OffHour pair and the DoubleBooked pair below each share one.
     */
    EventRescheduledWithoutCustomers(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_with_param6),
    OffHourEventRescheduledWithoutCustomers(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_off_hours_one_time_only_with_param6),
    DoubleBookedEventRescheduledWithoutCustomers(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_double_booked_one_time_only_with_param6),
    SessionRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_with_param6),
    OffHourSessionRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_off_hours_one_time_only_with_param6),
    DoubleBookedSessionRescheduled(R.string.activity_param1_from_param2_at_param3_to_param4_at_param5_double_booked_one_time_only_with_param6),
    EventSeatsChanged(R.string.activity_for_param1_from_param2_to_param3_description),
    EventCostChanged(R.string.activity_from_param1_to_param2_for_param3_on_param4_at_param5),
    EventLabelChanged(R.string.activity_from_param1_to_param2_for_param3_on_param4_at_param5),
    AppointmentVideoLinkAdded(R.string.activity_from_param1_on_param2_at_param3_for_param4_with_param5),
    AppointmentVideoLinkRemoved(R.string.activity_from_param1_on_param2_at_param3_for_param4_with_param5),
    EventVideoLinkRemoved(R.string.activity_from_param1_on_param2_at_param3_with_param4),
    EventVideoLinkAdded(R.string.activity_from_param1_on_param2_at_param3_with_param4),
    /**
     * PaymentReceived and PaymentRefunded share one six-slot resource, and the two
     * WithoutCustomers payment variants share one five-slot resource.
     */
    PaymentReceived(R.string.activity_of_param1_for_param2_s_param3_on_param4_at_param5_with_param6,),
    PaymentReceivedWithoutCustomers(R.string.activity_of_param1_for_param2_on_param3_at_param4_with_param5,),
    PaymentRefunded(R.string.activity_of_param1_for_param2_s_param3_on_param4_at_param5_with_param6,),
    PaymentRefundedWithoutCustomers(R.string.activity_of_param1_for_param2_on_param3_at_param4_with_param5,),
    EventNotesAdded(R.string.activity_to_param1_on_param2_at_param3_with_param4,),
    AppointmentNotesAdded(R.string.activity_to_param1_on_param2_at_param3_for_param4,),
    UpdatedEventWithManyChange(R.string.activity_for_param1_on_param2_at_param3_description),
    DeletedService(R.string.activity_titled_param1_description),
    DeletedClass(R.string.activity_titled_param1_description),
    UpdatedScheduleType(R.string.activity_schedule_type_updated_description),
    UpdatedScheduleTypeWithManyChange(R.string.activity_for_param1_description),
    DeletedAppointment(R.string.activity_param1_on_param2_at_param3_for_param4_with_param5),
    DeletedEvent(R.string.activity_param1_on_param2_at_param3_with_param4),
    ParticipantsAdded(R.string.activity_param1_to_param2_on_param3_at_param4_with_param5),
    ParticipantsRemoved(R.string.activity_param1_from_param2_on_param3_at_param4_with_param5),
    GuestUpdated(R.string.activity_from_param1_to_param2_for_param3_s_param4_on_param5_at_param6),
    /**
     * These four payment-settings entries name no paramN slot in their resources, so the empty
     * default paramList fits them.
     */
    PrepaymentsOptional(R.string.activity_payments_optional_description),
    PrepaymentsMandatory(R.string.activity_payments_mandatory_description),
    BookingPagePaymentsOn(R.string.activity_booking_page_payments_on),
    BookingPagePaymentsOff(R.string.activity_booking_page_payments_off),
}
