/*
 * Pairs placeholder rows with where they belong: before the list, after it, or replacing all of
 * it.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.calendarview.jdo.Event

data class PlaceholderEvents(
    val placeholders: List<Event> = emptyList(),
    val position: Position? = null,
) {
    enum class Position { PAST, UPCOMING, REPLACE_ALL }
}
