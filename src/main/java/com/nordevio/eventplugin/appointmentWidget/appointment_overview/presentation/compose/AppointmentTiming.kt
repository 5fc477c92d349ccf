/*
 * Draws one appointment's timing: a clock icon beside a column that holds the date and time and,
 * below them, an optional line saying how the appointment repeats. The caller passes in the date,
 * time and repeat text already formatted, and this code only decides how to lay them out and
 * whether to show the repeat line.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.DateAndTimeSection
import com.nordevio.eventplugin.common_composables.theme.PrimaryGrey500
import com.nordevio.eventplugin.common_composables.theme.serviceInputTextStyle
import com.nordevio.eventplugin.common_composables.theme.textStyleT3
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey600

@Composable
fun AppointmentDateTime(eventDate:AnnotatedString, eventTime:AnnotatedString,repeatText: String){
    // The row adds 16dp of horizontal padding and puts 16dp between the icon and the text column,
    // and it centres the icon vertically against the text.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The test tag lets UI tests find the icon, and the string resource describes it for
        // screen readers.
        Icon(
            painter = painterResource(R.drawable.ic_clock),
            contentDescription = stringResource(R.string.event_widget_date_time_icon),
            modifier = Modifier
                .testTag("clock_icn")
                .size(20.dp),
            tint = PrimaryGrey500
        )

        Column(
            modifier=Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ){
            // A date that contains "·" packs the date and time together at the start, while any
            // other date pushes the time to the far edge. Screen readers hear the date and time
            // joined by a space as one description.
            DateAndTimeSection(
                modifier = Modifier.fillMaxWidth(),
                DateTimeTextDistribution = if(eventDate.contains("·"))
                    Arrangement.Start
                else Arrangement.SpaceBetween,
                contentDescription = "$eventDate $eventTime"
            ) {
                Text(text = eventDate, style = serviceInputTextStyle)
                Text(text = eventTime, style = serviceInputTextStyle)
            }
            // The check is an exact, case-sensitive match, so only an empty string or exactly
            // "Does not repeat" hides the repeat line.
            if(repeatText.isNotEmpty() and (repeatText != "Does not repeat"))
            {
                // The 3dp gap appears only when the repeat line does.
                Spacer(modifier = Modifier
                    .height(3.dp)
                    .fillMaxWidth())

                // The 12sp size is set both in the copied style and in the fontSize argument, so
                // the size stays 12sp either way.
                Text(
                    text = repeatText,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyleT3.copy(fontSize = 12.sp, color = PrimaryGrey600),
                    fontSize = 12.sp
                )
            }
        }
    }
}
