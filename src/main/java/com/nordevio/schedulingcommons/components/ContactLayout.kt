package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.Blue500
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography
import com.google.accompanist.glide.rememberGlidePainter

/**
 * @param headerText - text shown on the first line of the contact
 * @param contentText - text shown on the second line of the contact, ellipsized when too long
 * @param imageUrl - path to the profile image of the contact. It is a nullable param to handle cases when
 * the contact does not have an image in which case an avatar with the initial of [contentText] takes its place.
 * @param avatarColor - background color of the avatar shown when [imageUrl] is empty
 * @param onClick - used for setting onClick listener for the entire contact layout
 */
@Composable
fun ContactLayout(headerText: String, contentText: String, imageUrl: String?,
                  avatarColor: Color = Blue500, onClick: () -> Unit) {

    // Modifier order matters here. The background is applied before the padding, so the white fill
    // also covers the 20dp margins. The clickable comes after the padding, so taps register only
    // inside the card and not in those margins.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both lines of text share the fixed 52dp height, after 14dp of combined vertical text
        // padding.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, color = BorderGrey),
            elevation = 0.dp
        ) {
            // The weights 15 and 90 sum to 105, so the image slot gets 15/105, about 14% of the
            // card width, and the text column gets about 86%.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // this code is to display the Image or the initial avatar for the contact based on conditions.
                Box(
                    modifier = Modifier
                        .weight(15F)
                        .padding(start= 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A blank string such as "  " is treated like null, so the avatar is shown
                    // instead of attempting an image load.
                    if (!imageUrl.isNullOrBlank()) {
                        Image(
                            painter = rememberGlidePainter(request = imageUrl),
                            contentDescription = "contactImage",
                            modifier = Modifier
                                .clip(CircleShape)
                                .width(40.dp)
                                .height(40.dp),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The avatar is 32dp and centered in its slot, while the image is 40dp and
                        // placed at the top start, so the two do not line up the same way.
                        Box(
                            modifier = Modifier
                                .background(avatarColor, CircleShape)
                                .align(Alignment.Center)
                                .width(32.dp)
                                .height(32.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The initial comes from contentText, not headerText.
                            Text(
                                text = Helper().getInitial(contentText),
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.White
                            )
                        }
                    }
                }
                // this code is to display the Title and value the item at rightSide.
                Column(
                    modifier = Modifier.weight(90F),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = headerText,
                        modifier = Modifier.padding(start = 14.dp, top = 6.dp, bottom = 1.dp),
                        style = interTypography.subtitle1,
                    )
                    // The second line uses the smaller body1 style and is cut with an ellipsis
                    // when it overflows.
                    Text(
                        text = contentText,
                        modifier = Modifier.padding(start = 14.dp, top = 1.dp, bottom = 6.dp),
                        style = interTypography.body1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
