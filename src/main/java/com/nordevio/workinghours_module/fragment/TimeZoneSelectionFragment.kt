/*
 * Shows a searchable list of time zones in a Compose screen and hands the picked zone back to the
 * screen that opened it. The view model is built from the incoming current zone id. Its state
 * decides whether a spinner, a no-results message or the list is shown. Search edits flow back
 * into the view model. On a tap, the choice is first recorded in the view model, then stored as a
 * bundle on the previous back stack entry's saved state handle, and the fragment navigates up.
 */
package com.nordevio.workinghours_module.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.compose.components.TimeZoneList
import com.nordevio.workinghours_module.data.model.TimeZone
import com.nordevio.workinghours_module.viewmodel.TimeZoneViewModel
import com.nordevio.workinghours_module.viewmodel.factory.TimeZoneViewModelFactory

class TimeZoneSelectionFragment : Fragment() {

    private val args: TimeZoneSelectionFragmentArgs by navArgs()
    /**
     * The factory reads currentTimeZoneId, which reads the navigation arguments. The view model is
     * created lazily on first access during composition, so the arguments are already in place by
     * then.
     */
    private val timeZoneViewModel : TimeZoneViewModel by viewModels {
        TimeZoneViewModelFactory(currentTimeZoneId)
    }

    /**
     * Maps the older alias "Asia/Calcutta" to "Asia/Kolkata" before it reaches the view model. Any
     * other id passes through unchanged.
     */
    private val currentTimeZoneId: String
        get() {
            return when (args.currentTimeZoneId) {
                "Asia/Calcutta" -> "Asia/Kolkata"
                else -> args.currentTimeZoneId
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(color = Theme.color.background.canvas), contentAlignment = Alignment.TopStart) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Every emission of the view model's state recomposes this column, and the
                        // branches below all read the same snapshot.
                        val timezoneState by timeZoneViewModel.state.collectAsState()

                        // Typing and clearing both go through onQueryChanged, with clearing
                        // sending an empty query. Back press navigates up without writing a
                        // result, so the calling screen keeps whatever value it had.
                        CommonSearchViewWithHeader(
                            headerText = stringResource(R.string.working_hours_time_zone_selection_time_zones),
                            searchText = timezoneState.searchQuery,
                            onSearchTextChanged = { timeZoneViewModel.onQueryChanged(it) },
                            onClearClicked = { timeZoneViewModel.onQueryChanged("") },
                            onBackPressed = findNavController()::navigateUp
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Loading wins: while isLoading is true the spinner shows even if a list
                        // is present. Once loading ends, an empty list, such as one from a query
                        // that matches nothing, shows the centred no-results text.
                        when {
                            timezoneState.isLoading -> CommonCircularProgressBar()
                            timezoneState.responseList.isEmpty() -> {
                                Text(
                                    text = getString(R.string.working_hours_timezone_search_no_results),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 0.dp, vertical = 10.dp),
                                    textAlign = TextAlign.Center
                                )
                            }
                            else -> {
                                // The tap marks the zone as selected in the view model before the
                                // result is written and the screen closes, so selectedItem
                                // highlights the tapped row.
                                TimeZoneList(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    timeZoneList = timezoneState.responseList,
                                    onClick = {selectedTimeZone ->
                                        timeZoneViewModel.selectTimeZone(selectedTimeZone)
                                        setBundleDataAndNavigate(selectedTimeZone)
                                    },
                                    selectedItem = timezoneState.selectedTimeZone
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Acts only while the current destination is still this fragment. A second tap arriving after
     * navigateUp has already run finds another destination and is ignored, so the result is not
     * written twice and navigation is not popped twice. If there is no previous entry, nothing is
     * stored but navigateUp still runs.
     */
    private fun setBundleDataAndNavigate(
        timezone: TimeZone) {
        // set Data to the bundle
        findNavController()
            .also { navController ->
                if (navController.currentDestination?.id == R.id.timeZoneSelectionFragment) {
                    // Add bundle to saved state handle.
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        TIMEZONE_BUNDLE_ARG,
                        bundleOf(TIMEZONE_NAME_ARG to timezone.fullName,
                            TIMEZONE_ID_ARG to timezone.timezoneId)
                    )

                    // navigate up from this fragment
                    navController.navigateUp()
                }
            }
    }

    /**
     * Keys shared with the screen that reads the result. The first names the saved-state entry,
     * and the other two name the full-name and id fields inside its bundle.
     */
    companion object {
        const val TIMEZONE_BUNDLE_ARG = "selectedTimezoneBundle"
        const val TIMEZONE_NAME_ARG = "timezoneFullName"
        const val TIMEZONE_ID_ARG = "timezoneId"
    }
}
