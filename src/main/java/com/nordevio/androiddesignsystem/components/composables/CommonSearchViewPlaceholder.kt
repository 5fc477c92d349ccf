/*
 * Shows a rounded, search-field-like row with a search icon and hint text that accepts no typing
 * and only forwards taps through tapOnView. The caller decides what a tap opens. The clickable
 * modifier has no indication, so a press shows no visual feedback. The test tag "search_hint" lets
 * UI tests find the row.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * The default hint text is read from a string resource during composition, so it follows the
 * current locale unless the caller overrides it.
 */
@Composable
fun SearchViewPlaceholder(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.android_design_system_search),
    tapOnView: () -> Unit
) {
    // The background is drawn before clip and clickable, and padding comes after them, so the
    // whole rounded row, padding included, takes taps. The interaction source is remembered across
    // recompositions.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Theme.color.background.neutralSecondary,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = tapOnView
            )
            .padding(8.dp)
            .customTestTag("search_hint"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description comes from a string resource, so accessibility services can
        // announce the icon.
        Icon(
            painter = painterResource(R.drawable.ic_generic_search),
            contentDescription = stringResource(R.string.android_design_common_search_icon),
            tint = Theme.color.icon.secondary
        )
        // The secondary text colour makes the text read as a hint rather than entered input.
        Text(
            text = text,
            style = Theme.typography.text.t16.regular,
            color = Theme.color.text.secondary
        )
    }
}

/**
 * Renders the placeholder with its default text and a tap handler that does nothing, for
 * design-time preview only.
 */
@Preview
@Composable
private fun SearchViewPlaceholderPreview() {
    SearchViewPlaceholder(
        tapOnView = {}
    )
}
