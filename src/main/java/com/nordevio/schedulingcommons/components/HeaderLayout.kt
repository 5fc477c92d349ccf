/*
 * Draws a header bar with an icon button at the start, a title, and a text action at the end, then
 * a 1dp grey divider. The caller supplies both click handlers. The highlighted flag decides both
 * the action's colour and whether tapping it reaches onButtonClick.
 */
package com.nordevio.schedulingcommons.components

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.Blue500
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.inter
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun HeaderLayout(
    headerText: String,
    buttonText: String,
    @DrawableRes icon: Int = R.drawable.ic_close_grey_400,
    highlighted: Boolean = true,
    onIconClick: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // SpaceBetween places the three children at the start, middle and end. The action Text is
    // always composed, even when buttonText is empty.
    Row(
        modifier = Modifier
            .background(BackgroundWhite)
            .fillMaxWidth()
            .height(70.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon defaults to the grey close drawable, but any drawable id can be passed.
        IconButton(onClick = { onIconClick() }) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "close"
            )
        }
        // With no action label, the end slot holds an empty Text that still has 20dp end padding.
        // The title gets 24dp end padding only in this case, which changes how the free space is
        // split around it.
        if (buttonText.isEmpty()) {
            Text(
                headerText,
                modifier = Modifier
                    .padding(end = 24.dp),
                style = interTypography.h1,
            )
        } else {
            Text(
                headerText,
                modifier = Modifier,
                style = interTypography.h1,
            )
        }
        // Only the 20dp end padding is non-zero.
        Text(
            buttonText,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                .clickable {
                    // The text stays clickable when highlighted is false, but the tap does
                    // nothing.
                    if (highlighted)
                        onButtonClick()
                },
            style = TextStyle(
                color = if (highlighted) Blue500 else BorderGrey,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = inter,
            )
        )
    }
    // The divider is a sibling of the Row, not a child, so where it lands depends on the caller's
    // enclosing layout.
    Divider(color = BorderGrey, thickness = 1.dp)
}
