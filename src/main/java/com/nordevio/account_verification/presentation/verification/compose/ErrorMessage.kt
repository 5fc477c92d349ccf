/*
 * Shows one error line: an error icon followed by the message, both in the theme's critical text
 * color. The icon size follows the font scale so it stays in proportion to the text. The row
 * aligns to the top, so the icon sits beside the first line when the message wraps.
 */
package com.nordevio.account_verification.presentation.verification.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.account_verification.ui.R as AccountVerificationUiR
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun ErrorMessage(message: String) {
    // The scale comes from the current density, so the icon follows the user's font size; for
    // example, 1.25 gives 20dp, and 2.0 gives 32dp, which is cut to 24dp.
    val fontScale = LocalDensity.current.fontScale
    // Icon grows with the font scale, capped at 24dp
    val iconSize = (16.dp * fontScale).coerceAtMost(24.dp)

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_error),
            contentDescription = stringResource(id = AccountVerificationUiR.string.account_verification_error_icon_description),
            modifier = Modifier.size(iconSize),
            tint = Theme.color.text.critical
        )

        // This 4dp gap is fixed and does not scale with font size, unlike the icon.
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = message,
            modifier = Modifier.customTestTag("otp_error_message"),
            color = Theme.color.text.critical,
            style = Theme.typography.text.t14.regular
        )
    }
}
