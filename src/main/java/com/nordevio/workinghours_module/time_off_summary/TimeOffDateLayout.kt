/*
 * Renders one time-off date row: a small secondary header above a line with a clickable date on
 * the left and, on the right, either no time, a start–end time pair, or a single time.
 * TimeOffDateLayout picks the time display from its flags and hands every clickable piece to
 * DateTimeText. DateTimeText draws one line of text as a rounded, debounced click target with a
 * ripple. Callers pass in all text already formatted and own every click handler, and the layout
 * keeps no state of its own.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.debouncedClickable

/**
 * Common layout for the Time Off date time row UI.
 * Handles both single-time (start only) and time-range (start - end) display.
 */
@Suppress("LongParameterList")
@Composable
fun TimeOffDateLayout(
    headerText: String,
    onDateClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
    dateText: String,
    dateTestTag: String,
    startTimeText: AnnotatedString,
    endTimeText: AnnotatedString,
    onlyTimeText: AnnotatedString,
    isAllDay: Boolean = false,
    showTimeRange: Boolean = false,
    isOnlyTimeEnd: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 18.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 8.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 32dp start padding lines the header up with the date text below it. The Row adds
        // 24dp, and DateTimeText adds 4dp outside its ripple and 4dp inside it, so 24 + 4 + 4 =
        // 32.
        Text(
            text = headerText,
            modifier = Modifier.padding(start = 32.dp),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t12.regular,
        )
        // SpaceBetween keeps the date at the start of the row and pushes the time group to the far
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DateTimeText(
                modifier = Modifier.customTestTag(dateTestTag),
                text = AnnotatedString(dateText),
                onClick = onDateClick,
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // isAllDay is checked first, so it wins over showTimeRange. When both are true no
                // time is drawn, and the inner Row stays empty.
                if (isAllDay) {
                    // All-day entries show no time
                } else if (showTimeRange) {
                    DateTimeText(
                        modifier = Modifier.customTestTag("start_time"),
                        text = startTimeText,
                        onClick = onStartTimeClick,
                    )
                    Text(
                        text = " - ",
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular,
                    )
                    DateTimeText(
                        modifier = Modifier.customTestTag("end_time"),
                        text = endTimeText,
                        onClick = onEndTimeClick,
                    )
                } else {
                    // The single time keeps the "start_time" tag whatever isOnlyTimeEnd is, while
                    // isOnlyTimeEnd decides which handler runs when it is clicked.
                    DateTimeText(
                        modifier = Modifier.customTestTag("start_time"),
                        text = onlyTimeText,
                        onClick = { if (isOnlyTimeEnd) onEndTimeClick() else onStartTimeClick() },
                    )
                }
            }
        }
    }
}

@Composable
fun DateTimeText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    onClick: () -> Unit,
) {
    // remember keeps the same interaction source across recompositions, so a ripple that is
    // running is not reset.
    val interactionSource = remember { MutableInteractionSource() }

    // The first padding is spacing outside the ripple area, and the clip rounds the ripple to 12dp
    // corners. The second padding sits inside the click target, so the ripple reaches 4dp past the
    // text on each side. Text that is too long is cut to one line with an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .padding(horizontal = 4.dp, vertical = 1.dp)
            .clip(RoundedCornerShape(size = 12.dp))
            .debouncedClickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick,
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = Theme.color.text.primary,
        style = Theme.typography.text.t14.regular,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
