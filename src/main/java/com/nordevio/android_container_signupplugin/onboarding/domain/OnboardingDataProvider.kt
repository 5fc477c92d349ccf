package com.nordevio.android_container_signupplugin.onboarding.domain

import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingData

import kotlinx.coroutines.flow.SharedFlow

/**
 * Interface for providing onboarding data to other parts of the app.
 */
interface OnboardingDataProvider {
    /**
     * Collectors share one stream; late ones see earlier values only if the implementation replays
     * them.
     */
    val onboardingData: SharedFlow<OnboardingData>
}
