/*
 * A single app-wide instance that coordinates calendar screens. Selection methods rewrite the
 * state flow through copy, while command methods push action objects with tryEmit. Collectors of
 * sharedState always see the latest selection, but an action reaches only the collectors
 * subscribed when it is emitted. resetState signals listeners to stop work and then restores the
 * default state.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import org.threeten.bp.LocalDate

@Singleton
class CalendarSharedStateManagerImpl @Inject constructor(): CalendarSharedStateManager {
    private val TAG = this::class.java.simpleName

    // SharedFlow to emit actions that can be observed by multiple collectors
    private val _sharedActions = MutableSharedFlow<CalendarSharedAction>(extraBufferCapacity = 1)
    override val sharedActions = _sharedActions

    private val _sharedState = MutableStateFlow(CalendarSharedState())
    override val sharedState = _sharedState
    override val selectedDate get() = _sharedState.value.selectedDate
    override val selectedProvider get() = _sharedState.value.selectedProvider

    override fun selectProvider(providerId: String?) {
        Log.d(TAG, "selectProvider: $providerId")
        // update applies the copy atomically, so concurrent selectProvider and selectDate calls
        // keep each other's field.
        _sharedState.update { it.copy(selectedProvider = providerId) }
    }

    override fun updateDrawerState(showDrawer: Boolean) {
        Log.d(TAG, "updateDrawerState: $showDrawer")
        // tryEmit never suspends; with no replay and one extra buffer slot, it returns false and
        // the action is lost while a slow collector still holds an earlier one.
        _sharedActions.tryEmit(
            if (showDrawer) CalendarSharedAction.OpenDrawer
            else CalendarSharedAction.HideDrawer
        )
    }

    override fun cancelEventFetchJob() {
        Log.d(TAG, "cancelOngoingJob")
        _sharedActions.tryEmit(CalendarSharedAction.CancelEventFetchJob)
    }

    override fun scrollToToday() {
        Log.d(TAG, "scrollToToday")
        _sharedActions.tryEmit(CalendarSharedAction.ScrollToToday)
    }

    override fun resetCalendarViewScrollState() {
        Log.d(TAG, "resetCalendarViewScrollState")
        _sharedActions.tryEmit(CalendarSharedAction.ResetScrollState)
    }

    override fun selectDate(date: LocalDate) {
        Log.d(TAG, "selectDate: $date")
        _sharedState.update { it.copy(selectedDate = date) }
    }

    override fun fabClicked() {
        Log.d(TAG, "fabClicked()")
        _sharedActions.tryEmit(CalendarSharedAction.FabClicked)
    }

    override fun resetState() {
        Log.d(TAG, "resetState()")
        // Emitted before the state is cleared, so listeners can stop work tied to the old
        // selection; the fresh default sets provider and date back to null.
        _sharedActions.tryEmit(CalendarSharedAction.StopOngoingJobs)
        _sharedState.update { CalendarSharedState() }
    }
}
