/*
 * Pairs a video meeting type with its connection status for one integration.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location

import com.nordevio.videomeeting.enums.VideoMeetingType

data class ActiveVideoIntegration(
    val videoType: VideoMeetingType,
    val status: VideoMeetingConnectStatus,
)
