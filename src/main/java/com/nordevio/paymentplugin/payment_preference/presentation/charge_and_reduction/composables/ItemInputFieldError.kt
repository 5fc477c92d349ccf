/*
 * Renders one full-width row for an item input field's error state. An error icon and a localized
 * message sit on the left, and a count followed by a chart icon is pushed to the right edge. The
 * caller supplies only the count, and all text, colors and icons come from the design system theme
 * and resources.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun ItemInputFieldError(count: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tint is Unspecified so the drawable keeps its own colors, and a null content description
        // leaves the icon out of accessibility.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_error),
            contentDescription = null,
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = com.nordevio.paymentplugin.R.string.payment_input_field_item_error_message),
            style = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.critical, lineHeight = 22.sp
            ),
        )
        // This weighted spacer takes all leftover width, so the count and chart icon sit flush
        // right however long the message is.
        Spacer(modifier = Modifier.weight(1F))
        // The count is shown as plain integer text with no formatting, so -3 appears as "-3".
        Text(
            text = count.toString(),
            style = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.critical, lineHeight = 22.sp
            ),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            imageVector = ImageVector.vectorResource(id = com.nordevio.paymentplugin.R.drawable.ic_chart),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

@Preview(showSystemUi = true)
@Composable
private fun InputFieldErrorPreview() {
   // Passing -3 shows that any Int, negative ones included, is rendered as is.
   ItemInputFieldError(-3)
}
