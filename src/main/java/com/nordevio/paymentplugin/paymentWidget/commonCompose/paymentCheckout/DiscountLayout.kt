/*
 * Draws a tappable discount row for checkout, with an icon, a localized label and a right-aligned
 * negative amount with an arrow, and forwards taps to the caller with a themed ripple.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

/**
 * The amount is shown after a minus sign and the currency, with no space between them. For
 * example, currency "$" with amount "5" renders "-$5", and an empty amount renders "-$0". The icon
 * must be a vector drawable, because it is loaded through vectorResource.
 */
@Composable
fun DiscountLayout(icon: Int = R.drawable.discount,  onDiscountClicked: () -> Unit, amount: String, currency: String) {
    // The interaction source is remembered so that the same instance, and the ripple state tied to
    // it, is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(
        color = Theme.color.pressState.primary
    )
    // The clip comes before clickable, so the ripple is bounded by the 20dp rounded corners.
    Row(
        modifier = Modifier.background(Theme.color.background.canvas)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onDiscountClicked() }
            )
            .height(58.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        // Color.Unspecified leaves the drawable's own colors as they are.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = "back",
            tint = Color.Unspecified //remove color filter
        )

        Text(
            stringResource(R.string.payment_discount),
            modifier = Modifier.padding(start = 17.dp),
            style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary),
        )

        // This inner Row is the only weighted child of the outer Row, so it takes all the width
        // left after the icon and label. Arrangement.End then pushes the amount and arrow to the
        // right edge.
        Row(
            modifier = Modifier.fillMaxWidth().weight(0.2f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows "0" when no discount amount is given
            Text(
                "-${currency}${amount.ifEmpty { "0" }}",
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.critical),
            )
            // The 8dp start padding keeps the arrow apart from the amount text.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_checkout_detail_arrow),
                contentDescription = "add",
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
