/*
 * Lays out up to four social sign-in buttons in one full-width row, each drawn by
 * RoundedCornerImageButton with a provider logo, a test tag and the shared secondary border color.
 * Each show flag decides whether its button is emitted at all, and each click goes straight to the
 * matching callback.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The callbacks have no defaults, so callers must pass all four even when a button is hidden.
 */
@Composable
fun SocialLoginButtons(
    showGoogle: Boolean = true,
    showApple: Boolean = true,
    showFacebook: Boolean = true,
    showMicrosoft: Boolean = true,
    onFaceBookClick: () -> Unit,
    onAppleClick: () -> Unit,
    onGoogleClick: () -> Unit,
    onMicrosoftClick: () -> Unit
) {
    // Every shown button takes weight 1f, so visible buttons split the leftover width evenly; with
    // three shown, each gets a third of the width left after 16dp of side padding and two 8dp
    // gaps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        if (showGoogle) {
            RoundedCornerImageButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_social_google_logo,
                testTag = "continue_with_google",
                borderColor = Theme.color.border.secondary, onClick = onGoogleClick
            )
        }
        if (showApple) {
            RoundedCornerImageButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_social_apple_logo,
                testTag = "continue_with_apple",
                borderColor = Theme.color.border.secondary, onClick = onAppleClick
            )
        }
        // Buttons appear as Google, Apple, Microsoft, Facebook, which differs from the order of
        // the flags.
        if (showMicrosoft) {
            RoundedCornerImageButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_social_microsoft_logo,
                testTag = "continue_with_microsoft",
                borderColor = Theme.color.border.secondary, onClick = onMicrosoftClick
            )
        }
        if (showFacebook) {
            RoundedCornerImageButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_social_facebook_logo,
                testTag = "continue_with_facebook",
                borderColor = Theme.color.border.secondary, onClick = onFaceBookClick
            )
        }

    }
}
