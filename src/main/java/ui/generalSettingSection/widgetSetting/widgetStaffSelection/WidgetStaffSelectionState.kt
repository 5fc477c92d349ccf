/*
 * Immutable snapshot of the staff-selection screen's search, scroll and selection values.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

data class WidgetStaffSelectionState(
    val isSearching: Boolean = false,
    val searchQueryText: String = "",
    val totalStaffCount: Int = 0,
    val scrollToStaffId: String? = null,
    val selectedStaffs: Map<String, WidgetStaff> = emptyMap(),
    val initiallySelectedStaffs: Map<String, WidgetStaff>? = null
) {
    /**
     * True while initiallySelectedStaffs is null, even if the selection is empty, because a map
     * never equals null.
     */
    val hasChanges : Boolean
        get() = selectedStaffs != initiallySelectedStaffs
}
