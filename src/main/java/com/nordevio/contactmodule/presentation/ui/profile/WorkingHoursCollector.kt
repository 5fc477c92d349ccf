/*
 * Copies the weekday configuration of each non-null emitted working hours object into the view
 * model. A null emission leaves the previous value in place.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.FlowCollector

class WorkingHoursCollector(private val viewModel: ProfileViewModel) :
    FlowCollector<AwHours?> {
    override suspend fun emit(value: AwHours?) {
        if (value != null) {
            viewModel._workingHours.value = value.weekDayConfig
        }
    }
}
