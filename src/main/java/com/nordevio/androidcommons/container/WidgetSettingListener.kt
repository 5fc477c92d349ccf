/*
 * Callbacks to prompt for the widget and apply new WidgetSettingJDO settings.
 */
package com.nordevio.androidcommons.container

interface WidgetSettingListener {
    fun showWidgetPrompt()
    fun updateWidgetSettings(widgetSettingJDO: WidgetSettingJDO)
}
