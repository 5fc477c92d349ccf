/*
 * Renders a full-width, pill-shaped text button that shows the reject prompt string and passes
 * taps to onClick; setting enabled to false turns off clicking and its ripple but leaves the text
 * styling unchanged.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.R

@Composable
internal fun DeleteAccountBottomBar(onClick: () -> Unit, enabled: Boolean = true) {
    // Modifier order matters here. The outer 16dp padding sits outside the clip, so the ripple is
    // cut to the pill shape. The inner 32/12dp padding lies inside the clickable area, which
    // enlarges the touch target. RoundedCornerShape(50) means 50 percent corners, which gives
    // fully round ends.
    Text(
        text = stringResource(id = R.string.contact_delete_account_prompt_reject),
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(50))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary,
                ),
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 32.dp, vertical = 12.dp),
        color = Theme.color.text.secondary,
        textAlign = TextAlign.Center,
        style = Theme.typography.text.t14.strong
    )
}
