/*
 * Wraps a status, a message and an optional MeetingUrl payload, all nullable.
 */
package com.nordevio.videomeeting.data.model

data class MeetingUrlResponse(
    var status: String? = null,
    var data: MeetingUrl? = null,
    var message: String? = null
)
