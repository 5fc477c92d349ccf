/*
 * Builds one full-width tappable row for an action sheet, showing a vector icon, a text label, an
 * optional status badge and any extra composable the caller supplies, all centred vertically and
 * spaced 8dp apart.
 */
package com.nordevio.globalactionmodal.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonStatusLabel
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.globalactionmodal.R

@Composable
fun GlobalActionSheetItemLayout(
    @DrawableRes icon: Int,
    label: String,
    testTag: String = "item",
    onClick: () -> Unit,
    showNewTag: Boolean = false,
    content: @Composable () -> Unit = {},
) {
    // Remembered so the same interaction source survives recomposition and a press in progress is
    // not lost.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(
        color = Theme.color.pressState.primary
    )

    // Modifier order matters: clip comes before clickable so the ripple stays inside the 12dp
    // rounded corners, and padding comes last so taps on the padded area still reach onClick.
    Row(
        modifier = Modifier
            .customTestTag(testTag)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Unspecified tint keeps the drawable's own colours, and the null description leaves the
        // label text to carry the meaning for accessibility.
        Icon(ImageVector.vectorResource(id = icon), contentDescription = null, tint = Color.Unspecified)
        Text(text = label, style = TextStyles.Text.T14.regular, color = Theme.color.text.primary)
        if (showNewTag) {
            CommonStatusLabel(
                label = stringResource(id = R.string.global_action_modal_menu_quick_payment_new_tag),
                backgroundColor = Theme.color.background.positiveSecondary,
                textColor = Theme.color.text.positiveSecondary,
                testTag = "new"
            )
        }

        // Placed after the label and badge; the default empty lambda adds nothing to the row.
        content()
    }
}
