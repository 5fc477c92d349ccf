/*
 * Draws two equal bordered cards side by side with a gap between them, each showing a small header
 * over a value. Each card only forwards its tap to `onDateClick` or `onTimeClick`, and the caller
 * owns all text and state. If the caller passes no values, the date shows a string resource and
 * the time shows a fixed literal.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
 * A row of two clickable cards, each showing a header above a date or time value.
 */
@Composable
fun SimpleDurationLayout(
    dateHeaderText: String,
    timeHeaderText: String,
    dateText: String = stringResource(id = R.string.scheduling_commons_common_today_text),
    timeText: String = "7:00 AM",
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit
) {
    // Every child of the row has a weight, so the children take the full inner width and the
    // weights alone decide the spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights total 100 (47.5 + 5 + 47.5), so each card gets 47.5% of the inner width. For
        // example, a 400dp row minus 40dp of side padding leaves 360dp: each card is 171dp and the
        // gap is 18dp.
        Card(
            modifier = Modifier
                .weight(47.5f)
                .height(52.dp)
                .clickable { onDateClick() },
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, BorderGrey),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header's 6dp top padding mirrors the value's 6dp bottom padding, and each
                // has 1dp on the inner side. This keeps the text pair evenly spaced inside the
                // 52dp card.
                Text(
                    text = dateHeaderText,
                    modifier = Modifier.padding(top = 6.dp, start = 14.dp, bottom = 1.dp),
                    style = interTypography.subtitle1
                )
                Text(
                    text = dateText,
                    modifier = Modifier.padding(top = 1.dp, start = 14.dp, bottom = 6.dp),
                    style = interTypography.body1
                )
            }
        }
        // The gap is a weight rather than a fixed dp, so it grows and shrinks with the row's
        // width.
        Spacer(modifier = Modifier.weight(5f))
        // The time card copies the date card's size, shape, border and paddings, so a style change
        // should be made to both cards to keep them matching.
        Card(
            modifier = Modifier
                .weight(47.5f)
                .height(52.dp)
                .clickable { onTimeClick() },
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, BorderGrey),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = timeHeaderText,
                    modifier = Modifier.padding(top = 6.dp, start = 14.dp, bottom = 1.dp),
                    style = interTypography.subtitle1
                )
                Text(
                    text = timeText,
                    modifier = Modifier.padding(top = 1.dp, start = 14.dp, bottom = 6.dp),
                    style = interTypography.body1
                )
            }
        }
    }
}
