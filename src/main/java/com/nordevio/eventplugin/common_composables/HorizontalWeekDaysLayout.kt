/*
 * Renders a map of day labels to selection flags as an evenly spaced row of round toggles. Each
 * toggle shows the first character of its label, blue when selected and grey otherwise. The
 * composables hold no selection state. A tap builds a new map with that one entry flipped and
 * passes it to the caller, who must pass it back as daysMap for the change to appear. A tap that
 * would clear the last selected entry produces no callback.
 */
package com.nordevio.eventplugin.common_composables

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.eventplugin.common_composables.theme.Blue500
import com.nordevio.eventplugin.common_composables.theme.Grey600
import com.nordevio.eventplugin.common_composables.theme.HeaderTextColor
import com.nordevio.eventplugin.common_composables.theme.PrimaryGrey100

/**
 * Items appear in daysMap's iteration order, so a LinkedHashMap argument fixes the order of days
 * on screen.
 */
@Composable
fun HorizontalWeekDaysLayout(
    modifier: Modifier = Modifier,
    daysMap : Map<String,Boolean>,
    onItemClicked :(map: LinkedHashMap<String,Boolean>)->Unit,
) {

    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        daysMap.forEach { (key, value) ->
            WeekDayItem(text = key, isSelected = value, onSelected = {
                // if the clicked item is the only selected one, ignore the click,
                // so that at least one item always stays selected
                if (daysMap.isNotEmpty() && daysMap.filter { it.value }.size == 1 && value) {
                    // The count is taken from daysMap as captured at this composition, so it
                    // reflects the last map the caller passed in.
                    return@WeekDayItem
                }
                // copy the map with the clicked item toggled
                val newSet = LinkedHashMap<String, Boolean>().apply {
                    // Copying every entry and then overwriting the key keeps each day in its
                    // original position, because reassigning an existing key in a LinkedHashMap
                    // keeps its order. For example, with Mon=true and Tue=false, tapping Tue gives
                    // Mon=true, Tue=true.
                    putAll(daysMap)
                    set(key, !value)
                }
                onItemClicked(newSet)
            })
        }
    }


}

@Composable
fun WeekDayItem(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean = false,
    onSelected: () -> Unit,
) {
    // Background and text colour both follow isSelected, giving white text on Blue500 or
    // header-coloured text on PrimaryGrey100.
    val bg = if (isSelected) Blue500 else PrimaryGrey100
    val fontColor = if (isSelected) Color.White else HeaderTextColor

    // Clipping before clickable keeps the grey ripple inside the 20.dp rounded corners.
    Column(modifier = modifier
        .clip(RoundedCornerShape(20.dp))
        .clickable(
            interactionSource = remember {
                // remember keeps one interaction source across recompositions, so a press in
                // progress is not lost.
                MutableInteractionSource()
            }, indication = ripple(
                color = Grey600
            ), onClick = onSelected
        ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {

            Surface(
                shape = CircleShape,
            ) {
                Box(
                    modifier = Modifier
                        .size(35.dp)
                        .clip(CircleShape)
                        .background(bg),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text.first().toString(),
                        color = fontColor,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

        }

    }
}
