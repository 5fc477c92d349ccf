/*
 * Draws an outlined button with fully rounded ends and a single text label. The caller sets the
 * border colour, while content colour is fixed to black. Clicks go straight to the caller's
 * callback.
 */
package com.nordevio.recurring_module.presentation.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nordevio.recurring_module.presentation.theme.headerBlackButtonTextStyle

/**
 * The caller's modifier applies to the button itself, not the label, and borderColor defaults to
 * black.
 */
@Composable
fun ButtonWithStrokeLayout(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    borderColor: Color = Color.Black,
) {
    // CircleShape on a wider-than-tall button rounds each end into a semicircle; padding is 16 dp
    // horizontally and 4 dp vertically.
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        shape = CircleShape,
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = Color.Black
        ),
        contentPadding = PaddingValues(16.dp, 4.dp)
    ) {
        Text(
            text = buttonText,
            modifier = Modifier,
            style = headerBlackButtonTextStyle
        )
    }

}
