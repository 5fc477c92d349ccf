/*
 * Renders the video-meeting integrations a user can choose as a list of tappable rows, each with
 * an icon, a title and, where needed, a trailing Get Pro label or connect button.
 * VideoLocationItemLayout shows a header, then hands each integration's type and status to
 * VideoLocationItem. VideoLocationItem takes its icon and title from getIconAndText. Every tap
 * target in a row builds a new ActiveVideoIntegration from that row's type and status and passes
 * it to the one onClick given to the layout. ShowVideoLocationList calls the layout with two fixed
 * entries.
 */
package com.nordevio.videomeeting.common_composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.R as CommonsR
import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.select_location.ActiveVideoIntegration
import com.nordevio.eventplugin.appointmentWidget.select_location.VideoMeetingConnectStatus
import com.nordevio.eventplugin.commonUtil.util.TestTags
import com.nordevio.videomeeting.enums.VideoMeetingType

@Composable
fun VideoLocationItemLayout(
    modifier: Modifier = Modifier,
    activeVideoIntegrations: List<ActiveVideoIntegration>,
    planConfig: PlanConfig = PlanConfig(),
    onClick: (ActiveVideoIntegration) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .background(Theme.color.background.canvas)
    ) {
        // The header appears only when there is at least one integration; an empty list still
        // leaves the padded canvas background with an empty LazyColumn under it.
        if (activeVideoIntegrations.isNotEmpty()) Text(
            text = stringResource(R.string.event_widget_video_meeting_video_text),
            modifier = Modifier.padding(start = 20.dp, top = 8.dp, bottom = 12.dp),
            color = Theme.color.text.tertiary,
            style = Theme.typography.text.t10.strong,
        )
        // Each list entry is split into its type and status before it is passed on, so a row never
        // sees the original object.
        LazyColumn(
            content = {
                items(activeVideoIntegrations) { activeVideoIntegration ->
                    VideoLocationItem(
                        activeVideoIntegration.videoType,
                        activeVideoIntegration.status,
                        planConfig,
                        onClick
                    )
                }
            }
        )
    }
}

@Composable
private fun VideoLocationItem(
    videoType: VideoMeetingType,
    status: VideoMeetingConnectStatus,
    config: PlanConfig,
    onClick: (ActiveVideoIntegration) -> Unit
) {
    // Types other than TELEPORT, GOOGLE and ZOOM come back with an empty title, and that empty
    // title is also what the row's test tag is built from.
    val (icon, title) = getIconAndText(videoType)

    // The same pill shape is used for both the clip and the border, so the outline follows the
    // clipped corners of the connect button.
    val shape = RoundedCornerShape(50.dp)

    // remember keeps one interaction source across recompositions, so the ripple state is not
    // reset while the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    val pressedIndication = ripple(color = Theme.color.pressState.primary)

    Row(
        modifier = Modifier
            .customTestTag(TestTags.videoLocationItemsTag(title))
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Theme.color.background.canvas)
            .clickable(interactionSource, pressedIndication) {
                // The callback gets a freshly built ActiveVideoIntegration holding only this row's
                // type and status.
                onClick(ActiveVideoIntegration(videoType, status))
            }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified leaves the vector drawn in its own colors instead of tinting it.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = stringResource(R.string.event_widget_video_meeting_icon),
            modifier = Modifier.customTestTag("location"),
            tint = Color.Unspecified
        )
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(weight = 1f),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.regular
        )

        // Rows show no trailing control when they are FULLY_ENABLED or are TELEPORT; for example,
        // ZOOM with status NONE passes this check, but TELEPORT never does, whatever its status.
        if (status != VideoMeetingConnectStatus.FULLY_ENABLED && videoType != VideoMeetingType.TELEPORT) {
            // If showGetProLabel is true, a Get Pro label is shown, except for GOOGLE on an MMSU
            // plan, which falls through to the connect button. With isMMSUPlan true, GOOGLE gets
            // Connect while ZOOM gets the label.
            if (config.getProState.showGetProLabel && !(config.isMMSUPlan && videoType == VideoMeetingType.GOOGLE)) {
                // The label sends the same payload as a tap on the row, so the caller must tell
                // them apart by status or plan.
                GetProLayout(
                    Modifier,
                    GetProConfig.RoundCorners,
                    onViewClick = { onClick(ActiveVideoIntegration(videoType, status)) },
                    textRes = config.getProState.getProButtonTextRes
                )
            } else {
                // Connect button; shows a progress indicator while the status is still unknown
                Box(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 52.dp)
                        .clip(shape)
                        .background(Theme.color.background.canvas)
                        .border(1.dp, Theme.color.border.secondary, shape)
                        .clickable { onClick(ActiveVideoIntegration(videoType, status)) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The box stays clickable while the spinner shows, so a tap here sends status
                    // NONE.
                    if (status == VideoMeetingConnectStatus.NONE) {
                        CommonCircularProgressBar(
                            modifier = Modifier.size(16.dp),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            text = stringResource(CommonsR.string.android_commons_connect),
                            color = Theme.color.text.primary,
                            textAlign = TextAlign.Center,
                            style = Theme.typography.text.t12.regular
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun getIconAndText(videoType: VideoMeetingType): Pair<Int, String> {
    // The else branch covers every other VideoMeetingType, falling back to the teleport icon and
    // an empty title.
    return when (videoType) {
        VideoMeetingType.TELEPORT -> Pair(
            R.drawable.ic_teleport,
            stringResource(videoType.titleRes)
        )

        VideoMeetingType.GOOGLE -> Pair(
            R.drawable.ic_video_type_google,
            stringResource(videoType.titleRes)
        )

        VideoMeetingType.ZOOM -> Pair(R.drawable.ic_video_type_zoom, stringResource(videoType.titleRes))

        else -> Pair(R.drawable.ic_teleport, "")
    }
}

@Composable
fun ShowVideoLocationList() {
    // Both sample entries have status NONE, so unless the Get Pro label is shown they reach the
    // spinner branch.
    val videoLocations = listOf(
        ActiveVideoIntegration(VideoMeetingType.ZOOM, VideoMeetingConnectStatus.NONE),
        ActiveVideoIntegration(VideoMeetingType.GOOGLE, VideoMeetingConnectStatus.NONE)
    )
    // The click handler does nothing, so taps only trigger the ripple.
    VideoLocationItemLayout(activeVideoIntegrations = videoLocations, onClick = {})
}
