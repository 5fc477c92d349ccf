/*
 * Closed set of events for the staff-selection screen, each carrying a single value: a staff map,
 * a count, a search query, a search flag or a staff id.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

sealed interface WidgetStaffSelectionEvents {
    data class InitialStaffSet(val initialStaffMap: Map<String, WidgetStaff>) : WidgetStaffSelectionEvents

    data class TotalStaffCount(val count: Int) : WidgetStaffSelectionEvents

    data class OnSearchQueryChanged(val query: String) : WidgetStaffSelectionEvents

    data class ToggleSearchState(val isSearching: Boolean) : WidgetStaffSelectionEvents

    /**
     * The id is nullable, matching the nullable scrollToStaffId held in the state.
     */
    data class ScrollToStaff(val staffId: String?) : WidgetStaffSelectionEvents

    data class ChangeSelectedStaff(val staffMap: Map<String, WidgetStaff>) : WidgetStaffSelectionEvents
}
