/*
 * Hosts the business name and phone number onboarding step as a Compose screen and routes each UI
 * callback to the inherited view model. Text edits go straight to the view model, and a flag tap
 * opens country code selection seeded with the current code. Continue advances to the time zone
 * and currency screen only when the view model reports the step's fields valid. Time zones are
 * requested once the view exists.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.onboarding.data.utils.OnboardingSteps
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.BusinessNameScreen
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt generates the Hilt_ base class from BaseOnboardingFragment, which is where viewModel comes
 * from.
 */
@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingBusinessDetailsFragment : Hilt_OnboardingBusinessDetailsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is resolved once before composition, and the lambdas below capture it, so every
        // navigation from this screen goes through the same controller.
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // follows the fragment view rather than the window attachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                OnboardingTheme {
                    BusinessNameScreen(
                        state = viewModel.state,
                        onBusinessNameChange = {
                            viewModel.onBusinessNameChanged(it, true)
                        },
                        onPhoneNumberChange = {
                            viewModel.onPhoneNumberChanged(it, true)
                        },
                        onCountryFlagClick = {
                            showSelectCountryCodeScreen(navController)
                        },
                        onContinueClick = {
                            this@apply.clearFocus()
                            if (viewModel.isOnBoardingStepOneFieldsValid()) {
                                // Focus was cleared just above, before validation. If validation
                                // fails nothing happens here, so analytics is recorded only for a
                                // step that passes.
                                viewModel.addAnalyticsForOnboardingSteps(OnboardingSteps.BUSINESS_NAME)
                                // This navigation runs after the analytics call, so the event is
                                // logged only when the user actually advances.
                                navController.navigate(OnboardingBusinessDetailsFragmentDirections.showTimeZoneAndCurrencyScreen())
                            }
                        }
                    )
                }
            }
        }
    }

    private fun showSelectCountryCodeScreen(navController: NavController) {
        // Locale.ROOT keeps the uppercasing independent of the device locale. For example, "us"
        // becomes "US" even under a Turkish locale, which would otherwise change how "i" is
        // capitalised.
        val currentSelectedCountryCode = viewModel.state.currentCountryCode.uppercase(Locale.ROOT)
        // DeeplinkAnimation.navOptions supplies the transition for this push; the time zone
        // navigation above passes no options.
        navController.navigate(
            OnboardingBusinessDetailsFragmentDirections
                .showSelectCountryCodeScreen(currentSelectedCountryCode),
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs on every view creation, including a return from the back stack, so
        // this request can repeat.
        viewModel.fetchTimeZones()
    }

}
