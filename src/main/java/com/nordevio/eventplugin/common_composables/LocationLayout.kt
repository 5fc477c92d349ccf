/*
 * Renders one tappable row for a video-meeting location, with two layouts chosen by whether the
 * meeting URL is null or empty. With no URL, it shows the `icon` parameter tinted, the
 * `headerText` prompt and a forward arrow, and tapping the row calls `onClickGenerateUrl`. With a
 * URL, it shows a provider icon, a location label, the provider name and a shortened link, plus
 * share and remove controls. `LocationLayout` picks the provider name and icon from the meeting
 * type, and `formatMeetingUrl` shortens the URL for display. Every user action leaves through a
 * callback, and the only remembered state is the row's interaction source.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.R as android_commons_R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.videomeeting.enums.VideoMeetingType

/**
 * Both layouts are chosen by the same `meetingUrl.isNullOrEmpty()` test, repeated for the row
 * height, the row click, the leading icon, the text column and the trailing controls.
 */
@Composable
internal fun LocationLayout(
    headerText: String,
    @DrawableRes icon: Int = R.drawable.ic_video_meeting,
    meetingUrl: String?,
    meetingType: VideoMeetingType,
    onClickGenerateUrl: () -> Unit,
    onClickRemoveUrl: () -> Unit,
    onUrlClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // Starts as the Teleport icon and is overwritten inside the `when` only for Google or Zoom
    // with a non-empty URL. For GOOGLE with an empty URL it stays the Teleport icon, but it is
    // drawn only when a URL exists.
    @DrawableRes var typeIcon = R.drawable.ic_teleport_icon
    // The provider label is empty for NONE, and for GOOGLE or ZOOM without a URL. For example,
    // GOOGLE with a null URL gives "", while ZOOM with a URL gives "Zoom".
    val meetingName = when (meetingType) {
        VideoMeetingType.TELEPORT -> {
            typeIcon = R.drawable.ic_teleport_icon
            "Teleport Video"
        }
        VideoMeetingType.GOOGLE -> {
            if (meetingUrl.isNullOrEmpty()) {
                ""
            } else {
                typeIcon = R.drawable.ic_video_type_google
                "Google Meet"
            }
        }
        VideoMeetingType.ZOOM -> {
            if (meetingUrl.isNullOrEmpty()) {
                ""
            } else {
                typeIcon = R.drawable.ic_video_type_zoom
                "Zoom"
            }
        }
        VideoMeetingType.NONE -> ""
    }

    // Plain integers converted to dp where used. The row is 52dp tall without a URL and 68dp with
    // one, leaving room for the extra link line.
    val itemHeight = 50
    val edge = 10
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Theme.color.pressState.primary)
    // Modifier order matters here. The outer 10dp padding insets the pressed area from the screen
    // edges. `clip` comes before `clickable`, so the ripple is bounded by the rounded corners. The
    // inner 10dp padding insets the content a further 10dp.
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .height(
                if (meetingUrl.isNullOrEmpty()) {
                    itemHeight + 2
                } else {
                    itemHeight + 18
                }.dp,
            )
            .padding(start = edge.dp, end = edge.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource,
                indication,
            ) {
                // Tapping the row only triggers generation when no URL exists. With a URL, the row
                // tap does nothing, and actions go through the link, share and remove controls.
                if (meetingUrl.isNullOrEmpty()) {
                    onClickGenerateUrl.invoke()
                }
            }
            .padding(start = edge.dp, end = edge.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fallback icon is tinted with the theme colour. The provider icon is drawn as an
        // `Image` with no tint, so its own colours are kept.
        if (meetingUrl.isNullOrEmpty()) {
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(R.string.event_widget_video_meeting_icon),
                modifier = Modifier
                    .customTestTag("location")
                    .size(20.dp),
                tint = Theme.color.icon.tertiary,
            )
        } else {
            Image(
                painter = painterResource(typeIcon),
                contentDescription = stringResource(R.string.event_widget_video_meeting_icon),
                modifier = Modifier
                    .customTestTag("location_icn")
                    .size(20.dp),
            )
        }
        // Takes 78% of the width left after the icon, and the trailing `Row` fills whatever
        // remains.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.78f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            if (!meetingUrl.isNullOrEmpty()) {
                Text(
                    text = stringResource(R.string.event_widget_location),
                    modifier = Modifier
                        .padding(start = 20.dp),
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    style = Theme.typography.text.t12.regular,
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = meetingName,
                        modifier = Modifier
                            .padding(start = 20.dp),
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t14.regular,
                    )
                    if (meetingUrl.length > 0) {
                        // A URL that is exactly "Zoom" or "Google" is shown as a localized string
                        // instead of being passed through `formatMeetingUrl`. Any other value is
                        // shortened according to the meeting type.
                        val url = when (meetingUrl) {
                            "Zoom" -> stringResource(android_commons_R.string.android_commons_zoom)
                            "Google" -> stringResource(R.string.event_widget_google)
                            else -> formatMeetingUrl(meetingType, meetingUrl)
                        }
                        Text(
                            text = url,
                            modifier = Modifier
                                .customTestTag("link")
                                .padding(start = 20.dp, bottom = 8.dp)
                                .clickable {
                                    // The link text is the only element that invokes `onUrlClick`.
                                    onUrlClick.invoke()
                                },
                            color = Theme.color.text.link,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.text.t12.regular,
                        )
                    }
                }
            } else {
                Text(
                    text = headerText,
                    modifier = Modifier
                        .customTestTag("select_location")
                        .padding(start = 20.dp),
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.regular,
                )
            }
        }
        // Fills the leftover width and pushes the share and remove controls, or the arrow, to the
        // end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!meetingUrl.isNullOrEmpty()) {
                // Share button
                IconButton(
                    onClick = { onShareClick() },
                    modifier = Modifier.customTestTag("share_location"),
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_share),
                            contentDescription = stringResource(R.string.event_widget_share),
                            modifier = Modifier
                                .padding(0.dp, 0.dp)
                                .size(20.dp),
                            tint = Theme.color.icon.secondary,
                        )
                    },
                )
                // `size(8.dp)` is applied before `clickable`, so the remove action's tappable area
                // is that 8dp icon. Unlike share, it is not wrapped in an `IconButton`.
                Icon(
                    imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
                    contentDescription = stringResource(R.string.event_widget_remove_location_button),
                    modifier = Modifier
                        .size(8.dp)
                        .customTestTag("remove_videolink")
                        .clickable {
                            onClickRemoveUrl.invoke()
                        },
                    tint = Theme.color.icon.secondary,
                )
            } else {
                // Decorative only. A tap here is handled by the enclosing row's `clickable`, which
                // generates a URL.
                Icon(
                    imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
                    contentDescription = stringResource(R.string.event_widget_next_button),
                    modifier = Modifier.customTestTag("arrow_right"),
                    tint = Theme.color.icon.secondary,
                )
            }
        }
    }
}

fun formatMeetingUrl(
    meetingType: VideoMeetingType,
    meetingUrl: String,
): String {
    return when (meetingType) {
        VideoMeetingType.TELEPORT -> {
            meetingUrl
                .replace("https://", "")
                .replace("meeting/setmore", "...")
        }
        VideoMeetingType.GOOGLE -> {
            meetingUrl.replace(
                meetingUrl,
                "google.video",
            ) + "/.../" + meetingUrl.substring(meetingUrl.length - 5, meetingUrl.length)
        }
        VideoMeetingType.ZOOM -> {
            meetingUrl.replace(
                meetingUrl,
                "zoom.video",
            ) + "/.../" + meetingUrl.substring(meetingUrl.length - 5, meetingUrl.length)
        }
        VideoMeetingType.NONE -> {
            ""
        }
    }
}
