/*
 * Draws a full-width tappable row with a repeat icon, a header and a value text stacked in a
 * column, and a trailing element chosen by isEnabled. When enabled, a tap calls onClick, the texts
 * use the normal colors and a right arrow is shown. When disabled, a tap calls onGetProClick
 * instead, both texts switch to the disabled color, and a GetProLayout badge bound to the same
 * callback replaces the arrow. isRepeat only sets the icon's visibility.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R as RDesignSystem
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.workinghours_module.R

@Composable
fun RepeatLayout(
    headerText: String,
    inputText: String,
    onClick: () -> Unit,
    isRepeat: Boolean = true,
    isEnabled: Boolean = false,
    onGetProClick: () -> Unit = { },
) {
    // Remembered so the same interaction source survives recompositions and keeps ripple state
    // tied to this row.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Theme.color.pressState.primary)
    // The modifier order matters: the first padding sits outside the touch area as a margin, clip
    // rounds the ripple to 12dp corners, and the second padding is inside the clickable area, so
    // taps on it still count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = {
                    if (isEnabled)
                        onClick()
                    else
                        onGetProClick()
                },
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Alpha 0 hides the icon but keeps its width, so the texts stay in the same position
        // whether isRepeat is true or false.
        Icon(
            painter = painterResource(id = R.drawable.ic_repeat_icon),
            contentDescription = "date",
            modifier = Modifier.alpha(if (isRepeat) 1F else 0F),
            tint = Theme.color.icon.primary,
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = headerText,
                color = if (isEnabled) Theme.color.text.secondary else Theme.color.text.disabled,
                style = Theme.typography.text.t12.regular
            )
            // The value is cut to one line with an ellipsis so long text cannot push the trailing
            // arrow or badge out of the row; the test tag lets UI tests find it.
            Text(
                text = inputText,
                modifier = Modifier.customTestTag("repeat"),
                color = if (isEnabled) Theme.color.text.primary else Theme.color.text.disabled,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t12.regular
            )
        }
        // The weighted spacer takes all leftover width, pushing the trailing arrow or badge to the
        // row's end.
        Spacer(modifier = Modifier.weight(1F))
        if (isEnabled) {
            Icon(
                painter = painterResource(id = RDesignSystem.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(id = RDesignSystem.string.android_design_common_right_arrow),
                tint = Theme.color.icon.primary,
            )
        } else {
            // Uses the same onGetProClick as the row's own tap, so tapping the badge or the row
            // gives the same result when disabled.
            GetProLayout(Modifier, GetProConfig.RoundCorners, onViewClick = onGetProClick)
        }
    }
}
