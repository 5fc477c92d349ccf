package com.nordevio.android_container_signupplugin.onboarding.domain.model

import kotlinx.serialization.Serializable

/**
 * Industry model for display and selection
 */
@Serializable
data class OnboardingIndustry(
    val industryId: String,
    val industryName: String,
    val selected: Boolean = false
)
