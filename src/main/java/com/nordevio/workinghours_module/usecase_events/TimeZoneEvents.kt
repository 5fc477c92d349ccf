/*
 * Defines a closed set of time-zone events, each wrapping one payload, so a when over
 * TimeZoneEvents can cover every case without an else branch.
 */
package com.nordevio.workinghours_module.usecase_events

import com.nordevio.workinghours_module.data.model.TimeZone

sealed class TimeZoneEvents {
    data class LoaderVisibilityChanged(val loaderStatePair: Pair<Boolean, String>) : TimeZoneEvents()
    data class ResponseListChanged(val list: List<TimeZone>) : TimeZoneEvents()
    /**
     * Carries the same payload type as ResponseListChanged, so only the class lets a receiver tell
     * the two lists apart.
     */
    data class SearchListChanged(val list: List<TimeZone>) : TimeZoneEvents()
    data class SearchQueryChanged(val query: String) : TimeZoneEvents()
    data class SelectedTimeZoneChanged(val timeZone: TimeZone) : TimeZoneEvents()
}
