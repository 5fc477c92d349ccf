/*
 * Shows a screen for choosing a slot duration in minutes, either from a preset list or through a
 * custom hour-and-minute time picker. The choice is passed out only when the header's Save button
 * is pressed. Two remembered state values drive the screen: the current duration, which both the
 * preset rows and the custom picker write, and a flag for custom mode, which decides which row is
 * checked and whether the picker shows. Save is enabled only while the duration differs from the
 * initial one.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.components.composables.TimePickerComposable
import com.nordevio.androiddesignsystem.components.composables.TimepickerTime
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.utils.AutomationTags

/**
 * The back button only calls headerIconEvent, so any unsaved choice is left to the caller to
 * discard.
 */
@Composable
@Suppress("LongParameterList", "MagicNumber", "LongMethod")
fun FrequencySlotLayout(minuteSlot: List<Int>, initialSlot: Int = 0, onSaveClicked: (slot: Int) -> Unit, headerIconEvent: () -> Unit) {

    // Because remember has no key, initialSlot is read only on first composition, and a later
    // change to it does not reset the selection.
    var newSlotDuration by remember {
        mutableIntStateOf(initialSlot)
    }

    // Starts in custom mode when the initial value is not a preset: 90 with presets 5, 10, 15, 20
    // gives true.
    var isCustomDurationSelected by remember {
        mutableStateOf(!minuteSlot.contains(initialSlot))
    }

    // This is recomputed on every recomposition, so picking another value and then returning to
    // the initial one disables Save again.
    val isChanged = newSlotDuration != initialSlot

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CommonHeaderWithButton(
            title = stringResource(R.string.calendar_preference_slot_frequency),
            trailingText = if (isChanged) stringResource(R.string.calendar_commons_save) else "",
            trailingEnabled = isChanged,
            onBackClick = headerIconEvent,
            trailingButtonClick = { onSaveClicked.invoke(newSlotDuration) },
            colors = ButtonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.primary,
            ),
        )
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.calendar_preference_slot_frequency_description),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
        )

        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // A preset row is checked only outside custom mode. If the custom picker is set to 15,
            // the 15 row stays unchecked. The index gives each row its own test tag.
            itemsIndexed(minuteSlot) { index, min ->
                PreferenceRadioButton(
                    modifier = Modifier.customTestTag(tag = AutomationTags.minListItemTag(index)),
                    contentText = min.toString() + " " + stringResource(R.string.calendar_commons_minutes),
                    checked = !isCustomDurationSelected && min == newSlotDuration,
                    onSelected = {
                        newSlotDuration = min
                        isCustomDurationSelected = false
                    },
                )
            }
        }
        // Choosing custom keeps the current duration, so the picker opens at whatever was last
        // selected. Its trailing text shows that duration even while a preset is active.
        PreferenceRadioButton(
            modifier = Modifier.customTestTag(tag = "custom"),
            contentText = stringResource(R.string.calendar_preference_slot_frequency_custom),
            checked = isCustomDurationSelected,
            onSelected = {
                isCustomDurationSelected = true
            },
            trailingText = formatTime(newSlotDuration),
        )
        // The picker exists only in custom mode, so leaving custom mode removes it.
        if (isCustomDurationSelected) {
            Box(
                Modifier
                    .padding(vertical = 28.dp)
                    .align(Alignment.CenterHorizontally),
            ) {
                // For 90 minutes this gives 1 hour and 30 minutes, and onTimeChange turns that
                // back into 1*60+30 = 90.
                val timePickerTime =
                    TimepickerTime(hour = newSlotDuration / 60, minute = newSlotDuration % 60)
                // Each change writes total minutes straight into the shared duration. A pick of 0
                // hours and 0 minutes gives 0.
                TimePickerComposable(
                    initialTime = timePickerTime,
                    onTimeChange = { newSlotDuration = it.hour * 60 + it.minute },
                )
            }
        }
    }
}

// Formats a duration in minutes as hours:minutes.
private fun formatTime(minutes: Int): String {
    // Hours are space-padded to two characters and minutes zero-padded, so 90 becomes " 1:30" and
    // 5 becomes " 0:05".
    return String.format("%2d:%02d", minutes / 60, minutes % 60)
}

@Composable
@Preview(showBackground = true)
private fun FrequencySlotLayoutPreview() {
    // With initialSlot 90, which is not a preset, the preview opens in custom mode with the picker
    // at 1 hour 30.
    FrequencySlotLayout(
        minuteSlot = listOf(5, 10, 15, 20),
        initialSlot = 90,
        onSaveClicked = {

        },
        headerIconEvent = {

        },
    )
}
