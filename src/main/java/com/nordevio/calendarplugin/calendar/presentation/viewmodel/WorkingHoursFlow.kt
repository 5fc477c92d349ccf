/*
 * Picks the working-hours source for a user; the "all_staff" id gets a single empty map instead of
 * a lookup.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private fun CalendarViewModel.workingHoursFlow(userId: String): Flow<Any?> {
    return if (userId == "all_staff") flowOf(mapOf())
    else calendarViewCases.getWorkingHours(userId)
}
