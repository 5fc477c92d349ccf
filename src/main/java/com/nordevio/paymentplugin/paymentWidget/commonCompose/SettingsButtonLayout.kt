/*
 * Draws a full-width row with one pill-shaped button that shows the given label and calls onClick
 * when tapped. It keeps no state, so the caller owns both the text and what the tap does. Colours
 * and text style come from the design system's Theme.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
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

@Composable
fun SettingsButtonLayout(
    onClick: () -> Unit,
    buttonText: String
) {
    // The 90dp start and end padding narrows the row before the button fills it, so the button's
    // width is the screen width minus 180dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 90.dp, end = 90.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The 20dp vertical padding comes before the button's own background in the modifier
        // chain, so it adds space above and below the pill rather than making it taller.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = Theme.color.background.accent, contentColor = Theme.color.background.canvas),
            contentPadding = PaddingValues(
                horizontal = 15.dp,
                vertical = 13.dp,
            )
        ) {
            // Because the text's colour param is left unspecified, the onPrimary colour set on the
            // style takes precedence over the button's canvas content colour.
            Text(text = buttonText, modifier = Modifier, style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.onPrimary))
        }
    }
}
