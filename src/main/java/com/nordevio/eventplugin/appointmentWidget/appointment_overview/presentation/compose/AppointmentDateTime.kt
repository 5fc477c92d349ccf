package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.DateAndTimeSection

/**
 * Composable that displays the appointment date and time information.
 *
 * This component shows an icon along with the appointment date and time information.
 * The date and time section uses a horizontal arrangement with space between elements
 * when the date doesn't contain a bullet point (·), and uses start arrangement when
 * the date contains one.
 * If the event is a repeat event, it will also display the repeat text below the date and time.
 *
 * @param eventDate The formatted date string to display
 * @param eventTime The formatted time string to display
 * @param repeatText The repeat text to display if the event is a repeat event
 */
@Composable
internal fun AppointmentDateTime(
    eventDate: AnnotatedString,
    eventTime: AnnotatedString,
    repeatText: String,
) {
    // The icon takes 20dp plus the 16dp gap, so the date column's fillMaxWidth gets only what
    // remains of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_clock),
            contentDescription = stringResource(R.string.event_widget_date_time_icon),
            modifier =
                Modifier
                    .customTestTag("clock_icn")
                    .size(20.dp),
            tint = Theme.color.icon.tertiary,
        )

        // Column for Date and Time
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the date text is checked. When it already contains the "·" separator, date and
            // time are packed from the start; otherwise they are spread to opposite edges.
            val horizontalArrangement =
                if (eventDate.text.contains("·")) Arrangement.Start else Arrangement.SpaceBetween
            // Date and Time Section
            DateAndTimeSection(
                modifier =
                    Modifier
                        .customTestTag("date_and_time")
                        .fillMaxWidth(),
                horizontal = horizontalArrangement,
                textToMeasure = "$eventDate $eventTime",
            ) {
                // The children stay in the same order as combinedText, which joins both with one
                // space. For example, "Mon, 3 Jun" and "10:00" give "Mon, 3 Jun 10:00".
                Text(text = eventDate)
                Text(text = eventTime)
            }

            // --- Show repeat text if repeat event ---
            if (repeatText.isNotEmpty() && repeatText != "Does not repeat") {
                // The repeat line appears only for non-empty text other than the exact string
                // "Does not repeat". The comparison is case-sensitive, so any other wording is
                // shown. The spacer adds a 3dp gap above it.
                Spacer(modifier = Modifier.height(3.dp).fillMaxWidth())
                Text(
                    text = repeatText,
                    modifier =
                        Modifier
                            .customTestTag("repeat_info")
                            .fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style =
                        Theme.typography.text.t12.regular.copy(
                            color = Theme.color.text.secondary,
                            lineHeight = 20.sp,
                        ),
                )
            }
        }
    }
}
