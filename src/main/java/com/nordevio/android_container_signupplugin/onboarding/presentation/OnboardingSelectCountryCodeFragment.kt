/*
 * Shows a searchable country list for the phone number's dial code and marks the country whose
 * code came in the navigation arguments. The rows come from the view model's state and are
 * filtered on each composition against a query held in saveable compose state, so the typed text
 * survives a configuration change. A tap writes the country code and dial code into the view model
 * and pops back. The calling step therefore reads the choice from that same view model rather than
 * from a navigation result.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.SearchScreenLayout
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItem
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItemFlag
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The country picker of the business details step: the tapped country's code and dial code
 * become the phone number's, in the view model that step shares.
 */
@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingSelectCountryCodeFragment : Hilt_OnboardingSelectCountryCodeFragment() {

    /**
     * Builds its UI as a ComposeView instead of inflating a layout, so the inflater and container
     * go unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Looked up once, before the composition starts, and then captured by both the close
        // lambda and the row click lambdas.
        val navController = findNavController()
        // This is the country code already chosen. It is compared ignoring case, so an argument of
        // "us" still marks the row whose code is "US".
        val selectedCode = OnboardingSelectCountryCodeFragmentArgs.fromBundle(requireArguments()).countryCode
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle, so
            // the UI lives as long as the fragment's view does.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnboardingTheme {
                    // Starts empty, and an empty query keeps every country, because contains("")
                    // is always true.
                    var query by rememberSaveable { mutableStateOf("") }
                    SearchScreenLayout(
                        title = stringResource(R.string.onboarding_select_country_title),
                        searchQuery = query,
                        searchQueryResults = viewModel.state.countriesData.filter {
                            // Names match ignoring case, while dial codes match as plain
                            // substrings. For example, a query of "44" keeps every country whose
                            // dialing code contains 44, whatever its name.
                            it.name.contains(query, true) || it.dialingCode.contains(query)
                        },
                        onSearchChanged = { query = it },
                        onCloseClicked = { navController.navigateUp() },
                        itemBuilder = { country ->
                            OnboardingSearchListItem(
                                title = country.name,
                                selected = country.countryCode.equals(selectedCode, true),
                                onClick = {
                                    viewModel.onSharedDataChanged(country.countryCode, country.dialingCode)
                                    navController.navigateUp()
                                },
                                leading = { OnboardingSearchListItemFlag(country.flagResId) },
                                trailing = { Text(text = "+${country.dialingCode}") }
                            )
                        }
                    )
                }
            }
        }
    }
}
