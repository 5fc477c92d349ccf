/*
 * Provides two 22 dp icons on white circles: a radio indicator that swaps between design-system
 * active and inactive drawables, and a grey right arrow. Both report taps only through the
 * caller's onClick and hold no selection state of their own.
 */
package com.nordevio.recurring_module.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun CustomRadioButton(
    selected: Boolean,
    onClick: () -> Unit
) {
    // selected only picks the drawable, so the caller must change selected inside onClick for the
    // icon to switch.
    val customRadio = if(selected) com.nordevio.androiddesignsystem.R.drawable.ic_generic_radio_button_active else com.nordevio.androiddesignsystem.R.drawable.ic_generic_radio_button_inactive
    // remember keeps one interaction source across recompositions, so the ripple follows each
    // press.
    val interactionSource = remember { MutableInteractionSource() }
    // The white ripple colour matches the circle background behind the icon.
    val ripple = ripple(
        color = Color.White
    )
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple,
            onClick = { onClick() }
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = customRadio),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .background(Color.White, CircleShape)
        )
    }
}


@Composable
fun RightArrowView(
    onClick: () -> Unit
) {
    // Unlike CustomRadioButton, clickable sits directly on the Image and uses the default
    // indication rather than a custom ripple.
    Image(
        painter = painterResource(id = com.nordevio.recurring_module.R.drawable.ic_right_grey_arrow),
        contentDescription = null,
        modifier = Modifier
            .size(22.dp)
            .background(
                Color.White, CircleShape
            )
            .clickable(onClick = onClick)
    )
}
