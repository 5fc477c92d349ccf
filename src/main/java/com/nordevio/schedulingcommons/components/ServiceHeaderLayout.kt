/*
 * Draws a fixed-height white header bar with a clickable icon at the start, a title in the h1
 * style, and a thin grey divider beneath. The caller supplies the title and click handler, and may
 * replace the default close icon with any drawable resource.
 */
package com.nordevio.schedulingcommons.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun ServiceHeaderLayout(
    headerText: String,
    @DrawableRes icon: Int = R.drawable.ic_close_grey_400,
    onIconClick: () -> Unit
) {
    // Background comes before padding, so the white also fills the 20dp end inset, and the bar
    // stays 70dp tall whatever the text size.
    Row(
        modifier = Modifier
            .background(BackgroundWhite)
            .padding(end = 20.dp)
            .fillMaxWidth()
            .height(70.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onIconClick) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "back"
            )
        }
        Text(
            text = headerText,
            modifier = Modifier,
            style = interTypography.h1
        )
        // Empty trailing slot so SpaceBetween keeps the header text centered
        Text(
            text = "",
            style = interTypography.h1
        )
    }
    // The divider is a sibling emitted after the Row, so it sits below the bar only when the
    // caller's layout stacks children vertically, as a Column does.
    Divider(color = BorderGrey, thickness = 1.dp)
}
