/*
 * Exposes a fetch-status flow as an is-fetching boolean flow.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IsFetchingFlow(private val flow: Flow<CalendarViewModel.FetchStatus>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect subscribes to the source again through IsFetchingCollector.
        flow.collect(IsFetchingCollector(collector))
    }
}
