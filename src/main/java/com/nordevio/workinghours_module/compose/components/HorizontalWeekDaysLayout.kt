/*
 * Draws a titled row of weekday toggles, one for each entry of the selection map, in that map's
 * iteration order. No selection state is kept here: each tap builds a new copy of the map with
 * that day flipped and hands it to the callback, so the caller must store it and pass it back for
 * the change to show.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.utilities.translatedDay

import org.threeten.bp.DayOfWeek

@Composable
fun HorizontalWeekDaysLayout(
    modifier: Modifier = Modifier,
    restrictToHours:Boolean = false,
    selectedDaysMap: Map<DayOfWeek, Boolean>,
    titleHeaderText:String,
    hoursByDay:Map<DayOfWeek, List<Hour>>? = null,
    onItemClicked:(selectedDaysMap:LinkedHashMap<DayOfWeek, Boolean>) -> Unit,
) {
    // Used only to translate each day's name.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = titleHeaderText,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.strong
        )
        Spacer(modifier = Modifier.height(16.dp))
        //whole week day container.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            selectedDaysMap.entries.forEach { entry ->
                val key = entry.key
                val value = entry.value
                // A day counts as having hours when its key is present, even with an empty list; a
                // null or empty map gives false for every day.
                val hasHour = if (hoursByDay != null && hoursByDay!!.isNotEmpty() && hoursByDay.containsKey(key)) true else false
                // The test tag is the lowercased first three letters of the enum name, e.g. MONDAY
                // gives "mon". With restrictToHours set, days without hours are disabled.
                WeekDayItem(
                    text = context.translatedDay(key),
                    testTag = key.name.take(3).lowercase(),
                    selected = value,
                    enabled = if(restrictToHours) hasHour else true,
                    onSelected = {
                        val selectedDays = LinkedHashMap<DayOfWeek, Boolean>()
                        selectedDays.putAll(selectedDaysMap)
                        selectedDays[key] = !value
                        onItemClicked(selectedDays)
                    }
                )

            }
        }
    }
}
