/*
 * Draws a full-width tappable row with an optional leading icon, a text column holding a small
 * header above a one-line value, and a trailing arrow. The whole row, not its children, takes
 * onClick and shows a press ripple inside rounded corners inset from the row's edges. Each element
 * carries a test tag, and callers can override the tags on the header and the value.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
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
 * The row is stateless: the caller supplies both texts and the click handler, and the row redraws
 * whenever they change.
 */
@Composable
fun LabelLayout(
    headerText: String,
    headerTag: String = "label",
    inputText: String,
    inputTag: String = "appointment_label",
    onClick: () -> Unit,
    @DrawableRes iconRes: Int = R.drawable.ic_label_overview,
    showIcon: Boolean = true
) {
    // Remembered so the same interaction source survives recomposition, which keeps the ripple's
    // press state intact between frames.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here: the canvas background is drawn before the outer padding, so it
    // spans the full width. The 10dp padding then insets the rounded clip and the clickable area,
    // so the ripple stays inside 12dp corners. The inner padding of 10dp horizontal and 8dp
    // vertical is applied last, so it sits inside the touch area.
    Row(
        modifier =
        Modifier
            .background(
                color =
                Theme.color.background.canvas
            )
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(
                RoundedCornerShape(
                    12.dp
                )
            )
            .clickable(
                interactionSource =
                interactionSource,
                indication =
                ripple(
                    color =
                    Theme.color.pressState.primary
                ),
                onClick = onClick
            )
            .padding(
                horizontal = 10.dp,
                vertical = 8.dp
            ),
        verticalAlignment =
        Alignment.CenterVertically,
        horizontalArrangement =
        Arrangement.spacedBy(20.dp)
    ) {
        // When showIcon is false, a blank slot of the same width is used, so the text column
        // starts at the same place in both cases.
        if (showIcon) {
            Icon(
                painter =
                painterResource(
                    id = iconRes
                ),
                contentDescription =
                stringResource(
                    id =
                    R.string.event_widget_event_label_icon
                ),
                modifier =
                Modifier
                    .customTestTag(
                        "label_icn"
                    )
                    .size(20.dp),
                tint =
                Theme.color.icon.tertiary
            )
        } else {
            // Its 20dp width matches the icon's 20dp size, and the row's 20dp spacing still
            // applies after it.
            Spacer(
                modifier =
                Modifier
                    .width(20.dp)
            )
        }

        // A weight of 1f takes all the width left after the fixed-size icons, which pushes the
        // arrow to the row's end.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement =
            Arrangement.Center,
            horizontalAlignment =
            Alignment.Start
        ) {
            // The header has no maxLines limit, so long header text can wrap onto more lines.
            Text(
                text = headerText,
                modifier =
                Modifier
                    .customTestTag(
                        headerTag
                    ),
                color = Theme.color
                    .text.secondary,
                textAlign =
                TextAlign.Start,
                style =
                Theme.typography
                    .text.t12.regular
            )
            // The value is held to a single line and ends in an ellipsis when too long, so the
            // row's height stays stable.
            Text(
                text = inputText,
                modifier =
                Modifier
                    .customTestTag(
                        inputTag
                    ),
                color =
                Theme.color.text
                    .primary,
                overflow =
                TextOverflow
                    .Ellipsis,
                maxLines = 1,
                style =
                Theme.typography
                    .text.t14.regular
            )
        }
        // The arrow is always shown, whatever showIcon is, and it comes from the design system's
        // drawables, not this module's.
        Icon(
            imageVector =
            ImageVector
                .vectorResource(
                    id =
                    com.nordevio.androiddesignsystem.R
                        .drawable
                        .ic_generic_right_arrow
                ),
            contentDescription =
            stringResource(
                id =
                R.string
                    .event_widget_next_button
            ),
            modifier =
            Modifier.customTestTag(
                "arrow_right"
            ),
            tint =
            Theme.color.icon.secondary
        )
    }
}
