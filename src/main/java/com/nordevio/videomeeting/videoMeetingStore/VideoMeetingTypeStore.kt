/*
 * Holds the persisted active meetings, and a missing list decodes as empty.
 */
package com.nordevio.videomeeting.videoMeetingStore

import com.nordevio.videomeeting.data.model.Meet
import kotlinx.serialization.Serializable

@Serializable
data class VideoMeetingTypeStore(val activeVideoMeetings: List<Meet> = emptyList())
