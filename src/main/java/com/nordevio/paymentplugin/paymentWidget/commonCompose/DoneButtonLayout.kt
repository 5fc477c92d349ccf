/*
 * Draws one pill-shaped button at the right end of a full-width row 32dp high, and passes each
 * click to the caller's callback. The caller chooses the background and label colours, and the
 * typography comes from the design-system Theme.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

@Composable
fun DoneButtonLayout(buttonText:String,backgroundColor:androidx.compose.ui.graphics.Color,textColor: androidx.compose.ui.graphics.Color,onButtonClick: () -> Unit) {
    // The fixed 32dp height limits the button's height, Arrangement.End pushes the button to the
    // trailing edge, and the 18dp start padding is kept free on the leading side.
    Row(
        modifier = Modifier
            .height(32.dp)
            .fillMaxWidth()
            .padding(start = 18.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both elevation values are zero, so the button stays flat at rest and when pressed.
        Button(
            onClick = {
                onButtonClick()
            },
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = Theme.color.text.onPrimary
            )
        ) {
            // This explicit textColor takes precedence over the onPrimary content colour set on
            // the button, so the label shows the caller's colour.
            Text(
                text = buttonText,
                color = textColor,
                style = Theme.typography.text.t14.regular
            )
        }
    }
}
