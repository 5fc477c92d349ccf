/*
 * Splits shared calendar coordination into two channels: a state flow holding the current provider
 * and date selection, and an action flow carrying one-shot commands.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import org.threeten.bp.LocalDate

interface CalendarSharedStateManager {
    val sharedActions: SharedFlow<CalendarSharedAction>
    val sharedState: StateFlow<CalendarSharedState>
    /**
     * Shortcuts that read the current state value directly, without collecting the flow.
     */
    val selectedDate: LocalDate?
    val selectedProvider: String?

    fun selectProvider(providerId: String?)
    fun updateDrawerState(showDrawer: Boolean)
    fun cancelEventFetchJob()
    fun scrollToToday()
    fun resetCalendarViewScrollState()
    fun selectDate(date: LocalDate)
    fun fabClicked()
    fun resetState()
}
