/*
 * Renders the meeting's location views, one block for each key of locationOrder, as either a video
 * link or a physical address. The same onLongPress callback is passed to both kinds of block.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.runtime.Composable
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.schedulingengine.models.Address
import com.nordevio.videomeeting.enums.VideoMeetingType

@Composable
fun LocationOverviewLayout(
    locationOrder: Map<LocationType, VideoMeetingType>,
    type: VideoMeetingType? = VideoMeetingType.NONE,
    meetingLink: String = "",
    address: Address?,
    meetingJoinEvent: () -> Unit,
    onShareClick: () -> Unit,
    openLocationEvent: (Double, Double, String) -> Unit,
    locationShareEvent: (String) -> Unit,
    onLongPress: (String) -> Unit
) {
    // Only the map's keys are read, so blocks appear in the map's iteration order and the
    // VideoMeetingType values are ignored.
    locationOrder.forEach { (key, _) ->
        when (key) {
            LocationType.VIDEO_LOCATION -> {
                // The link is skipped when type is passed as null or meetingLink is empty, which
                // is its default; the default type NONE still renders.
                type?.let { it ->
                    if (meetingLink.isNotEmpty()) {
                        AppointmentLink(
                            meetingLink, it,
                            meetingJoinEvent, onShareClick, onLongPress
                        )
                    }
                }
            }

            LocationType.PHYSICAL_LOCATION -> {
                // A null address draws nothing for this key.
                address?.let {
                    PhysicalLocationView(
                        it,
                        openLocationEvent,
                        locationShareEvent,
                        onLongPress
                    )
                }
            }

            // NONE keys render nothing.
            LocationType.NONE -> {}
        }
    }
}
