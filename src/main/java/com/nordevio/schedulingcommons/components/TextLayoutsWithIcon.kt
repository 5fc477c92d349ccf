/*
 * Draws a tappable card row with a leading icon, a header line above a one-line content line, and
 * a trailing right-arrow icon. The outer white row insets the card 20dp from the sides and top.
 * The whole card forwards taps to the caller's onClick, and weights split the inner row's width
 * between the icons and the text column.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

/**
 * icon is passed to painterResource, so it must be a drawable resource id; onClick runs on every
 * tap anywhere on the card.
 */
@Composable
fun TextLayoutWithIcon(
    headerText: String,
    contentText: String,
    icon: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The card height is fixed at 52dp, so both text lines plus their vertical padding
        // (6+1+1+6 = 14dp) must fit inside it. Zero elevation leaves the 1dp grey border as the
        // card's only outline.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable {
                    onClick()
                },
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, BorderGrey),
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weights 15, 75 and 10 add up to 100, so each acts as a percentage of the card's
                // width. For example, a 320dp card gives 48dp to the icon, 240dp to the text and
                // 32dp to the arrow.
                Image(
                    painter = painterResource(icon),
                    contentDescription = "icon",
                    modifier = Modifier.weight(15f)
                )
                Column(
                    modifier = Modifier.weight(75f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = headerText,
                        modifier = Modifier.padding(
                            start = 14.dp,
                            top = 6.dp,
                            end = 0.dp,
                            bottom = 1.dp
                        ),
                        style = interTypography.subtitle1
                    )
                    // Content is limited to one line with an ellipsis, so long text cannot
                    // overflow the fixed card height; the header line has no such limit.
                    Text(
                        text = contentText,
                        modifier = Modifier.padding(
                            start = 14.dp,
                            top = 1.dp,
                            end = 0.dp,
                            bottom = 6.dp
                        ),
                        style = interTypography.body1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The trailing arrow always uses the library's own drawable, whatever icon the
                // caller passes.
                Image(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "icon",
                    modifier = Modifier.weight(10f)
                )
            }
        }
    }
}
