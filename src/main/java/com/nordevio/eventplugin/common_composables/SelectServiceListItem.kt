/*
 * Draws one tappable row for a schedule in a service selection list, and forwards taps to
 * onItemClick. The whole row is one click target with a ripple clipped to rounded corners. A
 * colored circle sits at the start only when both schedule colors are set. The middle holds the
 * title, an optional video icon and the description, and a weighted spacer pushes an arrow to the
 * end.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.service_selection.presentation.ScheduleDisplayModel

@Composable
fun SelectServiceListItem(
    schedule: ScheduleDisplayModel,
    onItemClick: () -> Unit
) {
    // remember keeps one interaction source across recompositions, so the ripple does not lose a
    // press that is in progress.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // Modifier order matters here: the outer horizontal padding insets the clip, the clip bounds
    // the ripple to the 12dp corners, and the inner padding sits inside the clickable area. On a
    // 360dp-wide screen, for example, the touch area is 340dp wide.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onItemClick
            )
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If either color is null, no circle is drawn and the text column becomes the first child
        // of the row.
        if (schedule.primaryColor != null && schedule.secondaryColor != null) {
            CustomCircle(
                innerColor = schedule.primaryColor!!,
                outerColor = schedule.secondaryColor!!,
                uri = schedule.imageUrl
            )
        }

        Column {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is held to one line with an ellipsis, while the description below has
                // no line limit and can wrap.
                Text(
                    text = schedule.title,
                    style = Theme.typography.text.t14.regular,
                    color = Theme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Color.Unspecified as the tint keeps the icon's own drawable colors instead of
                // recoloring them.
                if (schedule.showVideoIcon) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_video_icon),
                        contentDescription = stringResource(R.string.event_widget_video_meeting_icon),
                        modifier = Modifier
                            .customTestTag("video_icn")
                            .size(16.dp),
                        tint = Color.Unspecified
                    )
                }
            }


            Text(
                text = schedule.description,
                style = Theme.typography.text.t12.regular,
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start
            )
        }
        // The weight takes all leftover row width, which pins the arrow to the end, and spacedBy
        // still adds 16dp on each side of it.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_service_right_arrow),
            contentDescription = stringResource(R.string.event_widget_next_button),
            modifier = Modifier.customTestTag("arrow_right"),
            tint = Color.Unspecified
        )
    }
}
