/*
 * Draws a small status badge: a row with a rounded, colored background holding an optional tinted
 * icon and then a single line of text. The caller picks both colors and the test tag, and the two
 * previews show it with and without an icon.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CommonStatusLabel(
    modifier: Modifier = Modifier,
    label: String,
    backgroundColor: Color,
    textColor: Color,
    testTag: String,
    iconRes: Int? = null,
) {
    // The background comes before the padding, so the color fills the 8dp by 4dp padded area too.
    // The minimum height keeps the badge at least 24dp tall even when the text is shorter.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 24.dp)
            .customTestTag(testTag)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn only when iconRes is not null. It gets textColor as its tint so it
        // matches the label, and it has a null description so screen readers read only the text.
        // The 2dp spacing only matters when the icon is there.
        iconRes?.let { icon ->
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = textColor,
            )
        }
        // maxLines = 1 keeps the badge to one line, so a long label is cut off instead of
        // wrapping.
        Text(
            text = label,
            color = textColor,
            maxLines = 1,
            style = Theme.typography.text.t10.strong
        )
    }
}

@Preview
@Composable
private fun PreviewCommonStatusLabelConnected() {
    // This preview passes an icon, so it shows the icon and text side by side.
    CommonStatusLabel(
        label = "Get Pro",
        backgroundColor = Theme.color.background.positiveSecondary,
        textColor = Theme.color.text.positiveSecondary,
        testTag = "",
        iconRes = R.drawable.ic_generic_error
    )
}

@Preview
@Composable
private fun PreviewCommonStatusLabelBlocked() {
    // With iconRes left null, this preview shows the text-only layout.
    CommonStatusLabel(
        label = "Connected",
        backgroundColor = Theme.color.background.neutralSecondary,
        textColor = Theme.color.text.secondary,
        testTag = ""
    )
}
