/*
 * Hosts the time zone and currency screen. Each time its view is created, it first applies a time
 * zone: the one handed back through this back stack entry's saved state, or else the one already
 * current in the view model. It then composes the screen with callbacks that open the time zone
 * picker by deep link, open the currency list for the current country, go back, or pass the
 * finished result to saveOnboardingResult.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.TimeZoneAndCurrencyScreen
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@AndroidEntryPoint(BaseOnboardingFragment::class)
class OnboardingTimeZoneAndCurrencyFragment : Hilt_OnboardingTimeZoneAndCurrencyFragment() {

    /**
     * Keys under which the returned Bundle sits in the saved state handle, and under which the
     * time zone id sits inside that Bundle.
     */
    companion object {
        const val timeZonePickerBundleKey = "selectedTimezoneBundle"
        const val timeZoneIdKey = "timezoneId"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        // Prefer a time zone handed back through the saved state, else keep the current one
        val bundle =
            navController.currentBackStackEntry?.savedStateHandle?.get<Bundle>(
                timeZonePickerBundleKey
            )
        // Example: a bundle holding timezoneId "Europe/Paris" wins over the current selection.
        // With no bundle and no current time zone, the id is null and nothing is applied.
        val selectedTimeZoneId =
            bundle?.getString(timeZoneIdKey) ?: viewModel.state.getCurrentTimeZone()?.timeZoneId
        if (selectedTimeZoneId != null) viewModel.onTimeZoneChanged(selectedTimeZoneId)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnboardingTheme {
                    // The picker URI carries the current id URL-encoded, so an id such as
                    // "America/New_York" becomes the single path segment "America%2FNew_York".
                    // With no current id, the repository's gmtTimeZone is sent instead.
                    TimeZoneAndCurrencyScreen(
                        viewModel = viewModel,
                        onTimeZoneTextFieldClicked = { currentTimeZoneId, _ ->
                            val uri = Uri.parse(
                                "workinghours-module://timeZoneSelectionFragment/${
                                    URLEncoder.encode(
                                        currentTimeZoneId ?: viewModel.gmtTimeZone,
                                        StandardCharsets.UTF_8.name()
                                    )
                                }"
                            )
                            navController.navigate(uri, DeeplinkAnimation.navOptions)
                        },
                        onCurrencyTextFieldClicked = {
                            val action =
                                OnboardingTimeZoneAndCurrencyFragmentDirections.showSelectCurrencyScreen(
                                    viewModel.state.currentCountryCode
                                )
                            navController.navigate(action, DeeplinkAnimation.navOptions)
                        },
                        onBackClicked = { navController.navigateUp() },
                        onOnboardingDone = { viewModel.saveOnboardingResult(it) }
                    )
                }
            }
        }
    }
}
