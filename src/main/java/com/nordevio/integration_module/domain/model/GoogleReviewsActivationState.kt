package com.nordevio.integration_module.domain.model

import androidx.browser.customtabs.CustomTabsSession

/**
 * Describes the user-visible Google Reviews onboarding steps for UI handling.
 *
 * Callers render this state by branching on whether to continue OAuth, ask for a location, or fail.
 */
sealed interface GoogleReviewsActivationState {
    /** Indicates the flow has not produced a visible next step yet. */
    data object Idle: GoogleReviewsActivationState
    /** Provides the custom tabs [session] and authorization [url] the UI should open next. */
    data class OpenGoogleAuthScreen(
        val session: CustomTabsSession,
        val url: String
    ): GoogleReviewsActivationState
    /** Asks the UI to choose between the provided Google business [locations]. */
    @JvmInline
    value class ChooseLocation(val locations: List<BusinessLocation>): GoogleReviewsActivationState
    /** Signals that no eligible Google business locations were found for the user. */
    data object NoLocationAvailable: GoogleReviewsActivationState
    /** Instructs the UI to close the auth screen and whether to show progress ([showProgress]). */
    @JvmInline
    value class CloseGoogleAuthScreen(val showProgress: Boolean): GoogleReviewsActivationState
    /** Carries the [error] that stopped Google Reviews activation. */
    class Error(val error: ActivationError): GoogleReviewsActivationState
}
