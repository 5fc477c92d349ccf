package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar_preferences.presentation.events.CalendarPreferenceEvent
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Needed for Hilt to supply the nav-graph-scoped view model below.
 */
@AndroidEntryPoint
class CalendarPreferenceFragment : Fragment() {

    // Shared with the other screens of the calendar preference nav graph
    private val viewModel by hiltNavGraphViewModels<CalendarPreferenceShareViewModel>(R.id.calendar_preference_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window, so Compose state survives detaching during fragment
            // transitions and is released in step with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomposes the screen on every new uiState while the composition is alive.
                val uiState by viewModel.uiState.collectAsState()
                val navController = findNavController()

                CalendarPreferenceScreen(
                    uiState = uiState,
                    goBack = { navController.navigateUp() },
                    saveSettings = { viewModel.persistPreferenceSetting() },
                    onToggleOffHours = { viewModel.onEvent(CalendarPreferenceEvent.ToggleOffHours(it)) },
                    onToggleDoubleBooking = { viewModel.onEvent(CalendarPreferenceEvent.ToggleDoubleBooking(it)) },
                    onToggleIncomeStats = { viewModel.onEvent(CalendarPreferenceEvent.ToggleIncomeStats(it)) },
                    onToggleActivity = { viewModel.onEvent(CalendarPreferenceEvent.ToggleActivity(it)) },
                    openSlotPicker = { screenType: PreferenceScreenType ->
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
     * The toast collector starts here, once the view lifecycle exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so collection stops in onDestroyView and each recreated view
        // starts exactly one collector instead of piling them up.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showSuccessToast.collect {
                context?.showToast(getString(R.string.calendar_preference_toast_saved_succesfully))
            }
        }
    }
}
