/*
 * Draws a full-width clickable row: a secondary-tinted add icon, an 8 dp gap, then a label from
 * payment_ttp_add_your_business_address. A tap anywhere on the row calls onClick. A preview
 * renders the button with an empty handler.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
internal fun StripeTerminalAddLocationButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With a null contentDescription, accessibility services skip the icon and announce only
        // the label beside it.
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_add_more), contentDescription = null, tint = Theme.color.icon.secondary)

        Spacer(modifier = Modifier.width(8.dp))

        Text(text = stringResource(id = R.string.payment_ttp_add_your_business_address), style = Theme.typography.text.t14.strong.copy(color = Theme.color.text.secondary))
    }
}

@ComponentPreviews
@Composable
private fun StripeTerminalAddLocationButtonPreview() {
    // The preview passes an empty lambda because taps need no handling there.
    StripeTerminalAddLocationButton {  }
}
