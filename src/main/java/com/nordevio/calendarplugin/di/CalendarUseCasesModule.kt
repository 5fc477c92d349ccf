/*
 * Builds three use-case bundles by hand from repositories and other objects that Dagger injects.
 * Most use cases are created directly inside the providers, but three (calendar data, latest event
 * or time off, working hours) come in as ready-made provider parameters and are passed through
 * unchanged. No provider is scoped, so each injection of a bundle creates new use-case objects
 * around whatever repository instances the graph supplies.
 */
package com.nordevio.calendarplugin.di

import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.domain.use_case.EditEventCase
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchCalendarSettingDetailsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchLatestEventOrTimeOffCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetContactsFromDbCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetDateTimeInZuluCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetEventByIdCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetEventsByLimit
import com.nordevio.calendarplugin.calendar.domain.use_case.GetFirstLineInfoForSessionWithSingleGuestUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetMeetingTypesByIdsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetParticipantFromAppointmentWithContactCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetParticipantsForEventsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetStaffTeamContactsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetUserContactCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetWorkingHoursUseCase
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.CalendarPreferenceCases
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.CollectCalendarData
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.ConvertSlotIndexedIntoValue
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.ConvertWeekDay
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarData
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FormatSlotTime
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceSetting
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.SaveButtonVisibility
import com.nordevio.calendarplugin.team_search.domain.use_case.MapListOfContactsCase
import com.nordevio.calendarplugin.team_search.domain.use_case.SearchContactCase
import com.nordevio.calendarplugin.team_search.domain.use_case.TeamSearchCases
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import dagger.Module
import dagger.Provides

@Module
object CalendarUseCasesModule {

    /**
     * EventsRepository, IContactRepository, CalendarSettingRepository, SchedulingCommonsRepository
     * and the three ready-made cases must all be bound elsewhere in the graph, or Dagger fails at
     * build time.
     */
    @Provides
    fun provideCalendarViewUseCases(
        eventsRepository: EventsRepository,
        contactRepository: IContactRepository,
        calendarSettingRepository: CalendarSettingRepository,
        schedulingCommonsRepository: SchedulingCommonsRepository,
        getCalendarDataUseCase: GetCalendarDataUseCase,
        fetchLatestEventOrTimeOffCase: FetchLatestEventOrTimeOffCase,
        getWorkingHours: GetWorkingHoursUseCase
    ): CalendarViewCases {
        // Several cases, such as the participant and Zulu date-time cases, take no constructor
        // arguments. The GetContactsFromDbCase built here is a separate instance from the one in
        // the team search bundle, though both wrap the same contactRepository binding.
        return CalendarViewCases(
            fetchCalendarSettingDetailsCase = FetchCalendarSettingDetailsCase(calendarSettingRepository),
            getUserContactCase = GetUserContactCase(contactRepository),
            getContactsFromDbCase = GetContactsFromDbCase(contactRepository),
            getWorkingHours = getWorkingHours,
            getMeetingTypesByIdsCase = GetMeetingTypesByIdsCase(schedulingCommonsRepository),
            getParticipantsForEventsCase = GetParticipantsForEventsCase(),
            getParticipantFromAppointmentWithContactCase = GetParticipantFromAppointmentWithContactCase(),
            getFirstLineInfoForSessionWithSingleGuestUseCase = GetFirstLineInfoForSessionWithSingleGuestUseCase(),
            getEventByIdCase = GetEventByIdCase(eventsRepository),
            editEventCase = EditEventCase(eventsRepository),
            getDateTimeInZuluCase = GetDateTimeInZuluCase(),
            getEventsByLimit = GetEventsByLimit(eventsRepository),
            getCalendarData = getCalendarDataUseCase,
            fetchLatestEventOrTimeOffCase = fetchLatestEventOrTimeOffCase
        )
    }

    /**
     * Each call returns a new TeamSearchCases whose cases wrap the three injected contact-related
     * repositories, except MapListOfContactsCase, which takes no arguments.
     */
    @Provides
    fun provideTeamSearchUseCases(
        staffOrderRepository: IStaffOrderRepository,
        contactRepository: IContactRepository,
        contactSearchRepository: IContactSearchRepository
    ): TeamSearchCases {
        // The getContactsByIdsFlowCase slot is filled with a GetContactsFromDbCase, the same class
        // that CalendarViewCases uses for getContactsFromDbCase.
        return TeamSearchCases(
            getStaffTeamContactsCase = GetStaffTeamContactsCase(staffOrderRepository),
            getContactsByIdsFlowCase = GetContactsFromDbCase(contactRepository),
            searchContactCase = SearchContactCase(contactSearchRepository),
            mapListOfContactsCase = MapListOfContactsCase()
        )
    }

    /**
     * Depends only on CalendarSettingRepository. FetchCalendarData, CollectCalendarData and
     * PersistCalendarPreferenceSetting wrap it, and the other four cases are built without
     * arguments.
     */
    @Provides
    fun provideCalendarPreferenceUseCases(
        calendarSettingRepository: CalendarSettingRepository,
    ): CalendarPreferenceCases {
        return CalendarPreferenceCases(
            fetchCalendarData = FetchCalendarData(calendarSettingRepository),
            collectCalendarData = CollectCalendarData(calendarSettingRepository),
            convertWeekDay = ConvertWeekDay(),
            formatSlotTime = FormatSlotTime(),
            persistCalendarPreferenceSetting = PersistCalendarPreferenceSetting(
                calendarSettingRepository
            ),
            saveButtonVisibility = SaveButtonVisibility(),
            convertSlotIndexedIntoValue = ConvertSlotIndexedIntoValue()
        )
    }
}
