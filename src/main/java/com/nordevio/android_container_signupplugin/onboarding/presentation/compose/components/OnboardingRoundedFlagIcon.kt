/*
 * Draws a 28dp image cropped to a circle that runs a click callback without a ripple and carries a
 * test tag. It shows no accessibility label.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun OnboardingRoundedFlagIcon(
    painter: Painter,
    testTag: String = "",
    onClick: () -> Unit = {},
) {
    // The click handler comes before the circular clip in the modifier chain, so it is attached to
    // the square 28dp bounds rather than the circle.
    Image(
        modifier = Modifier
            .customTestTag("$testTag")
            .noRippleEffectClickable { onClick() }
            .size(28.dp)
            .clip(CircleShape),
        painter = painter,
        contentDescription = null
    )
}
