/*
 * Keeps an editable copy of the widget settings as Compose state, loaded from AppWidgetPreference
 * when the view model is created and written back only by saveChanges. onSettingChange forwards to
 * onUpdateWidgetSettingState, which rebuilds the state through withUpdatedSettings. Each edit
 * therefore replaces the whole state object, which triggers recomposition.
 */
package ui.generalSettingSection.widgetSetting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.more.utils.MoreAppPreferences

class WidgetSettingViewModel : ViewModel() {

    /**
     * Team calendar selection is shown only when the account id differs from one fixed value
     * (ignoring case) and the access type is not STAFF; both are read once, at creation.
     */
    var state by mutableStateOf(
        WidgetSettingsState(
            widgetSettings = AppWidgetPreference.widgetSettings,
            showGoogleCalendar = true,
            showOutlookCalendar = true,
            showTeamCalendarSelection = MoreAppPreferences.accountId.equals("SEN42", ignoreCase = true).not() &&
                    MoreAppPreferences.accessType != AccessType.STAFF,
        ),
    )

    fun onUpdateWidgetSettingState(widgetSettingJDO: WidgetSettingJDO) {
        state = state.withUpdatedSettings {
            copy(
                showAppointment = widgetSettingJDO.showAppointment,
                showSession = widgetSettingJDO.showSession,
                showEvent = widgetSettingJDO.showEvent,
                showGoogleEvent = widgetSettingJDO.showGoogleEvent,
                showOutlookEvent = widgetSettingJDO.showOutlookEvent,
                showtimeOff = widgetSettingJDO.showtimeOff,
                staffIds = widgetSettingJDO.staffIds,
            )
        }
    }

    fun onSettingChange(widgetSettingState: WidgetSettingsState) {
        // Only widgetSettings is taken from the passed state; its three calendar flags are
        // ignored.
        onUpdateWidgetSettingState(widgetSettingJDO = widgetSettingState.widgetSettings)
    }

    fun saveChanges() {
        AppWidgetPreference.widgetSettings = state.widgetSettings
    }

}
