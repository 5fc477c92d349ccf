/*
 * Shows the calendar preference settings screen inside a fragment and wires its controls to a view
 * model that is shared across a navigation graph. The fragment hosts a Compose view whose content
 * collects the view model's UI state and passes it, together with callbacks, into the stateless
 * CalendarPreferenceScreen composable. Switch changes go back to the view model as
 * CalendarPreferenceEvent values, and Save calls persistPreferenceSetting. Tapping a picker row
 * first records which picker was chosen, then navigates to slot selection with that
 * PreferenceScreenType. Once the view exists, the fragment shows a toast for each success signal
 * the view model emits.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextSwitch
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay
import com.nordevio.calendarplugin.calendar_preferences.presentation.events.CalendarPreferenceEvent
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferencesState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Entry point for the preference screen. Its view model is scoped to calendar_preference_graph
 * rather than to this fragment, so the same instance stays alive while the user moves to the slot
 * selection destination and back, as long as that graph remains on the back stack.
 */
@AndroidEntryPoint(Fragment::class)
class CalendarPreferenceFragment : Hilt_CalendarPreferenceFragment() {

    // Shared with the other screens of the calendar preference nav graph
    private val viewModel by hiltNavGraphViewModels<CalendarPreferenceShareViewModel>(R.id.calendar_preference_graph)

    /**
     * Builds the UI in code with a ComposeView instead of inflating a layout, so the returned view
     * is the whole Compose hierarchy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the lifecycle of the view tree's owner, the
            // fragment's view lifecycle, so the composition ends together with the fragment's view
            // rather than whenever the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The no-argument collectAsState starts from the flow's current value, and each
                // later emission recomposes the screen with the new state.
                val uiState by viewModel.uiState.collectAsState()
                val navController = findNavController()

                // Maps every UI action onto the view model. Switch callbacks wrap the new Boolean
                // in the matching event. The picker callback calls trackSlotPickerChange before
                // navigating, so the selected type is passed both to the view model and as the
                // navigation argument, using the shared deeplink animation options.
                CalendarPreferenceScreen(
                    state = uiState,
                    onBackClick = { navController.navigateUp() },
                    onSaveClick = { viewModel.persistPreferenceSetting() },
                    onEnableOffHoursBookingChange = { viewModel.onEvent(CalendarPreferenceEvent.ToggleOffHours(it)) },
                    onEnableDoubleBookingChange = { viewModel.onEvent(CalendarPreferenceEvent.ToggleDoubleBooking(it)) },
                    onShowIncomeStatsChange = { viewModel.onEvent(CalendarPreferenceEvent.ToggleIncomeStats(it)) },
                    onShowActivityChange = { viewModel.onEvent(CalendarPreferenceEvent.ToggleActivity(it)) },
                    onPreferenceClick = { screenType: PreferenceScreenType ->
                        viewModel.trackSlotPickerChange(screenType)
                        findNavController().navigate(
                            CalendarPreferenceFragmentDirections.openSlotSelection(screenType),
                            DeeplinkAnimation.navOptions
                        )
                    }
                )
            }
        }
    }

    /**
     * The success-toast collection starts here, after the view exists, because it is bound to the
     * view's lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using the view lifecycle scope cancels this collection when the fragment's view is
        // destroyed, so a new collector starts each time the view is recreated instead of piling
        // up.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission produces one toast. The safe call on context skips the toast when the
            // fragment has no context at that moment.
            viewModel.showSuccessToast.collect {
                context?.showToast(getString(R.string.calendar_preference_toast_saved_succesfully))
            }
        }
    }
}


/**
 * Stateless: everything shown comes from state, and every user action is reported through a
 * callback, which lets the preview drive it with fixed data.
 */
@Composable
fun CalendarPreferenceScreen(
    state: CalendarPreferencesState,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onEnableOffHoursBookingChange: (Boolean) -> Unit,
    onEnableDoubleBookingChange: (Boolean) -> Unit,
    onShowIncomeStatsChange: (Boolean) -> Unit,
    onShowActivityChange: (Boolean) -> Unit,
    onPreferenceClick: (type: PreferenceScreenType) -> Unit
) {
    Column(
        modifier = Modifier
            .semantics {
                // Makes test tags in this subtree visible as resource ids to UI automation tools,
                // so tags such as "show_activity" can be found outside Compose tests.
                this@semantics.testTagsAsResourceId = true
            }
            .fillMaxSize()
            .background(Theme.color.background.canvas)
    ) {
        // When showSaveButton is false, the trailing button is both disabled and given empty text,
        // so it shows no visible label.
        CommonHeaderWithButton(
            title = stringResource(R.string.calendar_preference_title),
            trailingEnabled = state.showSaveButton,
            trailingText = if (state.showSaveButton) stringResource(R.string.calendar_commons_save) else "",
            onBackClick = onBackClick,
            trailingButtonClick = onSaveClick,
            colors = ButtonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.primary
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The booking switches appear only to users with admin rights, and so does the 20 dp
            // gap after them. A non-admin's list therefore starts directly with the "show" section
            // header.
            if (state.hasAdminRights) {
                CommonTextSwitch(
                    textContent = stringResource(R.string.calendar_preference_activate_offhours),
                    checked = state.enableOffHoursBooking,
                    testTag = "enable_off-hours_booking",
                    onClick = onEnableOffHoursBookingChange)
                CommonTextSwitch(
                    textContent = stringResource(R.string.calendar_preference_activate_double_booking),
                    checked = state.enableDoubleBooking,
                    testTag = "enable_double_booking",
                    onClick = onEnableDoubleBookingChange)
                Spacer(modifier = Modifier.height(20.dp))
            }
            // This section and both of its switches are shown to every user, whatever their
            // rights.
            CalendarPreferenceSectionHeader(
                textContent = stringResource(R.string.calendar_preference_show_header)
            )
            Spacer(modifier = Modifier.height(6.dp))
            CommonTextSwitch(
                textContent = stringResource(R.string.calendar_preference_show_income_stats),
                checked = state.showIncomeStats,
                testTag = "show_income_stats",
                onClick = onShowIncomeStatsChange)
            CommonTextSwitch(
                textContent = stringResource(R.string.calendar_preference_show_activity),
                checked = state.showActivity,
                testTag = "show_activity",
                onClick = onShowActivityChange)
            Spacer(modifier = Modifier.height(20.dp))
            // The whole calendar-view section, with its header and both pickers, is admin-only.
            if (state.hasAdminRights) {
                CalendarPreferenceSectionHeader(
                    textContent = stringResource(R.string.calendar_preference_calendar_view)
                )
                // weekStart carries a string resource id instead of text, so the day name is
                // resolved in the current locale when the screen is composed.
                CustomCalendarPreferenceItem(
                    modifier = Modifier.customTestTag("week_starts_on"),
                    title = stringResource(R.string.calendar_preference_week_starts_on),
                    value = stringResource(state.weekStart.resId),
                    onClick = {
                        onPreferenceClick(
                            PreferenceScreenType.WEEK_SLOT
                        )
                    }
                )
                // Unlike the week start, the slot size value comes from the state as text that is
                // already prepared.
                CustomCalendarPreferenceItem(
                    modifier = Modifier.customTestTag("calendar_slot_size"),
                    title = stringResource(R.string.calendar_preference_calendar_slot_size),
                    value = state.calendarSlotText,
                    onClick = {
                        onPreferenceClick(
                            PreferenceScreenType.CALENDAR_SLOT
                        )
                    }
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
            // The appointment-window header is shown to everyone, but only admins see the
            // default-duration row under it. A non-admin sees this header followed by the slot
            // frequency row alone.
            CalendarPreferenceSectionHeader(
                textContent = stringResource(R.string.calendar_preference_appointment_window)
            )
            if (state.hasAdminRights) {
                CustomCalendarPreferenceItem(
                    modifier = Modifier.customTestTag("event_default_duration"),
                    title = stringResource(R.string.calendar_preference_event_default_duration),
                    value = state.eventDurationText,
                    onClick = {
                        onPreferenceClick(
                            PreferenceScreenType.EVENT_SLOT
                        )
                    }
                )
            }
            // Slot frequency is the one picker row that is not behind hasAdminRights.
            CustomCalendarPreferenceItem(
                modifier = Modifier.customTestTag("slot_frequency"),

                title = stringResource(R.string.calendar_preference_slot_frequency),
                value = state.slotFrequencyText,
                onClick = {
                    onPreferenceClick(
                        PreferenceScreenType.FREQUENCY_SLOT
                    )
                }
            )
        }
    }
    // The progress indicator is emitted after the root column as a sibling, not inside it. Where
    // it appears therefore depends on the layout that hosts this composable.
    if (state.isLoading)
        CommonCircularProgressBar()

}

/**
 * The sample state grants admin rights and shows the save button, so the preview renders every
 * switch and picker row and a labeled, enabled save action.
 */
@Preview(name = "CalendarPreferences")
@Composable
private fun CalendarPreferenceScreenPreview() {
    CalendarPreferenceScreen(
        state = CalendarPreferencesState(
            isLoading = false,
            showSaveButton = true,
            hasAdminRights = true,
            enableOffHoursBooking = true,
            enableDoubleBooking = true,
            showIncomeStats = true,
            weekStart = WeekDay.MONDAY,
            eventDurationText = "15 minutes",
            slotFrequencyText = "15 minutes",
            showActivity = true,
        ),
        onBackClick = { },
        onSaveClick = { },
        onEnableDoubleBookingChange = { },
        onEnableOffHoursBookingChange = { },
        onShowActivityChange = { },
        onShowIncomeStatsChange = { },
        onPreferenceClick = { }
    )
}
