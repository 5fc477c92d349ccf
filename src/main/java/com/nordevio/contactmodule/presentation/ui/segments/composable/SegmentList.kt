/*
 * Draws a scrollable vertical list with one row for each entry of a list that may hold nulls. Each
 * row shows the entry's title and a trailing icon, and a tap passes that entry to the caller's
 * callback. Null entries still get a row, but it has empty text and ignores taps.
 */
package com.nordevio.contactmodule.presentation.ui.segments.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.presentation.compose.theme.primaryInterT3
import com.nordevio.contactmodule.unified.R

@Composable
fun SegmentList(
    customSegmentList: List<ScheduleType?>,
    onServiceClick: (ScheduleType) -> Unit,
    @DrawableRes rightIcon: Int = R.drawable.ic_arrow_right
) {
    // The scroll position is remembered across recompositions, but it stays inside this
    // composable, so callers cannot read or drive it.
    val state = rememberLazyListState()

    LazyColumn(
        state = state,
    ) {
        // Rows are created by position, with no keys, so Compose tracks each row by its index.
        items(customSegmentList.count()) { index ->
            Column(
                modifier = Modifier.clickable {
                    // The whole column is clickable, but the callback runs only for non-null
                    // entries, so tapping a null row does nothing.
                    customSegmentList[index]?.let(onServiceClick)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The row is a fixed 52dp tall, and 5dp of vertical padding leaves 42dp for its
                // content.
                Row(
                    modifier = Modifier
                        .height(52.dp)
                        .padding(
                            start = 20.dp,
                            top = 5.dp,
                            end = 25.dp,
                            bottom = 5.dp
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title all the width the icon does not use, so the icon
                    // stays at the right edge. A long title is cut to one line with an ellipsis.
                    Text(
                        text = customSegmentList[index]?.title ?: "",
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .padding(start = 10.dp, end = 8.dp)
                            .weight(1f), style = primaryInterT3,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1
                    )
                    // Accessibility services read the fixed text "rightIcon" for this image.
                    Image(
                        painter = painterResource(rightIcon),
                        contentDescription = "rightIcon",
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
}
