/*
 * Renders a service's cost, duration, seats and buffer as a compact summary of up to two rows,
 * leaving out any value that is empty or zero. ServiceDetailsLayout decides which pieces appear
 * and fills minute values into one shared string resource. ServiceDetailItem draws each label and
 * value pair as a single styled line. Cost is the exception: it is built from three separate Text
 * calls instead.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun ServiceDetailsLayout(
    modifier : Modifier = Modifier,
    currency : String = "$",
    cost : String = "",
    duration : String = "",
    buffer : String = "",
    seats : String = ""
) {
    // Shared by the cost label, currency symbol and amount so the three texts look like one
    // phrase.
    val textStyle = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The match is on exact strings: "0" or "0.00" hides the whole cost group, label and
            // spacer included, but "0.0" would still show. An empty currency also hides it.
            if(cost.isNotEmpty() && cost!="0.00" && cost!="0" && currency.isNotEmpty()){
                Text(
                    text =stringResource(R.string.event_widget_cost_text),
                    modifier = Modifier.padding(end = 3.dp),
                    style = textStyle
                )
                Text(
                    text = currency,
                    modifier = Modifier.padding(end = 2.dp),
                    style = textStyle
                )
                Text(
                    text = cost,
                    modifier = Modifier.customTestTag("cost"),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle
                )
                // The spacer sits inside the condition, so no leading gap appears before duration
                // when cost is hidden.
                Spacer(Modifier.width(16.dp))
            }
            if (duration.isNotEmpty() && duration != "0") {
                val durationFormat = stringResource(R.string.event_widget_common_minutes_text)
                val durationText = stringResource(R.string.event_widget_duration_text)
                // The duration string is substituted into the minutes format, using the default
                // locale.
                val durationValue = String.format(durationFormat, duration)
                ServiceDetailItem(durationText,durationValue ,"duration")
            }
        }
        // The second row is emitted only when seats or buffer will show, so its 8.dp top padding
        // never leaves an empty gap.
        if ((seats.isNotEmpty() && seats != "0") || (buffer.isNotEmpty() && buffer != "0")) {
            Row(
                modifier = Modifier.wrapContentWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (seats.isNotEmpty() && seats != "0") {
                    ServiceDetailItem(stringResource(R.string.event_widget_seats_text),seats,"seat")
                }
                if (buffer.isNotEmpty() && buffer != "0") {
                    // Buffer reuses the same minutes format as duration, so both read in the same
                    // unit.
                    val bufferFormat = stringResource(R.string.event_widget_common_minutes_text)
                    val bufferText = stringResource(R.string.event_widget_buffer_text)
                    val bufferValue = String.format(bufferFormat, buffer)
                    ServiceDetailItem(bufferText,bufferValue,"buffer")
                }
            }
        }
    }
}

/**
 * Puts the title in secondary color and the value in primary color inside one Text, so the pair
 * truncates together on a single line. Nothing is appended between the two parts, so any separator
 * must already be in the title string.
 */
@Composable
private fun ServiceDetailItem(title:String,value:String,testTag: String) {
    val textColor = Theme.color.text.primary
    val spanStyle = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary).toSpanStyle()
    Text(
        buildAnnotatedString {
            withStyle(spanStyle) {
                append(title)
            }
            withStyle(
                Theme.typography.text.t14.regular.copy(color = textColor).toSpanStyle()
            ) {
                append(value)
            }
        },
        modifier = Modifier.customTestTag(testTag),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
