/*
 * Renders one pill-shaped, flat button, right-aligned in a full-width row, with its border and
 * colours chosen from two flags. Border and colour pair come from separate when-expressions, so
 * the two flags take precedence differently in each. The caller's modifier and test tag go on the
 * Button, not the Row.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun ButtonLayout(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isSecondary: Boolean,
    isPrimary: Boolean,
    testTag: String = "customButtonTag"
){


    // isPrimary is checked first, so a button with both flags set gets the primary border but the
    // secondary colours below.
    val border = when {
        isPrimary -> BorderStroke(0.dp, Color.Unspecified)
        isSecondary -> BorderStroke(0.dp, Theme.color.border.tertiary)
        else -> BorderStroke(1.dp, Theme.color.border.secondary)
    }

    val (bgColor, txtColor) = when {
        // Both flags true matches here before the isPrimary branch. With neither flag set, the
        // canvas/accent pair and the 1dp secondary border apply.
        isPrimary && isSecondary -> Theme.color.background.canvasSecondary to Theme.color.text.secondary
        isPrimary -> Theme.color.background.accent to Theme.color.text.onPrimary
        isSecondary -> Theme.color.background.canvasSecondary to Theme.color.text.secondary
        else -> Theme.color.background.canvas to Theme.color.text.accent
    }

    // The row fills the width and arranges its content at the End, so the button sits at the right
    // edge, 20dp in.
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 20.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Button(
            onClick = { onClick() },
            modifier = modifier.customTestTag(testTag),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            shape = CircleShape,
            border = border,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = bgColor,
                contentColor = txtColor
            ),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
        ) {
            // txtColor is copied into the text style as well as passed as contentColor, so the
            // label takes the chosen colour.
            Text(
                text = buttonText,
                style = Theme.typography.text.t14.regular.copy(color = txtColor),
            )
        }
    }
}
