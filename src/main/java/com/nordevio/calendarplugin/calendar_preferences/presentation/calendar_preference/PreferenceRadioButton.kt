/*
 * Draws one selectable row for a calendar preference list: a one-line label that fills the spare
 * width, an optional trailing text, and a radio icon. Tapping the row or the icon calls the same
 * onSelected callback. The caller owns the selection state and passes it back in as checked. A
 * preview shows a checked sample row.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconToggleButton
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Nothing here changes checked, so the caller must update it from onSelected for the icon to
 * switch. The default empty trailingText hides the trailing block.
 */
@Composable
fun PreferenceRadioButton(
    modifier: Modifier,
    contentText: String,
    checked: Boolean,
    trailingText: String = "",
    onSelected: () -> Unit
) {
    // remember keeps one interaction source across recompositions, so the ripple keeps tracking
    // presses on this row.
    val interactionSource = remember {
        MutableInteractionSource()
    }


    // Modifier order matters here. The outer padding spaces rows apart, and clip rounds the ripple
    // to 12dp before clickable adds the tap area. The inner padding then insets the content inside
    // that tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onSelected
            )
            .padding(horizontal = 8.dp, vertical = 12.dp)
        ,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label the width left after the trailing text and icon, so a long
        // label is cut with an ellipsis instead of pushing the icon out.
        Text(
            text = contentText,
            modifier = Modifier.weight(1f),
            color = Theme.color.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t15.regular

        )

        // Both checks are needed: with trailingText "1:30" and checked false, nothing is shown.
        if(checked && trailingText.isNotEmpty())
        {
            Text(
                text = trailingText,
                color = Theme.color.text.primary,
                textAlign = TextAlign.Right,
                style = Theme.typography.text.t15.regular

            )
            Spacer(
                Modifier.width(8.dp)
            )
        }

        // The new boolean is ignored and onSelected is called, so tapping a checked icon reports
        // selection again instead of unchecking it.
        IconToggleButton(
            checked = checked,
            onCheckedChange = { onSelected() },
            modifier = Modifier.size(24.dp)

        ) {
            Image(
                painter = painterResource(
                    id = if(checked)
                        R.drawable.ic_generic_radio_button_active
                    else
                        R.drawable.ic_generic_radio_button_inactive
                ),
                contentDescription = stringResource(com.nordevio.calendarplugin.R.string.calendar_preference_radio_button_icon),
            )

        }

    }
}

/**
 * Shows the checked state with trailing text visible.
 */
@Composable
@Preview
private fun PreferenceRadioPreview()
{
//UI previews

    PreferenceRadioButton(
        modifier = Modifier,
        contentText = "Monday",
        checked = true,
        trailingText = "1:30",
        onSelected = {  },
    )

}
