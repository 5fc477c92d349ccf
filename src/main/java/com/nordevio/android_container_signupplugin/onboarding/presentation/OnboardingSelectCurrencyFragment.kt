/*
 * Lists currencies, one row per country, searchable by country name or currency code, for the time
 * zone and currency step. Each time the view is created it asks the view model to fetch
 * currencies, and it reads the list from the view model's state. The selection mark comes from
 * each row's own selected flag, not from a navigation argument. A tap passes the row's country
 * name to onCurrencyChanged and navigates up, leaving the choice in the view model that the step
 * reads.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.SearchScreenLayout
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItem
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItemCurrencySubtitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItemFlag
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The currency picker of the time zone and currency step: it shares that step's view model (the
 * onboarding's, through BaseOnboardingFragment), marks the tapped country's currency and goes back.
 */
@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingSelectCurrencyFragment : Hilt_OnboardingSelectCurrencyFragment() {

    /**
     * Returns a ComposeView rather than an inflated layout, so the inflater and container go
     * unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Looked up once, before the composition, and captured by the close lambda and the row
        // click lambdas.
        val navController = findNavController()
        // Runs on every onCreateView, including a view recreated after a configuration change. The
        // fetch is started before any content is set.
        viewModel.fetchCurrencies()
        return ComposeView(requireContext()).apply {
            // Disposal of the composition follows the destruction of the view tree's lifecycle, so
            // it matches the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnboardingTheme {
                    // The query lives in saveable state and starts empty; an empty query keeps
                    // every currency.
                    var query by rememberSaveable { mutableStateOf("") }
                    SearchScreenLayout(
                        title = stringResource(R.string.onboarding_step_three_currency_hint_text),
                        searchQuery = query,
                        searchQueryResults = viewModel.state.currencies.filter {
                            // Both fields match ignoring case. A query of "eur" keeps a row whose
                            // code is EUR, and also any country whose name contains those letters.
                            it.countryName.contains(query, true) || it.currencyCode.contains(query, true)
                        },
                        onSearchChanged = { query = it },
                        onCloseClicked = { navController.navigateUp() },
                        itemBuilder = { currency ->
                            OnboardingSearchListItem(
                                title = currency.countryName,
                                selected = currency.selected,
                                onClick = {
                                    viewModel.onCurrencyChanged(currency.countryName)
                                    navController.navigateUp()
                                },
                                leading = { OnboardingSearchListItemFlag(currency.flagResId) },
                                trailing = {
                                    OnboardingSearchListItemCurrencySubtitle(
                                        currencyCode = currency.currencyCode,
                                        currencySign = currency.currencySymbol
                                    )
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
