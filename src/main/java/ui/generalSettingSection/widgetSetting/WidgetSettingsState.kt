/*
 * Immutable snapshot of the widget settings screen: the draft settings plus three flags for
 * calendar options.
 */
package ui.generalSettingSection.widgetSetting

import com.nordevio.androidcommons.container.WidgetSettingJDO

data class WidgetSettingsState(
    val widgetSettings: WidgetSettingJDO,
    val showGoogleCalendar: Boolean,
    val showOutlookCalendar: Boolean,
    val showTeamCalendarSelection: Boolean,
)
