/*
 * Hosts the industry search onboarding step as a Compose screen. The screen gets the inherited
 * view model itself rather than separate callbacks, so it reads state and sends events on its own.
 * Its only navigation is up, which is handed to the navigation controller found before
 * composition.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.SearchIndustryScreen
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Like the business details step, this extends BaseOnboardingFragment through the Hilt-generated
 * base, which provides viewModel.
 */
@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingSearchIndustryFragment : Hilt_OnboardingSearchIndustryFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Disposing on view tree lifecycle destruction ties the composition to the fragment
            // view rather than to window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                OnboardingTheme {
                    // navigateUp returns to the previous destination in the graph; the screen
                    // decides when to call it.
                    SearchIndustryScreen(
                        viewModel = viewModel,
                        onNavigatedUp = {
                            navController.navigateUp()
                        }
                    )
                }
            }
        }
    }
}
