/*
 * Draws a row of round, tappable week-day toggles from a map of day labels to selected flags, and
 * hands the caller a copy of the map with one day flipped. HorizontalWeekDaysLayout makes one
 * WeekDayItem for each entry and wraps each item's click in a check that stops the only selected
 * day from being cleared. WeekDayItem keeps no selection state: it shows the first character of
 * its label in a coloured circle and passes clicks on. The caller must pass the returned map back
 * in as daysMap for a change to appear.
 */
package com.nordevio.recurring_module.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

import java.util.LinkedHashMap

@Composable
fun HorizontalWeekDaysLayout(
    modifier: Modifier = Modifier,
    daysMap: Map<String, Boolean>,
    onItemClicked: (LinkedHashMap<String, Boolean>) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {

        // Items are laid out in the iteration order of daysMap.
        for (day in daysMap) {
            // The count is taken over daysMap as it is when tapped. With {Mon=true, Tue=false},
            // tapping Mon finds one selected day that is Mon itself, so nothing happens; tapping
            // Tue goes ahead.
            WeekDayItem(
                text = day.key,
                selected = day.value,
                onSelected = {

                    // The last selected day cannot be deselected
                    val selectedDays = daysMap.entries.count{ (_, value) -> value }
                    if (!(selectedDays == 1 && day.value)) {
                        // putAll then put keeps the original key order and flips only the tapped
                        // entry, so {Mon=true, Tue=false} with Tue tapped gives {Mon=true,
                        // Tue=true}.
                        val linkedHashMap = LinkedHashMap<String, Boolean>().apply {
                            putAll(daysMap)
                            put(day.key, !day.value)
                        }
                        // This is called only when the toggle is allowed; a blocked deselect calls
                        // nothing.
                        onItemClicked(linkedHashMap)
                    }
                },
            )
        }
    }
}

@Composable
fun WeekDayItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean = false,
    onSelected: () -> Unit
) {

    val selectedTextColor = if (selected) {
        Theme.color.text.onPrimary
    } else {
        Theme.color.text.primary
    }
    val backgroundColor = if (selected) {
        Theme.color.background.accent
    } else {
        Theme.color.background.accentSecondary
    }

    // Remembered so the same interaction source, and its ripple state, lasts across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The clip comes before clickable, so the ripple stays inside the 20.dp rounded shape. The
    // test tag is the full label.
    Column(
        modifier = modifier
            .customTestTag(text)
            .clip(shape = RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onSelected,
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = modifier, contentAlignment = Alignment.TopStart
        ) {
            Surface(
                shape = CircleShape
            ) {
                Box(
                    modifier = Modifier
                        .size(35.dp)
                        .clip(CircleShape)
                        .background(backgroundColor),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the first character is shown, so "Monday" shows "M". An empty label
                    // makes first() throw NoSuchElementException.
                    Text(
                        text = text.first().toString(),
                        color = selectedTextColor,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

}
