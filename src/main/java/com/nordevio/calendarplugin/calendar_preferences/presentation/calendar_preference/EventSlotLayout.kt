/*
 * Shows a full-screen, single-choice list of minute options under a header and a description line.
 * It keeps no selection state of its own: the caller passes selectedIndex and gets each tap back
 * as a row index through onSelected. The checked row therefore moves only after the caller
 * recomposes with a new index.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.utils.AutomationTags

/**
 * With the default of 0, the first row is checked. An index outside minuteSlot's range, such as
 * -1, leaves every row unchecked.
 */
@Composable
fun EventSlotLayout(
    headerText: String,
    description: String,
    minuteSlot: List<String>,
    selectedIndex: Int = 0,
    onSelected: (Int) -> Unit,
    headerIconEvent: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // headerIconEvent is used as the header's back action.
        CommonHeader(title = headerText, onBackClick = headerIconEvent)
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Rows are matched to the selection by position rather than by text, so duplicate
            // labels stay distinct. With ["5 minutes", "10 minutes"] and selectedIndex 1, only the
            // second row is checked.
            itemsIndexed(minuteSlot) { index, minutes ->
                val isSelected = index == selectedIndex
                // A tap reports the row's index, not its label. The test tag is built from the
                // same index so automation can find rows by position.
                PreferenceRadioButton(
                    modifier = Modifier.customTestTag(AutomationTags.minListItemTag(index)),
                    contentText = minutes,
                    checked = isSelected,
                    onSelected = {
                        onSelected(index)
                    },
                )
            }
        }
    }
}

@Preview
@Composable
private fun EventSlotLayoutPreview() {
    val headerText = stringResource(R.string.calendar_preference_event_default_duration)
    val description = stringResource(R.string.calendar_preference_event_default_duration_description)
    val minuteSlot =
        listOf(
            "5 minutes",
            "10 minutes",
            "15 minutes",
            "20 minutes",
        )
    // The preview omits selectedIndex, so the first option shows as checked, and its no-op
    // callbacks leave taps without effect.
    EventSlotLayout(
        headerText = headerText,
        description = description,
        minuteSlot = minuteSlot,
        onSelected = {},
        headerIconEvent = {},
    )
}
