/*
 * Shows the fragment's progress bar when true is emitted and hides it when false is emitted.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import kotlinx.coroutines.flow.FlowCollector

class ProgressbarCollector(private val fragment: DayViewFragment): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.showProgressbar()
        } else {
            fragment.hideProgressbar()
        }
    }
}
