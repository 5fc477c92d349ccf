/*
 * Renders one row for an appointment's video meeting: a provider icon, a title, a shortened link
 * and, when the URL passes Helper's validity check, a Join button and a share icon.
 * AppointmentLink picks the title and icon from the meeting type. It gets the display link from
 * getFormattedUrl and passes taps to the callbacks it receives. A long press reports
 * "VIDEO_LOCATION" only for a URL that passes the same check. getFormattedUrl is a plain function
 * that needs no composition. The preview renders the teleport case.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.videomeeting.enums.VideoMeetingType

/**
 * meetingJoinEvent is attached directly to the Join button and onShareClick to the share icon, so
 * neither can fire unless the URL passes the validity check below.
 */
@Composable
fun AppointmentLink(
    videoMeetingUrl: String,
    videoMeetingType: VideoMeetingType,
    meetingJoinEvent: () -> Unit,
    onShareClick:() -> Unit,
    onLongPress:(String)-> Unit,
) {
    // These teleport values are the defaults, so VideoMeetingType.NONE renders with the teleport
    // title and icon.
    var videoMeetingTitle = stringResource(R.string.event_widget_teleport_video)
    var imageResId = R.drawable.ic_teleport_icon

    when (videoMeetingType) {
        VideoMeetingType.TELEPORT -> {
            // Teleport takes its title from this widget's own string, not from the enum's titleRes
            // as the other providers do.
            videoMeetingTitle = stringResource(R.string.event_widget_teleport_video)
            imageResId = R.drawable.ic_teleport_icon
        }


        VideoMeetingType.GOOGLE -> {
            // Google and Zoom read their title from the enum's titleRes and use provider-specific
            // icons.
            videoMeetingTitle = stringResource(videoMeetingType.titleRes)
            imageResId=R.drawable.ic_video_type_google
        }

        VideoMeetingType.ZOOM -> {
            videoMeetingTitle = stringResource(videoMeetingType.titleRes)
            imageResId=R.drawable.ic_video_type_zoom
        }

        VideoMeetingType.NONE -> {}
    }

    // onClick is empty, so a tap only shows the ripple and does nothing else. Only the long press
    // can act.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(top = 16.dp)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onLongClick = {
                    if (Helper().isVideoMeetUrlIsCorrect(videoMeetingUrl))
                        onLongPress("VIDEO_LOCATION")
                },
                onClick = {}),
    ) {
        // The icon depends only on the URL being non-empty, so an invalid but non-empty URL still
        // shows an icon without the Join and share controls.
        if (videoMeetingUrl.isNotEmpty()) {
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = stringResource(id = R.string.event_widget_video_meeting_icon),
                modifier = Modifier.customTestTag("location").size(20.dp),
            )
        }

        // weight(1f) lets the text column take the leftover width, which pushes the Join and share
        // controls to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = videoMeetingTitle,
                modifier = Modifier.wrapContentSize(),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular,
            )
            // The subtitle is never the raw URL, only the shortened form or the fallback text.
            Text(
                text = getFormattedUrl(videoMeetingType, videoMeetingUrl),
                modifier = Modifier
                    .customTestTag("location_link")
                    .wrapContentSize(),
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start,
                style = Theme.typography.text.t12.regular,
            )
        }
        // This is the same Helper check the long press uses, so the actions and the long press
        // appear or stay inactive together.
        if(Helper().isVideoMeetUrlIsCorrect(videoMeetingUrl)){
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Elevation and content padding are both zero, so the button's width comes from
                // the 16dp horizontal padding on its Text.
                Button(
                    modifier = Modifier
                        .customTestTag("join")
                        .padding(8.dp)
                        .height(32.dp),
                    onClick = meetingJoinEvent,
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                    ),
                    shape = RoundedCornerShape(50.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Theme.color.background.accent,
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                ) {
                    // The label is a fixed literal, not a string resource, and it is limited to
                    // one line with an ellipsis.
                    Text(
                        text = "Join",
                        style = Theme.typography.text.t12.medium,
                        color = Theme.color.text.accent,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    )
                }

                // The share icon has its own clickable, separate from the row's long-press
                // handler.
                Icon(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable(onClick = {
                            onShareClick()
                        })
                        .customTestTag("share_location"),
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_icon_share),
                    contentDescription = stringResource(id = R.string.event_widget_share_button),
                    tint = Theme.color.icon.secondary,
                )
            }
        }
    }
}

// Shortens the meeting URL for display; falls back to a fixed text if it can't be shortened.
fun getFormattedUrl(videoMeetingType: VideoMeetingType, meetingUrl: String): String {
    // A URL shorter than five characters makes substring throw StringIndexOutOfBoundsException for
    // Google and Zoom, and the catch turns that into the fallback text.
    try {
        // Types without a case here, such as NONE, produce an empty string.
        return when (videoMeetingType) {
            VideoMeetingType.GOOGLE -> meetingUrl.replace(meetingUrl, "google.video") +
                    "/.../" + meetingUrl.substring(
                meetingUrl.length - 5,
                meetingUrl.length
            )

            // Zoom builds the same pattern with a "zoom.video" prefix. For example, a URL ending
            // in "12345" becomes "zoom.video/.../12345".
            VideoMeetingType.ZOOM -> meetingUrl.replace(meetingUrl, "zoom.video") +
                    "/.../" + meetingUrl.substring(
                meetingUrl.length - 5,
                meetingUrl.length
            )

            VideoMeetingType.TELEPORT -> meetingUrl.replace("https://", "")
                .replace("meeting/setmore", "...")

            else -> ""
        }
    } catch (exception: Exception) {
        // Any exception from the shortening above ends here, so the caller always receives a
        // string.
        return "Link not available"
    }
}
/**
 * The preview passes a teleport URL. Whether its Join button appears depends on Helper's URL
 * check.
 */
@Composable
@Preview
fun PreviewAppointmentLink() {
    AppointmentLink(videoMeetingUrl = "https://google.com/meeting/setmore/h5123",
        videoMeetingType = VideoMeetingType.TELEPORT,
        meetingJoinEvent = {},
        onShareClick = {},
        onLongPress = {})

}
