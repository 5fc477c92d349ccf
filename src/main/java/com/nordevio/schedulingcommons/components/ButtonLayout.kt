/*
 * Draws a full-width tappable row with an icon followed by blue text, and calls the same onClick
 * from both the icon button and the row.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.Blue500

@Composable
fun ButtonLayout(
    text: String,
    icon: Int = R.drawable.ic_add_participant_blue,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before clickable, so the 20dp start inset and 8dp vertical margins lie outside
    // the touch area. The caller's modifier is applied ahead of both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 8.dp, bottom = 8.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // IconButton consumes taps on the icon, so the row's clickable handles only taps on the
        // text or the empty space; either route calls onClick once.
        IconButton(onClick = { onClick() }) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "add"
            )
        }
        Text(text = text, color = Blue500)
    }
}
