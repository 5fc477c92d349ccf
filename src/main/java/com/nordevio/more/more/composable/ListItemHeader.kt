/*
 * Draws a section title as padded text in the design system's strong T10 style.
 */
package com.nordevio.more.more.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.TextStyles

@Composable
fun ListItemHeader(title: String) {
    // Padding is 16dp above and below and 24dp at the sides; letter spacing is set to 1sp on a
    // copy, so the shared base style stays unchanged.
    Text(
        modifier =
            Modifier
                .padding(vertical = 16.dp, horizontal = 24.dp),
        text = title,
        style =
            TextStyles.Text.T10.strong.copy(
                letterSpacing = 1.sp,
            ),
    )
}
