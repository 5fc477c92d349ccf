/*
 * Defines readable failure titles for the event widget, each holding its message text in
 * stringValue. ExceptionHelper builds a report title from a feature tag and a title's stringValue,
 * and uses UnknownFromEventWidget's text when no title is given. Comments group the entries by
 * screen or flow.
 */
package com.nordevio.eventplugin.commonUtil.loggers

/**
 * ExceptionHelper reads only stringValue, so the reported text comes from this string and not from
 * the constant's name. For example, the tag DeleteEvent with DeleteEventFailure gives the title
 * "DeleteEvent - Unable to delete the event".
 */
enum class EventExceptionTitles(val stringValue: String) {

    // Unknown
    UnknownFromEventWidget("Unknown exception from event widget"),


    // Event Overview
    OverviewDetailsLoadingFailure("Unable to load event details in overview"),
    DeleteEventFailure("Unable to delete the event"),


    // Event and Appointment Summary
    FetchHostDetailsFailed("Unable to get Host details"),
    FetchGuestDetailsFailed("Unable to get Guest details"),
    FetchMeetingTypeDetailsFailed("Unable to get Meeting/Schedule Type details"),
    CalendarSettingUpdateFailed("Unable to update the Calendar Settings"),
    FetchActiveVideoMeetingIntegrationsFailed("Unable to get Active Video Meeting Integrations"),
    RefreshActiveVideoMeetingIntegrationsFailed("Unable to get get latest Video Meeting Integrations data"),
    AddTeleportVideoMeetingFailed("Unable to add Teleport video meeting link"),
    FetchWorkingHoursForProviderFailed("Unable to get the working hours for the provider"),
    AppointmentCreationFailed("Unable to Create Appointment"),
    AppointmentModificationFailed("Unable to Update Appointment"),
    AppointmentLabelUpdateFailed("Unable to Update Label for appointment"),
    EventCreationFailed("Unable to Create Event"),
    EventModificationFailed("Unable to Update Event"),
    /**
     * Zoom and Teleport link failures also have CreatingZoomLinkFailed and
     * CreatingTeleportLinkFailed further down. These are separate constants with different text,
     * so reports made under each get different titles.
     */
    TeleportLinkGenerationFailed("Unable to generate Teleport Link"),
    ZoomLinkGenerationFailed("Unable to generate Zoom Link"),


    // Staff List
    StaffListPopulationFailed("Unable to get contacts for Staff/Calendar Selection"),
    StaffSearchFailed("Unable to search staff contact for Calendar Selection"),
    StaffSearchObserveFailed("Unable to observe staff search results"),
    StaffContactFetchAndMapFailed("Unable to fetch Staff Contacts and map them"),


    // Guest List
    CustomerListPopulationFailed("Unable to get contacts for Customer Selection"),
    CustomerSearchObserveFailed("Unable to observe Customer search results"),
    FetchNewlyAddedContactDataFailed("Unable to get the newly added contact details"),
    FetchPreSelectedContactDataFailed("Unable to get the preSelected contact details"),
    FetchOtherCustomerContactFailed("Unable to get other customer contacts"),
    CustomerSearchFailed("Unable to search customer contact for Guest Selection"),


    // Service List
    ServiceListPopulationFailed("Unable to populate Services"),


    // TimeSlot List
    TimeSlotListPopulationFailed("Unable to populate TimeSlots"),
    TimeSlotParsingFailed("Failed to parse timeslot"),
    FindNextAvailableTimeSlotFailed("Unable to find next available TimeSlot"),


    // Appointment Overview
    FetchPaymentDetailsForOverviewFailed("Unable to get the payment details in Overview"),


    /**
     * This entry sits outside any section comment, between the overview and calendar groups. Its
     * text differs from FetchOtherCustomerContactFailed, so the two cases stay apart in reports.
     */
    PreFetchOtherCustomerContactFailed("Unable to pre fetch other customer contacts"),

    // Appointment Calendar
    AppointmentPagingSourceFailed("Appointments Paging Source failed to load"),




    /**
     * The entries from here on have no section comment. Each new title still needs its own
     * readable text, because that text is what the report shows.
     */
    RenderAnimationFailed("Cannot start this Animator"),
    FilterGuestListFailed("Filter Guest List Failed"),
    FetchingActiveVideoIntegrationsFailed("Unable to fetch active video integrations from API"),
    CreatingZoomLinkFailed("Unable to create Zoom video meeting link"),
    CreatingTeleportLinkFailed("Unable to create Teleport video meeting link"),
    /**
     * This is the last entry, so it has no trailing separator. A new entry needs a comma before
     * it, and declaring members in the enum body would need a semicolon after the last entry.
     */
    ParticipantsFetchForOverviewFailed("Unable to fetch the participants in Overview")
}
