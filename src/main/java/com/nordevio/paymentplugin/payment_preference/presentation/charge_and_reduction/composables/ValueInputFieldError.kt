/*
 * Renders an inline error line for a value input: a small error icon followed by a localized
 * message into which the caller's type string is substituted. The icon and text sit in one
 * full-width row, spaced 4dp apart and centered vertically.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.paymentplugin.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
internal fun ValueInputFieldError(type: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable comes from the design system's resources, while the message string below
        // comes from the plugin's own R.
        val error = ImageVector.vectorResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_error)
        // A Color.Unspecified tint draws the drawable in its own colors, and the null
        // contentDescription leaves only the message text for accessibility services to read.
        Icon(
            imageVector = error,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified
        )
        // The type argument fills the resource's format placeholder; the design-system t14 regular
        // style is copied with the critical text color and a 22sp line height.
        Text(
            text = stringResource(R.string.payment_input_field_value_error_message, type),
            style = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.critical,
                lineHeight = 22.sp
            )
        )
    }
}
