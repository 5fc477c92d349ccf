/*
 * Shows one of four preference pickers in a Compose screen hosted by a fragment, picking which one
 * from the `screenType` navigation argument. Current selections come from the `uiState` of a view
 * model shared across the preference navigation graph. Each picker sends its chosen value back as
 * a `ChangePickerValue` event tagged with its screen type, then pops back. Because the event is
 * sent before `navigateUp`, the previous destination in the same graph reads the updated state
 * from the same view model instance.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference_container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay
import com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference.EventSlotLayout
import com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference.FrequencySlotLayout
import com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference.WeekSlotLayout
import com.nordevio.calendarplugin.calendar_preferences.presentation.events.CalendarPreferenceEvent
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel
import com.nordevio.calendarplugin.utils.Constants
import dagger.hilt.android.AndroidEntryPoint

/**
 * Naming the base class in the annotation means this class must extend the Hilt-generated `Hilt_`
 * class itself, which performs the injection.
 */
@AndroidEntryPoint(Fragment::class)
class CalendarPreferenceContainerFragment : Hilt_CalendarPreferenceContainerFragment() {

    /**
     * Safe Args reads the arguments bundle lazily on first access; only `screenType` is used, to
     * choose the picker branch below.
     */
    private val args: CalendarPreferenceContainerFragmentArgs by navArgs()
    /**
     * Scoped to the back stack entry of `calendar_preference_graph`, so every destination in that
     * graph gets the same instance, and it lives until the graph is popped; the fragment must be
     * inside that graph when this is first read.
     */
    private val viewModel: CalendarPreferenceShareViewModel by hiltNavGraphViewModels(R.id.calendar_preference_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured once, before the Compose content exists; every callback below navigates through
        // this same reference.
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than window
            // detachment, so it survives views being detached on the back stack and is released
            // when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The no-argument `collectAsState` requires a `StateFlow`; reading `state.value`
                // inside each branch makes that branch recompose whenever the flow emits.
                val state = viewModel.uiState.collectAsState()
                Column(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Exposes Compose test tags as resource ids for UI Automator;
                            // `mergeDescendants = false` keeps each child's semantics separate.
                            testTagsAsResourceId = true
                        }
                        .fillMaxSize()
                        .background(color = Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The `EVENT_SLOT` and `CALENDAR_SLOT` branches reuse `EventSlotLayout` with
                    // different texts and different state indices, while `FREQUENCY_SLOT` and
                    // `WEEK_SLOT` each have their own layout.
                    when(args.screenType){

                        // Whatever `EventSlotLayout` passes to `onSelected` is forwarded unchanged
                        // as `timeSlot`; the header icon only navigates back, so no event is sent
                        // and the preference stays as it was.
                        PreferenceScreenType.EVENT_SLOT -> {
                            EventSlotLayout(
                                headerText = stringResource(R.string.calendar_preference_event_default_duration),
                                description = stringResource(R.string.calendar_preference_event_default_duration_description),
                                minuteSlot = viewModel.availableSlots,
                                selectedIndex = state.value.eventDurationIndex,
                                onSelected = { slotIndex ->
                                    viewModel.onEvent(
                                        CalendarPreferenceEvent.ChangePickerValue(
                                            timeSlot = slotIndex,
                                            screenType = PreferenceScreenType.EVENT_SLOT
                                        )
                                    )
                                    navController.navigateUp()
                                },
                                headerIconEvent = { navController.navigateUp() }
                            )
                        }
                        // Unlike the other branches, this picker takes the fixed `Constants.slots`
                        // list and an initial value rather than an index. It is also the only
                        // branch that logs an analytics event, which is recorded before the save
                        // event reaches the view model.
                        PreferenceScreenType.FREQUENCY_SLOT ->{
                            FrequencySlotLayout(
                                minuteSlot = Constants.slots,
                                initialSlot = state.value.slotFrequency,
                                onSaveClicked = { slot ->
                                    AnalyticsHelper.trackEvent(AnalyticsEvent(
                                        component = "calendar_preference",
                                        event = "calpref_slotfreq_save",
                                    ))
                                    viewModel.onEvent(
                                        CalendarPreferenceEvent.ChangePickerValue(
                                            timeSlot = slot,
                                            screenType = PreferenceScreenType.FREQUENCY_SLOT
                                        )
                                    )
                                    navController.navigateUp()
                                },
                                headerIconEvent = { navController.navigateUp() }
                            )
                        }
                        // Same layout and option list as the event-duration branch, but it reads
                        // `calendarSlotIndex` and tags the event `CALENDAR_SLOT`, so only that
                        // preference changes.
                        PreferenceScreenType.CALENDAR_SLOT ->{
                            EventSlotLayout(
                                headerText = stringResource(R.string.calendar_preference_calendar_slot_size_title),
                                description = stringResource(R.string.calendar_preference_calendar_slot_size_description),
                                minuteSlot = viewModel.availableSlots,
                                selectedIndex = state.value.calendarSlotIndex,
                                onSelected = { slotIndex ->
                                    viewModel.onEvent(
                                        CalendarPreferenceEvent.ChangePickerValue(
                                            timeSlot = slotIndex,
                                            screenType = PreferenceScreenType.CALENDAR_SLOT
                                        )
                                    )
                                    navController.navigateUp()
                                },
                                headerIconEvent = { navController.navigateUp() }
                            )
                        }

                        // Selecting a day sends the layout's value unchanged and closes the
                        // screen, exactly like the other pickers.
                        PreferenceScreenType.WEEK_SLOT ->{
                            // Labels follow `WeekDay` declaration order, so position i in the list
                            // is the entry with ordinal i; `weekStartIndex` is read as a position
                            // in that order, e.g. 0 highlights the first declared day.
                            val pairs = WeekDay.entries.map { stringResource(it.resId) }
                            WeekSlotLayout(
                                weekDayList = pairs,
                                selectedIndex = state.value.weekStartIndex,
                                isButtonPress = { slot ->
                                    viewModel.onEvent(
                                        CalendarPreferenceEvent.ChangePickerValue(
                                            timeSlot = slot,
                                            screenType = PreferenceScreenType.WEEK_SLOT
                                        )
                                    )
                                    navController.navigateUp()
                                },
                                headerIconEvent = { navController.navigateUp() }
                            )
                        }
                    }
                }
            }
        }
    }
}
