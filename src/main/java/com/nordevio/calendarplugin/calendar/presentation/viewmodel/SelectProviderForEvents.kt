/*
 * Copies the fetch request with its provider key taken from the shared state.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal fun selectProviderForEvents(
    data: CalendarViewModel.FetchEventsData,
    state: CalendarSharedState
): CalendarViewModel.FetchEventsData =
    data.copy(providerKey = state.selectedProvider)
