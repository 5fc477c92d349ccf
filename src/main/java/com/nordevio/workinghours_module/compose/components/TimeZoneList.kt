/*
 * Shows a scrollable list of time zones, one row per zone with its full name and a radio button,
 * and reports taps through a callback. TimeZoneList opens scrolled to the selected zone and marks
 * rows selected by matching timezoneId. TimezoneItem draws each row and sends both row and radio
 * button clicks to the same handler, while the caller holds the selection.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.workinghours_module.data.model.TimeZone

@Composable
fun TimeZoneList(
    modifier: Modifier = Modifier,
    timeZoneList: List<TimeZone>,
    onClick: (TimeZone) -> Unit,
    selectedItem: TimeZone?,
) {
    // The start index is read only when the state is first remembered. indexOf compares by
    // equality and gives -1 when the selection is absent, which is coerced to 0 so the list opens
    // at the top.
    val state = rememberLazyListState(
        initialFirstVisibleItemIndex = selectedItem?.let { timeZoneList.indexOf(selectedItem).coerceAtLeast(0) } ?: 0
    )
    LazyColumn(
        modifier = modifier,
        state = state
    ) {
        // Items are keyed by timezoneId, so ids must be unique in the list, since LazyColumn
        // rejects duplicate keys.
        items(timeZoneList.size, key = {
            timeZoneList[it].timezoneId
        }) { index ->
            val timezone = timeZoneList[index]
            TimezoneItem(
                zone = timezone,
                isSelected = timezone.timezoneId == selectedItem?.timezoneId,
                onClick = {
                    onClick(timezone)
                }
            )
        }
    }
}

@Composable
private fun TimezoneItem(
    zone: TimeZone,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Remembering the source keeps one interaction state per row across recompositions.
    val source = remember { MutableInteractionSource() }
    // The first padding lies outside the clip, insetting the rounded ripple area by 8dp, and the
    // last padding spaces the content inside it.
    Row(
        modifier = Modifier
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = source,
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onClick
            )
            .padding(start = 8.dp, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the name all leftover width, keeping the radio button at the end; long
        // names are cut to one line.
        Text(
            text = zone.fullName,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        CommonRadioButton(
            selected = isSelected,
            onClick = onClick
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun TimeZoneListPreview() {
    // The first zone is passed as selectedItem, so its radio button renders checked.
    val zone = TimeZone(
        timezoneId = "1", name = "Asia/Kolkata", fullName = "Timezone 1", offset = 0, countryCode = "US", shortName = null
    )
    val timeZoneList = listOf(
        zone,
        TimeZone(
            timezoneId = "2", name = "America/Los_Angeles", fullName = "Timezone 2", offset = 0, countryCode = "US", shortName = null
        )
    )
    TimeZoneList(
        timeZoneList = timeZoneList,
        onClick = {},
        selectedItem = zone
    )
}
