/*
 * Draws one full-width row with a service marker followed by a one-line title. The service string
 * picks the marker: exactly "Google" or "Office 365" shows a 20dp icon, and any other value,
 * including the empty default, shows a 16dp circle filled with backgroundColor. The title follows
 * 18dp after the marker.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * backgroundColor is only used by the fallback circle, so with the default service "" the row
 * shows a dot in the canvas color.
 */
@Composable
fun ServiceColorAndTitleLayout(
    modifier: Modifier = Modifier,
    service: String = "",
    backgroundColor: Color = Theme.color.background.canvas,
    title: String = ""
) {
    // fillMaxWidth is chained after the caller's modifier, so the row always spans the width it is
    // given.
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        // The match is exact and case-sensitive, so "google" or "Office365" fall through to the
        // colored dot.
        when (service) {
            "Google" -> {
                // backgroundColor is ignored on this branch and on the Office 365 branch.
                Image(
                    painter = painterResource(id = R.drawable.ic_google_circle),
                    contentDescription = stringResource(id = R.string.event_widget_google_event_icon),
                    modifier = Modifier
                        .customTestTag("google_icon")
                        .size(20.dp)
                )
            }

            "Office 365" -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_microsoft_overview),
                    contentDescription = stringResource(id = R.string.event_widget_office_event_icon),
                    modifier = Modifier
                        .customTestTag("microsoft_icn")
                        .size(20.dp)
                )
            }

            else -> {
                // Other services are shown as a colored dot
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .background(backgroundColor, CircleShape)
                )
            }
        }
        // The test tag is the title text itself, so rows with equal titles share a tag. A long
        // title is cut to one line with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.customTestTag(title),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t14.regular
        )
    }
}
