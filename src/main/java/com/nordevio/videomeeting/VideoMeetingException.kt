/*
 * Exception subclass carrying only a message, for video meeting failures.
 */
package com.nordevio.videomeeting

class VideoMeetingException(message: String) : Exception(message)
