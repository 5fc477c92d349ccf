/*
 * Creates meeting links through VideoMeetingService and unwraps the data field of the response
 * envelope. Any failure is turned into a null result after it is reported.
 */
package com.nordevio.videomeeting.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.videomeeting.data.api.service.VideoMeetingService
import com.nordevio.videomeeting.data.model.MeetingUrl

import java.util.HashMap

import javax.inject.Inject

class VideoMeetingRepository @Inject constructor(
    private val meetingService: VideoMeetingService
) : IVideoMeetingRepository{
    private val TAG = javaClass.simpleName
    override suspend fun createMeetingLink(requestData: HashMap<String, Any?>?): MeetingUrl? {
        return try {
            val response = meetingService.createMeetingLink(
                requestData
            )
            // The result is null if there was no response, if the status was not 2xx (Retrofit
            // leaves the body null then), or if the envelope has no data.
            response?.body()?.data
        } catch (e: Exception) {
            (with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(e,
                TAG,
                ExceptionInfo(
                    title = EventExceptionTitles.CreatingTeleportLinkFailed,
                    featureTag = "VideoMeetingRepository"
                )
            ) })
            // The exception is reported through SentryHelper with the teleport-link title, then
            // swallowed, so callers only ever see null.
            null
        }
    }
}
