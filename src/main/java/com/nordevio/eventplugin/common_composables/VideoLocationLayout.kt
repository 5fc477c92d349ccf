/*
 * Draws one tappable row that shows an event's video meeting location, or a prompt to add a video
 * link when no URL is set. The composable first picks a provider label, icon and type key, either
 * by searching the URL text or from the stored meeting type. It then lays out a leading icon, a
 * text column and a trailing close or arrow icon. formatMeetingTypeUrl shortens the URL for the
 * secondary line, using the type key chosen in the first step.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.videomeeting.enums.VideoMeetingType

@Composable
internal fun VideoLocationLayout(
    meetingUrl: String,
    meetingType: String,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onRemove: () -> Unit,
    @DrawableRes
    arrowIcon: Int = R.drawable.ic_generic_right_arrow
) {
    // type starts as the stored meeting type and is replaced only in the URL branch below, so the
    // formatter receives the provider key guessed from the URL whenever one exists.
    var type = meetingType
    var locationIcon = com.nordevio.eventplugin.R.drawable.ic_video_meeting
    // With an empty URL and a NONE or unrecognised type this stays empty, but the empty-URL path
    // overwrites it with the add-link prompt before it is shown.
    var eventLocation = ""

    // With a URL the provider is guessed from its text, otherwise the stored meeting type is used
    if (meetingUrl?.isNotEmpty() == true) {
        // Teleport is checked first, so a URL containing both "teleport" and "zoom" is treated as
        // Teleport.
        if (meetingUrl.contains("teleport")) {
            eventLocation = stringResource(com.nordevio.androidcommons.R.string.android_commons_teleport)
            locationIcon = com.nordevio.eventplugin.R.drawable.ic_teleport_icon
            type = "TELEPORT"
        } else {
            eventLocation = stringResource(com.nordevio.eventplugin.R.string.event_widget_video_meeting)

            // Only the spellings "zoom" and "Zoom" are matched, and any other URL that is not
            // Teleport falls through to the Google icon and type.
            if (meetingUrl.contains("zoom") || meetingUrl.contains("Zoom")) {
                locationIcon = com.nordevio.eventplugin.R.drawable.ic_video_type_zoom
                type = "ZOOM"
            } else {
                locationIcon = com.nordevio.eventplugin.R.drawable.ic_video_type_google
                type = "GOOGLE"
            }
        }
    } else {
        // Without a URL, only the resource choice follows the stored type; type keeps its incoming
        // value.
        if (meetingType == VideoMeetingType.TELEPORT.toString()) {
            eventLocation = stringResource(com.nordevio.androidcommons.R.string.android_commons_teleport)
            locationIcon = com.nordevio.eventplugin.R.drawable.ic_teleport_icon

        } else if (meetingType == VideoMeetingType.GOOGLE.toString()) {
            locationIcon = com.nordevio.eventplugin.R.drawable.ic_video_type_google
            eventLocation =
                stringResource(com.nordevio.eventplugin.R.string.event_widget_video_meeting)

        } else if (meetingType == VideoMeetingType.ZOOM.toString()) {
            locationIcon = com.nordevio.eventplugin.R.drawable.ic_video_type_zoom
            eventLocation =
                stringResource(com.nordevio.eventplugin.R.string.event_widget_video_meeting)

        } else if (meetingType == VideoMeetingType.NONE.toString()) {

        }
    }

    // Modifier order sets the look: the background fills the full width before the outer 10dp
    // padding. The clip and ripple then apply to the inset rounded area, and the inner padding
    // spaces the content inside the touch target.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onLongClick = remember(meetingUrl, onLongPress) {
                    {
                        // A long press does nothing unless a URL is set. The remember keys rebuild
                        // this lambda whenever the URL or the callback changes, so it never holds
                        // a stale value.
                        onLongPress.takeIf { meetingUrl?.isEmpty() == false }?.invoke()
                    }
                },
                onClick = onClick
            )
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // With a non-empty URL the provider drawable keeps its own colours because of
        // Color.Unspecified. An empty URL matches none of the substring checks, so it takes the
        // tinted generic icon below.
        if ( meetingUrl?.isNotEmpty() == true || meetingUrl!!.contains("zoom") ||
            meetingUrl.contains("Zoom") || meetingUrl.contains("google") || meetingUrl.contains(
                "Google")){
        Icon(
            painter = painterResource(id = locationIcon),
            contentDescription = stringResource(
                id = com.nordevio.eventplugin.R.string.event_widget_video_meeting_icon
            ),
            modifier = Modifier
                .customTestTag("location")
                .size(20.dp),
            tint = Color.Unspecified
        )
        }else {
            Icon(
                imageVector = ImageVector.vectorResource(id = com.nordevio.eventplugin.R.drawable.ic_video_meeting),
                contentDescription = stringResource(
                    id = com.nordevio.eventplugin.R.string.event_widget_video_location_icon
                ),
                modifier = Modifier
                    .customTestTag("location")
                    .size(20.dp),
                tint = Theme.color.icon.tertiary
            )
        }

        // weight(1f) gives the text column all remaining width, which pushes the trailing icon to
        // the row's end and lets long text ellipsize.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            if (meetingUrl?.isNotEmpty() == true) {
                Text(
                    text = eventLocation,
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t14.regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // A URL stored as exactly "Zoom" or "Google" shows the provider name; any other
                // URL is shortened by formatMeetingTypeUrl.
                Text(
                    text =
                    if (meetingUrl == "Zoom") {
                        stringResource(com.nordevio.androidcommons.R.string.android_commons_zoom)
                    } else if (meetingUrl == "Google") {
                        stringResource(com.nordevio.eventplugin.R.string.event_widget_google)
                    } else {
                        formatMeetingTypeUrl(type, meetingUrl)
                    },
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t12.regular,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            } else {
                // Overwrites whatever label the type branch chose, so the empty-URL row always
                // reads as the add-link prompt.
                eventLocation = stringResource(id = com.nordevio.eventplugin.R.string.event_widget_add_video_link)
                Text(
                    text = eventLocation,
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t14.regular,
                )
            }
        }

        // The close icon appears only when a URL exists and calls onRemove on tap. The row's own
        // click still calls onClick elsewhere in the row.
        if (meetingUrl?.isNotEmpty() == true) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
                contentDescription = stringResource(
                    id = com.nordevio.eventplugin.R.string.event_widget_remove_location_button
                ),
                modifier = Modifier
                    .size(8.dp)
                    .customTestTag("close_btn")
                    .clickable(onClick = remember(onRemove) {
                        {
                            onRemove()
                        }
                    }),
                tint = Theme.color.icon.secondary
            )
        } else {
            // Without a URL the trailing icon is the caller-supplied arrowIcon, which defaults to
            // the design system's right arrow.
            Icon(
                imageVector = ImageVector.vectorResource(arrowIcon),
                contentDescription = stringResource(
                    id = com.nordevio.eventplugin.R.string.event_widget_next_button
                ),
                modifier = Modifier.customTestTag("arrow_right"),
                tint = Theme.color.icon.secondary
            )
        }
    }
}

/**
 * Builds the shortened URL for the secondary text line, choosing the format by comparing
 * meetingType with the string forms of VideoMeetingType.
 */
fun formatMeetingTypeUrl(meetingType: String, meetingUrl: String): String {
    return when (meetingType) {
        VideoMeetingType.TELEPORT.toString() -> meetingUrl.replace("https://", "").replace("meeting/setmore", "...")
        VideoMeetingType.ZOOM.toString() -> {
            val preUrl = meetingUrl.replace(meetingUrl, "zoom.video")
            val lastUrl = meetingUrl.takeLast(5)
            "$preUrl/.../$lastUrl"
        }

        VideoMeetingType.GOOGLE.toString() -> {
            val preUrl = meetingUrl.replace(meetingUrl, "google.video")
            // takeLast returns the whole string when it is shorter than five characters. For
            // example, "abc" gives "google.video/.../abc".
            val lastUrl = meetingUrl.takeLast(5)
            "$preUrl/.../$lastUrl"
        }

        // NONE and any unrecognised type both produce an empty secondary line.
        VideoMeetingType.NONE.toString() -> ""
        else -> ""
    }
}
