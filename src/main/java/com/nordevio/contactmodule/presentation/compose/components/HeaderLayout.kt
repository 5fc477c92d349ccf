/*
 * Draws a 70 dp white header bar with an icon button at the start, a title in the middle and a
 * text action at the end, then a 1 dp divider below it. The composable keeps no state of its own.
 * Taps go out through the two callbacks. The isButtonEnabled flag decides both whether the action
 * callback runs and which colour the action text uses.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.presentation.compose.theme.headerTitleStyle
import com.nordevio.contactmodule.presentation.compose.theme.inter

/**
 * The icon defaults to the grey close drawable, but its content description stays "close" even
 * when a caller passes another drawable.
 */
@Composable
fun HeaderLayout(
    headerText: String,
    buttonText: String,
    @DrawableRes icon: Int = com.nordevio.contactmodule.R.drawable.ic_close_grey_400,
    isButtonEnabled: Boolean = true,
    onIconClick: () -> Unit,
    onButtonClick: () -> Unit
) {
    // With three children and SpaceBetween, the icon sits at the start edge, the action text at
    // the end edge, and the title is centred in the space between them.
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(70.dp)
            .padding(start = 8.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { onIconClick() },
            modifier = Modifier
        ) {
            // The painter is loaded from the icon resource id, so an id that is not a drawable
            // fails here when the header is composed.
            Icon(
                painterResource(icon),
                "close"
            )
        }
        Text(
            modifier = Modifier,
            text = headerText,
            fontFamily = inter,
            style = headerTitleStyle
        )
        // The action text is blue500 when enabled and white when disabled.
        Text(
            text = buttonText,
            modifier = Modifier.clickable {
                // The clickable modifier stays attached even when the action is disabled, so taps
                // are still received, and the flag is checked at tap time to skip the callback.
                if (isButtonEnabled) {
                    onButtonClick()
                }
            },
            style = TextStyle(
                color = if (isButtonEnabled) com.nordevio.contactmodule.presentation.compose.theme.Color.blue500 else com.nordevio.contactmodule.presentation.compose.theme.Color.white,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = inter
            )
        )
    }
    // The divider is emitted after the Row, not inside it, so it lands below the bar only when the
    // caller places HeaderLayout in a vertical layout such as a Column.
    Divider(
        color = com.nordevio.contactmodule.presentation.compose.theme.Color.divider,
        thickness = 1.dp,
        startIndent = 0.dp
    )
}
