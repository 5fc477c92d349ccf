/*
 * Two destinations with identical id and providerId fields; only the subclass type tells an event
 * overview from a time-off overview.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel.state

sealed class EventNavigationDestination {
    data class EventOverview(val id: String, val providerId: String) : EventNavigationDestination()
    data class TimeOffOverview(val id: String, val providerId: String) : EventNavigationDestination()
}
