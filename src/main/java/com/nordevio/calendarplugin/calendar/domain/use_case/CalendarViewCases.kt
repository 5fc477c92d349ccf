/*
 * Groups the calendar view's use cases into one data class, so a consumer takes a single
 * dependency and reaches each case through its named property.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

/**
 * No property has a default value, so adding a case here means passing it wherever this class is
 * constructed.
 */
data class CalendarViewCases(
    val fetchCalendarSettingDetailsCase: FetchCalendarSettingDetailsCase,
    val getUserContactCase: GetUserContactCase,
    val getContactsFromDbCase: GetContactsFromDbCase,
    val getWorkingHours: GetWorkingHoursUseCase,
    val getMeetingTypesByIdsCase: GetMeetingTypesByIdsCase,
    val getParticipantsForEventsCase: GetParticipantsForEventsCase,
    val getParticipantFromAppointmentWithContactCase: GetParticipantFromAppointmentWithContactCase,
    val getFirstLineInfoForSessionWithSingleGuestUseCase: GetFirstLineInfoForSessionWithSingleGuestUseCase,
    val getEventByIdCase: GetEventByIdCase,
    val editEventCase: EditEventCase,
    val getDateTimeInZuluCase: GetDateTimeInZuluCase,
    val getEventsByLimit: GetEventsByLimit,
    val getCalendarData: GetCalendarDataUseCase,
    val fetchLatestEventOrTimeOffCase: FetchLatestEventOrTimeOffCase,
)
