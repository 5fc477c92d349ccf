/*
 * Draws one full-width row for an appointment's label, with a fixed label icon followed by the
 * given text, both vertically centred on the canvas background. Colours and text style come from
 * the design system's Theme, and each child gets its own test tag.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun AppointmentLabel(label: String, testTag: String? = "appointment_label") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the icon slot is 38dp wide (a 22dp glyph plus a 16dp gap
        // on the end side) and 22dp tall.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_label_overview),
            contentDescription = stringResource(id = R.string.event_widget_event_label_icon),
            modifier = Modifier
                .customTestTag(tag = "label_icn")
                .padding(end = 16.dp)
                .size(22.dp),
            tint = Theme.color.icon.tertiary
        )

        // A null testTag goes through orEmpty, so customTestTag is still called rather than the
        // modifier being left out.
        Text(
            text = label,
            modifier = Modifier.customTestTag(testTag.orEmpty()),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )
    }
}
