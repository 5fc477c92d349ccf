/*
 * Signals a reschedule by emitting Unit into the reschedule flow.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal suspend fun CalendarViewModel.emitRescheduleEvent() {
    rescheduleEventFlow.emit(Unit)
}
