/*
 * Renders break times grouped by day: each map entry gets a header row with the translated day
 * name, followed by one row per break showing its start and end times and trash and plus buttons.
 * The composable holds no break state. Every edit goes out through callbacks keyed by day and
 * either break index or break value, so the caller must supply an updated map to see any change.
 * The first day in the map's iteration order also gets an "apply to all" link that hands over that
 * day's break list.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import com.nordevio.workinghours_module.utilities.Helper
import com.nordevio.workinghours_module.utilities.WorkingHoursTestTags
import com.nordevio.workinghours_module.utilities.translatedDay

import org.threeten.bp.DayOfWeek

@Composable
internal fun BreakHoursList(
    breakHoursMap: Map<DayOfWeek, List<Break>>,
    addBreakHourClick: (DayOfWeek) -> Unit,
    removeBreaksClick: (DayOfWeek, Break) -> Unit,
    onStartTimeClick: (DayOfWeek, breakIndex: Int) -> Unit,
    onEndTimeClick: (DayOfWeek, breakIndex: Int) -> Unit,
    onApplyAllClick: (List<Break>) -> Unit
) {
    val context = LocalContext.current

    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Days appear in whatever order the supplied Map iterates. An empty map draws only the
        // closing spacer.
        breakHoursMap.forEach { (key, value) ->

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.translatedDay(key, true),
                    modifier = Modifier.customTestTag(key.name),
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // indexOf scans the key set for each day, so only the first key in iteration order
                // shows the link.
                if (breakHoursMap.keys.indexOf(key) == 0) {
                    // A single interaction source is remembered for the link, so its pressed state
                    // survives recomposition.
                    val source = remember { MutableInteractionSource() }
                    val indication = ripple(color = Theme.color.pressState.primary)
                    Text(
                        text = stringResource(id = R.string.working_hours_break_hours_layout_apply_to_all),
                        modifier = Modifier
                            .customTestTag("apply_to_all")
                            .clickable(
                                interactionSource = source,
                                indication = indication
                            ) { onApplyAllClick.invoke(value) },
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular,
                        textDecoration = TextDecoration.Underline,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // A day with an empty list draws only its header and no rows, so it also gets no plus
            // button. A row is invalid only when both times are set and start is greater than end.
            // For example, start 780 and end 720 is flagged, but equal values or a missing side
            // are not.
            value.forEachIndexed { index, breaks ->

                val isError =
                    breaks.start != null && breaks.end != null && breaks.start!! > breaks.end!!

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Start and end are minute counts turned into display strings by Helper. A
                    // null time shows as an empty string.
                    val startTime = breaks.start?.let {
                        Helper.getLocalTimeStringFromMinutes(min = it)
                    } ?: ""
                    val endTime = breaks.end?.let {
                        Helper.getLocalTimeStringFromMinutes(min = it)
                    } ?: ""

                    // The 0.75 and 0.25 weights split the row width between the time fields and
                    // the button group.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.75f), contentAlignment = Alignment.TopStart
                    ) {
                        // Time taps report the day and row index rather than the Break itself, so
                        // the caller must look up the index in the same list order used here.
                        WorkingHours(
                            startTime = startTime,
                            endTime = endTime,
                            startTimeTestTag = WorkingHoursTestTags.getHourListTag(key, "start", index),
                            endTimeTestTag = WorkingHoursTestTags.getHourListTag(key, "end", index),
                            isInvalid = isError,
                            onStartTimeClick = { onStartTimeClick(key, index) },
                            onEndTimeClick = { onEndTimeClick(key, index) }
                        )
                    }

                    Row(
                        modifier = Modifier.weight(0.25f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Deletion reports the Break value, not its index, so the caller has to
                        // locate that entry in its own list to remove it.
                        BreaksIconButton(
                            icon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_trash,
                            onClick = { removeBreaksClick.invoke(key, breaks) },
                            testTag = WorkingHoursTestTags.getHourListTag(key, "delete", index),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Only the last break of a day offers the plus button, so a new break is
                        // always added from the bottom row.
                        if (index == value.lastIndex) {
                            BreaksIconButton(
                                com.nordevio.androiddesignsystem.R.drawable.ic_generic_plus,
                                14,
                                onClick = { addBreakHourClick.invoke(key) },
                                testTag = WorkingHoursTestTags.getHourListTag(key, "add", index),
                            )
                        } else {
                            // Rows without the plus button get an empty 36dp box in its slot.
                            Box(modifier = Modifier.size(36.dp))
                        }
                    }
                }
                // Adds 8dp of vertical space after every break row, including the last one of each
                // day.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        // Adds 20dp below the last day's rows.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
