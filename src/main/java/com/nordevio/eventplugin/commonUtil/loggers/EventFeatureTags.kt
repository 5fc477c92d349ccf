/*
 * Holds feature tags as compile-time string constants, grouped by screen, sub-screen, shared
 * function and repository. ExceptionHelper puts the tag at the start of the report title and also
 * passes it as the report's feature tag. This lets reports from one flow be grouped together.
 */
package com.nordevio.eventplugin.commonUtil.loggers

/**
 * Tags are plain strings, so the compiler does not stop two tags from sharing the same text.
 * Keeping every value distinct keeps the reports apart.
 */
object EventFeatureTags {

    // Appointment Overview Screen
    const val SHARED_DATA_TAG = "LoadSharedData"
    const val LOAD_EVENT_DETAILS_TAG = "LoadEventDetailsForOverview"
    const val DELETE_EVENT_TAG = "DeleteEvent"


    // Appointment Summary Screen
    const val APPOINTMENT_SUMMARY_LOAD_DETAILS_TAG = "LoadDetailsForAppointmentSummary"
    const val APPOINTMENT_SUMMARY_CREATE_TAG = "AppointmentCreate"
    const val APPOINTMENT_SUMMARY_UPDATE_TAG = "AppointmentUpdate"
    const val APPOINTMENT_SUMMARY_CALENDAR_SETTING_UPDATE_TAG = "AppointmentSummaryUpdateCalendarSetting"
    const val APPOINTMENT_SUMMARY_VIDEO_MEETING_UPDATE_TAG = "AddVideoMeetingForAppointment"


    // Event Summary Screen
    const val EVENT_SUMMARY_LOAD_DETAILS_TAG = "LoadDetailsForEventSummary"
    /**
     * Each event summary tag mirrors an appointment summary tag but has a different value. This
     * lets the two flows be told apart in reports.
     */
    const val EVENT_SUMMARY_CREATE_TAG = "EventCreate"
    const val EVENT_SUMMARY_UPDATE_TAG = "EventUpdate"
    const val EVENT_SUMMARY_CALENDAR_SETTING_UPDATE_TAG = "EventSummaryUpdateCalendarSetting"
    const val EVENT_SUMMARY_VIDEO_MEETING_UPDATE_TAG = "AddVideoMeetingForEvent"


    // Appointment List Screen
    const val APPOINTMENTS_LISTING_TAG = "LoadAppointmentsForListing"


    // Sub Screens
    const val CALENDAR_SELECTION_TAG = "CalendarSelection"
    const val GUEST_SELECTION_TAG = "GuestSelection"
    const val SERVICE_SELECTION_TAG = "ServiceSelection"
    const val WORKING_HOURS_FOR_PROVIDER_TAG = "LoadWorkingHoursForProvider"
    const val TIME_SLOT_SELECTION_TAG = "TimeSlotSelection"


    // Common Functions
    const val CUSTOM_SEARCHBAR = "CustomSearchBar"
    const val LOAD_ACTIVE_VIDEO_MEETING_INTEGRATIONS_TAG = "LoadActiveVideoMeetingIntegrations"


    // Repositories
    const val VIDEO_INTEGRATION_REPOSITORY = "VideoIntegrationRepository"
    const val VIDEO_MEETING_REPOSITORY = "VideoMeetingRepository"
}
