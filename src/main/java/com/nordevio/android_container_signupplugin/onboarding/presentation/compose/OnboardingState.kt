package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCurrency
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZone
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry

import java.util.TimeZone

/**
 * The first selected entry wins. Industry may be null, and time zone falls back to the device
 * default. Currency throws IllegalStateException if none is selected.
 */
internal fun OnboardingState.toOnboardingResult() = OnboardingResult(
  businessName = businessName,
  businessPhone = phoneNumberWithDialCode,
  industry = industries.firstOrNull { it.selected },
  timeZoneId = timeZones.firstOrNull { it.selected }?.timeZoneId ?: TimeZone.getDefault().id,
  currency = (currencies.firstOrNull { it.selected } ?: throw IllegalStateException("Currency must be selected")),
)
