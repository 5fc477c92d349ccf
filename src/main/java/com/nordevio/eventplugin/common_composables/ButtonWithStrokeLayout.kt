/*
 * Compose outlined button with fully rounded ends, a 1 dp border in the caller's color and the
 * header black text style, passing taps to onClick.
 */
package com.nordevio.eventplugin.common_composables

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

import com.nordevio.eventplugin.common_composables.theme.headerBlackButtonTextStyle

@Composable
fun ButtonWithStrokeLayout(buttonText: String,
                           modifier: Modifier = Modifier,
                           onClick: () -> Unit, borderColor: Color = Color.Black) {
    OutlinedButton(
        onClick = { onClick()},
        shape = CircleShape,
        border = BorderStroke(1.dp, borderColor),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp), // Padding around the text
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = Color.Black // Text color
        ),
        modifier = modifier
    ) {
        // The text takes its color from the style when the style sets one; only otherwise does the
        // black content color apply. The caller's modifier sizes the button, not the text.
        Text(text = buttonText, modifier = Modifier, style = headerBlackButtonTextStyle)
    }
}
