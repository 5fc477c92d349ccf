/*
 * Renders the widget settings screen from a WidgetSettingsState. The screen has a header with back
 * and save actions, a column of event-type switches and, optionally, a team calendar selection
 * entry. The view holds no state of its own. Each switch logs an analytics event with its new
 * value, then passes a new state to onSettingChanged. A toggle therefore only appears once the
 * caller feeds the updated state back in. Saving and leaving are also left to the caller's
 * callbacks.
 */
package ui.generalSettingSection.widgetSetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextSwitch
import com.nordevio.more.R
import com.nordevio.more.common.firebase.MoreFirebaseAnalyticsEventLabel
import ui.generalSettingSection.generalSetting.SettingsItem

/**
 * The callbacks are only invoked here, never stored. Navigation, saving and the unsaved-changes
 * popup are decided entirely by whoever supplies them.
 */
@Composable
internal fun WidgetSettingsView(
    state: WidgetSettingsState,
    onNavigateUp: () -> Unit,
    onSettingChanged: (WidgetSettingsState) -> Unit,
    onShowPopup: () -> Unit,
    onChangesSaved: () -> Unit,
    widgetStaffSelectionClick:(() -> Unit)
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The save label is passed only while state.hasChanges is true, and the save action goes
        // straight to onChangesSaved.
        CommonHeaderWithButton(
            title = stringResource(R.string.more_general_widget_setting),
            trailingText = if (state.hasChanges) stringResource(R.string.more_widget_setting_save_button) else "",
            onBackClick = {
                if (state.hasChanges) {
                    // While there are unsaved changes, back does not navigate. Control goes to
                    // onShowPopup, and leaving is left to whatever the popup triggers.
                    onShowPopup()
                } else {
                    onNavigateUp.invoke()
                }
            },
            trailingButtonClick = onChangesSaved
        )
        // The horizontal padding of 8.dp applies only to the event-type section. The team calendar
        // block below is outside this column and sets its own 16.dp text padding.
        Column(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Text(
                text = stringResource(R.string.more_widget_setting_event_type_section),
                modifier = Modifier.padding(start = 8.dp),
                color = Theme.color.text.tertiary,
                style = Theme.typography.text.t10.strong
            )
            Spacer(
                modifier = Modifier
                    .height(4.dp)
            )
            // The switches inside EventTypesList emit directly into this Column, since
            // EventTypesList adds no layout container of its own.
            EventTypesList(
                state = state,
                onSettingChanged = onSettingChanged
            )
        }

        // Calendar selection option
        if(state.showTeamCalendarSelection){
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )
            // This block appears only when state.showTeamCalendarSelection is true. Its click goes
            // straight to widgetStaffSelectionClick without touching the state.
            WidgetTeamSelectionLayout(widgetStaffSelectionClick)
        }

    }
}
/**
 * Each switch follows the same steps. It reads its flag from state.widgetSettings, logs the new
 * value, then sends a copy of the state with only that flag replaced. A null flag counts as on,
 * because the test is != false, so null shows the switch checked. The same holds for every switch
 * below.
 */
@Composable
private fun EventTypesList(
    // region arguments
    state: WidgetSettingsState,
    onSettingChanged: (WidgetSettingsState) -> Unit
    // endregion
) {
    // region composable
    // Appointment setting
    CommonTextSwitch(
        textContent = stringResource(R.string.more_widget_setting_event_type_appointment),
        checked = state.widgetSettings.showAppointment != false,
        testTag = "appointments",
        onClick = {
            addAnalyticEvent(
                MoreFirebaseAnalyticsEventLabel.getWidgetAppointmentStatus(it)
            )
            onSettingChanged(
                state.withUpdatedSettings {
                    // The copy runs on the receiver supplied by withUpdatedSettings and changes
                    // only showAppointment. For example, turning the switch off yields
                    // showAppointment = false, and every other flag keeps its value.
                    copy(showAppointment = it)
                }
            )
        }
    )

    // Session setting
    CommonTextSwitch(
        textContent = stringResource(R.string.more_widget_setting_event_type_session),
        checked = state.widgetSettings.showSession != false,
        testTag = "class_session",
        onClick = {
            addAnalyticEvent(
                MoreFirebaseAnalyticsEventLabel.getWidgetClassEnableStatus(it)
            )
            onSettingChanged(
                state.withUpdatedSettings {
                    copy(showSession = it)
                }
            )
        }
    )

    // Event setting
    CommonTextSwitch(
        textContent = stringResource(R.string.more_widget_setting_event_type_event),
        checked = state.widgetSettings.showEvent != false,
        testTag = "events",
        onClick = {
            addAnalyticEvent(
                MoreFirebaseAnalyticsEventLabel.getWidgetEventEnableStatus(it)
            )
            onSettingChanged(
                state.withUpdatedSettings {
                    copy(showEvent = it)
                }
            )
        }
    )

    // The Google switch is rendered only when state.showGoogleCalendar is true. When it is hidden,
    // showGoogleEvent is left untouched and is not reset.
    if (state.showGoogleCalendar) {
        // Google event setting
        CommonTextSwitch(
            textContent = stringResource(R.string.more_widget_setting_event_type_google),
            checked = state.widgetSettings.showGoogleEvent != false,
            testTag = "google_events",
            onClick = {
                addAnalyticEvent(
                    MoreFirebaseAnalyticsEventLabel.getWidgetGoogleCalEnableStatus(it)
                )
                onSettingChanged(
                    state.withUpdatedSettings {
                        copy(showGoogleEvent = it)
                    }
                )
            }
        )
    }

    // The Outlook switch, like the Google one, depends on a state flag, here
    // state.showOutlookCalendar. Hiding it leaves showOutlookEvent as it is.
    if (state.showOutlookCalendar) {
        // Office event setting
        CommonTextSwitch(
            textContent = stringResource(R.string.more_widget_setting_event_type_outlook),
            checked = state.widgetSettings.showOutlookEvent != false,
            testTag = "office_events",
            onClick = {
                addAnalyticEvent(
                    MoreFirebaseAnalyticsEventLabel.getWidgetOutlookCalEnableStatus(it)
                )
                onSettingChanged(
                    state.withUpdatedSettings {
                        copy(showOutlookEvent = it)
                    }
                )
            }
        )
    }

    // Time off setting
    CommonTextSwitch(
        textContent = stringResource(R.string.more_widget_setting_event_type_time_off),
        checked = state.widgetSettings.showtimeOff != false,
        testTag = "time_off",
        onClick = {
            addAnalyticEvent(
                MoreFirebaseAnalyticsEventLabel.getWidgetTimeOffEnableStatus(it)
            )
            onSettingChanged(
                state.withUpdatedSettings {
                    copy(showtimeOff = it)
                }
            )
        }
    )
    // endregion
}

/**
 * The header text and the settings row are emitted into the caller's layout, so their vertical
 * arrangement comes from the enclosing Column.
 */
@Composable
fun WidgetTeamSelectionLayout(staffSelectionClick:() -> Unit){
    Text(
        text = stringResource(R.string.more_widget_setting_team_calendar_selection),
        modifier = Modifier.padding(horizontal = 16.dp),
        style = Theme.typography.text.t10.strong.copy(color = Theme.color.text.tertiary)
    )

    SettingsItem(
        modifier = Modifier.padding(end = 4.dp),
        testTag = "select_team_calendars",
        title = stringResource(R.string.more_widget_setting_select_team_calendars),
        icon = R.drawable.ic_my_team_new,
        onClick = staffSelectionClick
    )
}

/**
 * Every event is tagged with the same component name. Only the label passed in tells one switch's
 * event from another.
 */
private fun addAnalyticEvent(
    // region arguments
    eventName: String
    // endregion
) = AnalyticsHelper.trackEvent(
    analyticsEvent = AnalyticsEvent(
        component = "WIDGET_SETTINGS_SCREEN",
        event = eventName
    )
)

@Composable
private fun ScheduleForLayoutPreview() {
    // The three booleans are passed by position after widgetSettings, and WidgetSettingJDO is
    // built with its defaults.
    val widgetSettings = WidgetSettingsState(widgetSettings = WidgetSettingJDO(), true, true, true)

    WidgetSettingsView(
        state = widgetSettings,
        onNavigateUp = {},
        onSettingChanged = {},
        onChangesSaved = {},
        onShowPopup = {},
        widgetStaffSelectionClick = {}
    )
}
