/*
 * Shows a full-width row with a clock icon, an all-day label and a switch, and sends toggle
 * requests to the caller through onClick. The row holds no state of its own, so the caller must
 * pass the new checked value back in for the switch to change.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSwitchButton
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun AllDayLayout(
    checked: Boolean = true,
    onClick: (Boolean) -> Unit
) {
    // Remembered so the same interaction source, which drives the ripple, survives recomposition.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Modifier order matters: the first padding spaces the row from its neighbours, clip comes
    // before clickable so the ripple stays inside the rounded corners, and the last padding is
    // inside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource, ripple(
                    color = Theme.color.pressState.primary
                )
            ) {
                // Asks for the opposite of the current value, so checked = true sends false.
                onClick(!checked)
            }
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_generic_clock),
            contentDescription = "day",
            tint = Theme.color.icon.primary
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(id = com.nordevio.workinghours_module.R.string.working_hours_time_off_all_day),
            modifier = Modifier.customTestTag("all_day"),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )
        // The weighted spacer takes the leftover width and pushes the switch to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // The switch gets the same onClick, so a tap on the row or on the switch reaches the
        // caller.
        CommonSwitchButton(checked = checked, onClick = onClick)
    }
}
