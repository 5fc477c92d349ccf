/*
 * Renders a full-width row with a label on the left and a small switch on the right, where tapping
 * anywhere on the row asks the caller to flip the value. The composable keeps no toggle state of
 * its own: `checked` comes from the caller, and the new value only takes effect when the caller
 * recomposes with it. Row taps and the switch report through the same `onClick` callback.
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
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CommonTextSwitch(
    modifier: Modifier = Modifier,
    textContent: String,
    checked: Boolean,
    testTag: String = "",
    onClick: (Boolean) -> Unit,

    ) {
    // Remembered so the same interaction source survives recompositions and keeps tracking press
    // state for the row's ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(
        color = Theme.color.pressState.primary,
    )
    // Modifier order matters: `clip` comes before `clickable`, so the ripple is bounded by the
    // 12.dp rounded shape. Horizontal padding comes after `clickable`, so the padded edges also
    // respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas)
            .clip(shape = RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = {
                    onClick(!checked)
                },
            )
            .padding(horizontal = 8.dp)
            .customTestTag(testTag),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` gives the label all width the switch does not use, so a long label is cut
        // with an ellipsis instead of pushing the switch out.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp),
            text = textContent,
            color = Theme.color.text.primary,
            textAlign = TextAlign.Left,
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography.text.t15.regular,
        )

        // Gets the caller's `onClick` directly, so a state change from the switch reaches the same
        // handler as a row tap.
        CommonSwitchButton(checked = checked, width = 36.dp, height = 20.dp, onClick = onClick)
    }

}

@Composable
@Preview
private fun CommonTextSwitchPreview(){
 // Preview with a no-op callback, so tapping it in the preview changes nothing.
 CommonTextSwitch(
     textContent="Appointment",
     checked=true,
     testTag="Appointment",
     onClick={}
 )
}
