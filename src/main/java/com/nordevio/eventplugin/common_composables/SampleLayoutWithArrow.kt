/*
 * Draws a full-width, tappable row for picking a value: a leading icon or a blank gap, a two-line
 * label and value, and a trailing right arrow. The whole row calls the supplied click handler,
 * with a rounded ripple in the theme's press colour. A preview shows the row with a repeat icon
 * and sample text.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * The caller sets only the texts and the click handler; the other parameters have defaults that
 * fit the recurrence row, such as the "repeat_info" tag and the date icon.
 */
@Composable
fun SampleLayoutWithArrow(
    headerText: String,
    inputText: String,
    testTag: String? = "repeat_info",
    onLayoutClick: () -> Unit,
    icon: Int = R.drawable.ic_icon_date,
    showDate: Boolean = true,
) {
    // Modifier order matters here: the canvas background is drawn before any padding or clipping,
    // so it fills the full width with square corners. The clip and ripple apply only inside the
    // outer 10dp inset, and the inner padding then spaces the content within that rounded tap
    // area.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onLayoutClick
            )
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With showDate false, a 20dp spacer stands in for the 20dp icon so the texts do not
        // shift. Either way the text starts at 10 + 10 + 20 + 20 = 60dp from the row edge.
        if (showDate)
            Icon(
                modifier = Modifier
                    .customTestTag("date")
                    .size(20.dp),
                painter = painterResource(id = icon),
                tint = Theme.color.icon.tertiary,
                contentDescription = stringResource(id = R.string.event_widget_date_time_icon)
            )
        else
            Spacer(modifier = Modifier.width(20.dp))
        // Weight 1f gives the column all the width left after the icon and arrow, so a long value
        // is cut off instead of pushing the arrow off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier,
                text = headerText,
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start,
                style = Theme.typography.text.t12.regular,
            )
            // A null testTag is turned into an empty string by orEmpty before it reaches
            // customTestTag.
            Text(
                modifier = Modifier.customTestTag(testTag.orEmpty()),
                text = inputText,
                color = Theme.color.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t14.regular,
            )
        }
        // The arrow comes from the design-system resources, not this module's R, which is why its
        // R is fully qualified.
        Icon(
            modifier = Modifier.customTestTag("arrow_right"),
            imageVector = ImageVector.vectorResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
            contentDescription = stringResource(R.string.event_widget_next_button),
            tint = Theme.color.icon.secondary,
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun SampleLayoutWithArrowPreview() {
    // testTag and showDate keep their defaults, so the preview shows the repeat icon in place of
    // the date icon.
    SampleLayoutWithArrow(
        headerText = stringResource(R.string.event_widget_appointment_recurring_fr_title),
        inputText = "Every Monday",
        onLayoutClick = {},
        icon = R.drawable.ic_icon_repeat
    )
}
