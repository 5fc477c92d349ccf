/*
 * Contract for creating a meeting link from a loosely typed request map; the result may be null.
 */
package com.nordevio.videomeeting.data.api.repo

import com.nordevio.videomeeting.data.model.MeetingUrl

import java.util.HashMap

interface IVideoMeetingRepository {
    suspend fun createMeetingLink(requestData: HashMap<String, Any?>?): MeetingUrl?
}
