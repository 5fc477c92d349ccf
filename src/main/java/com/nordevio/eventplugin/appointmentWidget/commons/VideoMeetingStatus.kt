/*
 * Pairs a video meeting type with an enabled flag, defaulting to NONE and false.
 */
package com.nordevio.eventplugin.appointmentWidget.commons

import com.nordevio.videomeeting.enums.VideoMeetingType

data class VideoMeetingStatus(
    val videoMeetingType: VideoMeetingType = VideoMeetingType.NONE,
    val isVideoMeetingEnabled: Boolean = false,
)
