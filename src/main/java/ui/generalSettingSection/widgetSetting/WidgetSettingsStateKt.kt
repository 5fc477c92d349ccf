/*
 * Extensions on WidgetSettingsState: hasChanges compares the draft to the stored preference by
 * equality, and withUpdatedSettings returns a new state in which only widgetSettings is
 * transformed.
 */
@file:JvmName("WidgetSettingsStateKt")

package ui.generalSettingSection.widgetSetting

import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.preference.AppWidgetPreference

val WidgetSettingsState.hasChanges: Boolean
    get() = widgetSettings != AppWidgetPreference.widgetSettings


fun WidgetSettingsState.withUpdatedSettings(
    update: WidgetSettingJDO.() -> WidgetSettingJDO,
): WidgetSettingsState {
    return copy(
        widgetSettings = update(widgetSettings),
    )
}
