/*
 * Draws a white header row 70dp high with a leading icon button and a title, followed on the right
 * by either a share image or a text action, and then a 1dp grey divider. Callers supply both click
 * callbacks. The text action is tinted by isButtonEnabled, and the same flag decides whether a tap
 * on it reaches onButtonClick.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.BackgroundWhite
import com.nordevio.paymentplugin.compose.ui.theme.Blue500
import com.nordevio.paymentplugin.compose.ui.theme.BorderGrey
import com.nordevio.paymentplugin.compose.ui.theme.Grey600
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey800

/**
 * Both icon parameters take drawable resource ids. With the defaults, a caller only needs the two
 * texts and the two callbacks.
 */
@Composable
fun HeaderLayout(
    headerText: String,
    buttonText: String,
    icon: Int = R.drawable.ic_close_gray,
    isButtonEnabled: Boolean = true,
    onIconClick: () -> Unit,
    onButtonClick: () -> Unit,
    shareIcon: Int = R.drawable.ic_share_gray,
    isReceipt: Boolean = false
) {
    Row(
        modifier = Modifier
            .background(BackgroundWhite)
            .fillMaxWidth()
            .height(70.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading button calls onIconClick directly, with no enabled check, so it always
        // responds.
        IconButton(onClick = { onIconClick() }, modifier = Modifier) {
            Image(painterResource(id = icon), contentDescription = "close")
        }

        // Both branches give the title the same style. The only difference is that the title gets
        // 24dp of end padding when buttonText is empty.
        if (buttonText.isNotEmpty()) {
            Text(
                text = headerText,
                style = TextStyle(
                    color = PrimaryGrey800,
                    fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp
                ),
                modifier = Modifier
            )
        } else {
            Text(
                text = headerText,
                style = TextStyle(
                    color = PrimaryGrey800,
                    fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp
                ),
                modifier = Modifier.padding(start = 0.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 0.dp)
            )
        }


        // In receipt mode the share image takes the place of the text action.
        if (isReceipt) {
            IconButton(onClick = { }, modifier = Modifier) {
                Image(painterResource(id = shareIcon), contentDescription = "share")
            }
        } else {
            // Enabled gives Blue500 and disabled gives BorderGrey. This is the only visual sign of
            // the disabled state.
            var colour: Color
            if (isButtonEnabled) {
                colour = Blue500
            } else {
                colour = BorderGrey
            }
            // As the last child of the Row, this Box fills the width the icon and title leave
            // over. CenterEnd then pushes the action to the right edge.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterEnd) {
                // The clip comes before clickable so the Grey600 ripple is drawn inside the 20dp
                // rounded shape. The interaction source is remembered so one instance survives
                // recomposition.
                Text(
                    text = buttonText,
                    style = TextStyle(
                        color = colour,
                        fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp
                    ),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = Grey600),
                            onClick = { if (isButtonEnabled) {
                                // The clickable modifier stays active while disabled, so the
                                // ripple still plays on a tap. This check is what keeps a disabled
                                // tap from reaching onButtonClick.
                                onButtonClick()
                            }
                            }
                        )
                )
            }
        }
    }
    // The divider is emitted as a sibling of the Row, not inside it. It appears below the header
    // only when the caller places this in a vertical layout such as a Column.
    Divider(color = BorderGrey, thickness = 1.dp)
}
