/*
 * Draws a full-width white strip holding one rounded, bordered card that shows a header line above
 * a date on the left and a time on the right. The caller supplies the header text and the click
 * handler, and may override the date and time strings. The component keeps no state: a tap
 * anywhere on the card only calls onClick, so any new date or time must come back in through the
 * parameters on the next recomposition.
 */
package com.nordevio.schedulingcommons.components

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

/**
 * The date default comes from a string resource and the time default is a fixed literal, not the
 * current clock; calling stringResource in a default argument works because defaults of a
 * composable run in composable scope.
 */
@Composable
fun DateTimeLayout(
    dateHeaderText: String,
    dateText: String = stringResource(R.string.scheduling_commons_common_today_text),
    timeText: String = "7:00 AM",
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // As the row's only child, the weight gives the card all of the row's width left after the
        // 20dp horizontal padding. The clickable comes after the size modifiers, so the whole
        // 52dp-high card is the touch target.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .weight(47.5f)
                .height(52.dp)
                .clickable { onClick.invoke() },
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, BorderGrey),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 6dp top padding here and the 6dp bottom padding on the texts below frame the
                // two lines evenly. Each line also gets 1dp on its inner side, leaving 2dp between
                // them.
                Text(
                    text = dateHeaderText,
                    modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 0.dp, bottom = 1.dp),
                    style = interTypography.subtitle1
                )

                // SpaceBetween pins the date to the card's start and the time to its end. The 14dp
                // start padding on the date and the 14dp end padding on the time give matching
                // insets on both edges.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = dateText,
                        modifier = Modifier.padding(start = 14.dp, top = 1.dp, end = 0.dp, bottom = 6.dp),
                        style = interTypography.body1
                    )
                    Text(
                        text = timeText,
                        modifier = Modifier.padding(start = 0.dp, top = 1.dp, end = 14.dp, bottom = 6.dp),
                        style = interTypography.body1
                    )
                }
            }
        }
    }
}
