/*
 * Renders a booking summary row with an info icon, a text column and a tappable copy icon. The
 * column fills localized string resources with bookedFrom and bookingId through String.format. It
 * shows additionalInfo only when that text is not blank. The composable keeps no state, so each
 * recomposition draws straight from its parameters. Tapping the copy icon only calls the caller's
 * copyEvent.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun AppointmentBookedInfo(
    bookedFrom: String,
    bookingId: String,
    copyEvent: () -> Unit,
    additionalInfo:String = ""
) {

    // The row fills the available width and centers its children vertically, so both icons sit
    // level with the middle of the two- or three-line text column.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
    ) {

        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_info_grey500),
            contentDescription = stringResource(id = R.string.event_widget_event_info_icon),
            modifier = Modifier
                .customTestTag("info_icn")
                .padding(end = 16.dp)
                .size(20.dp),
            tint = Theme.color.icon.tertiary
        )
        // weight(1F) gives the column only the width the two icons leave, so long text is
        // ellipsized or wrapped rather than pushing the copy icon off the row.
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The string resource acts as the format pattern with bookedFrom as its only argument,
            // and the result is clipped to one line with an ellipsis.
            Text(
                text = String.format(
                    stringResource(R.string.event_widget_booked_from_text),
                    bookedFrom
                ),
                modifier = Modifier.customTestTag("booked_from"),
                color = Theme.color.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t14.regular
            )
            // One style is built here and shared by the booking-id line and the extra-info line so
            // the two match.
            val style = Theme.typography.text.t12.regular.copy(
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start
            )
            // This line sets no maxLines, so a long booking id wraps instead of being ellipsized.
            Text(
                text = String.format(
                    stringResource(R.string.event_widget_booking_id_text),
                    bookingId
                ),
                modifier = Modifier.customTestTag("booking_id"),
                style = style
            )
            // trim() makes whitespace-only input such as "  " count as empty, so blank values add
            // no third line, while shown text keeps its original spacing.
            if(additionalInfo.trim().isNotEmpty())
                Text(
                    text = additionalInfo,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style
                )
        }
        // The click handler only forwards to copyEvent; any copying is left to the caller.
        Icon(
            painter = painterResource(id = R.drawable.ic_url_copy_new),
            contentDescription = stringResource(id = R.string.event_widget_copy_button),
            modifier = Modifier
                .customTestTag("copy")
                .clickable(onClick = { copyEvent() }),
            tint = Theme.color.icon.secondary
        )

    }
}
