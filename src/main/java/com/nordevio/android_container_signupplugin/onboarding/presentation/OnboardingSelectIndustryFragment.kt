/*
 * Shows the industry-selection screen as a Compose view and connects its callbacks to the
 * activity-scoped view model and to navigation. Picking an industry goes to the view model. Search
 * opens the industry search screen. Next logs the industry step before moving to the time zone and
 * currency screen, and back navigates up.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.onboarding.data.utils.OnboardingSteps
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.SelectIndustryScreen
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class OnboardingSelectIndustryFragment : Hilt_OnboardingSelectIndustryFragment() {
    /**
     * Scoped to the activity, so this instance and its state are shared with other fragments of
     * the same activity that obtain it this way, and they outlive this fragment's view.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so the
            // composition does not outlive the view it is attached to.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnboardingTheme {
                    // viewModel.state is Compose state, so reading it here recomposes the screen
                    // each time the view model assigns a new copy.
                    SelectIndustryScreen(
                        state = viewModel.state,
                        onIndustrySelected = viewModel::onIndustrySelected,
                        onSearchClick = {
                            val action =
                                OnboardingSelectIndustryFragmentDirections.showSearchIndustryScreen()
                            navController.navigate(action)
                        },
                        onNextClick = {
                            viewModel.addAnalyticsForOnboardingSteps(OnboardingSteps.INDUSTRY_SELECTION)
                            val action =
                                OnboardingSelectIndustryFragmentDirections.showTimeZoneAndCurrencyScreen()
                            navController.navigate(action)
                        },
                        onBackClick = { navController.navigateUp() }
                    )
                }
            }
        }
    }
}
