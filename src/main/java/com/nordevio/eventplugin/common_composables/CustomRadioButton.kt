/*
 * Renders a radio indicator as a 22 dp image inside a clickable row with a canvas-coloured ripple.
 * The selected flag picks the active or inactive design-system drawable. The composable keeps no
 * selection state of its own, so the caller must change selected in onClick for the icon to
 * switch.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CustomRadioButton(
    selected: Boolean,
    onClick: () -> Unit
) {
    // One colour serves two roles: the ripple tint and the circular background behind the icon.
    val rippleColor = Theme.color.background.canvas
    // Remembered so that the same interaction source survives recomposition and in-progress press
    // state is not dropped.
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = ripple(
        color = rippleColor,
    )
    // The click target is the whole row rather than only the icon.
    Row(modifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = ripple,
            onClick = { onClick() }
        ),
        verticalAlignment = Alignment.CenterVertically) {
        // Unqualified R here is the design-system R from the imports. That is why the plugin's
        // string resource below needs its fully qualified name.
        Image(
            modifier = Modifier
                .customTestTag(tag = "radio_btn")
                .size(size = 22.dp)
                .background(
                    color = rippleColor,
                    shape = CircleShape
                ),
            painter = painterResource(id = if (selected) R.drawable.ic_generic_radio_button_active else R.drawable.ic_generic_radio_button_inactive),
            contentDescription = stringResource(id = com.nordevio.eventplugin.R.string.event_widget_radio_button)
        )
    }
}
