/*
 * Draws a full-width header row with a back icon and title on the left and, on the right, either a
 * three-dot menu icon or a done button. The caller owns all state and passes it in as flags; taps
 * go back out through the callback lambdas. The three-dot icon appears only when isDataChanged and
 * threeDotState are both true. In every other case, isButtonEnable picks between an accent-colored
 * done button wired to onButtonClick and a grey one whose click lambda is empty.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.AccentColor
import com.nordevio.paymentplugin.compose.ui.theme.DisableButtonColor
import com.nordevio.paymentplugin.compose.ui.theme.DisableButtonTextColor
import com.nordevio.paymentplugin.compose.ui.theme.Grey600
import com.nordevio.paymentplugin.compose.ui.theme.inter
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey800

/**
 * headerIcon must be a drawable resource id, because it goes straight to painterResource.
 * buttonText and isButtonEnable only matter when the three-dot icon is not shown.
 */
@Composable
fun HeaderLayout(
    title: String,
    buttonText: String,
    isButtonEnable: Boolean,
    headerIcon: Int,
    onBackPress: () -> Unit,
    onButtonClick: () -> Unit,
    isDataChanged: Boolean,
    isThreeDotClick: () -> Unit,
    threeDotState: Boolean
) {
    // SpaceBetween pushes the back/title group to the start and the action group to the end. There
    // is no start padding, so the IconButton's own touch area sits against the left edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back button and header title
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lambda re-invokes onBackPress at click time, so the latest callback passed in is
            // used.
            IconButton(onClick = { onBackPress() })
            {
                Icon(
                    painter = painterResource(id = headerIcon),
                    contentDescription = "back"
                )
            }

            // TextAlign.Center only centers within the text's own width, because the Text has no
            // width modifier.
            Text(
                text = title,
                modifier = Modifier.padding(start = 10.dp),
                color = PrimaryGrey800,
                fontSize = 16.sp,
                fontFamily = inter,
                textAlign = TextAlign.Center,
            )
        }

        // Done button or three dots.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The else branch below repeats the inner else branch. The rendered result therefore
            // depends on isDataChanged only when threeDotState is also true.
            if (isDataChanged) {
                if (threeDotState) {
                    // remember keeps one interaction source across recompositions while this
                    // branch stays composed. It is created again if the branch leaves and
                    // re-enters composition.
                    val interactionSource = remember { MutableInteractionSource() }
                    val ripple = ripple(
                        color = Grey600
                    )
                    // Clip comes before clickable, so the ripple is bounded by the 20dp rounded
                    // shape. Color.Unspecified draws the drawable with its own colors.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_three_dots),
                        contentDescription = "three_dot",
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .padding(end = 5.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = ripple
                            ) {
                                isThreeDotClick()
                            },
                        tint = Color.Unspecified
                    )
                } else {
                    // When disabled, the done button gets an empty click lambda, so tapping it
                    // calls nothing here.
                    if (isButtonEnable)
                        DoneButtonLayout(buttonText,AccentColor, Color.White) {
                            onButtonClick()
                        }
                    else
                        DoneButtonLayout(buttonText,DisableButtonColor, DisableButtonTextColor) {
                        }
                }
            } else {
                if (isButtonEnable)
                    DoneButtonLayout(buttonText,AccentColor, Color.White) {
                        onButtonClick()
                    }
                else
                    DoneButtonLayout(buttonText,DisableButtonColor, DisableButtonTextColor) {
                    }
            }
        }
    }
}
