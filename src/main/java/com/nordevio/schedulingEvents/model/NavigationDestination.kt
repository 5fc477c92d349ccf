/*
 * Defines a closed set of navigation targets. Targets that take no arguments are singleton data
 * objects, and targets that take arguments are data classes that hold them as constructor
 * properties. Because the class is sealed, a `when` over it can be exhaustive without an else
 * branch, so adding a subclass makes every such `when` handle it.
 */
package com.nordevio.schedulingEvents.model

/**
 * Data classes compare by value, so two instances built with the same arguments are equal.
 */
sealed class NavigationDestination {
    data object UpdatePassword : NavigationDestination()
    data object PremiumPurchase : NavigationDestination()
    data object ShareSlots : NavigationDestination()
    data object QuickPayment : NavigationDestination()
    data object AccountVerification : NavigationDestination()
    data class ShareBookingPage(val triggerSource: TriggerSource) : NavigationDestination()
    data class IntegrationListing(val type: String) : NavigationDestination()
    data class GatewayListing(val isFromAppointment: Boolean) : NavigationDestination()
    data class EasyShare(val type: String) : NavigationDestination()
    data class AddNewCustomer(val contactInput: String, val originFrom: String) :
        NavigationDestination()

    data class CustomerProfile(val customerId: String) :
        NavigationDestination()

    data class AppointmentHistory(val userId: String) :
        NavigationDestination()

    data class ManageCalendar(val userId: String, val isFrom: String) :
        NavigationDestination()

    data class AssignService(val userId: String, val isFrom: String) :
        NavigationDestination()

    data object AddNewTeamMember : NavigationDestination()
    data class StaffProfile(val staffId: String) : NavigationDestination()
    /**
     * Only duration, here and in EventSummary, is nullable among this hierarchy's properties.
     */
    data class SelectService(
        val isService: Boolean,
        val providerId: String,
        val selectedTime: String,
        val duration: Long?,
        val customerId: String,
        val showAllService: Boolean,
        val skipTimeSlotSelection:Boolean,
        val byPassBooking: String,
    ) : NavigationDestination()

    data class AppointmentOverview(val eventId: String) : NavigationDestination()
    data class EventSummary(val providerId: String, val selectedTime: String, val duration: Long?, val customerId:String, val byPassBooking: String) :
        NavigationDestination()

    /**
     * All three values are plain strings, and nothing here parses or checks them.
     */
    data class DeleteStaff(
        val oldPlan: String, val newPlan: String, val maxSeatCount: String
    ) :
        NavigationDestination()
}
