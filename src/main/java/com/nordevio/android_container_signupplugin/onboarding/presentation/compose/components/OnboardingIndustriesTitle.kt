/*
 * Shows one full-width line of small, secondary-colored text from a string resource, aligned to
 * the start edge.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.nordevio.android_container_signupplugin.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun OnboardingIndustriesTitle() {
    // The full-width Box gives the text room to align within, so short labels still sit at the
    // start edge.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // CenterStart follows layout direction, so right-to-left locales place the text at the
        // right edge.
        Text(
            text = stringResource(R.string.onboarding_step_two_options_subtitle),
            modifier = Modifier.align(Alignment.CenterStart),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t12.regular,
        )
    }
}
