/*
 * Draws a full-width, pill-shaped button with a centred label for the restore purchase screen and
 * calls onClick when it is tapped. A row with fixed padding centres the button. The caller's
 * modifier reaches only the button, with a test tag added, so the outer layout stays the same
 * whatever the caller passes.
 */
package com.nordevio.billingSDK.restorePurchase.presentation.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun ButtonLayout(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Read once so the same accent colour serves as both the button's background and its content
    // colour.
    val backgroundColor = Theme.color.background.accent
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Elevation is zero both at rest and when pressed, so the button stays flat.
        Button(
            onClick = onClick,
            modifier = modifier.customTestTag("restore_purchase").fillMaxWidth(),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = backgroundColor
            ),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 14.dp),
        ) {
            // The label's colour comes from the style, not from contentColor. It therefore shows
            // as onPrimary even though the content colour equals the background.
            Text(
                text = buttonText,
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.onPrimary)
            )
        }
    }
}
