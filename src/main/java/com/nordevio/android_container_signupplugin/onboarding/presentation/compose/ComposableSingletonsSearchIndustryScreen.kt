/*
 * Holds a preview lambda that renders the industry search screen, called with no arguments.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.runtime.Composable

val searchIndustryPreview: @Composable () -> Unit = {
  SearchIndustryScreen()
}
