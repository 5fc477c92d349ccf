/*
 * Renders a full-width row with a clock icon next to a column of text. The column holds the event
 * date and, when the event repeats, a smaller secondary-coloured repeat line. Both strings arrive
 * already formatted, and this composable only decides whether the second line appears.
 */
package com.nordevio.eventplugin.timeOff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R as AppR
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun DateTimeLayout(
    eventDate: String,
    repeatText: String,
) {
    // The icon and the text column are centred vertically with a 16dp gap between them. Padding is
    // 14dp at the start, 10dp at the top and 16dp at the end, with none at the bottom.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, top = 10.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // customTestTag("clock_icn") lets UI tests find the icon. The icon stays at 20dp whatever
        // the text size.
        Icon(
            painter = painterResource(AppR.drawable.ic_generic_clock),
            contentDescription = stringResource(R.string.event_widget_date_time_icon),
            modifier = Modifier
                .customTestTag("clock_icn")
                .size(20.dp),
            tint = Theme.color.icon.primary
        )
        // Inside the Row, fillMaxWidth takes the width left after the icon and gap. spacedBy(3dp)
        // only adds space between children, so it has no effect when just the date is shown.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = eventDate,
                color = Theme.color.text.primary,
                textAlign = TextAlign.Start,
                style = Theme.typography.text.t14.regular
            )
            // The repeat line is hidden for non-recurring events
            if (repeatText.isNotEmpty() && repeatText != "Does not repeat") {
                // Only an empty string or exactly "Does not repeat" hides this line, and the
                // comparison is case-sensitive. For example, "Every week" shows, and so does "does
                // not repeat" in lowercase.
                Text(
                    text = repeatText,
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    style = Theme.typography.text.t12.regular
                )
            }
        }
    }
}
