/*
 * Renders a full-width tappable row with a leading icon, the given text and a trailing arrow, and
 * calls onClick when the row is tapped. Callers can swap either icon by passing another drawable
 * resource id; colors and type come from the design-system Theme.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun SelectLocationLayout(
    contentText: String,
    onClick: () -> Unit,
    leadingIcon: Int = R.drawable.ic_icon_location,
    trailingIcon: Int = com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow
) {
    // Order matters. The background is drawn before any padding, so the canvas color spans the
    // full width. The clip comes before clickable so the ripple stays inside the 12dp rounded
    // shape, inset 10dp from each side. The last padding sits inside the clickable area, so it is
    // part of the tap target. Content ends up 20dp from each horizontal edge.
    val selectLocationModifier = Modifier
        .background(Theme.color.background.canvas)
        .fillMaxWidth()
        .padding(horizontal = 10.dp)
        .clip(RoundedCornerShape(12.dp))
        .clickable(
            interactionSource = remember {
                // Remembering the interaction source keeps the same instance across
                // recompositions, so an in-progress press ripple is not reset.
                MutableInteractionSource()
            },
            indication = ripple(color = Theme.color.pressState.primary),
            onClick = onClick,
        )
        .padding(horizontal = 10.dp, vertical = 16.dp)

    Row(
        modifier = selectLocationModifier,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = leadingIcon),
            contentDescription = stringResource(id = R.string.event_widget_location_icon),
            modifier = Modifier
                .customTestTag("location")
                .size(20.dp),
            tint = Theme.color.icon.tertiary
        )
        // The weight gives the text all width left between the icons, which keeps the arrow pinned
        // to the end edge even for short or long text.
        Text(
            text = contentText,
            modifier = Modifier.weight(1f),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
            textAlign = TextAlign.Start
        )
        // Unlike the leading icon, no size is set here, so the drawable's own size is used.
        Icon(
            painter = painterResource(id = trailingIcon),
            contentDescription = stringResource(id = R.string.event_widget_next_button),
            modifier = Modifier
                .customTestTag("arrow_right"),
            tint = Theme.color.icon.secondary
        )
    }
}
