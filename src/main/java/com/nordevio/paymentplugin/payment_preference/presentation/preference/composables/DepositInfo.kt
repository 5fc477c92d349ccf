/*
 * Draws a fixed note about deposits: an info icon beside a line of text, inside a rounded box on
 * the secondary canvas colour. It takes no parameters, so the preview shows exactly what screens
 * show.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun DepositInfo() {
    // Top alignment keeps the icon level with the first line when the text wraps.
    Row(
        modifier = Modifier
            .background(
                color = Theme.color.background.canvasSecondary,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_info),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The string comes from the plugin's own R class, while the icon comes from the design
        // system's R, hence the fully qualified name. Line height is raised to 22sp over the t14
        // regular style.
        Text(
            text = stringResource(id = com.nordevio.paymentplugin.R.string.payment_deposit_info),
            style = Theme.typography.text.t14.regular.copy(
                lineHeight = 22.sp
            ),
        )
    }
}

@Preview
@Composable
private fun DepositInfoPreview() {
    DepositInfo()
}
