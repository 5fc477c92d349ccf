/*
 * Draws a 56dp white header bar for a password-change screen, with a back-arrow button on the
 * left, a title beside it and a pill-shaped action button pushed to the right edge. The caller
 * owns all state. The isActive flag alone switches the pill between an accent-filled clickable
 * look and a grey-outlined look that ignores taps. Both callbacks are invoked directly from the
 * click handlers.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.container.presentation.ui.compose.theme.ComposeColor
import com.nordevio.container.presentation.ui.compose.theme.inter_regular
import com.nordevio.container.presentation.ui.compose.theme.inter_semiBold

@Composable
fun ChangePasswordHeaderLayout(
    headerText:String,
    buttonText: String,
    isActive:Boolean,
    onBackIconClick: () -> Unit,
    onButtonClick : ()-> Unit){
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .background(ComposeColor.White)
        .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // Disabling minimum touch-target enforcement lets the IconButton wrap the 28dp icon
        // instead of being enlarged to the minimum interactive size, so the arrow sits close to
        // the row's 16dp padding.
        CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
            IconButton(
                onClick = {
                    onBackIconClick()
                }
            ) {
                // The tint follows the ambient LocalContentColor rather than a fixed theme color.
                Icon(
                    painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_back_arrow),
                    contentDescription = null,
                    tint = LocalContentColor.current,
                    modifier = Modifier.size(28.dp)
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = headerText,
            modifier = Modifier,
            fontSize = 16.sp,
            fontFamily = inter_semiBold
        )
        // The weight-1 spacer takes whatever width is left after the arrow, gap and title are
        // measured, which pushes the pill to the row's right edge.
        Spacer(modifier = Modifier.weight(1f))
        // This color is used only for the border, so when inactive the pill shows a grey outline
        // over the transparent fill set below.
        val color = if (isActive) ComposeColor.AccentColor else Color(0xFFD6DCE0)
        // The clip comes before the background and the clickable, so the accent fill and the
        // ripple stay inside the rounded shape.
        Column(
            modifier = Modifier
                .width(83.dp)
                .height(32.dp)
                .border(1.dp, color, shape = RoundedCornerShape(50.dp))
                .clip(RoundedCornerShape(50.dp))
                .background(if (isActive) ComposeColor.AccentColor else Color.Transparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = if (isActive) ripple(color = ComposeColor.rippleColor) else null,
                    onClick = remember(isActive, onButtonClick) {
                        {
                            // The lambda is remembered per isActive and onButtonClick pair. The
                            // isActive check makes an inactive pill swallow taps silently,
                            // matching the null indication that drops its ripple.
                            if (isActive) { onButtonClick() }
                        }
                    }
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The label is white on the accent fill and uses the disabled text color on the
            // transparent fill.
            Text(
                text = buttonText,
                color = if (isActive) ComposeColor.White else ComposeColor.disableTextColor,
                fontSize = 14.sp,
                fontFamily = inter_regular,
                textAlign = TextAlign.Center
            )
        }
    }

}
