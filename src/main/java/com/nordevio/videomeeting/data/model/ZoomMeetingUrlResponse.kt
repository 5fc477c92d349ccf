/*
 * Reply shape for a meeting link request; each field is nullable and defaults to null.
 */
package com.nordevio.videomeeting.data.model

import androidx.annotation.Keep

@Keep
data class ZoomMeetingUrlResponse(
    val inviteUrl: String? = null,
    val meetingId: Long? = null,
    val hostUrl: String? = null,
    val status: Boolean? = null
)
