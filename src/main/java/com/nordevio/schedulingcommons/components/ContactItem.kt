/*
 * Draws one contact as a full-width row holding a clickable card, with a circular avatar on the
 * left and the contact's name on the right. When a drawable resource id is given, the avatar is
 * that image cropped to a circle. Otherwise it is a coloured circle showing the initial that
 * Helper derives from the name. A tap anywhere on the card runs onClick, while the outer row
 * supplies the white background and the spacing around the card.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.interTypography

/**
 * contactImage is a drawable resource id, and null selects the initial-based avatar. color is used
 * only by that fallback circle.
 */
@Composable
fun ContactItem(
    modifier: Modifier = Modifier,
    contactName: String,
    contactImage: Int? = null,
    color: Color = Color.Cyan,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = BackgroundWhite)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because clickable sits on the card rather than the outer row, taps on the 20dp and 10dp
        // outer padding do not trigger onClick.
        Card(
           modifier = Modifier
               .fillMaxWidth()
               .clickable(onClick = onClick)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both children are weighted, so they split the card's width 15 to 85, for example
                // 60dp for the avatar slot and 340dp for the name on a 400dp card.
                Box(
                    modifier = Modifier
                        .weight(15f)
                        .padding(start = 10.dp)
                ) {
                    if (contactImage != null) {
                        Image(
                            painter = painterResource(contactImage),
                            contentDescription = "contactImage",
                            modifier = Modifier.clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The circle has no fixed size, so its diameter follows the size of the
                        // initial text. align centres it in the slot.
                        Box(
                            modifier = Modifier
                                .background(color = color, shape = CircleShape)
                                .align(Alignment.Center)
                        ) {
                            Text(
                                text = Helper().getInitial(contactName),
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier.weight(85f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The two padding calls stack, leaving 6dp above the name and 9dp below it.
                    Text(
                        text = contactName,
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                            .padding(bottom = 3.dp),
                        overflow = TextOverflow.Ellipsis,
                        style = interTypography.body1
                    )
                }
            }
        }
    }
}
