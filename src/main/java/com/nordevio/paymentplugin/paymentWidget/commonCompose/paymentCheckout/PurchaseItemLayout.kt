/*
 * Draws one tappable line item of a payment checkout summary as a full-width rounded row. The row
 * holds a colored dot, the item title, and a right-aligned amount followed by an arrow icon. The
 * caller passes the item data, a currency symbol and a click callback, and the whole row is a
 * single click target. A preview renders it with sample values.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.specialString
import com.nordevio.paymentplugin.paymentWidget.toFormattedString
import com.nordevio.paymentplugin.utils.Helper

@Composable
internal fun PurchaseItemLayout(jdo: LineItemJdo, currencySymbol: String, onItemClicked: () -> Unit) {
    // Remembered so the same interaction source survives recomposition; clickable uses it to drive
    // the ripple.
    val source = remember { MutableInteractionSource() }
    // The item's serviceColor string is converted by Helper.parseColor for the dot fill, so it
    // runs on every recomposition.
    val color = Color(Helper.parseColor(jdo.serviceColor))
    // Modifier order matters: background comes before clip, so the canvas color is drawn
    // unclipped, while the ripple and click area sit inside the 20dp rounded clip. Padding is
    // vertical only, so the dot and arrow reach the row's side edges.
    Row(
        Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = source,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onItemClicked,
            )
            .padding(vertical = 16.dp),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(color)
        )
        // The title has no weight, so it is measured at its natural width first. The weighted Row
        // below then takes all the space that is left.
        Text(jdo.title.specialString(),
            style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary),
            modifier = Modifier
                .padding(start = 22.dp)
        )
        // This is the only weighted child, so the 0.2f value does not change its share: it gets
        // all the remaining width. Arrangement.End pins the amount and arrow to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.2f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The symbol is prepended with no space. With "$" and the preview amount, the text is
            // "$" followed by the toFormattedString output for "100.0".
            Text(
                "$currencySymbol${jdo.amount.toFormattedString()}",
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary),
                modifier = Modifier,
            )
            Image(
                ImageVector.vectorResource(R.drawable.ic_checkout_detail_arrow),
                "add",
                Modifier.padding(start = 8.dp)
            )
        }
    }
}

/**
 * Shows a sample item with a "$" symbol and a click handler that does nothing.
 */
@Preview
@Composable
private fun PurchaseItemLayoutPreview() {
    PurchaseItemLayout(
        LineItemJdo(
            title = "Service",
            subTitle = "subtitle",
            amount = "100.0",
            serviceColor = "#FF0000",
            isService = false,
            discountType = "",
            productId = null
        ), "$"
    ) {

    }
}
