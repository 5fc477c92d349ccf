/*
 * Draws a padded, secondary-colored section title using theme typography.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
internal fun CalendarPreferenceSectionHeader(
    textContent: String,
) {
    // The explicit fontWeight and letterSpacing arguments take precedence over the same values in
    // style, so the header always uses weight 600 whatever the theme style sets.
    Text(
        modifier = Modifier.padding(horizontal = 8.dp),
        text = textContent,
        style = Theme.typography.text.t10.strong,
        color = Theme.color.text.secondary,
        fontWeight = FontWeight.W600,
        letterSpacing = 1.1.sp
    )

}
