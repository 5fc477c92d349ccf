/*
 * Turns a shared-state flow into a flow of selected provider ids, skipping states without one, by
 * collecting through SelectedProviderCollector.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SelectedProviderFlow(
    private val source: Flow<CalendarSharedState>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(SelectedProviderCollector(collector))
    }
}
