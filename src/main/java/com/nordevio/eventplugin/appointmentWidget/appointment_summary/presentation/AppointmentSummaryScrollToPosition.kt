/*
 * Animates a scroll state to the position held in a float state, as a suspend block that takes a
 * coroutine scope.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class AppointmentSummaryScrollToPosition(
    private val scrollState: ScrollState,
    private val scrollToPosition: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(lc: CoroutineScope) {
        // The target is read when the block runs and rounded, so 120.5 becomes 121.
        scrollState.animateScrollTo(scrollToPosition.value.roundToInt())
    }
}
