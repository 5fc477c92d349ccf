package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the selected provider of each state, skipping states without one.
 */
internal class SelectedProviderCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<CalendarSharedState> {
    override suspend fun emit(value: CalendarSharedState) {
        // A null selectedProvider emits nothing, so downstream never receives null and never sees
        // those states.
        value.selectedProvider?.let {
            downstream.emit(it)
        }
    }

}
