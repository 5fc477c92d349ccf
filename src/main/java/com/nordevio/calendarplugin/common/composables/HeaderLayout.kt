/*
 * Draws a full-width white header row with an icon button at the start, a title and a text action
 * at the end, spread apart by SpaceBetween. Taps are passed to the caller through onIconClick and
 * onButtonClick. Only the text action can be turned off: isButtonEnabled greys it out and drops
 * its taps, while the icon button always stays active.
 */
package com.nordevio.calendarplugin.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.theme.BackgroundWhite
import com.nordevio.calendarplugin.common.theme.Blue500
import com.nordevio.calendarplugin.common.theme.BorderGrey
import com.nordevio.calendarplugin.common.theme.Typography

/**
 * icon defaults to the grey close drawable. Any drawable resource id can be passed, but the
 * content description stays the same.
 */
@Composable
internal fun HeaderLayout(
    headerText: String,
    buttonText: String,
    icon: Int = R.drawable.ic_close_grey_400,
    isButtonEnabled: Boolean = true,
    onIconClick: () -> Unit,
    onButtonClick: () -> Unit
) {
    Row(
        Modifier
            .background(BackgroundWhite)
            .padding(vertical = 20.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 34dp square with 8dp start padding holds a 20dp icon, which gives a larger tap area
        // than the icon itself.
        IconButton(
            onClick = { onIconClick() }, modifier = Modifier
                .height(34.dp)
                .width(34.dp)
                .padding(start = 8.dp)
        ) {
            // The content description is always the calendar_commons_close string, even when the
            // caller passes a different icon.
            Icon(
                painterResource(icon), stringResource(id = R.string.calendar_commons_close),
                Modifier
                    .height(20.dp)
                    .width(20.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        // The title has no weight, so SpaceBetween places it in the leftover space between the two
        // ends. It sits centred only when both ends have the same width.
        Text(
            text = headerText,
            modifier = Modifier,
            style = Typography.h1
        )
        // The text stays clickable even when it is turned off. The isButtonEnabled check inside
        // the lambda drops the call, and the colour switches from Blue500 to BorderGrey to show
        // that state.
        Text(
            text = buttonText,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                .clickable { if (isButtonEnabled) onButtonClick() },
            style = Typography.button.copy(color = if (isButtonEnabled) Blue500 else BorderGrey)
        )
    }
}
