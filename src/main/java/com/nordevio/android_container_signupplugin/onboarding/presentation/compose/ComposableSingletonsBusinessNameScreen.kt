/*
 * Supplies a preview lambda that renders the business name screen with a sample filled-in state:
 * name, dial code, flag and phone number.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.runtime.Composable

import com.nordevio.androidcommons.R

val businessNamePreview: @Composable () -> Unit = {
  BusinessNameScreen(
    OnboardingState(
      businessName = "My Company",
      dialCode = "48",
      phoneCodeFlag = R.drawable.flag_us,
      phoneNumber = "123 456 789",
    ),
  )
}
