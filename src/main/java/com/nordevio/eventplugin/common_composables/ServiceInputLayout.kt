/*
 * Draws a tappable row for a scheduled service: a small dot in the service's primary colour, a
 * secondary header line above a single-line service name, and a trailing arrow icon. Tapping
 * anywhere on the row calls onClick. The dot colour comes from parseServiceColor, which turns the
 * colour string into a Compose Color.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours

/**
 * The service name also serves as the test tag of its Text, so two rows with the same name share a
 * tag.
 */
@Composable
fun ServiceInputLayout(
    headerText: String,
    serviceName: String,
    serviceColor: ScheduleColours,
    onClick: () -> Unit
) {
    // Keyed on serviceColor, so the string is parsed again only when a ScheduleColours value
    // unequal to the previous one arrives, not on every recomposition.
    val color = remember(serviceColor) { parseServiceColor(serviceColor.primary) }
    // Modifier order matters here. The background is drawn before any padding, so the canvas
    // colour spans the full width. Padding comes before clip and clickable, so the ripple is
    // confined to a 12dp rounded shape inset 10dp per side. The second padding follows clickable,
    // so the inner spacing is still part of the tap area. The dot therefore starts 20dp from the
    // row's edge.
    Row(modifier = Modifier
        .background(Theme.color.background.canvas)
        .fillMaxWidth()
        .padding(horizontal = 10.dp)
        .clip(RoundedCornerShape(12.dp))
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(color = Theme.color.pressState.primary),
            onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(space = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Box(modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(color))
            Column(modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                content = {
                    Text(text = headerText,
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.Start,
                        style = Theme.typography.text.t12.regular)
                    Text(text = serviceName,
                        modifier = Modifier.customTestTag(serviceName),
                        color = Theme.color.text.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = Theme.typography.text.t14.regular)
                })
            Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(com.nordevio.eventplugin.R.string.event_widget_next_button),
                modifier = Modifier.customTestTag("arrow_right"),
                tint = Theme.color.icon.secondary)
        })
}

// Service colours may arrive without a leading '#', which parseColor needs.
private fun parseServiceColor(serviceColor: String): Color {
    // The prefixed string is always built, but it is used only when the input has no '#'.
    return "#$serviceColor".let {
        // The check looks for '#' anywhere in the string, not just at the start. "FF5722" becomes
        // "#FF5722", while "#FF5722" is passed through unchanged.
        if (serviceColor.contains("#")) Color(parseColor(serviceColor))
        else Color(parseColor(it))
    }
}
