/*
 * Draws the leading slot of a search list row: a round flag when a drawable id is given, otherwise
 * an empty box. A 16dp gap always follows either one.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun OnboardingSearchListItemFlag(@DrawableRes iconRes: Int? = null) {
    iconRes?.let {
        OnboardingRoundedFlagIcon(
            painter = painterResource(it)
        )
    } ?: run {
        // With no icon, this box takes 32dp, which is 4dp wider than the 28dp flag that would
        // otherwise be drawn.
        Box(Modifier.size(32.dp))
    }
    // This gap is added whether or not a flag was drawn.
    Spacer(Modifier.width(16.dp))
}
