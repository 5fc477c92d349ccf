/*
 * Shows a full-screen picker for the week's start day: a header whose back action goes to
 * headerIconEvent, an 8 dp gap, then a lazily built list with one radio row per string in
 * weekDayList. Nothing here holds the selection. The caller passes selectedIndex in and gets each
 * tapped index through isButtonPress, so the check mark moves only when the caller recomposes with
 * a new selectedIndex.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.utils.AutomationTags

@Composable
fun WeekSlotLayout(
    weekDayList: List<String>,
    selectedIndex: Int = 0,
    isButtonPress: (index: Int) -> Unit,
    headerIconEvent: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonHeader(title = stringResource(R.string.calendar_preference_week_start_day_label),
            onBackClick = headerIconEvent
        )
        Spacer(modifier = Modifier.height(8.dp))
        LazyColumn(modifier = Modifier
            .fillMaxSize()) {
            // The item value is ignored and the text is read back by index. The same index feeds
            // the automation test tag.
            itemsIndexed(weekDayList) { index, _ ->
                PreferenceRadioButton(contentText = weekDayList[index],
                    modifier = Modifier.customTestTag(AutomationTags.weekDayListItemTag(index = index)),
                    checked = index == selectedIndex) {
                    // The index is reported even when that row is already checked.
                    isButtonPress(index)
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun WeekSlotLayoutPreview() {
    // The preview lists seven days, checks Monday at index 0 and uses no-op callbacks.
    WeekSlotLayout(listOf(
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday",
        "Sunday"
    ),
        0,
        {},
        {}
    )
}
