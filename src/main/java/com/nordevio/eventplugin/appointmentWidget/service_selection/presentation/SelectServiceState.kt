/*
 * Immutable screen state; the defaults describe an empty screen that is not loading and whose
 * schedule type is still unknown.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

data class SelectServiceState(
    val isLoaderVisible: Boolean = false,
    val query: String = "",
    val filteredSchedules: List<ScheduleDisplayModel> = listOf(),
    val allSchedules: List<ScheduleDisplayModel> = listOf(),
    val noSchedulesInfo: NoSchedulesDisplayInfo? = null,
    val isAllServiceEmpty: Boolean = false,
    val scheduleType: Type? = null,
) {
    enum class Type {
        CLASS, SERVICE
    }

    /**
     * True only when a non-blank query finds nothing. A blank query with an empty list gives
     * false.
     */
    val showNoResultsPlaceholder get() = filteredSchedules.isEmpty() && query.isNotBlank()
}
