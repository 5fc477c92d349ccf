/*
 * Immutable staff entry for a selectable list; every field defaults to empty or false.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

data class WidgetStaff(
    val id: String = "",
    val name: String = "",
    val photoURL: String = "",
    val isSelected : Boolean = false
)
