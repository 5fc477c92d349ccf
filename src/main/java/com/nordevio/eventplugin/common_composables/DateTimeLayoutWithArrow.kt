/*
 * Draws a full-width tappable row with a leading icon, a header above the date and time text, and
 * a trailing right arrow. The whole row is one click target that calls onClick and shows a ripple
 * clipped to rounded corners. The date and time texts go to DateAndTimeSection both as composed
 * children and as one joined plain string.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * iconRes can be any drawable, but the leading icon's content description is always the date-time
 * string.
 */
@Composable
internal fun DateTimeLayoutWithArrow(
    headerText: String,
    dateText: AnnotatedString,
    timeText: AnnotatedString,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int = R.drawable.ic_icon_date
) {
    // Modifier order matters here. Background comes first, so the canvas colour spans the full
    // width, including the outer 10dp inset. Clip comes before clickable, so the ripple stays
    // inside the 12dp rounded shape. The inner padding comes after clickable, so it lies within
    // the pressed area.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon has a fixed 20dp size, while the trailing arrow sets no size.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.event_widget_date_time_icon),
            modifier = Modifier
                .customTestTag("date")
                .size(20.dp),
            tint = Theme.color.icon.tertiary
        )

        // weight(1f) gives the column all the width left after both icons and the two 20dp gaps,
        // which keeps the arrow at the end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = headerText,
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t12.regular,
                textAlign = TextAlign.Start
            )
            // The string template turns each AnnotatedString into its plain text without styles.
            // They are joined with no separator, so "ab" and "cd" become "abcd".
            DateAndTimeSection(
                modifier = Modifier.customTestTag("date_and_time"),
                textToMeasure = "${dateText}${timeText}",
            ) {
                // Date and time share the t14 regular style and have no explicit colour.
                Text(text = dateText, style = Theme.typography.text.t14.regular)
                Text(text = timeText, style = Theme.typography.text.t14.regular)
            }
        }

        // The arrow drawable comes from the design system's resources, not this module's R.
        Icon(
            imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
            contentDescription = stringResource(R.string.event_widget_next_button),
            modifier = Modifier.customTestTag("arrow_right"),
            tint = Theme.color.icon.secondary
        )
    }
}
