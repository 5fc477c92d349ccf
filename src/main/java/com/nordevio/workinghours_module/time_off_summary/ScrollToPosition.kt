/*
 * Animates the scroll state to the offset held in a float state.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

suspend fun scrollToPosition(
        scrollState: ScrollState,
        scrollToPositionState: MutableState<Float>
) {
    // roundToInt gives the nearest pixel, e.g. 12.4 becomes 12.
    scrollState.animateScrollTo(scrollToPositionState.value.roundToInt())
}
