/*
 * Lays out an event's date and time as a row, with a tinted icon beside a column that holds a
 * header and a date-and-time block. DateAndTimeLayout passes the three texts and their click
 * handlers down, wrapping each text in DateText so that it reacts to taps with a ripple.
 * DateAndTimeSection measures the combined string against the width it is given. It then shows the
 * same content either side by side or stacked.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * Composable function for Event Date and Time Layout
 * Used to display the event's chosen date and time values
 * shows corresponding icon
 *
 * @param headerText string
 * @param dateText AnnotatedString
 * @param startTimeText AnnotatedString
 * @param endTimeText AnnotatedString
 * @param icon drawable resource id
 * @param onDateClick functional parameter
 * @param onStartTimeClick functional parameter
 * @param onEndTimeClick functional parameter
 */
@Composable
fun DateAndTimeLayout(
    headerText: String,
    onDateClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
    dateText: AnnotatedString,
    startTimeText: AnnotatedString,
    endTimeText: AnnotatedString,
    icon: Int = R.drawable.ic_icon_date
) {
    // Full width with fixed padding; the 20dp spacing separates the icon from the text column.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = R.string.event_widget_date_time_button),
            tint = Theme.color.icon.tertiary,
            modifier = Modifier
                .customTestTag("date")
                .size(20.dp)
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = headerText,
                style = Theme.typography.text.t12.regular,
                textAlign = TextAlign.Start,
                color = Theme.color.text.secondary
            )
            // textToMeasure joins the plain text of the three AnnotatedStrings with the dash
            // separator used below, so the measured width tracks what the row renders; any styling
            // spans in the strings are dropped from the measurement.
            DateAndTimeSection(
                modifier = Modifier
                    .customTestTag("date_and_time")
                    .fillMaxWidth(),
                textToMeasure = "$dateText $startTimeText - $endTimeText"
            ) {
                // In row form the default SpaceBetween arrangement puts the date at the start and
                // the time group at the end; in column form the time group sits below the date.
                DateText(string = dateText, onDateClick = onDateClick)

                //time
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start) {
                    // Start and end times are separate tap targets, each calling its own handler,
                    // while the dash between them is plain, non-clickable text.
                    DateText(string = startTimeText, onDateClick = onStartTimeClick)
                    Text(text = " - ", style = Theme.typography.text.t14.regular, color = Theme.color.text.primary)
                    DateText(string = endTimeText, onDateClick = onEndTimeClick)
                }
            }
        }
    }
}

/**
 * Places [content] in a row when [textToMeasure] fits the available width,
 * otherwise stacks it in a column.
 */
@Composable
fun DateAndTimeSection(
    modifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.SpaceBetween,
    textToMeasure: String,
    content: @Composable () -> Unit
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // The measured width is cached and recomputed only when the measurer or the text changes;
        // it is in pixels, as is constraints.maxWidth, so the comparison below needs no unit
        // conversion.
        val width = remember(measurer, textToMeasure) {
            measurer.measure(
                text = AnnotatedString(textToMeasure),
                style = Theme.typography.text.t14.regular
            ).size.width
        }
        // The comparison is strict: text measuring 300px in a box allowing 320px goes in a row,
        // while text measuring exactly 320px falls to the column.
        if (width < constraints.maxWidth) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = horizontal,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // content() is called in only one of the two branches, so it is composed once
                // whichever layout is chosen.
                content()
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                content()
            }
        }
    }
}

/**
 * Clickable text with a themed ripple, shared by the date, the start time and the end time.
 */
@Composable
private fun DateText(string: AnnotatedString, onDateClick: () -> Unit) {
    // The remembered interaction source keeps press state across recompositions; the t14 regular
    // style matches the style used for measuring in DateAndTimeSection, which keeps the
    // row-or-column decision consistent with the rendered width.
    Text(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = onDateClick
            ),
        text = string,
        style = Theme.typography.text.t14.regular,
    )
}
