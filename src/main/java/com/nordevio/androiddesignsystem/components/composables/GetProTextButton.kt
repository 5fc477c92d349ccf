/*
 * Draws a filled button with a 16dp icon followed by a text label. Colors, border, shape and
 * typography default to Theme values. One interaction source is created here and given to the
 * Button, so its press state drives the styling chosen in this function. While the button is
 * pressed, it swaps in the pressed colors and draws no border.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * A `Button` with Text and GetPro asset
 *
 * @param buttonText the text to appear on the button
 * @param enabled whether the button is enabled
 * @param contentPadding the padding for the button
 * @param border the border for the button
 * @param shape the shape for the button
 * @param colors the colors for the button
 * @param onClick the onClick lambda
 */
@Composable
fun GetProTextButton(
    modifier: Modifier = Modifier,
    testTag: String = "save",
    buttonText: String,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    border: BorderStroke = BorderStroke(1.dp, Theme.color.border.accent),
    shape: Shape = RoundedCornerShape(50),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.inverse,
        disabledBackgroundColor = Theme.color.background.neutralDisabled,
        disabledContentColor = Theme.color.text.onPrimaryDisabled
    ),
    pressedBackgroundColor: Color = Theme.color.background.accentPressed,
    pressedContentColor: Color = Theme.color.text.inverse,
    textStyle: TextStyle = Theme.typography.text.t14.strong,
    onClick: () -> Unit = {}
) {
    // remember keeps the same source across recompositions; a new instance each time would lose
    // the press tracking that the Button reports into it.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this as delegated state makes the function recompose whenever a press starts or
    // ends, which re-evaluates the color and border choices below.
    val isPressed by interactionSource.collectIsPressedAsState()
    val updatedModifier = modifier.customTestTag(testTag)
    // Pressed colors apply only while enabled. For example, with isPressed true and enabled false,
    // the caller's colors stay, so their disabled entries are used. In the pressed branch the
    // disabled slots fall back to ButtonDefaults, but they are unused there because enabled is
    // true.
    val buttonColors = if (isPressed && enabled) {
        ButtonDefaults.buttonColors(
            backgroundColor = pressedBackgroundColor,
            contentColor = pressedContentColor
        )
    } else {
        colors
    }

    // elevation is null, so the button has no shadow. The border check looks only at isPressed,
    // not enabled, so any press hides the border.
    Button(
        onClick = onClick,
        modifier = updatedModifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = null,
        shape = shape,
        border = if (isPressed) null else border,
        colors = buttonColors
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is always shown at 16dp, whatever the text style or padding.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_getpro_white),
                contentDescription = "getProImage",
                modifier = Modifier.size(16.dp)
            )
            Spacer(Modifier.width(4.dp))
            // contentPadding pads only the label inside the row, not the icon or the button edge.
            // With the default 0dp, the label sits right after the 4dp spacer.
            Text(
                text = buttonText,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(contentPadding),
                style = textStyle
            )
        }
    }
}
