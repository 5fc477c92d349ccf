/*
 * Animates the scroll to scrollPosition of the requested state, rounded to whole pixels (120.6
 * becomes 121), and suspends until the animation ends.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

internal suspend fun animateScrollToPosition(
    scrollState: ScrollState,
    scrollToPosition: MutableState<Float>,
) {
    scrollState.animateScrollTo(EventSummaryFragment.scrollPosition(scrollToPosition).roundToInt())
}
