/*
 * Draws one vertically centred row holding an optional back arrow followed by a strong-styled
 * title text. The arrow appears only when showBackButton is true, and tapping it calls onBackClick
 * through a click modifier that shows no ripple. The arrow also carries a test tag. The preview
 * renders the title inside the onboarding theme.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
internal fun OnboardingStepProgressTitle(
    text: String,
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With the defaults, a caller that passes only text gets no icon, and the click handler
        // does nothing.
        if (showBackButton) {
            // A null contentDescription leaves the arrow without a spoken label for accessibility
            // services.
            Icon(
                painter = painterResource(R.drawable.arrow_left),
                contentDescription = null,
                modifier = Modifier
                    .customTestTag(tag = BACK)
                    .size(16.dp)
                    .noRippleEffectClickable { onBackClick.invoke() },
                tint = Theme.color.icon.tertiary,
            )
        }
        Text(
            text = text,
            style = Theme.typography.text.t10.strong,
        )
    }
}

/**
 * UI tests use this tag to find the back arrow.
 */
private const val BACK = "back"

@Preview
@Composable
private fun OnboardingStepProgressTitlePreview() {
    OnboardingTheme {
        // showBackButton is left at its default here, so the preview shows only the text.
        OnboardingStepProgressTitle(text = "RK.3.1.5 (4/4) CreateNewPin")
    }
}
