/*
 * Renders a "your calendars" section: a heading followed by one row per connected calendar item,
 * in list order. ConnectedCalendars loops over the list and passes each item to the private
 * ConnectedCalendar row. It wraps the caller's callback so the row only reports "more was tapped",
 * while the list level supplies that item's id and type. Each row shows the calendar icon with a
 * sync badge, the title and subtitle, and a tappable three-dots icon. Nothing is remembered here;
 * every row is drawn from the item passed in.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.externalcalendar.presentation.models.ConnectedCalendarUiItem
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

@Composable
fun ConnectedCalendars(
    connectedCalendars: List<ConnectedCalendarUiItem>,
    onMoreIconClick: (String, ExternalCalendarType) -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.calendar_hamburger_your_calendars),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t10.strong
        )

        // An empty list shows only the heading. Each click lambda captures its own item, so the id
        // and type sent to onMoreIconClick belong to the row that was tapped.
        connectedCalendars.forEach { item ->
            ConnectedCalendar(item, onMoreClick = { onMoreIconClick(item.id, item.type) })
        }
    }
}

@Composable
private fun ConnectedCalendar(
    item: ConnectedCalendarUiItem,
    onMoreClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box takes the size of the 24dp icon. The 16dp badge is placed at its bottom-end
        // corner and then shifted 12dp right and 12dp down. Its top-left therefore lands at (20dp,
        // 20dp), covering only the icon's last 4dp and extending past the Box. Offset does not
        // change layout size, so the 16dp text padding below is measured from the icon edge, not
        // from the badge.
        Box {
            // Color.Unspecified keeps the vector's own colours instead of tinting it. A null
            // description hides the icon from screen readers.
            Icon(
                imageVector = ImageVector.vectorResource(id = item.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = Color.Unspecified
            )

            // Sync status badge overlapping the bottom-end corner of the calendar icon
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.BottomEnd)
                    .offset(x = 12.dp, y = 12.dp)
            ) {
                // A synced item shows the green tick. Any other item shows a circular progress
                // bar, clipped to a circle on the accent background.
                if (item.isSynced) {
                    Icon(
                        painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_tick_mark_green_white),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                } else {
                    CommonCircularProgressBar(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Theme.color.background.accent)
                            .padding(2.dp),
                        color = Theme.color.background.canvas,
                        background = Theme.color.background.accent,
                        strokeWidth = 2.dp,
                    )
                }
            }
        }

        // weight(1f) gives the text column all remaining width, which keeps the three-dots icon
        // pinned to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is cut to one line with an ellipsis. The subtitle has no line limit and
            // can wrap.
            Text(
                text = item.title,
                color = Theme.color.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t16.regular
            )

            Text(
                text = item.subtitle,
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t12.regular
            )
        }

        // The test tag comes from the item, so each row's menu icon can be found separately in UI
        // tests. Because clickable follows size, the touch area is the 18dp icon itself.
        Icon(
            painter = painterResource(id = com.nordevio.contactmodule.unified.R.drawable.ic_three_dots),
            contentDescription = "",
            modifier = Modifier
                .customTestTag(item.automationTag)
                .size(18.dp)
                .clickable { onMoreClick() },
            tint = Color.Unspecified
        )
    }
}
