/*
 * Renders an editable weekly schedule. WorkingHoursList walks a map from day of week to that day's
 * time ranges, stored as minutes. For each day it shows the translated day name and then one
 * WorkingHours row per range, with the minutes turned into display strings by Helper. A tap on a
 * start or end time calls back with only the day, so the caller opens the picker and must pass in
 * a rebuilt map to show the new value. The first day's header can also offer an "apply to all
 * days" link, which hands that day's first range to the caller. WorkingHours is a stateless
 * rounded row that gets a critical-colored outline when marked invalid.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.utilities.Helper
import com.nordevio.workinghours_module.utilities.WorkingHoursTestTags
import com.nordevio.workinghours_module.utilities.translatedDay

import java.util.Locale

import org.threeten.bp.DayOfWeek

/**
 * Days are drawn in the map's own iteration order, so the map type decides which day comes first
 * and gets the apply-to-all link. An empty map draws only the title and the spacers.
 */
@Composable
fun WorkingHoursList(
    workingHoursMap: Map<DayOfWeek, List<Hour>>,
    onStartTimeClick: (DayOfWeek) -> Unit,
    onEndTimeClick: (DayOfWeek) -> Unit,
    onApplyAllClick: (start: Int, end: Int) -> Unit,
    titleHeaderText: String
) {
    // The context is read once here because translatedDay is called on it for every day inside the
    // loop.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = titleHeaderText,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.strong,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // withIndex supplies each entry's position, so the first day can be recognised when the
        // link is placed below.
        for (entry in workingHoursMap.entries.withIndex()) {
            val day = entry.value.key
            val workingHours = entry.value.value
            val index = entry.index
            // Only the day's first range feeds the "apply to all" action.
            // An empty Hour list for any day throws IndexOutOfBoundsException here, so every day
            // needs at least one range.
            val filteredWorkingHours = workingHours[0]
            // Both values are nullable minutes. They are captured during composition, so the
            // link's click lambda applies the first range as it stood when this list was last
            // composed.
            val startTimeMins = filteredWorkingHours.start
            val endTimeMins = filteredWorkingHours.end
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = context.translatedDay(day, true),
                    modifier = Modifier.customTestTag(day.name),
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The link appears only on the first entry and only when the map holds two or more
                // days. With a single day there is nothing else to copy the range to.
                if (index == 0 && workingHoursMap.keys.size > 1) {
                    Text(
                        text = stringResource(R.string.working_hours_week_days_working_hours_apply_to_all_days),
                        modifier = Modifier
                            .customTestTag("apply_to_all")
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = Theme.color.pressState.primary)
                            ) {
                                // If either end of the first range is unset, tapping the link does
                                // nothing and gives no feedback.
                                if (startTimeMins != null && endTimeMins != null) {
                                    onApplyAllClick(
                                        startTimeMins,
                                        endTimeMins
                                    )
                                }
                            },
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular,
                        textDecoration = TextDecoration.Underline,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The range index is used only for test tags. Both click callbacks below pass just the
            // day, so the caller is not told which of a day's ranges was tapped.
            for (workingHour in workingHours.withIndex()) {
                val workingHourEntry = workingHour.value
                // A null start or end is shown as an empty string rather than a time.
                val startTimeString =
                    workingHourEntry.start?.let { Helper.getLocalTimeStringFromMinutes(it) } ?: ""
                val endTimeString = workingHourEntry.end?.let { Helper.getLocalTimeStringFromMinutes(it) } ?: ""
                // Validity is judged on each range
                val isInvalid =
                    workingHourEntry.start?.let { s -> workingHourEntry.end?.let { e -> s >= e } } ?: false
                // Tags combine the day, the side ("start" or "end") and the range index, so UI
                // tests can target each field of each range separately.
                val startTimeTestTag = WorkingHoursTestTags.getHourListTag(day, "start", workingHour.index)
                val endTimeTestTag = WorkingHoursTestTags.getHourListTag(day, "end", workingHour.index)
                WorkingHours(
                    startTime = startTimeString,
                    endTime = endTimeString,
                    startTimeTestTag = startTimeTestTag,
                    endTimeTestTag = endTimeTestTag,
                    isInvalid = isInvalid,
                    onStartTimeClick = {
                        onStartTimeClick(day)
                    },
                    onEndTimeClick = {
                        onEndTimeClick(day)
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * The caller does all formatting and validation; this row only displays the two strings and
 * forwards taps.
 */
@Composable
fun WorkingHours(
    startTime: String,
    endTime: String,
    startTimeTestTag: String,
    endTimeTestTag: String,
    isInvalid: Boolean = false,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit
) {
    // One interaction source is shared by both time texts. indication = null means neither shows a
    // ripple when pressed.
    val interactionSource = remember { MutableInteractionSource() }
    // The background uses the same 12dp corner radius as the invalid border, so the fill and the
    // outline follow one shape.
    Box(
        modifier = (if (isInvalid) Modifier
            .border(
                width = 1.dp,
                color = Theme.color.border.inputCritical,
                shape = RoundedCornerShape(12.dp)
            )
        else
            Modifier)
            .fillMaxWidth()
            .background(
                color = Theme.color.background.canvasTertiary,
                shape = RoundedCornerShape(12.dp)
            ),

        contentAlignment = Alignment.TopStart
    ) {
        // The row has a fixed 48dp height with 16dp of horizontal padding. When the row is
        // invalid, the critical border is applied here too, in the same color and shape as on the
        // Box.
        Row(
            modifier = if (isInvalid) {
                Modifier
                    .border(
                        width = 1.dp,
                        color = Theme.color.border.inputCritical,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
            } else {
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The weights 1, 0.3 and 1 split the width out of a total of 2.3. Each time gets about
            // 43% and the "to" label about 13%. Uppercasing with Locale.ROOT turns "08:00am" into
            // "08:00AM" whatever the device locale is.
            Text(
                text = startTime.uppercase(Locale.ROOT),
                modifier = Modifier
                    .customTestTag(startTimeTestTag)
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onStartTimeClick
                    ),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // This label has no click handler, so taps between the two times do nothing.
            Text(
                text = stringResource(R.string.working_hours_week_days_working_hours_to),
                modifier = Modifier
                    .weight(0.3f),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // End alignment keeps the end time flush with the row's right padding, mirroring the
            // start time on the left.
            Text(
                text = endTime.uppercase(Locale.ROOT),
                modifier = Modifier
                    .customTestTag(endTimeTestTag)
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onEndTimeClick
                    ),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.regular,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * The preview sets isInvalid to true so the critical border is visible. Its test tags are empty
 * because no test looks them up.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview3() {
    WorkingHours(
        startTime = "08:00am",
        endTime = "05:00pm",
        startTimeTestTag = "",
        endTimeTestTag = "",
        isInvalid = true,
        onStartTimeClick = { },
        onEndTimeClick = {})
}
