/*
 * The fixed set of one-shot commands the shared manager broadcasts to its collectors; each is a
 * stateless singleton carrying no data.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

sealed class CalendarSharedAction {
    data object OpenDrawer : CalendarSharedAction()
    data object HideDrawer : CalendarSharedAction()
    data object CancelEventFetchJob : CalendarSharedAction()
    data object ScrollToToday : CalendarSharedAction()
    data object FabClicked : CalendarSharedAction()
    data object ResetScrollState : CalendarSharedAction()
    data object StopOngoingJobs : CalendarSharedAction()
}
