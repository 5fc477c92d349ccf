/*
 * Adds a Modifier extension that makes an element clickable with no visual press indication.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleEffectClickable(
    onClick: () -> Unit,
): Modifier = composed {
    // With indication set to null, no ripple is drawn. Remembering the interaction source inside
    // composed keeps one instance across recompositions.
    clickable(
        indication = null,
        interactionSource = remember { MutableInteractionSource() },
    ) {
        onClick.invoke()
    }
}
