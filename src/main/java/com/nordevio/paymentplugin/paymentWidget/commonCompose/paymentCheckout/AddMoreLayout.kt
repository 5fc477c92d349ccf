/*
 * Draws a full-width, tappable "add more" row: an add icon followed by a localized label. Tapping
 * anywhere in the row calls onAddMoreClick, and the press ripple uses the theme's primary press
 * colour. It keeps no state beyond the remembered interaction source, and the caller decides what
 * adding more does.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.Image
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
fun AddMoreLayout(
    onAddMoreClick: () -> Unit
) {
    // clip comes before clickable, so the ripple is confined to the 20dp rounded corners instead
    // of spreading as a rectangle. remember keeps one interaction source across recompositions, so
    // press state is not lost while the row is redrawn.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onAddMoreClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed "add" contentDescription is what screen readers announce for the icon; it is
        // not taken from string resources like the label is.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_more),
            contentDescription = "add"
        )
        // The 17dp start padding is the only gap between the icon and the label, since the row
        // packs children from the start with no spacing.
        Text(
            text =stringResource(R.string.payment_add_more),
            modifier = Modifier.padding(start = 17.dp),
            style = Theme.typography.text.t15.regular.copy(color = Theme.color.text.primary)
        )
    }
}
