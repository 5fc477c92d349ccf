/*
 * Suspends while the scroll state animates to the fragment's scrollPosition for the given state,
 * rounded to the nearest pixel.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

internal suspend fun animateScrollToRequestedPosition(
    scrollState: ScrollState,
    scrollToPosition: MutableState<Float>,
) {
    scrollState.animateScrollTo(EventSummaryFragment.scrollPosition(scrollToPosition).roundToInt())
}
