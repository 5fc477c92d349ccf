/*
 * Defines compile-time string constants, one per screen or flow name; callers get the value
 * inlined, so changing one changes it at every use.
 */
package com.nordevio.eventplugin.commonUtil.util

object FirebaseAnalyticsComponents {
    const val EVENT_WIDGET = "Event_Widget"
    const val SELECT_VIDEO_LOCATION = "Select_Video_Location"
    const val EVENT_OVERVIEW = "Event_Overview"
    const val EVENT_SUMMARY = "Event_Summary"
    const val GUEST_SELECTION = "Guest_Selection"
    const val APPOINTMENT_BOOKING = "Appointment_Booking"
    const val APPOINTMENT_LIST = "Appointment_List"
    const val TIME_SLOT_SELECTION = "Time_Slot_Selection"
    const val APPOINTMENT_SUMMARY = "Appointment_Summary"
}
