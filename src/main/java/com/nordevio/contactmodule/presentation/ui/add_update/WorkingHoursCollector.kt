/*
 * A single shared collector; collecting a flow with it only runs the upstream work.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.FlowCollector

object WorkingHoursCollector : FlowCollector<AwHours> {
    // Emitted working hours are ignored.
    override suspend fun emit(value: AwHours) {
    }
}
