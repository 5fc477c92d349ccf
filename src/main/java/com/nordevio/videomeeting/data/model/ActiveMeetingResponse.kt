/*
 * Response envelope wrapping an ActiveMeeting with a status and a message, all nullable.
 */
package com.nordevio.videomeeting.data.model

data class ActiveMeetingResponse(
        var status: Boolean? = null,
        var data: ActiveMeeting? = null,
        var message: String? = null
    )
