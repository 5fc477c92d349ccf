/*
 * Builds the manage-calendar screen state from the scheduling engine's Calendar list, reading
 * display text from the injected localized context. createInitialState gives a loading state in
 * which both provider cards show as unconnected. updateState then clears loading, rebuilds the
 * provider cards from the list and turns each calendar into a connected row. It returns a copy of
 * the passed state, so fields it does not set carry over.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.mapper

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.externalcalendar.presentation.models.AvailableCalendarUiItem
import com.nordevio.calendarplugin.externalcalendar.presentation.models.ConnectedCalendarUiItem
import com.nordevio.calendarplugin.externalcalendar.presentation.models.ManageCalendarState
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.CalendarInfo
import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import javax.inject.Inject

/**
 * Mapper responsible for creating ManageCalendarState from business logic models.
 */
class ManageCalendarUiMapper @Inject constructor(
    @LokaliseContext
    private val lokaliseContext: Context,
) {

    /**
     * Passing an empty list makes both provider cards start with isConnected false.
     * connectedCalendars is not set here, so it takes the ManageCalendarState default.
     */
    fun createInitialState(): ManageCalendarState {
        return ManageCalendarState(
            isLoading = true,
            availableCalendars = createAvailableCalendars(emptyList())
        )
    }

    fun updateState(
        currentState: ManageCalendarState,
        calendars: List<Calendar>
    ): ManageCalendarState {
        // The cards are rebuilt from the same list on every update, so a provider with no
        // calendars left goes back to unconnected.
        val availableCalendars = createAvailableCalendars(calendars)
        // Produces one row per calendar, in input order. Two calendars of the same type give two
        // rows. The subtitle depends only on isSynced.
        val connectedCalendarItems = calendars.map { calendar ->
            ConnectedCalendarUiItem(
                id = calendar.id,
                title = buildCalendarTitle(calendar.calendarsInfo),
                subtitle = if (calendar.isSynced)
                    lokaliseContext.getString(R.string.calendar_manage_calendar_connected)
                else lokaliseContext.getString(R.string.calendar_manage_calendar_syncing_process),
                type = calendar.type,
                iconRes = when (calendar.type) {
                    // This when, and the automationTag when below, have no else branch. A new
                    // ExternalCalendarType value will not compile until both map it.
                    ExternalCalendarType.GOOGLE -> R.drawable.ic_google
                    ExternalCalendarType.OFFICE365 -> R.drawable.ic_microsoft
                },
                isSynced = calendar.isSynced,
                automationTag = when (calendar.type) {
                    ExternalCalendarType.GOOGLE -> "google_calendar_configuration"
                    ExternalCalendarType.OFFICE365 -> "office365_calendar_configuration"
                }
            )
        }

        // Loading is switched off only here, after a calendar list has arrived.
        return currentState.copy(
            isLoading = false,
            availableCalendars = availableCalendars,
            connectedCalendars = connectedCalendarItems
        )
    }

    /**
     * Always returns exactly two cards, Google then Office365, each with isLoading false. Because
     * any is used, several calendars of one type still give a single connected card.
     */
    private fun createAvailableCalendars(connectedCalendars: List<Calendar>): List<AvailableCalendarUiItem> {
        val isGoogleConnected = connectedCalendars.any { it.type == ExternalCalendarType.GOOGLE }
        val isMicrosoftConnected = connectedCalendars.any { it.type == ExternalCalendarType.OFFICE365 }

        return listOf(
            AvailableCalendarUiItem(
                isLoading = false,
                isConnected = isGoogleConnected,
                type = ExternalCalendarType.GOOGLE,
                title = lokaliseContext.getString(R.string.calendar_manage_google_calendar_title),
                description = lokaliseContext.getString(R.string.calendar_manage_google_calendar_description),
                iconRes = R.drawable.ic_google,
                automationTag = "google_calendar"
            ),
            AvailableCalendarUiItem(
                isLoading = false,
                isConnected = isMicrosoftConnected,
                type = ExternalCalendarType.OFFICE365,
                title = lokaliseContext.getString(R.string.calendar_manage_microsoft_calendar_title),
                description = lokaliseContext.getString(R.string.calendar_manage_microsoft_calendar_description),
                iconRes = R.drawable.ic_microsoft,
                automationTag = "office365_calendar"
            ),
        )
    }

    private fun buildCalendarTitle(calendarInfo: CalendarInfo?): String {
        val mainCalendar = calendarInfo?.conflictCalendarsInfo?.firstOrNull()
        return listOfNotNull(mainCalendar?.title, calendarInfo?.email)
            .joinToString(" · ").takeIf { it.isNotEmpty() } ?: lokaliseContext.getString(R.string.calendar_hamburger_notitle_label)
    }
}
