/*
 * Renders a preference entry as a title above a bordered, rounded row that shows the current value
 * and a trailing arrow, and tapping the row calls onClick. It keeps no state of its own, so the
 * caller supplies the displayed value and reacts to the click. A preview renders it with sample
 * text.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.border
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.PreviewVariants

@Composable
internal fun CustomCalendarPreferenceItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    onClick: () -> Unit
) {
    // Top padding of 20dp separates consecutive items, while spacedBy puts 8dp between the title
    // and the value row.
    Column(
        modifier = modifier
            .fillMaxWidth().padding(start = 8.dp, end = 8.dp, top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            style = Theme.typography.text.t12.regular,
            color = Theme.color.text.primary,
            letterSpacing = 0.1.sp
        )
        // Modifier order matters: the border is drawn first, clip then keeps the ripple inside the
        // same 8dp rounded corners, and padding comes after clickable so the whole bordered area,
        // padding included, responds to taps. The interaction source is remembered so it persists
        // across recompositions.
        Row(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = Theme.color.border.input,
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Theme.color.pressState.primary
                    ),
                    onClick = onClick
                )
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the value fill the remaining width, which pushes the arrow icon to
            // the row's end.
            Text(
                modifier = Modifier.weight(1f),
                text = value,
                style = Theme.typography.text.t14.regular,
                color = Theme.color.text.secondary
            )
            // The drawable comes from the design system's R, while the description string comes
            // from the plugin's own R.
            Icon(
                painter = painterResource(R.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(com.nordevio.calendarplugin.R.string.calendar_preference_right_icon),
                modifier = Modifier.size(10.dp),
                tint = Theme.color.icon.tertiary
            )
        }
    }
}

@PreviewVariants
@Composable
private fun CustomCalendarPreferenceItemPreview() {
    CustomCalendarPreferenceItem(
        title = "Week starts on",
        value = "Monday",
        onClick = {}
    )
}
