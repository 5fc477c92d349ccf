/*
 * Immutable state for picking a time zone; every field has a default, so a no-argument constructor
 * gives an idle, empty state with nothing selected.
 */
package unnamed

import com.nordevio.workinghours_module.data.model.TimeZone

data class TimeZoneSelectionState(
    val isLoading: Boolean = false,
    val searchQuery: String = "",

    val responseList: List<TimeZone> = listOf(),
    val timeZoneList: List<TimeZone> = listOf(),

    val selectedTimeZone: TimeZone? = null
)
