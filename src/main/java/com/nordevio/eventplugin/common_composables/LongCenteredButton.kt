/*
 * Draws a fixed-size, pill-shaped text button filled with buttonColor, shows buttonText in
 * textColor, and passes each click on to buttonClick.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.nordevio.eventplugin.common_composables.theme.AccentColor
import com.nordevio.eventplugin.common_composables.theme.BackgroundWhite
import com.nordevio.eventplugin.common_composables.theme.headerButtonTextStyle

@Composable
fun LongCenteredButton(
    modifier: Modifier = Modifier,
    buttonText:String = "",
    buttonColor: Color = AccentColor,
    textColor: Color = BackgroundWhite,
    buttonClick:() -> Unit,
    ){

    // Only the background color is set here. The label color comes from textColor on the Text
    // below, not from these button colors.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = buttonColor
    )

    // The button is 169 by 48 dp, and its 24 dp corner radius is half the height, so both ends are
    // full semicircles.
    TextButton(
        onClick = { buttonClick() },
        modifier = modifier
            .width(169.dp)
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = colors
    ) {
        // With the default empty buttonText, the button shows no label but still handles clicks.
        Text(
            text = buttonText,
            color = textColor,
            style = headerButtonTextStyle
        )
    }
}
