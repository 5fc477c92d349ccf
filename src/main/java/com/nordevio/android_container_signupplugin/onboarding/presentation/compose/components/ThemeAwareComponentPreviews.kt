package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a component in the light and the dark theme.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemeAwareComponentPreviews
